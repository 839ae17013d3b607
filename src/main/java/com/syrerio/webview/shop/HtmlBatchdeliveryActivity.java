/*
 * Shows a delivery web page and offers a day/hour/minute picker dialog whose choice is passed back
 * into the page. Because timeDialog is static, it works through static fields: the constructor and
 * onResume point mContext at the current instance, and onResume rebinds wv. onDestroy clears those
 * fields only if they still belong to the instance being destroyed. timeDialog therefore needs a
 * live instance of this activity, created or resumed, since it casts mContext to the picker
 * listener and formatter interfaces and posts to wv.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.syrerio.R;
import com.syrerio.activity.BaseTitleBarActivity;
import com.syrerio.util.JSInterfaceSO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint({ "SetJavaScriptEnabled" })
public class HtmlBatchdeliveryActivity extends BaseTitleBarActivity implements
		NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener, NumberPicker.Formatter {
	private static NumberPicker picker1, picker2, picker3;
	// Picker 1 gives a day offset from today (0, 1 or 2). Picker 2's index is the hour itself, 0
	// to 23, and picker 3's index counts five-minute steps.
	private static String time_1[] = { "当天", "明天", "后天" };
	private static String time_2[] = { "0h", "1h", "2h", "3h", "4h", "5h",
			"6h", "7h", "8h", "9h", "10h", "11h", "12h", "13h", "14h", "15h",
			"16h", "17h", "18h", "19h", "20h", "21h", "22h", "23h" };
	// The last entry, index 12, would be 60 minutes at five per step, so it is labelled and
	// clamped as 59.
	private static String time_3[] = { "0m", "5m", "10m", "15m", "20m", "25m",
			"30m", "35m", "40m", "45m", "50m", "55m", "59m" };
	static ProgressWebView wv;
	private static Context mContext;
	private String url;
	HtmlParamsUtil htmlParamsUtil;

	public HtmlBatchdeliveryActivity() {
		mContext = this;
	}

	@Override
	public String format(int i) {
		return i + "";
	}

	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	}

	public static void timeDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
		dialogBuilder.create();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.webview_dispachpicker, null);
		picker1 = (NumberPicker) view.findViewById(R.id.dispach_time_1);
		picker2 = (NumberPicker) view.findViewById(R.id.dispach_time_2);
		picker3 = (NumberPicker) view.findViewById(R.id.dispach_time_3);
		picker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);// 不聚焦&不可编辑
		picker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		picker3.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// 设置天
		picker1.setFormatter((NumberPicker.Formatter) mContext);
		picker1.setOnValueChangedListener((NumberPicker.OnValueChangeListener) mContext);
		picker1.setOnScrollListener((NumberPicker.OnScrollListener) mContext);
		picker1.setDisplayedValues(time_1);
		picker1.setMaxValue(time_1.length - 1);
		picker1.setMinValue(0);
		picker1.setValue(0);
		// 设置小时
		picker2.setFormatter((NumberPicker.Formatter) mContext);
		picker2.setOnValueChangedListener((NumberPicker.OnValueChangeListener) mContext);
		picker2.setOnScrollListener((NumberPicker.OnScrollListener) mContext);
		picker2.setDisplayedValues(time_2);
		picker2.setMaxValue(time_2.length - 1);
		picker2.setMinValue(0);
		picker2.setValue(0);
		// 设置分钟
		picker3.setFormatter((NumberPicker.Formatter) mContext);
		picker3.setOnValueChangedListener((NumberPicker.OnValueChangeListener) mContext);
		picker3.setOnScrollListener((NumberPicker.OnScrollListener) mContext);
		picker3.setDisplayedValues(time_3);
		picker3.setMaxValue(time_3.length - 1);
		picker3.setMinValue(0);
		picker3.setValue(0);
		dialogBuilder.setView(view);
		dialogBuilder.setNegativeButton("取消", null).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int t1Str = picker1.getValue();
						int t2Str = picker2.getValue();
						int t3Str = picker3.getValue();
						SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
						Calendar c = Calendar.getInstance();
						// Calendar.add rolls over month and year, so an offset of 2 on a month's
						// last day gives a date in the next month.
						c.add(Calendar.DATE, t1Str);
						String time = sf.format(c.getTime());
						// 分钟按5分钟一档，最后一档为59
						t3Str = t3Str * 5;
						// Index 3 gives 15, and index 12 gives 60, which is cut back to 59.
						if (t3Str > 59) {
							t3Str = 59;
						}
						// Hour and minute are appended without padding; hour 9 and minute index 1
						// give a date followed by " 9:5".
						time += " " + t2Str + ":" + t3Str;
						SimpleDateFormat sf1 = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						Date t;
						try {
							// Parsing and re-formatting with HH:mm pads both fields, so " 9:5"
							// becomes " 09:05" before the text reaches the page's getTimeDataBank
							// function. If parsing fails, the trace is printed, the page gets
							// nothing and the dialog still closes.
							t = sf1.parse(time);
							time = sf1.format(t);
							final String js = "javascript:getTimeDataBank('"
									+ time + "')";
							wv.post(new Runnable() {
								@Override
								public void run() {
									wv.loadUrl(js);
								}
							});
						} catch (ParseException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				});
		dialogBuilder.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置xml布局
		setContentView(R.layout.activity_base_html);
		// 设置标题
		setTitleText("立即发货");
		mTitleBar.setTitleInLeft(true);
		// The page address comes only from the url extra; when that extra is absent, the loaded
		// address ends in "null".
		url = this.getIntent().getStringExtra("url");
		// 将本地方法加入到白名单中
		wv = (ProgressWebView) findViewById(R.id.webview);
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		htmlParamsUtil = new HtmlParamsUtil(this);
		// 初始化 HTML,Url 参数
		WebViewInit.init(wv, htmlParamsUtil);
		// 加载 Url 地址
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 上面打开过的同类页面销毁时会清空静态字段：回到本页时指回自己
		mContext = this;
		wv = (ProgressWebView) findViewById(R.id.webview);
		// This reloads on every resume, including the first one after onCreate's load.
		wv.reload();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may have taken over the static fields. Clearing them only when they
		// still point here keeps an older instance's destroy from wiping the newer one's
		// references.
		if (mContext == this) {
			mContext = null;
			wv = null;
			picker1 = null;
			picker2 = null;
			picker3 = null;
		}
	}

}

/*
 * Form for adding or editing one delivery-fee tier: a minimum order price, a maximum order price
 * and a fee. Opened with isEdit true, it fills the fields from the intent extras and keeps the
 * given id; otherwise id is "0", which the save request uses to add rather than amend. Save strips
 * dots from the ends of the fields, checks the values and posts them; on a success reply the
 * activity finishes, and the list screen's onResume then refetches. A maximum of 0 typed by the
 * user stands for no upper bound and is sent as Float.MAX_VALUE.
 */
package com.syrerio.webview.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.T;
import com.syrerio.util.Utils;

public class HtmlShopDeliveryMoneyActivity extends Activity implements android.view.View.OnClickListener {
	private EditText deliverymoney_ed_1, deliverymoney_ed_2, deliverymoney_ed_3;
	private TextView deliverymoney_back, deliverymoney_save;
	/**
	 * Field texts after endWithP, taken again on every save.
	 */
	private String id, minMoney, maxMoney, deliMoney;
	private Intent intent;
	/**
	 * Parsed values put into the save URL; max_price is Float.MAX_VALUE when the maximum field
	 * holds exactly "0".
	 */
	private Float min_price, max_price, cost_price;
	private Boolean isEdit = false;
	private InputMethodManager methodManager;
	private HtmlParamsUtil hpu;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.htmlshopdeliverymoneyactivity);
		// statusbar
		Utils.setStatusBar(this);
		// The title bar view is shown only on API levels above JELLY_BEAN_MR2.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		// statusbar end
		init();
		click();
	}

	// 初始化
	private void init() {

		hpu = new HtmlParamsUtil(this);
		methodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		deliverymoney_back = (TextView) findViewById(R.id.deliverymoney_back);
		deliverymoney_save = (TextView) findViewById(R.id.deliverymoney_save);
		deliverymoney_ed_1 = (EditText) findViewById(R.id.deliverymoney_ed_1);
		deliverymoney_ed_2 = (EditText) findViewById(R.id.deliverymoney_ed_2);
		deliverymoney_ed_3 = (EditText) findViewById(R.id.deliverymoney_ed_3);
		textWatcher(deliverymoney_ed_1);
		textWatcher(deliverymoney_ed_2);
		textWatcher(deliverymoney_ed_3);

		isVisibleForDel();

	}

	/**
	 * 判断是否是从编辑处跳转过来的，如果是则展示原有的值
	 */
	private void isVisibleForDel() {
		intent = getIntent();
		isEdit = intent.getBooleanExtra("isEdit", false);
		// 取出intent的值，直接展示在当前界面，让用户可以进行修改
		if (isEdit) {
			String min_price = intent.getStringExtra("min_price");
			deliverymoney_ed_1.setText(min_price);

			String max_price = intent.getStringExtra("max_price");
			// An open-ended tier arrives as the text of Float.MAX_VALUE and is shown as 0, the
			// value that save turns back into MAX_VALUE.
			if (Float.MAX_VALUE == Float.parseFloat(max_price)) {
				deliverymoney_ed_2.setText("0");
			} else {
				deliverymoney_ed_2.setText(max_price);
			}
			String cost = intent.getStringExtra("cost");
			deliverymoney_ed_3.setText(cost);
			id = intent.getStringExtra("id");
		} else {
			// Id "0" makes the save request add a new tier.
			id = "0";
		}

	}

	// 点击
	private void click() {
		deliverymoney_back.setOnClickListener(this);
		deliverymoney_save.setOnClickListener(this);
	}

	/**
	 * 监听EditText输入变化
	 * 
	 * @param et
	 */
	private void textWatcher(final EditText et) {
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String ss = null;
				if (s == null) {
					ss = null;
				} else {
					ss = s.toString();
				}
				if (s != null && s.length() != 0) {
					// A leading dot removes every dot and resets the text, which fires this
					// watcher again on text without a leading dot, so it stops after one pass:
					// ".5" becomes "5", and ".5.2" becomes "52".
					if (ss.startsWith(".")) {
						T.showShort( getApplicationContext(), "首位不能为小数点！");
						ss = ss.replace(".", "");
						et.setText(ss);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// 点击事件
	public void onClick(View v) {
		// Taps that ExecuteOne.isFastClick flags are ignored.
		if (ExecuteOne.isFastClick()) { return; }

		switch (v.getId()) {
			case R.id.deliverymoney_back:
				finish();
				break;
			case R.id.deliverymoney_save:

				minMoney = endWithP(deliverymoney_ed_1);
				maxMoney = endWithP(deliverymoney_ed_2);
				deliMoney = endWithP(deliverymoney_ed_3);

				// Runs after endWithP, so a field holding only "." counts as empty.
				if (minMoney.equals("") || maxMoney.equals("")
						|| deliMoney.equals("")) {
					Toast.makeText(getApplicationContext(), "价格不能为空", Toast.LENGTH_SHORT).show();
				} else {
					min_price = Float.parseFloat(minMoney);
					// 当最大价格为 0时，则代表最大价格无穷大
					if ("0".equals(maxMoney)) {
						max_price = Float.MAX_VALUE;
					} else {
						// Only the exact text "0" means open-ended; "0.0" parses to 0.0 and is
						// then rejected below, because an accepted minimum must be above 0.
						max_price = Float.parseFloat(maxMoney);
					}
					cost_price = Float.parseFloat(deliMoney);

					// Checks run in order: max below min first, then min not above 0. Equal min
					// and max pass, and the fee is not range-checked. For example, min 20 with max
					// 10 gives the first toast, and min 20 with max "0" is accepted as 20 to
					// MAX_VALUE.
					if (max_price < min_price) {
						Toast.makeText(getApplicationContext(), "最大价格应该要比起始价格大",
								Toast.LENGTH_SHORT).show();
					} else if (min_price <= 0) {
						Toast.makeText(getApplicationContext(), "请输入大于0的起始价",
								Toast.LENGTH_SHORT).show();
					} else {

						// 将这条数据传至服务器数据库
						// 根据id为0来判断是否为修改状态
						// 如果是0则添加一条新的记录
						// 不是0就修改id跟它一样的那一条

						String url2 = HtmlConfig.LOCALHOST_CLIENT_API
								+ "/clientApiAddOrAmendShopDeliver?Html_Acc="
								+ hpu.getHtml_Acc() + "&Html_Pass="
								+ hpu.getHtml_Pass() + "&shop_id="
								+ hpu.getEmpl_shop_id() + "&shopdeliver_id="
								+ id + "&min_price=" + min_price + "&max_price=" + max_price + "&cost=" + cost_price;
						// The Floats were concatenated with their default text form, so an
						// open-ended maximum is sent as Float.MAX_VALUE's text.
						String url3 = Utils.getSignedUrl(url2);

						HttpUtils utils = new HttpUtils();
						utils.configCurrentHttpCacheExpiry(1000);
						utils.send(HttpRequest.HttpMethod.POST, url3, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								T.showShort(getApplicationContext(), "网络链接失败");
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								JSONObject js = JSONObject .parseObject(arg0.result);
								if ("success".equals(js.getString("response"))) {
									T.showShort( getApplicationContext(), "保存成功");
									// Finishing returns to the list, whose onResume refetches the
									// tiers.
									finish();
								} else {
									T.showShort( getApplicationContext(), js.getString("msg"));
								}
							}
						});

					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Trims the field; if the text starts or ends with a dot, every dot in it is removed and the
	 * result is written back. "12." gives "12", ".5" gives "5" and "1.2." gives "12", while a
	 * middle dot alone, as in "1.5", is kept.
	 */
	private String endWithP(EditText et) {
		String str = et.getText().toString().trim();
		// 如果字符串首位为.则去掉，并重新赋给字符串
		if (str.startsWith(".")) {
			str = str.replace(".", "");
			et.setText(str);
			// 如果字符串末位为.则去掉，并重新赋给字符串
		} else if (str.endsWith(".")) {
			str = str.replace(".", "");
			et.setText(str);
		}
		return str;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down that reaches the activity, and not a child view that consumed it, hides the
		// soft keyboard of the focused view; the event then continues to the default handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null) {
				if (this.getCurrentFocus().getWindowToken() != null) {
					methodManager.hideSoftInputFromWindow( this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		return super.onTouchEvent(event);
	}

}

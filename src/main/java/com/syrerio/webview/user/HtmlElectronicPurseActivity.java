/*
 * Hosts the electronic wallet web page under a title bar whose right button opens and closes a
 * dimming popup of payment-password actions. The static electronicpurse value from the launch
 * intent decides which entries appear: 0 offers setting a password, and any other value offers
 * changing or recovering one. onCreate attaches JSInterfaceSO. onResume rebuilds the popup,
 * re-applies WebViewInit settings and loads the page again each time, so coming back from a
 * password screen refreshes both. Baidu page statistics start in onResume and end in onPause.
 */
package com.syrerio.webview.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.syrerio.R;
import com.syrerio.activity.BaseRightBtnTitleBarActivity;
import com.syrerio.electronicwallet.ElectronicwalletoneActivity;
import com.syrerio.electronicwallet.ZhiFuMiMaXiuGai;
import com.syrerio.forgetpassword.FindpasswordZFuserActivity;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlElectronicPurseActivity extends BaseRightBtnTitleBarActivity {
	public Context mContext;
	TextView shezhimima_tv, xiugaimima_tv, wangjimima_tv;
	ImageView shezhimima_iv;
	LinearLayout youmima_ll;

	PopupWindow pop;

	View view;

	// WebView
	ProgressWebView wv;
	String url = "";

	/**
	 * This is static, so every instance shares it and initPopupWindow reads it on each rebuild. It
	 * keeps the value from the last launch intent, or 0 when that extra is absent.
	 */
	public static int electronicpurse;

	public HtmlElectronicPurseActivity() {
		mContext = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatService.start(this);// 百度统计
		setContentView(R.layout.activity_base_html);
		setTitleText("我的电子钱包");
		setRightBtnImageResource(R.drawable.genduo);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		electronicpurse = intent.getIntExtra("electronicpurse", 0);

		// The popup is built here and again in onResume, so on first launch it is created twice.
		// The later copy replaces pop and is the one the right button toggles.
		initPopupWindow();

		// WebView
		wv = (ProgressWebView) findViewById(R.id.webview);
		// JS插入
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this,"我的钱包");
		initPopupWindow();
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);

		// The page loads on every resume, not only the first, so it is fetched again each time the
		// activity returns to the front.
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
	}

	/**
	 * Each call inflates a fresh view and replaces pop. The popup is focusable because the last
	 * constructor argument is true. Dismissing it restores the full window opacity that
	 * onRightBtnClick lowered.
	 */
	private void initPopupWindow() {
		view = getLayoutInflater().inflate(R.layout.electionpopwindow_layout, null);
		shezhimima_tv = (TextView) view.findViewById(R.id.shezhimima_tv);
		xiugaimima_tv = (TextView) view.findViewById(R.id.xiugaimima_tv);
		wangjimima_tv = (TextView) view.findViewById(R.id.wangjimima_tv);
		shezhimima_iv = (ImageView) view.findViewById(R.id.shezhimima_iv);
		youmima_ll = (LinearLayout) view.findViewById(R.id.youmima_ll);

		pop = new PopupWindow(view, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);

		pop.setOutsideTouchable(true);

		pop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		// When offline, only a toast is shown and neither visibility branch runs. The entries then
		// keep their layout defaults, and the set-password entry gets no click listener.
		if (!isNetworkConnected(this)) {
			Toast.makeText(this, "网络已断开", Toast.LENGTH_SHORT).show();
		} else {
			// 设置密码跟有密码之间的交互
			if (electronicpurse == 0) {// 没密码显示设置
				shezhimima_tv.setVisibility(View.VISIBLE);
				shezhimima_iv.setVisibility(View.VISIBLE);
				youmima_ll.setVisibility(View.GONE);

				shezhimima_tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(HtmlElectronicPurseActivity.this, ElectronicwalletoneActivity.class);
						startActivity(intent);
						pop.dismiss();
					}
				});
			} else {
				shezhimima_tv.setVisibility(View.GONE);
				shezhimima_iv.setVisibility(View.GONE);
				youmima_ll.setVisibility(View.VISIBLE);
			}
		}

		// These two listeners are attached whatever the network state or password flag is. Each
		// one opens its screen and then closes the popup.
		xiugaimima_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到修改密码页面
				Intent intent = new Intent();
				intent.setClass(HtmlElectronicPurseActivity.this, ZhiFuMiMaXiuGai.class);
				startActivity(intent);

				pop.dismiss();
			}
		});

		wangjimima_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到找回支付密码页面
				Intent intent = new Intent(HtmlElectronicPurseActivity.this, FindpasswordZFuserActivity.class);
				startActivity(intent);
				pop.dismiss();
			}
		});

	}

	// 判断是否有网络连接
	public boolean isNetworkConnected(Context context) {
		// Returns false for a null context or when there is no active network. Otherwise it
		// returns what the active network reports for isAvailable.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	protected void onRightBtnClick() {
		// A click while the popup is open closes it. Otherwise the window is dimmed to 0.4 opacity
		// over a transparent popup background before the popup is shown at the right button.
		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			// 实例化一个透明的ColorDrawable
			ColorDrawable cd = new ColorDrawable(0x0);
			pop.setBackgroundDrawable(cd);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);
			pop.showAtLocation(getRightBtn(), Gravity.TOP | Gravity.RIGHT, 10, 110);
			pop.showAsDropDown(getRightBtn(), 0, 0);
		}
	}

	@Override
	protected void onBack() {
		// The title-bar back button steps back through WebView history and finishes only when none
		// is left.
		if (wv.canGoBack()) {
			// 返回WebView的上一页面
			wv.goBack();
		} else {
			// 返回到主界面
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(this,"我的钱包");
	}
}

/*
 * Hosts a goods-parameter web page in a ProgressWebView. onCreate reads the url, medicineId and
 * type extras, registers the JS bridge, then posts the page request. The view and context sit in
 * static fields shared by all instances, so onResume points wv back at the foreground page. The
 * action button either asks the page to send its data back or closes the screen, and both the back
 * button and the back key step through WebView history before leaving.
 */
package com.syrerio.webview.addgoods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

/**
 *
 * 商品参数界面
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlGoodsParamtersActivity extends Activity {

	public static Context mContext;
	/**
	 * Static and shared, so the click listeners and onKeyDown read whichever view onCreate or
	 * onResume last assigned.
	 */
	static ProgressWebView wv;
	private TextView goodparamters_backview; // 返回按钮
	private TextView webview_goods_add_action; // 新增按钮

	String url = "";
	int medicineId = 0;
	int type = 0 ;      //type = 3为修改商品

	public HtmlGoodsParamtersActivity() {
		mContext = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_goods_paramters);
		Utils.setStatusBar(this);
		// The title bar view is shown only above API 18 and hidden on older releases.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {

			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		medicineId = intent.getIntExtra("medicineId", 0);
		type = intent.getIntExtra("type", 0);

		goodparamters_backview = (TextView) findViewById(R.id.webview_goods_paramters_back);
		goodparamters_backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					finish();
				}
			}

		});
		webview_goods_add_action = (TextView) findViewById(R.id.webview_goods_paramters_action);
		webview_goods_add_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The page script runs for a new item (medicineId 0) or for an edit (type 3); any
				// other existing item just closes the screen.
				if (medicineId == 0) { // 如果是新增，那么传递数据
					// Queued with post so that loadUrl runs on the view's thread after pending
					// work.
					wv.post(new Runnable() {
						@Override
						public void run() {
							wv.loadUrl("javascript:getParamterToClient()");
						}
					});
				} else {
					if (type == 3) {
						wv.post(new Runnable() {
							@Override
							public void run() {
								wv.loadUrl("javascript:getParamterToClient()");
							}
						});
					} else {
						 finish();
					}
				}

			}

		});

		wv = (ProgressWebView)findViewById(R.id.webview_goods_paramters_wv);
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO"); // 添加JS接口

		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		String jsonPostDaTa = "jsonData=";
		// Splits the extra into the target path and the post body. For example,
		// "a.do?x=1&jsonData={}" posts "jsonData={}" to LOCALHOST_ACTION + "a.do?x=1". With no
		// marker, the body stays "jsonData=".
		String[] strs = url.split("&jsonData=");
		url = strs[0];
		if (strs.length > 1) {
			jsonPostDaTa += strs[1];
		}
		WebViewInit.posturl(wv, HtmlConfig.LOCALHOST_ACTION + url,
				jsonPostDaTa);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared field follows the instance in the foreground.
		wv = (ProgressWebView) findViewById(R.id.webview_goods_paramters_wv);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

/*
 * Shows a shop's channel management page in a WebView and opens related screens from its title
 * bar. It ignores any url extra: it builds its own page URL from HtmlParamsUtil values, signs it
 * with Utils.getSignedUrl, and loads it after WebViewInit.init. One icon launches
 * HtmlChannelActivity with a signed earnings-detail URL. Two others call page functions through
 * posted javascript: URLs. The type extra decides whether the hidden_upClick icon is shown.
 */
package com.syrerio.webview.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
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
 * 邻邻：我的渠道开发：商家日常方面管理界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlChannelShopManageActivity extends Activity {
	/**
	 * The constructor sets it, so it tracks the most recently created instance; this class never
	 * resets it.
	 */
	public static Context mContext = null;
	public HtmlChannelShopManageActivity() {
		mContext = this;
	}
	private TextView channel_shop_manage_backview;
	private ImageView channel_shop_manage_action1,channel_shop_manage_action2,channel_shop_manage_action3;
	ProgressWebView wv;
	/**
	 * The initial 1 is overwritten in onCreate by the extra, which uses the same default.
	 */
	private int type=1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_channel_shop_manage);
		Utils.setStatusBar(this);
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}

		Intent intent = getIntent();
		type = intent.getIntExtra("type",1);
		//webview
		wv = (ProgressWebView) findViewById(R.id.webview_channel_shop_manage_wv);
		wv.addJavascriptInterface(new JSInterfaceSO(HtmlChannelShopManageActivity.this),
				"JSInterfaceSO");
		//获得参数
		final HtmlParamsUtil htmlParamsUtil=new HtmlParamsUtil(HtmlChannelShopManageActivity.this);
		//监听
		channel_shop_manage_backview = (TextView) findViewById(R.id.webview_channel_shop_manage_back);
		channel_shop_manage_backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(wv.canGoBack()){
					finish();
				}else{
					finish();
				}
			}
		});
		channel_shop_manage_action1 = (ImageView) findViewById(R.id.webview_channel_shop_manage_action1);
		channel_shop_manage_action1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail link fills shop_id from getShopId, while the page loaded below uses
				// getEmpl_shop_id.
				Intent intent = new Intent(HtmlChannelShopManageActivity.this,HtmlChannelActivity.class);
				String url = "/html2ShopChannelShowDetail?id="+htmlParamsUtil.getId()+
						"&Html_Acc="+htmlParamsUtil.getHtml_Acc()+
						"&Html_Pass="+htmlParamsUtil.getHtml_Pass()+
						"&shop_id="+htmlParamsUtil.getShopId();
				// Signs the relative path only. HtmlChannelActivity receives it without the
				// LOCALHOST_ACTION prefix.
				String url1 = Utils.getSignedUrl(url);
				intent.putExtra("url", url1);
				intent.putExtra("title", "收益明细");
				HtmlChannelShopManageActivity.this.startActivity(intent);
			}
		});
		channel_shop_manage_action3 = (ImageView) findViewById(R.id.webview_channel_shop_manage_action3);
		channel_shop_manage_action3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posted so the javascript: call runs on the WebView's thread once the click
				// handler returns.
				wv.post(new Runnable() {
					@Override
					public void run() {
						wv.loadUrl("javascript:hidden_changeClick()");
					}
				});
			}
		});
		channel_shop_manage_action2 = (ImageView) findViewById(R.id.webview_channel_shop_manage_action2);
		channel_shop_manage_action2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wv.post(new Runnable() {
					@Override
					public void run() {
						wv.loadUrl("javascript:hidden_upClick()");
					}
				});
			}
		});
		if(type == 2){//1：商家和员工都可以修改渠道;2：不可以修改
			// Any type other than 2, including the default 1, leaves this icon as the layout sets
			// it.
			channel_shop_manage_action2.setVisibility(View.GONE);
		}

		WebViewInit.init(wv,htmlParamsUtil);
		//拼接并签名url
		String url = "/html2ShopChannelShow?id="+htmlParamsUtil.getId()+
						"&Html_Acc="+htmlParamsUtil.getHtml_Acc()+
						"&Html_Pass="+htmlParamsUtil.getHtml_Pass()+
						"&shop_id="+htmlParamsUtil.getEmpl_shop_id();
		// The signed string, not the raw one, is appended to LOCALHOST_ACTION and loaded.
		String url1 = Utils.getSignedUrl(url);
		WebViewInit.loadurl(wv,HtmlConfig.LOCALHOST_ACTION +url1);
	}
	//重写onKeyDown，当浏览网页时，返回不退出程序，按返回键时会结束当前activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes and is consumed; other keys use the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			finish();
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {// 按返回键会结束当前activity
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows a page where a shop publishes channel authorization news, loading
 * HtmlConfig.LOCALHOST_ACTION plus the url extra after WebViewInit.init. The second title-bar icon
 * builds a signed invite URL and opens HtmlChannelActivity with it. That URL draws on
 * HtmlParamsUtil values, the channelId extra and the ids of the user's other shops. onResume
 * reloads the page each time the screen comes back to the front.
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

import java.util.Arrays;
import java.util.List;

/**
 * 
 * 邻邻：我的渠道开发：商家发布渠道授权动态
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlChannelTrendActivity extends Activity {
	public Context mContext = null;
	private String url;
	private TextView channel_trend_backview;
	/**
	 * Defaults to 0 when the extra is absent. It is forwarded both in the invite URL and as an
	 * extra.
	 */
	private int channelId;//渠道号
	public HtmlChannelTrendActivity() {
		mContext = this;
	}
	ProgressWebView wv;
	private ImageView channel_trend_action1,channel_trend_action2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_channel_trend);
		Utils.setStatusBar(this);
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		//获得url
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		channelId = intent.getIntExtra("channelId", 0);
		//监听
		channel_trend_backview = (TextView) findViewById(R.id.webview_channel_trend_back);
		channel_trend_backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(wv.canGoBack()){
					finish();
				}else{
					finish();
				}
			}
		});
		channel_trend_action1 = (ImageView) findViewById(R.id.webview_channel_trend_action1);
		channel_trend_action2 = (ImageView) findViewById(R.id.webview_channel_trend_action2);
		//webview
		wv = (ProgressWebView) findViewById(R.id.webview_channel_trend_wv);
		wv.addJavascriptInterface(new JSInterfaceSO(HtmlChannelTrendActivity.this),
				"JSInterfaceSO");
		//获得参数
		final HtmlParamsUtil htmlParamsUtil=new HtmlParamsUtil(HtmlChannelTrendActivity.this);
		channel_trend_action1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//发表
			}
		});
		channel_trend_action2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HtmlChannelTrendActivity.this,HtmlChannelActivity.class);
				// A comma-separated list of ids; the current shop's id is removed so it is not
				// sent.
				String shopIds = htmlParamsUtil.getShopIdList();
				if(shopIds!=null && !"".equals(shopIds.trim())) {
					// Ids are compared exactly, without trimming. For "12,34,56" with current shop
					// 34, the loop yields "12,56," and keeps the trailing comma. A blank list
					// passes through untouched.
					List<String> strList = Arrays.asList(shopIds.split(","));
					shopIds = "";
					for(String shopId: strList){
						if(!htmlParamsUtil.getShopId().equals(shopId)) {
							shopIds = shopIds+shopId+",";
						}
					}
				}
				String url = "/htmlChannelShopInviteShow?id="+htmlParamsUtil.getUserId()+
						"&Html_Acc="+htmlParamsUtil.getHtml_Acc()+
						"&Html_Pass="+htmlParamsUtil.getHtml_Pass()+
						"&channelId="+channelId+
						"&shopIds="+shopIds;
				// Signs the relative path only; the receiving activity gets it without the
				// LOCALHOST_ACTION prefix.
				String url1 = Utils.getSignedUrl(url);
				intent.putExtra("url", url1);
				intent.putExtra("title", "邻邻商家邀请");
				// channelId also travels as a separate extra, alongside its copy inside the signed
				// URL.
				intent.putExtra("channelId", channelId);
				startActivity(intent);
			}
		});
		WebViewInit.init(wv, htmlParamsUtil);
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION+url);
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
	@Override
    protected void onResume() {
		// Runs on every resume, including the first one right after onCreate has started the load.
		// The page is therefore fetched again whenever the screen returns to the front, for
		// example from HtmlChannelActivity.
		wv.reload();
        super.onResume();
    }
}

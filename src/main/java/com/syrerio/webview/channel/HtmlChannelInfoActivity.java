/*
 * Shows a channel's detail page and offers up to three header actions, each opening another web
 * screen for the same channel. onCreate reads the url, title, channelId and type extras, sets the
 * header, and hides the third action when type is 1. It then exposes JSInterfaceSO and loads the
 * page through WebViewInit. Each action builds a query path from HtmlParamsUtil's user id,
 * Html_Acc and Html_Pass plus channelId, passes it through Utils.getSignedUrl, and starts the
 * target activity with the signed url and channelId as extras. The Back key and back control close
 * the screen.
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
import android.view.ViewGroup;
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

@SuppressLint("SetJavaScriptEnabled")
public class HtmlChannelInfoActivity extends Activity {

	private String url;
	private TextView channel_info_title;
	private TextView channel_info_backview;

	private int channelId;
	private ImageView channel_info_action1;
	private ImageView channel_info_action2;
	private ImageView channel_info_action3;

	private String title;
	private int type;

	/**
	 * Assigned in the constructor, so it holds this instance from creation on.
	 */
	public Context mContext;

	ProgressWebView wv;

	public HtmlChannelInfoActivity() {
		super();
		mContext = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 去除标题栏
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_channel_info);
		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		// Defaults to 0 when the extra is absent, and that 0 is then sent in every action's query
		// and extras.
		channelId = intent.getIntExtra("channelId", 0);
		// Only the value 1 changes the header below; a missing extra gives 0, which leaves all
		// three actions shown.
		type = intent.getIntExtra("type", 0);
		
		channel_info_title = (TextView) findViewById(R.id.webview_channel_info_title);
		channel_info_title.setText(title);
		channel_info_backview = (TextView) findViewById(R.id.webview_channel_info_back);
		channel_info_backview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both branches finish, so the control closes the screen regardless of web
				// history.
				if (wv.canGoBack()) {
					finish();
				} else {
					finish();// 退出网页
				}
			}
		});
		
		channel_info_action1=(ImageView) findViewById(R.id.webview_channel_info_action1);
		channel_info_action2=(ImageView) findViewById(R.id.webview_channel_info_action2);
		channel_info_action3=(ImageView) findViewById(R.id.webview_channel_info_action3);
		
		// For type 1 the third action is made invisible and its layout width set to 0 with full
		// parent height; any other type leaves it as the layout defines it.
		if(type==1){
			channel_info_action3.setVisibility(View.INVISIBLE);
			ViewGroup.LayoutParams lp=channel_info_action3.getLayoutParams();
			lp.width=0;
			lp.height=ViewGroup.LayoutParams.MATCH_PARENT;
			channel_info_action3.setLayoutParams(lp);
		}
		
		wv = (ProgressWebView) findViewById(R.id.webview_channel_info_wv);
		// 加入js接口
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		// Final so the click listeners below can capture it; its getters run when a button is
		// clicked, not here.
		final HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(HtmlChannelInfoActivity.this);
		channel_info_action1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For example, channelId 7 gives a trend path ending in &channelId=7 before
				// signing.
				Intent intent=new Intent(HtmlChannelInfoActivity.this, HtmlChannelTrendActivity.class);
				String urlstr = "/htmlChannelTrendShow" + "?id=" + htmlParamsUtil.getUserId()
						+ "&Html_Acc=" + htmlParamsUtil.getHtml_Acc()
						+ "&Html_Pass=" + htmlParamsUtil.getHtml_Pass()
						+ "&channelId=" + channelId;
				long time2 = System.currentTimeMillis();
				String signtest = "id=" + htmlParamsUtil.getUserId() + "&Html_Acc="
						+ htmlParamsUtil.getHtml_Acc() + "&Html_Pass="
						+ htmlParamsUtil.getHtml_Pass() + "&channelId="
						+ channelId +"&time="+time2;
				
				// The url extra carries the signed form of urlstr, and channelId is also passed as
				// its own extra.
				String getSignedUrl = Utils.getSignedUrl(urlstr);
				intent.putExtra("url", getSignedUrl);
				intent.putExtra("channelId", channelId);
				startActivity(intent);
			}
		});
		
		channel_info_action2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HtmlChannelInfoActivity.this, HtmlChannelRelationActivity.class);
				// The relation list is requested with fixed settings: sorttype 0, sortvalue desc,
				// type 0 and an empty keyword.
				String urlstr = "/htmlChannelRelationShow" + "?id=" + htmlParamsUtil.getUserId()
						+ "&Html_Acc=" + htmlParamsUtil.getHtml_Acc()
						+ "&Html_Pass=" + htmlParamsUtil.getHtml_Pass()
						+ "&channelId=" + channelId + "&sorttype=0&sortvalue=desc&type=0&keyword=";
				String getSignedUrl = Utils.getSignedUrl(urlstr);
				intent.putExtra("url", getSignedUrl);
				intent.putExtra("channelId", channelId);
				startActivity(intent);
			}
		});
		
		channel_info_action3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HtmlChannelInfoActivity.this, HtmlChannelOrderActivity.class);
				// Longitude goes out as loca_x and latitude as loca_y, both read from
				// HtmlParamsUtil at click time.
				String urlstr = "/htmlChannelOrderAdd" + "?id=" + htmlParamsUtil.getUserId()
						+ "&Html_Acc=" + htmlParamsUtil.getHtml_Acc()
						+ "&Html_Pass=" + htmlParamsUtil.getHtml_Pass()
						+ "&channelId=" + channelId +"&loca_x="+htmlParamsUtil.getGeolng()+"&loca_y="+htmlParamsUtil.getGeolat();
				String getSignedUrl = Utils.getSignedUrl(urlstr);
				intent.putExtra("url", getSignedUrl);
				intent.putExtra("channelId", channelId);
				startActivity(intent);
			}
		});

		// Initialisation and loading come after the JS interface is added, so the first page
		// already sees JSInterfaceSO.
		WebViewInit.init(wv, htmlParamsUtil);
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and finishes the activity; other keys fall through to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

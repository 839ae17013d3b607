/*
 * Hosts a WebView for the channel authorization product pages. onCreate reads the url and type
 * extras, runs WebViewInit.init, then loads HtmlConfig.LOCALHOST_ACTION plus url; type decides the
 * title and whether the top-right icon calls into the page. The activity and its WebView are kept
 * in static fields so that the static methods channelOrderPayCancle and areaOrCateDataBack can act
 * on the latest screen without holding a reference to it. The constructor, onCreate and onResume
 * set those fields, and onDestroy clears them only when they still point at this instance.
 */
package com.syrerio.webview.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;
import com.syrerio.webview.user.HtmlUserOrderActivity;

/**
 * 渠道开发中，所有授权产品通用webviewanctivity页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlChannelProductActivity extends Activity {
	/**
	 * Shared with the static methods below. The constructor assigns it and onResume sets it again,
	 * so the instance created or resumed last is the one that dialogs and launches use.
	 */
	public static Context mContext = null;
	public HtmlChannelProductActivity() {
		mContext = this;
	}
	private TextView channel_product_title;
	private ImageView channel_product_backview;
	private String url;//链接
	/**
	 * The switch in onCreate also handles 4, which takes the title from the page like 1 but hides
	 * the icon. Values outside 0 to 4 change neither the title nor the icon.
	 */
	private int type;//0:渠道主页；1：渠道授权产品列表页；2：邻邻渠道授权订单确认页；3：授权预约确认页面
	/**
	 * Static so that areaOrCateDataBack can reach the page. onResume reads it again, so a
	 * returning instance takes it back from a newer one.
	 */
	static ProgressWebView wv;
	/**
	 * Static because channelOrderPayCancle reads it. Each onCreate rebuilds and signs it, so the
	 * last created instance wins.
	 */
	private static String url1;//当未授权支付时取消支付跳转到渠道购买页面时的url
	
	private ImageView webview_channel_product_action1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_channel_product);
		Utils.setStatusBar(this);
		// JELLY_BEAN_MR2 is API 18, so the title bar view is shown only from API 19 on.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		type = intent.getIntExtra("type",0);
		//监听
		channel_product_title = (TextView) findViewById(R.id.webview_channel_product_title);
		webview_channel_product_action1 = (ImageView) findViewById(R.id.webview_channel_product_action1);

		channel_product_backview = (ImageView)findViewById(R.id.webview_channel_product_back);
		channel_product_backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches finish, so the button closes the screen without stepping back
				// through page history.
				if(wv.canGoBack()){
					finish();
				}else{
					finish();
				}
			}
		});

		//webview
		wv = (ProgressWebView) findViewById(R.id.webview_channel_product_wv);
		wv.addJavascriptInterface(new JSInterfaceSO(HtmlChannelProductActivity.this),
				"JSInterfaceSO");
		//获得参数
		final HtmlParamsUtil htmlParamsUtil=new HtmlParamsUtil(HtmlChannelProductActivity.this);
		WebViewInit.init(wv,htmlParamsUtil);
		// A missing url extra is concatenated as the text "null".
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION+url);

		//当未授权支付时取消支付跳转到渠道购买页面时的url
		String url2 = "/htmlUserChannelOrderShow?id="+htmlParamsUtil.getUserId()+
				"&Html_Acc="+htmlParamsUtil.getHtml_Acc()+
				"&Html_Pass="+htmlParamsUtil.getHtml_Pass();
		url1 = Utils.getSignedUrl(url2);

		//根据type不同而显示不同标题和标识
		switch (type) {
			case 0:
				channel_product_title.setText("邻邻渠道授权平台");
				webview_channel_product_action1.setVisibility(View.GONE);
				break;
			case 1:
				// This page type has no fixed title, so the title follows the document title that
				// the page reports.
				wv.setWebChromeClient(new WebChromeClient(){
					@Override
					public void onReceivedTitle(WebView view, String title) {
						super.onReceivedTitle(view, title);
						channel_product_title.setText(title);
					}
				});
				webview_channel_product_action1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The JavaScript call is posted to the WebView so it runs on the thread
						// that owns the view.
						wv.post(new Runnable() {
							@Override
							public void run() {
								wv.loadUrl("javascript:productChat()");
							}
						});
					}
				});
				break;
			case 2:
				channel_product_title.setText("授权订单确认");
				webview_channel_product_action1.setVisibility(View.GONE);
				break;
			case 3:
				channel_product_title.setText("授权预约确认");
				webview_channel_product_action1.setVisibility(View.GONE);
				break;
			case 4:
				wv.setWebChromeClient(new WebChromeClient(){
					@Override
					public void onReceivedTitle(WebView view, String title) {
						super.onReceivedTitle(view, title);
						channel_product_title.setText(title);
					}
				});
				webview_channel_product_action1.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}
	//重写onKeyDown，当浏览网页时，返回不退出程序，按返回键时会结束当前activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes and consumes the event, whatever canGoBack returns. Other keys fall
		// through to the default handling.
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
		super.onResume();
		mContext = this;
		// Restores the static WebView reference, which another instance's onCreate may have
		// replaced.
		wv = (ProgressWebView) findViewById(R.id.webview_channel_product_wv);
	}

	@Override
	protected void onDestroy() {
		// Clears the statics only if no newer instance has taken them over, so destroying an old
		// screen doesn't cut off the current one.
		if (mContext == this) {
			mContext = null;
		}
		if (wv != null && wv.getContext() == this) {
			wv = null;
		}
		super.onDestroy();
	}

	//当未授权支付时取消支付跳转到渠道购买页面
	public static void channelOrderPayCancle() {
		// Builds the dialog on the static context, so a live instance of this activity must exist.
		// The cast to Activity below depends on that.
		AlertDialog.Builder ad=new AlertDialog.Builder(mContext);
		ad.setTitle("放弃支付");
		ad.setMessage("是否放弃当前支付?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the order list with the signed url1 and type 2, then finishes this screen
				// so it leaves the back stack.
				Intent intent = new Intent(mContext,HtmlUserOrderActivity.class);
				intent.putExtra("url", url1);
				intent.putExtra("title", "授权订单");
				intent.putExtra("type",2);
				mContext.startActivity(intent);
				((Activity)mContext).finish();
			}
		});
		// No action here: the dialog just closes and the current page stays.
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		ad.show();
	}
	//把选中的地区或分类回传给页面
	public static void areaOrCateDataBack(final int current_do_id,final int area_or_cate_id){
		// Copies the static into a local so that a later onDestroy nulling it can't affect the
		// posted Runnable. Returns silently when no screen is alive.
		final ProgressWebView view = wv;
		if (view == null) {
			return;
		}
		view.post(new Runnable() {
			@Override
			public void run() {
				// For current_do_id 3 and area_or_cate_id 15 this runs
				// javascript:areaOrCateDataBackPage(3,15).
				view.loadUrl("javascript:areaOrCateDataBackPage("+current_do_id+","+area_or_cate_id+")");
			}
		});
    }
}

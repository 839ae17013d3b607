/*
 * Shows a mall product page in a ProgressWebView under a custom title bar. onCreate reads a title
 * and an int type from the intent, picks the page address, wires the back button and an action
 * button, then loads HtmlConfig.LOCALHOST_ACTION plus that address. The back button and the
 * hardware back key both walk the web history before finishing the activity, and every onResume
 * reloads the page.
 */
package com.syrerio.webview.mallproduct;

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

@SuppressLint({"SetJavaScriptEnabled" })
public class HtmlMallProductActivity extends Activity {
	public Context mContext;
	ProgressWebView wv;
	private TextView webview_mall_product_title;
	private ImageView mall_product_backview;
	private ImageView webview_mall_product_action1;
	private String title;
	private int type;
	private String url;
	String productid;

	public HtmlMallProductActivity() {
		mContext = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {						  	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_mall_product);
		// 设置状态栏颜色
		Utils.setStatusBar(this);
		// 低版本隐藏标题栏
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// The bar is shown only above API 18 (JELLY_BEAN_MR2), so from API 19 on.
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		// 获取Web H5
		Intent intent = this.getIntent();
		title = intent.getStringExtra("title");
		type = intent.getIntExtra("type", 1);
		
		// 将本地方法加入到白名单中
		wv = (ProgressWebView) findViewById(R.id.webview_mall_product_wv);
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		// 初始化 HTML,Url 参数
		WebViewInit.init(wv, htmlParamsUtil);
		
		// A missing type extra counts as 1. Type 1 builds a goods-show path from htmlParamsUtil
		// values and passes it through Utils.getSignedUrl. Every other type takes the url extra
		// whole, and if that extra is absent url is null, so the final load requests an address
		// ending in the text "null".
		if(type == 1){
			String params = "/htmlActGoodsShow?id="+htmlParamsUtil.getId()+"&Html_Acc="+htmlParamsUtil.getHtml_Acc()
					+"&Html_Pass="+htmlParamsUtil.getHtml_Pass()+"&shop_id="+htmlParamsUtil.getEmpl_shop_id();
			url = Utils.getSignedUrl(params);	
		}else{
			//获取url
			url = intent.getStringExtra("url");
		}
		
		// 标题栏左边返回按钮
		webview_mall_product_title = (TextView) findViewById(R.id.webview_mall_product_title);
		webview_mall_product_title.setText(title);
		mall_product_backview = (ImageView) findViewById(R.id.webview_mall_product_back);
		mall_product_backview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					finish();
				}
			}
			
		});
		webview_mall_product_action1 = (ImageView) findViewById(R.id.webview_mall_product_action1);
		// Types 1 to 4 all hide the action button, and type 4 sets its drawable first; any other
		// type leaves the button as the layout declares it.
		switch (type) {
		case 1:
			webview_mall_product_action1.setVisibility(View.GONE);
			break;
		case 2:
			webview_mall_product_action1.setVisibility(View.GONE);
			break;
		case 3:
			webview_mall_product_action1.setVisibility(View.GONE);
			break;
		case 4:
			webview_mall_product_action1.setImageDrawable(getResources().getDrawable(R.drawable.webview_goodsdetails_action1));
			webview_mall_product_action1.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		webview_mall_product_action1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only types 1 and 4 map to a page function. Posting the javascript: URL queues it
				// on the UI thread, and loading it runs that function in the current page instead
				// of navigating.
				if (type == 1) {

					wv.post(new Runnable() {
						@Override
						public void run() {
							wv.loadUrl("javascript:actlistbtnClick()");
						}
					});
				}else if(type == 4){

					wv.post(new Runnable() {
						@Override
						public void run() {
							wv.loadUrl("javascript:inventorybtnClick()");
						}
					});
				}
			}
		});
		// 加载 Url 地址
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
	}

	// 重写返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back with history steps back and is consumed, and back without history finishes. Every
		// other key goes to the default handling, whose result is returned.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onResume() {
		// This runs on every resume, including the first one right after onCreate started the
		// initial load.
		wv.reload();
		super.onResume();
	}
}

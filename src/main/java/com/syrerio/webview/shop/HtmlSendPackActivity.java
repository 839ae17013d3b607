/*
 * Opens a red-packet page chosen by the "type" extra. Type 1 loads the search list with a GET, and
 * type 2 posts the packet JSON to the description page. Both paths are built from HtmlParamsUtil's
 * user id, account and password plus the intent extras, signed by Utils.getSignedUrl, and then
 * prefixed with HtmlConfig.LOCALHOST_ACTION. The page title is mirrored into the header, and back
 * navigation walks WebView history before the activity finishes.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlSendPackActivity extends Activity {
	ProgressWebView wv;
	private Context mContext = this;
	ArrayList<String> list;
	private ImageView shop_sendpack_backview;
	private TextView shop_sendpack_title;
	/**
	 * Any value other than 1 or 2, including the default 0 when the extra is absent, loads nothing
	 * and leaves the WebView blank.
	 */
	private int type;//type=1代表搜红包listview，2代表展开红包，发红包
	/**
	 * Read as an int extra, defaulting to 0 when absent.
	 */
	private int shopId;
	private String tolinlinacc;
	private String mWithJabberusername;
	private String myname;
	private String pack;
	private ImageView webview_shop_sendpack_action;
	String productid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_shop_sendpack);
		
		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}

		Intent intent = getIntent();
		shopId = intent.getIntExtra("shopid", 0);
		tolinlinacc = intent.getStringExtra("userid");
		mWithJabberusername = intent.getStringExtra("mWithJabberusername");
		myname = intent.getStringExtra("myname");
		pack = intent.getStringExtra("pack");
		type = intent.getIntExtra("type", 0);

		wv = (ProgressWebView) findViewById(R.id.webview_shop_sendpack_wv);
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		shop_sendpack_backview = (ImageView) findViewById(R.id.webview_shop_sendpack_back);
		shop_sendpack_backview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(wv.canGoBack()){
					wv.goBack();
				}else{
					finish();
				}
			}
		});
		webview_shop_sendpack_action = (ImageView) findViewById(R.id.webview_shop_sendpack_action);
		webview_shop_sendpack_action.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		shop_sendpack_title = (TextView) findViewById(R.id.webview_shop_sendpack_title);
		// Each document title the WebView reports replaces the header text, so the header follows
		// navigation inside the WebView.
		wv.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				shop_sendpack_title.setText(title);
			}
		});
		
		
		
		if (type == 1) {
			// Only the two names are passed through Uri.encode, because they may contain spaces or
			// non-ASCII characters. The keyword is empty, and perNumPage=10 with currentPage=1
			// requests the first page of ten results.
			String url1 = "/htmlSendPackShow?id="
					+ htmlParamsUtil.getUserId() + "&Html_Acc="
					+ htmlParamsUtil.getHtml_Acc() + "&Html_Pass="
					+ htmlParamsUtil.getHtml_Pass() + "&shopId="
					+ shopId + "&keyword=&perNumPage=10&currentPage=1&tolinlinacc=" 
					+ tolinlinacc + "&toname=" + Uri.encode(mWithJabberusername)
					+ "&myname=" + Uri.encode(myname);
			// The signature is computed over the relative path and query, before the host prefix
			// is added.
			String url3 = Utils.getSignedUrl(url1);
			WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url3);
		} else if (type == 2) {
			String url1 = "/htmlSendPackGetPackDesc?id="
					+ htmlParamsUtil.getUserId() + "&Html_Acc="
					+ htmlParamsUtil.getHtml_Acc() + "&Html_Pass="
					+ htmlParamsUtil.getHtml_Pass() + "&shopId=" + shopId
					+ "&tolinlinacc=" + tolinlinacc + "&toname="
					+ Uri.encode(mWithJabberusername) + "&myname=" + Uri.encode(myname);
			String url3 = Utils.getSignedUrl(url1);
			// The packet JSON is sent as a form body field named jsonData, percent-encoded so
			// characters such as & or = inside the JSON do not split the field.
			WebViewInit.posturl(wv, HtmlConfig.LOCALHOST_ACTION + url3, "jsonData="
					+ Uri.encode(pack));
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// When there is no history, the back key finishes the activity here directly and returns
		// true. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}

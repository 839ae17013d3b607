/*
 * Shows a customer page in a ProgressWebView and lets two title-bar icons call functions inside
 * it. onCreate builds a signed customer-show path from htmlParamsUtil values, loads it under
 * HtmlConfig.LOCALHOST_ACTION, and wires the icons to the page's customGradeClick and
 * sendMsgToCustom functions. Back navigation walks the web history before leaving the activity.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.activity.BaseStatusBarActivity;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlCustomManageActivity extends BaseStatusBarActivity {
	ProgressWebView wv;
	private TextView exercise_backview;
	private ImageView webview_custom_manage_action2;
	private ImageView webview_custom_manage_action1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_custom_manage);
		// 标题栏左边返回按钮
		exercise_backview = (TextView) findViewById(R.id.webview_custom_manage_back);
		// wv is assigned only further down; this works because a click cannot arrive before
		// onCreate returns.
		exercise_backview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					finish();
				}
			}
		});
		
		// 将本地方法加入到白名单中
		wv = (ProgressWebView) findViewById(R.id.webview_custom_manage);
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		// 初始化 HTML,Url 参数
		WebViewInit.init(wv, htmlParamsUtil);
		// 获取Web url
		String params = "/htmlCustomerShow?id="+htmlParamsUtil.getUserId()+"&Html_Acc="+htmlParamsUtil.getHtml_Acc()
				+"&Html_Pass="+htmlParamsUtil.getHtml_Pass()+"&shop_id="+htmlParamsUtil.getEmpl_shop_id();
		// The id here comes from getUserId. The whole path goes through Utils.getSignedUrl, and
		// its result is what gets appended to LOCALHOST_ACTION.
		String url = Utils.getSignedUrl(params);
		
		// 加载 Url 地址
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
		
		//用作客户等级
		webview_custom_manage_action2 = (ImageView) findViewById(R.id.webview_custom_manage_action2);
		webview_custom_manage_action2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
				// Posting queues the javascript: call on the UI thread, and loading it runs the
				// page function instead of navigating.
				wv.post(new Runnable() {
					@Override
					public void run() {
						wv.loadUrl("javascript:customGradeClick()");
					}
				});
			}
		});
		//发送信息
		webview_custom_manage_action1 = (ImageView) findViewById(R.id.webview_custom_manage_action1);
		webview_custom_manage_action1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				wv.post(new Runnable() {
					@Override
					public void run() {
						wv.loadUrl("javascript:sendMsgToCustom()");
					}
				});
			}
		});
	}

	// 重写返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back with history steps back and is consumed; otherwise the default handling runs and
		// its result is returned.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
}

/*
 * Shows the employee role management page in a ProgressWebView, building its URL from account
 * values held by HtmlParamsUtil. JSInterfaceSO is exposed to the page before the first load. Back
 * handling matches the other web screens: history first, then finish from the title bar or
 * ConfirmExit from the key. onResume reloads the page on every resume.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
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

@SuppressLint("SetJavaScriptEnabled") public class HtmlMemberRoleActivity extends Activity {
	ProgressWebView wv;
	private TextView memberrole_backview;
	private ImageView webview_member_role_action1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_member_role);
		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
    	}else{
    		findViewById(R.id.apptitlebar).setVisibility(View.GONE);
    	}
		memberrole_backview = (TextView) findViewById(R.id.webview_member_role_back);
		// The listener reads wv at click time, so it works even though wv is assigned below.
		memberrole_backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					finish();
				}
			}
		});
	    wv = (ProgressWebView) this.findViewById(R.id.webview_member_role);
	    wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv,htmlParamsUtil);
		// The query carries id, Html_Acc, Html_Pass and shop_id from HtmlParamsUtil. It is built
		// once here, and later reloads reuse the same URL.
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + "/htmlEmployeeRoleManager"+
				  "?id="+htmlParamsUtil.getId()+""+
				  "&Html_Acc="+htmlParamsUtil.getHtml_Acc()+""+
				  "&Html_Pass="+htmlParamsUtil.getHtml_Pass()+""+
				  "&shop_id="+htmlParamsUtil.getEmpl_shop_id()+"");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every Back press is consumed: a history step if possible, an exit confirmation
		// otherwise.
		boolean isConsume = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
			isConsume = true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			WebViewInit.ConfirmExit(this);
			isConsume = true;
		} else {
			isConsume = super.onKeyDown(keyCode, event);
		}
		return isConsume;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first load is followed straight away by
		// a reload. Returning from another screen refreshes the page as well.
		wv.reload();
	}
	
}

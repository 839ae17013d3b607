/*
 * Shows the invite-friend page. onCreate builds a query from the credentials held by
 * HtmlParamsUtil plus the "syrerioList" extra, passes it to Utils.getSignedUrl, and loads the
 * result under HtmlConfig.LOCALHOST_ACTION. Back handling matches the member-details screen: both
 * the on-screen button and the back key step back in the web history first, and when the history
 * is empty the button finishes the screen.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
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

/**
 * 邀请好友成为店员：列出邻邻好友（extra "syrerioList"，逗号分隔的账号），
 * 网页点选好友后通过 JSInterfaceSO.getInviteInfo 打开邀请详情页
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlMemberFriendActivity extends Activity {
	ProgressWebView wv;
	private TextView webview_member_role_looktitle;
	private TextView memberfriend_backview;

	@Override
	@SuppressLint("JavascriptInterface")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.webview_member_role_look);
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		Intent intent = getIntent();
		String syrerioList = intent.getStringExtra("syrerioList");
		// A missing extra becomes empty, so the query ends with "syrerioList=" rather than
		// "syrerioList=null", which string concatenation of null would give.
		if (syrerioList == null) {
			syrerioList = "";
		}

		//页面标题
		webview_member_role_looktitle = (TextView) findViewById(R.id.webview_member_role_looktitle);
		webview_member_role_looktitle.setText("邀请好友");

		//返回按钮
		memberfriend_backview = (TextView) findViewById(R.id.webview_member_role_lookback);
		memberfriend_backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no page to return to, the button closes the screen.
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					finish();
				}
			}
		});

		wv = (ProgressWebView) findViewById(R.id.webview_member_role_look);
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);

		// Parameters are joined as-is in this order, for example
		// "...&shop_id=3&syrerioList=100001,100002".
		String url = "/htmlEmployeeFriendShow?" +
				"id=" + htmlParamsUtil.getId() + "&" +
				"Html_Acc=" + htmlParamsUtil.getHtml_Acc() + "&" +
				"Html_Pass=" + htmlParamsUtil.getHtml_Pass() + "&" +
				"shop_id=" + htmlParamsUtil.getEmpl_shop_id() + "&" +
				"syrerioList=" + syrerioList;
		// The relative path and query go to getSignedUrl before the host is prefixed, and the host
		// is added to what it returns.
		url = Utils.getSignedUrl(url);
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// webview上的后退
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows one page in a ProgressWebView, loaded from the HtmlConfig.LOCALHOST_ACTION base plus a
 * fixed relative path, with an image that closes the screen. The title bar row follows the same
 * API 19 rule as the other screens.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syrerio.R;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

public class SyreRioAgreement extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linlinagreement_layout);
		// 状态栏
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		ImageView linlinagreement_fanhui = (ImageView) findViewById(R.id.linlinagreement_fanhui);
		ProgressWebView webview_linlinagreement = (ProgressWebView) findViewById(R.id.webview_linlinagreement);
		linlinagreement_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SyreRioAgreement.this.finish();
			}
		});
		String url = "/linlLinLicense.html";
		// The path is appended to LOCALHOST_ACTION by plain string concatenation, with no
		// separator added.
		WebViewInit.loadurl(webview_linlinagreement, HtmlConfig.LOCALHOST_ACTION + url);
	}
}

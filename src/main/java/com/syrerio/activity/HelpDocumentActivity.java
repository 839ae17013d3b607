/*
 * Loads one of two server pages into a progress web view, chosen by the "hORm" int extra, and sets
 * the matching title. Value 0, which is also the default when the extra is missing, selects the
 * help page, and 1 selects the suggestion page. The account, password and user id from
 * HtmlParamsUtil are appended as query parameters, and the path is prefixed with
 * HtmlConfig.LOCALHOST_ACTION. Any other value leaves url empty, so the bare LOCALHOST_ACTION is
 * loaded under the layout's own title.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

public class HelpDocumentActivity extends Activity {
	
	private ImageView help_document_back;
	private ProgressWebView wv;
	
	private HtmlParamsUtil hpu;
	private TextView mHelp_document_title;
	private int flag;
	private String url = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_document_layout);
		Utils.setStatusBar(this);
		// The title bar is shown only above API 18 (JELLY_BEAN_MR2) and is hidden on older
		// versions.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){  
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		mHelp_document_title = (TextView) findViewById(R.id.help_document_title);
		flag = this.getIntent().getIntExtra("hORm", 0);
		hpu = new HtmlParamsUtil(this);
		//帮助
		if(flag == 0){
			mHelp_document_title.setText("帮助");
			url = "/htmlAboutShowHelp?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()+"&user_id="+hpu.getUserId();
			//建议
		}else if(flag == 1){
			mHelp_document_title.setText("建议");
			url = "/htmlAboutShowMessage?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()+"&user_id="+hpu.getUserId();
		}
		help_document_back = (ImageView) findViewById(R.id.help_document_back);
		wv = (ProgressWebView) findViewById(R.id.help_document_wv);
		// The interface is added before the first load because a WebView only exposes added
		// JavaScript interfaces to pages loaded afterwards.
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		// For example, flag 1 loads LOCALHOST_ACTION +
		// "/htmlAboutShowMessage?Html_Acc=…&Html_Pass=…&user_id=…", with the values taken from
		// hpu.
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION+url);
		help_document_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
}

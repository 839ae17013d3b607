/*
 * Shows the local shop page my_shop.html in a web view behind a "loading" progress dialog. The
 * AsyncTask does no background work: doInBackground returns OK at once. onPostExecute, on the UI
 * thread, then loads HtmlConfig.LOCALHOST + "my_shop.html" and dismisses the dialog.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import com.syrerio.R;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;

public class HtmlShopManageActivity extends Activity {

	/**
	 * Result code checked in onPostExecute; doInBackground never returns anything else.
	 */
	private final int OK=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_myshop);
		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){  
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		new AsyncTask<String, Void, Integer>(){
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				// The dialog opens on the UI thread before the task runs and is dismissed only in
				// the OK branch, which is the only result produced.
				dialog = ProgressDialog.show(HtmlShopManageActivity.this, null, "加载中...");
			}

			@Override
			protected Integer doInBackground(String... arg0) {
				return OK;
			}

			@Override
			protected void onPostExecute(Integer result) {
				if(result == OK){
					WebView mWebView = (WebView)findViewById(R.id.webview_myshop);
					mWebView.loadUrl(HtmlConfig.LOCALHOST + "my_shop.html");
	              
				dialog.dismiss();
				}
				
               
			}
			
		}.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return super.onCreateOptionsMenu(menu);
	}
}

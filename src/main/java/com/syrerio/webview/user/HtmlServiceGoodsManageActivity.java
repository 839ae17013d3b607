/*
 * Loads a service-goods detail page in a web view, with the same back-arrow and back-key
 * navigation as the other user screens. onCreate creates an HtmlParamsUtil, lets WebViewInit
 * configure the view, then loads /htmlHospitalShow on the HtmlConfig host with id, Html_Acc and
 * Html_Pass as query parameters. No JavaScript bridge is added on this screen.
 */
package com.syrerio.webview.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.syrerio.R;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

/**
 * 我的服务商品管理打开详细的展示
 *
 */

@SuppressLint("SetJavaScriptEnabled")
public class HtmlServiceGoodsManageActivity extends Activity {
    private ImageView webview_user_servicegoods_back;
    ProgressWebView wv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_user_servicegoods);
		Utils.setStatusBar(HtmlServiceGoodsManageActivity.this);
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        
        webview_user_servicegoods_back = (ImageView) findViewById(R.id.webview_user_servicegoods_back);
        webview_user_servicegoods_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A press walks back through page history first and closes the screen only when no
				// history is left, without any exit prompt.
				if(wv.canGoBack()){
					wv.goBack();
				}else{
					finish();
				}
			}
		});

		wv = (ProgressWebView) findViewById(R.id.webview_user_servicegoods_wv);
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		StringBuilder builder = new StringBuilder(String.valueOf(HtmlConfig.LOCALHOST_ACTION));
		builder.append("/htmlHospitalShow?");
		// Each parameter but the last appends its own trailing "&", so the query reads
		// id=…&Html_Acc=…&Html_Pass=… and carries no user_id.
		builder.append("id=").append(htmlParamsUtil.getId()).append("&");
		builder.append("Html_Acc=").append(htmlParamsUtil.getHtml_Acc()).append("&");
		builder.append("Html_Pass=").append(htmlParamsUtil.getHtml_Pass());
		String url = builder.toString();
		WebViewInit.loadurl(wv, url);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history the back key goes back one page; with none it defers to
        // WebViewInit.ConfirmExit. Either way true is returned, so the system does not finish the
        // activity itself.
        if((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()){
        	wv.goBack();
        }else if(keyCode == KeyEvent.KEYCODE_BACK){

			WebViewInit.ConfirmExit(this);
        }else{
        	return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}

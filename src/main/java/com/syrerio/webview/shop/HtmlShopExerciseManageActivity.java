/*
 * Shows the shop's htmlActivityShow page in a ProgressWebView with the JSInterfaceSO bridge, plus
 * an action button that opens HtmlExerciseAddActivity. onCreate sets up the window and title bar,
 * wires both buttons, configures the view through WebViewInit and loads an address built from
 * HtmlParamsUtil's id, Html_Acc and Html_Pass. Back steps through web history, then finishes
 * (button) or calls WebViewInit.ConfirmExit (hardware key).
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

@SuppressLint("SetJavaScriptEnabled")
public class HtmlShopExerciseManageActivity extends Activity{
	ProgressWebView wv;
	private TextView exercise_backview;
	private TextView exercise_actionview;
	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_exercise_manage);
		//设置状态栏
		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		exercise_backview = (TextView) findViewById(R.id.webview_exercise_manage_back);
		exercise_backview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(wv.canGoBack()){
					wv.goBack();
				}else{
					finish();
				}
			}
		});
		exercise_actionview = (TextView) findViewById(R.id.webview_exercise_manage_action);
		exercise_actionview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
            	// Starts the add screen with no extras and no result request, and does not finish,
            	// so this screen stays on the back stack beneath it.
            	Intent intent = new Intent(HtmlShopExerciseManageActivity.this,HtmlExerciseAddActivity.class);
            	HtmlShopExerciseManageActivity.this.startActivity(intent);
			}
		});
		wv = (ProgressWebView) findViewById(R.id.webview_exercise_manage);
		// Registered before the first load so page scripts can call it under the name
		// JSInterfaceSO.
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");  
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		WebViewInit.loadurl(wv,HtmlConfig.LOCALHOST_ACTION+"/htmlActivityShow?id="+htmlParamsUtil.getId()+"&Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&Html_Pass="+htmlParamsUtil.getHtml_Pass());
	}
	
	/**
	 * 处理退出
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back keys are always consumed here; every other key falls through to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
        	wv.goBack();
        }  
        else if ((keyCode == KeyEvent.KEYCODE_BACK) ) {
        	WebViewInit.ConfirmExit(this);
        }
        else{
        	return super.onKeyDown(keyCode, event);
        }
		return true;  
    }  
	
}

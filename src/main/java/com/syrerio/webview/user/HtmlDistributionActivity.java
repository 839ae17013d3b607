/*
 * Native menu screen with no WebView. onCreate sets the frameless layout, shows or hides the title
 * bar by API level, makes the back text finish the activity and wires two rows. The first row
 * starts HtmlDistributionSendActivity. The hardware back key finishes the activity directly, with
 * no WebView history to walk.
 */
package com.syrerio.webview.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.Utils;

/**
 * 分销事业
 */
public class HtmlDistributionActivity extends Activity {

	private TextView webview_user_distribution_back;
	private RelativeLayout  webview_user_distri_action1;
	private RelativeLayout  webview_user_distri_action2;
	 
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Has to precede setContentView, as window features cannot be requested once content
		 // exists.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.webview_user_distribution);
		 
		 Utils.setStatusBar(HtmlDistributionActivity.this);
			// Above API 18 (JELLY_BEAN_MR2) the title bar is visible; on 18 and below it is
			// removed from layout with GONE.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.apptitlebar).setVisibility(View.GONE);
			}
		 
		 webview_user_distribution_back = (TextView) findViewById(R.id.webview_user_distribution_back);
		 webview_user_distribution_back.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View arg0) {
				 finish();
			 }
		 });
		 
//		 分销商发券申请审核
		 webview_user_distri_action1 = (RelativeLayout) findViewById(R.id.webview_user_distri_action1);
		 webview_user_distri_action1.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View arg0){
				 // Started on top of this screen, which stays in the back stack and shows again
				 // when the new activity finishes.
				 Intent intent = new Intent(HtmlDistributionActivity.this, HtmlDistributionSendActivity.class);
	            startActivity(intent);
			 }
		 });

//会员领取
		 webview_user_distri_action2 = (RelativeLayout) findViewById(R.id.webview_user_distri_action2);
		 webview_user_distri_action2.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View arg0){
				 
			 }
		 });
		 
	 }

	 /** 重写按键盘back按钮,页面后退 */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // For the back key finish() is called and the event is still passed to super, so the
		 // default handling sees it too; other keys go straight to super.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 finish();
		 }
		 return super.onKeyDown(keyCode, event);
	 }
}

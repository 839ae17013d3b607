/*
 * Shows one of the user's order lists in a progress-bar WebView by loading the signed path from
 * the "url" extra after HtmlConfig.LOCALHOST_ACTION. The "title" extra becomes both the title-bar
 * text and the page name sent to StatService in onResume and onPause. Any nonzero "type" extra
 * hides the right title-bar button. That button toggles a drop-down popup with two rows: one
 * reloads the original path, and the other loads a second signed path built at the end of
 * onCreate. Showing the popup dims the window to 0.8 alpha, its dismiss listener restores full
 * opacity, and back closes the popup before it finishes the activity.
 */
package com.syrerio.webview.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.baidu.mobstat.StatService;
import com.syrerio.R;
import com.syrerio.activity.BaseRightBtnTitleBarActivity;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlUserOrderActivity extends BaseRightBtnTitleBarActivity {

	private LinearLayout webview_userorder_pop_action1;
	private LinearLayout webview_userorder_pop_action2;
	/**
	 * Created in initPopupWindow during onCreate, so onBack and onRightBtnClick can use it without
	 * a null check.
	 */
	private PopupWindow pop;
	/**
	 * Relative order-list path from the "url" extra; the first popup row loads it again after the
	 * local action prefix.
	 */
	private String url;
	/**
	 * Signed channel-order path built at the end of onCreate; only the second popup row uses it.
	 */
	private String url1;
	
	/**
	 * Page name for StatService; onCreate overwrites it with the "title" extra, so it is null if
	 * that extra is missing.
	 */
	private String mBaidu = "全部订单";

	ProgressWebView wv;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_html);
		HtmlOrderSureActivity.AndroidBugWorkaround.assistActivity(this);

		//百度统计
		StatService.start(this);
		
		Intent intent=getIntent();
		url = intent.getStringExtra("url");
		// Defaults to 0 when the extra is absent, which keeps the right button and its popup
		// available.
		int type = intent.getIntExtra("type", 0);
		//百度统计
		String title = intent.getStringExtra("title");
		mBaidu = title;
		// The popup is built before the right button is configured, so a tap can never reach a
		// popup that does not exist yet.
		initPopupWindow();
		setTitleText(title);
		setRightBtnImageResource(R.drawable.liebiao);
		if (type != 0) {
			setRightBtnVisibility(View.GONE);
		}
		if (type == 2) {
			setRightBtnVisibility(View.GONE);
		}
		wv = (ProgressWebView) findViewById(R.id.webview);
		// Registered before the first load so the page's scripts can reach it under the name
		// "JSInterfaceSO".
		wv.addJavascriptInterface(new JSInterfaceSO(this),"JSInterfaceSO");
		
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);		
		
		
		// Uses the same user id and Html_Acc/Html_Pass values as the initial list, but passes the
		// id as "id" to a different endpoint.
		String mUrl = "/htmlUserChannelOrderShow?id="+htmlParamsUtil.getUserId()+"&Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&Html_Pass="+htmlParamsUtil.getHtml_Pass();
		url1 = Utils.getSignedUrl(mUrl);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		//百度统计
		StatService.onPageStart(this, mBaidu);
		// Reloads on every return to the foreground so changes made on other screens show up; the
		// first resume after onCreate repeats the load just requested.
		wv.reload();
	}
	
	//百度统计
	@Override
	protected void onPause(){
		super.onPause();
		StatService.onPageEnd(this,mBaidu);
	}
	
	@Override
	protected void onBack() {
		// A back press while the popup is open only closes it; the next press finishes the
		// activity.
		if(pop.isShowing()){
			pop.dismiss();
		}else{
			finish();
		}
	}

	private void initPopupWindow() {
		View item = getLayoutInflater().inflate(R.layout.webview_userorder_popup, null);
		webview_userorder_pop_action1 = (LinearLayout) item.findViewById(R.id.webview_userorder_pop_action1);
		webview_userorder_pop_action2 = (LinearLayout) item.findViewById(R.id.webview_userorder_pop_action2);
		
		pop = new PopupWindow(item, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pop.setOnDismissListener(new poponDismissListener());// 监听pop消失
		// Giving the popup a background together with outside-touchable lets a tap outside dismiss
		// it, which in turn fires poponDismissListener.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		
		webview_userorder_pop_action1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wv.loadUrl(HtmlConfig.LOCALHOST_ACTION + url);
				pop.dismiss();
			}
		});
		
		webview_userorder_pop_action2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wv.loadUrl(HtmlConfig.LOCALHOST_ACTION + url1);
				pop.dismiss();
			}
		});
		
	}

	/**
	 * 监听pop消失
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Undoes the 0.8 dimming from onRightBtnClick, however the popup was closed.
			backgroundAlpha(1f);
		}

	}

	/**
	 * 控制window合窗口背景色
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Alpha applies to the whole activity window: 1f is fully opaque and 0.8f dims it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);

	}
	
	 @Override
	protected void onRightBtnClick() {
			if(pop.isShowing()){
				pop.dismiss();
			}else{
				// Anchors the popup under the right button, shifted 10 px left and 20 px up.
				pop.showAsDropDown(getRightBtn(),-10,-20);
				backgroundAlpha(0.8f);
			}
		}

}

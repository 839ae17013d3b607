/*
 * Shows the current shop's order list in a ProgressWebView and opens batch delivery from the title
 * bar's right button. onCreate builds a query path from HtmlParamsUtil values, signs it with
 * Utils.getSignedUrl and loads it under HtmlConfig.LOCALHOST_ACTION. onResume reloads the page
 * unless FlushData's flag is nonzero; in that case it resets the flag to 0 and keeps the page as
 * it is.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrerio.R;
import com.syrerio.activity.BaseRightBtnTitleBarActivity;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlShopOrderActivity extends BaseRightBtnTitleBarActivity{
	/**
	 * Set to each new instance in the constructor and cleared in onDestroy only while it still
	 * points at that instance, so an older instance being destroyed does not clear a newer one.
	 */
	public static Context mContext;
	public HtmlShopOrderActivity() {
		mContext=this;
	}
	ProgressWebView wv;
	HtmlParamsUtil htmlParamsUtil;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_html);
		setTitleText("订单管理");
		setRightTvText("批量发货");
		setTitleLeft(true);
		wv=(ProgressWebView) findViewById(R.id.webview);
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		htmlParamsUtil=new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		String url1 ="/htmlOrderShow?id=" + htmlParamsUtil.getId()
		+ "&Html_Acc=" + htmlParamsUtil.getHtml_Acc()
		+ "&Html_Pass=" + htmlParamsUtil.getHtml_Pass() + "&shop_id="
		+ htmlParamsUtil.getEmpl_shop_id()+ "&type=" + 0;
		String url3=Utils.getSignedUrl(url1);
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION+url3);
		
	}
	
	@Override
	protected void onResume() {
		int flag=FlushData.getFlushFlag();
		if(flag==0){
			wv.reload();
		}else{
			FlushData.setFlushFlag(0);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if(mContext==this){
			mContext=null;
		}
		super.onDestroy();
	}

	@Override
	protected void onRightBtnClick() {
		Intent intent=new Intent(this, HtmlBatchdeliveryActivity.class);
		// HtmlBatchdeliveryActivity gets the signed relative path in the "url" extra, without the
		// LOCALHOST_ACTION prefix that onCreate adds.
		String url1 ="/htmlOrderDeliveryBatchShow?" + "id="+ htmlParamsUtil.getShopId() + "&Html_Acc="+ htmlParamsUtil.getHtml_Acc() + "&Html_Pass=" +htmlParamsUtil.getHtml_Pass()  + "&shop_id="+ htmlParamsUtil.getEmpl_shop_id()+ "&loca_x=" +htmlParamsUtil.getGeolng()
				 + "&loca_y=" + htmlParamsUtil.getGeolat() + "&shop_id=" + htmlParamsUtil.getEmpl_shop_id();
	url1 = Utils.getSignedUrl(url1);
		intent.putExtra("url", url1);
		startActivity(intent);
		
	}
}

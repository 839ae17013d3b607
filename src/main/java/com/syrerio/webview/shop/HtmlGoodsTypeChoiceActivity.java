/*
 * Shows the goods-type choice page in a ProgressWebView under a titled bar. onCreate registers the
 * JSInterfaceSO bridge and sets the view up with WebViewInit. It then builds the
 * htmlProductChoiceType query from the id, Html_Acc, Html_Pass and shop id returned by
 * HtmlParamsUtil, signs it with Utils.getSignedUrl and loads it under LOCALHOST_ACTION. The static
 * mContext holds the most recently constructed instance.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.syrerio.R;
import com.syrerio.activity.BaseTitleBarActivity;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlGoodsTypeChoiceActivity extends BaseTitleBarActivity {
	ProgressWebView wv;
	public static Context mContext;
	public HtmlGoodsTypeChoiceActivity() {
		super();
		mContext=this;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_goodstypechoice);
		setTitleText("选择您的商品类型");
		mTitleBar.setTitleInLeft(true);
		wv = (ProgressWebView) findViewById(R.id.webview_goods_typechoice);
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);

		String url_normal = "/htmlProductChoiceType?" + "id=" + htmlParamsUtil.getId() + "&Html_Acc="
				+ htmlParamsUtil.getHtml_Acc() + "&Html_Pass" + "=" + htmlParamsUtil.getHtml_Pass()
				+ "&shop_id=" + htmlParamsUtil.getEmpl_shop_id();

		String url = Utils.getSignedUrl(url_normal);
		
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);

	}
	@Override
	protected void onBack() {
		// The title bar's back action steps back in web history first and closes the screen only
		// when there is none.
		if (wv.canGoBack()) {
			wv.goBack();
		} else {
			finish();
		}
	}
	@Override
	public void onDestroy() {
		// Cleared only if it still points to this instance, so a newer instance set in its
		// constructor is not lost when an older one is destroyed.
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}

}

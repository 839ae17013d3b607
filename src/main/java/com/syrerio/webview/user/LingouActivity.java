/*
 * Hub screen for the shopping area: a row of shortcut views plus a seven-cell grid of order
 * categories. The "all orders" shortcut and every grid cell start HtmlUserOrderActivity with a
 * signed /htmlUserOrderShow path. That path carries the user id, Html_Acc and Html_Pass, a
 * status/paytype pair, page 0 with 10 per page and an empty param, along with a title and a
 * numeric type extra. The other shortcuts open the shopping-cart screen, open the collection page
 * through an intent prepared by BaseWebViewActivityHelper, or show a short placeholder toast. Grid
 * positions follow the order in which maps are added to lstImageItem, so reordering that list
 * changes which query each cell sends.
 */
package com.syrerio.webview.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.syrerio.R;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.BaseWebViewActivity;
import com.syrerio.webview.BaseWebViewActivityHelper;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class LingouActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout webview_user_allorder;
	private LinearLayout webview_user_collect;
	private LinearLayout webview_user_shopcar;
	private LinearLayout webview_user_bonus;
	private LinearLayout webview_user_servicegoods;
	
	/**
	 * Built once in onCreate; every click handler reads the user id and Html_Acc/Html_Pass from it
	 * when it builds a URL.
	 */
	private HtmlParamsUtil htmlParamsUtil;
	
	private ImageView lingoufanhuiIV;
	GridView gridview;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before setContentView, which is required for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lingou_layout);
		
		Utils.setStatusBar(this);
		 // The apptitlebar view is shown only above JELLY_BEAN_MR2 and removed on older API
		 // levels.
		 if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 ) { 
			 findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);			  }
		 else{ 
			 findViewById(R.id.apptitlebar).setVisibility(View.GONE);	
		 }

		htmlParamsUtil = new HtmlParamsUtil(this);
		
		lingoufanhuiIV = (ImageView) findViewById(R.id.lingoufanhuiIV);
		webview_user_allorder = (LinearLayout) findViewById(R.id.webview_user_allorder);
		webview_user_shopcar = (LinearLayout) findViewById(R.id.webview_user_shopcar);	
		webview_user_collect = (LinearLayout) findViewById(R.id.webview_user_collect);		
		webview_user_bonus = (LinearLayout) findViewById(R.id.webview_user_bonus);
		webview_user_servicegoods = (LinearLayout) findViewById(R.id.webview_user_servicegoods);
		//通过网格布局加载资源
		gridview = (GridView) findViewById(R.id.linGou_gridView);		
		// Each map holds one grid cell, a drawable resource id and a label, under the two keys
		// that the adapter's from-array names.
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("linGou_grideView_Image", R.drawable.daifukuan);
			map.put("linGou_grideView_text", "待付款");
			lstImageItem.add(map);

			HashMap<String, Object> map2 = new HashMap<String, Object>();
			map2.put("linGou_grideView_Image", R.drawable.huodaofukuan);
			map2.put("linGou_grideView_text", "送货上门");
			lstImageItem.add(map2);

			HashMap<String, Object> map3 =new HashMap<String, Object>();
			map3.put("linGou_grideView_Image", R.drawable.shouhuoshangmeng);
			map3.put("linGou_grideView_text", "到店自取");
			lstImageItem.add(map3);

			HashMap<String, Object> map4 = new HashMap<String, Object>();
			map4.put("linGou_grideView_Image", R.drawable.daifahuo);
			map4.put("linGou_grideView_text", "待发货");
			lstImageItem.add(map4);

			HashMap<String, Object> map5 = new HashMap<String, Object>();
			map5.put("linGou_grideView_Image", R.drawable.daishouhuo);
			map5.put("linGou_grideView_text", "待收货");
			lstImageItem.add(map5);
			
			HashMap<String, Object> map6 = new HashMap<String, Object>();
			map6.put("linGou_grideView_Image", R.drawable.daipinjia);
			map6.put("linGou_grideView_text", "待评价");
			lstImageItem.add(map6);

			HashMap<String, Object> map7 = new HashMap<String, Object>();
			map7.put("linGou_grideView_Image", R.drawable.tuikuanshouhou);
			map7.put("linGou_grideView_text", "退款售后");
			lstImageItem.add(map7);
		// SimpleAdapter binds each key to the view id at the same index: the image key fills
		// linGou_grideView_Image and the text key fills linGou_grideView_text.
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,// 数据源
					R.layout.webview_lingou_grideview,// xml实现
					new String[] { "linGou_grideView_Image", "linGou_grideView_text" },// 对应map的Key
					new int[] { R.id.linGou_grideView_Image, R.id.linGou_grideView_text });// 对应R的Id
			gridview.setAdapter(saImageItems);					
					gridview.setOnItemClickListener(new ItemClickListener());
		
		lingoufanhuiIV.setOnClickListener(this);
		webview_user_allorder.setOnClickListener(this);
		webview_user_shopcar.setOnClickListener(this);
		webview_user_collect.setOnClickListener(this);
		webview_user_bonus.setOnClickListener(this);
		webview_user_servicegoods.setOnClickListener(this);
		
	}



	@Override
	public void onClick(View v) {
		// Branches on the clicked view's id; an unmatched id reaches default and does nothing.
		switch (v.getId()) { 
		// 返回
		case R.id.lingoufanhuiIV:
			finish();						
			break;
		// 我的订单
		case R.id.webview_user_allorder:
			Intent UserOrderIntent = new Intent(this, HtmlUserOrderActivity.class);
			// status=0 and paytype=0 request every order; the query always asks for page 0 with 10
			// per page.
			String allorderuserOrderUrl = "/htmlUserOrderShow?userid=" + htmlParamsUtil.getUserId()
					+ "&Html_Acc=" + htmlParamsUtil.getHtml_Acc() + "&Html_Pass="
					+ htmlParamsUtil.getHtml_Pass()
					+ "&status=0&paytype=0&currentPage=0&pageNumber=10&param=";
			// The relative path is signed here, and HtmlUserOrderActivity prepends
			// LOCALHOST_ACTION before loading it.
			allorderuserOrderUrl = Utils.getSignedUrl(allorderuserOrderUrl);
			UserOrderIntent.putExtra("url", allorderuserOrderUrl);
			//百度统计
			UserOrderIntent.putExtra("title", "全部订单");
			// Type 0 is the only value that keeps the popup button visible in
			// HtmlUserOrderActivity, so only this list can switch to the channel-order path.
			UserOrderIntent.putExtra("type", 0);
			startActivity(UserOrderIntent);
			break;
		
		//购物车
		case R.id.webview_user_shopcar:
			Intent shopCarIntent = new Intent(this, HtmlShopCarManageActivity.class);
			startActivity(shopCarIntent);
			break;
		
		//我的收藏
		case R.id.webview_user_collect:
			Intent collectIntent = new Intent(this, BaseWebViewActivity.class);
			// The helper returns the intent to start, so its result replaces the one created on
			// the line above.
			collectIntent = BaseWebViewActivityHelper.getCollectManage(htmlParamsUtil,collectIntent);
			startActivity(collectIntent);
			break;
		
		//领券
		case R.id.webview_user_bonus:    
			// Both the bonus and servicegoods shortcuts only show this toast and open no screen.
			T.showShort(this, "敬请期待");
			break;
		
		case R.id.webview_user_servicegoods:  
			T.showShort(this, "敬请期待");
			break;

		default:
			break;
		}

	}

	
	/**设置网格的监听器*/
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent,// The AdapterView where the click happened
				View view,// The view within the AdapterView that was clicked
				int position,// The position of the view in the adapter
				long id// The row id of the item that was clicked
		) {

			// The position is the index in lstImageItem. For example, tapping the fourth cell
			// gives position 3, which sends status=2 and paytype=1. No default is needed because
			// the grid has exactly seven cells, one for each case.
			switch (position) {
			// Passes type 1. Like every grid case, the nonzero type hides the popup button on the
			// list screen.
			case 0:
				Intent userOrderpayGoIntent = new Intent(LingouActivity.this, HtmlUserOrderActivity.class);
				String payGoUserOrderUrl = "/htmlUserOrderShow?userid=" + htmlParamsUtil.getUserId()
						+ "&Html_Acc=" + htmlParamsUtil.getHtml_Acc() + "&Html_Pass="
						+ htmlParamsUtil.getHtml_Pass()
						+ "&status=1&paytype=1&currentPage=0&pageNumber=10&param=";
				payGoUserOrderUrl = Utils.getSignedUrl(payGoUserOrderUrl);
				userOrderpayGoIntent.putExtra("url", payGoUserOrderUrl);
				userOrderpayGoIntent.putExtra("title", "待付款订单");
				userOrderpayGoIntent.putExtra("type", 1);
				startActivity(userOrderpayGoIntent);
				break;

			// status=2 with paytype=2; case 3 also uses status=2 but with paytype=1, so paytype is
			// what tells these two lists apart.
			case 1:
				Intent userOrderSendGoIntent = new Intent(LingouActivity.this, HtmlUserOrderActivity.class);
				String sendGoUserOrderUrl = "/htmlUserOrderShow?userid=" + htmlParamsUtil.getUserId()
						+ "&Html_Acc=" + htmlParamsUtil.getHtml_Acc() + "&Html_Pass="
						+ htmlParamsUtil.getHtml_Pass()
						+ "&status=2&paytype=2&currentPage=0&pageNumber=10&param=";
				sendGoUserOrderUrl = Utils.getSignedUrl(sendGoUserOrderUrl);
	    		userOrderSendGoIntent.putExtra("url", sendGoUserOrderUrl);
	    		userOrderSendGoIntent.putExtra("title", "送货上门订单");
	    		userOrderSendGoIntent.putExtra("type", 2);
	    		startActivity(userOrderSendGoIntent);
				break;

			// status=3 with paytype=3; case 4 shares status=3 but uses paytype=1.
			case 2:
				Intent userOrderPayAtIntent = new Intent(LingouActivity.this, HtmlUserOrderActivity.class);
				String payAtUserOrderUrl = "/htmlUserOrderShow?userid=" + htmlParamsUtil.getUserId()
						+ "&Html_Acc=" + htmlParamsUtil.getHtml_Acc() + "&Html_Pass="
						+ htmlParamsUtil.getHtml_Pass()
						+ "&status=3&paytype=3&currentPage=0&pageNumber=10&param=";
				payAtUserOrderUrl = Utils.getSignedUrl(payAtUserOrderUrl);
	    		userOrderPayAtIntent.putExtra("url", payAtUserOrderUrl);
	    		userOrderPayAtIntent.putExtra("title", "到店自取订单");
	    		userOrderPayAtIntent.putExtra("type", 3);
	    		startActivity(userOrderPayAtIntent);
				break;

			// Here the type extra is 4 while status is 2; the type values run 1 to 7, one more
			// than the position, and do not track status.
			case 3:
				Intent userOrderBeingSentIntent = new Intent(LingouActivity.this, HtmlUserOrderActivity.class);
				String beingSentUserOrderUrl = "/htmlUserOrderShow?userid=" + htmlParamsUtil.getUserId()
						+ "&Html_Acc=" + htmlParamsUtil.getHtml_Acc() + "&Html_Pass="
						+ htmlParamsUtil.getHtml_Pass()
						+ "&status=2&paytype=1&currentPage=0&pageNumber=10&param=";
				beingSentUserOrderUrl = Utils.getSignedUrl(beingSentUserOrderUrl);
	    		userOrderBeingSentIntent.putExtra("url", beingSentUserOrderUrl);
	    		userOrderBeingSentIntent.putExtra("title", "待发货订单");
	    		userOrderBeingSentIntent.putExtra("type", 4);
	    		startActivity(userOrderBeingSentIntent);
				break;

			// Same status value as case 2, but with paytype=1.
			case 4:
				Intent userOrderBeingArriveIntent = new Intent(LingouActivity.this, HtmlUserOrderActivity.class);
				String beingArriveUserOrderUrl = "/htmlUserOrderShow?userid=" + htmlParamsUtil.getUserId()
						+ "&Html_Acc=" + htmlParamsUtil.getHtml_Acc() + "&Html_Pass="
						+ htmlParamsUtil.getHtml_Pass()
						+ "&status=3&paytype=1&currentPage=0&pageNumber=10&param=";
				beingArriveUserOrderUrl = Utils.getSignedUrl(beingArriveUserOrderUrl);
	    		userOrderBeingArriveIntent.putExtra("url", beingArriveUserOrderUrl);
	    		userOrderBeingArriveIntent.putExtra("title", "待收货订单");
	    		userOrderBeingArriveIntent.putExtra("type", 5);
	    		startActivity(userOrderBeingArriveIntent);
				break;

			// status=4 with paytype=1, and type 6.
			case 5:
				Intent userOrderPayJudgeIntent = new Intent(LingouActivity.this, HtmlUserOrderActivity.class);
				String payJudgeUserOrderUrl = "/htmlUserOrderShow?userid=" + htmlParamsUtil.getUserId()
						+ "&Html_Acc=" + htmlParamsUtil.getHtml_Acc() + "&Html_Pass="
						+ htmlParamsUtil.getHtml_Pass()
						+ "&status=4&paytype=1&currentPage=0&pageNumber=10&param=";
				payJudgeUserOrderUrl = Utils.getSignedUrl(payJudgeUserOrderUrl);
	    		userOrderPayJudgeIntent.putExtra("url", payJudgeUserOrderUrl);
	    		userOrderPayJudgeIntent.putExtra("title", "待评价订单");
	    		userOrderPayJudgeIntent.putExtra("type", 6);
	    		startActivity(userOrderPayJudgeIntent);
				break;

			// Jumps to status=6, so status 5 is never requested from this grid; it still passes
			// paytype=1, and type 7.
			case 6:
				Intent userOrderIntent = new Intent(LingouActivity.this, HtmlUserOrderActivity.class);
				String userOrderUrl = "/htmlUserOrderShow?userid=" + htmlParamsUtil.getUserId()
						+ "&Html_Acc=" + htmlParamsUtil.getHtml_Acc() + "&Html_Pass="
						+ htmlParamsUtil.getHtml_Pass()
						+ "&status=6&paytype=1&currentPage=0&pageNumber=10&param=";
				userOrderUrl = Utils.getSignedUrl(userOrderUrl);
	    		userOrderIntent.putExtra("url", userOrderUrl);
	    		userOrderIntent.putExtra("title", "退款售后订单");
	    		userOrderIntent.putExtra("type", 7);
	    		startActivity(userOrderIntent);
				break;

			}

		}

	}
}

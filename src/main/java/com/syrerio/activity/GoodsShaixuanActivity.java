/*
 * Shows a shop's custom goods categories in a list and lets the user pick one, or the all-types
 * entry, as the filter for a goods search. onCreate first fills the list from the cached JSON of
 * the last successful reply. getHttpUrl then requests the current list for the shop id from the
 * launching intent, and a successful reply replaces the list, sets the total count and refreshes
 * the cache. A pick in onClick or onItemClick builds a label from the category text and count. It
 * then passes the category id, empty keywords and the label to CommodityseachActivity's static
 * getShopCustomCateId and closes this screen.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrerio.R;
import com.syrerio.adapter.ShaixuanKeyListBaseAdapter;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.jsonmessge.ShaixuanKeyListJson;
import com.syrerio.util.ACache;
import com.syrerio.util.SaveTime;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

/**
 * 商品搜索的分类筛选
 */
public class GoodsShaixuanActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView shaixuanlist_lv;
	private ShaixuanKeyListBaseAdapter adapter;
	private HttpConnectUtil mHttpConnectUtil;
	private TextView allleixing_tv,quedintv_action;
	private TextView quxiao_tv,shaixuanallnumber_tv;
	private HtmlParamsUtil paramsurl;
	private String shopid;
	private ACache mCache;
	/**
	 * Last parsed category response, from the cache or the network; each new parse replaces it.
	 */
	private ShaixuanKeyListJson mJson;
	/**
	 * Set true only after a network reply that says success and has a non-null list; false after
	 * any other reply.
	 */
	private boolean bresult;
	private String keywords="";
	/**
	 * Category id handed to the search; set to 0 when the all-types entry is selected.
	 */
	private int keyid;
	private String shaixuanleixing;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsshaixuan_layout);
		Utils.setStatusBar(this);
		// The title bar view is shown on API levels above JELLY_BEAN_MR2 and removed from the
		// layout below that.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		mCache=ACache.get(this);
		shaixuanlist_lv=(ListView) findViewById(R.id.shaixuanlist_lv);
		allleixing_tv=(TextView) findViewById(R.id.allleixing_tv);
		quedintv_action=(TextView) findViewById(R.id.quedintv_action);
		quxiao_tv=(TextView) findViewById(R.id.quxiao_tv);
		shaixuanallnumber_tv=(TextView) findViewById(R.id.shaixuanallnumber_tv);
		mHttpConnectUtil=new HttpConnectUtil();
		paramsurl=new HtmlParamsUtil(this);
		adapter=new ShaixuanKeyListBaseAdapter(this);
		shaixuanlist_lv.setAdapter(adapter);
		shaixuanlist_lv.setOnItemClickListener(this);
		allleixing_tv.setOnClickListener(this);
		quedintv_action.setOnClickListener(this);
		quxiao_tv.setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		// The shop id from the launching intent is appended to the category request URL.
		shopid=bundle.getString("shopid");
		// On a new instance bresult is still false, so any cached response is shown while the
		// request is pending. The total count is not restored here, because shaixuanallnumber_tv
		// is set only in the network callback.
		if (!bresult) {
			String result =mCache.getAsString("goodshaixuancachejson");
			if (result!=null&&!"".equals(result)) {
				mJson = JSON.parseObject(result, ShaixuanKeyListJson.class);
				if (mJson.getCustomCategoryList()!=null) {
					adapter.setData(mJson.getCustomCategoryList());
				}
			}
		}
		getHttpUrl();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quxiao_tv:
			finish();
			break;
		case R.id.allleixing_tv://全部类型
			// The tag records the all-types selection: "1" selected (blue), "0" not (black).
			// Pressing it while selected only deselects it and keeps the previous keyid and
			// keywords. Otherwise it selects it, resets keyid to 0 and keywords to "", and clears
			// the list highlight with -1. Either way the choice is handed off and the screen
			// closes.
			if(Integer.parseInt(allleixing_tv.getTag().toString())==1){
				allleixing_tv.setTextColor(getResources().getColor(R.color.black));
				allleixing_tv.setTag("0");
			}else{
				allleixing_tv.setTextColor(getResources().getColor(R.color.blue));
				allleixing_tv.setTag("1");
				keywords="";
				keyid=0;
				adapter.setMySelection(-1);
			}
			// The count comes from the last successful reply; before one arrives it is whatever
			// text the layout gives shaixuanallnumber_tv.
			shaixuanleixing="搜索类型“全部商品”商品数"+shaixuanallnumber_tv.getText();
			CommodityseachActivity.getShopCustomCateId(keyid,keywords,shaixuanleixing);
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 分类列表请求
	 */
	public void getHttpUrl() {
		//拼接URL
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApigetShopCustomCate?" + "Html_Acc=" + paramsurl.getHtml_Acc() + "&Html_Pass=" + paramsurl.getHtml_Pass()
				+ "&shopId="+shopid;
		Log.v("String url", "shopid"+shopid);
		// The account and password from HtmlParamsUtil travel as query parameters with the shop
		// id. The reply is delivered to execute of the listener registered below.
		mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				// A null or empty body leaves the shown list unchanged and marks bresult false.
				if (null!=result&&!"".equals(result)) {

					mJson = JSON.parseObject(result, ShaixuanKeyListJson.class);

							// Only a reply whose response is "success" and whose list is non-null
							// is cached for seven days and shown. For example, a "success" reply
							// with a null list is neither cached nor displayed.
							if("success".equals(mJson.getResponse())&&mJson.getCustomCategoryList()!=null){
								mCache.put("goodshaixuancachejson", result, SaveTime.SEVENDAYS);
								shaixuanallnumber_tv.setText(mJson.getAllnum()+"");
								adapter.setData(mJson.getCustomCategoryList());
								bresult=true;
							}else{
								bresult=false;
							}

				}else{
					bresult=false;
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row carries its category name, id and goods count in three TextViews, which are
		// read back here rather than from the adapter data.
		TextView shaixuankey_tv=(TextView) view.findViewById(R.id.shaixuankey_tv);
		TextView shaixuankeyid_tv=(TextView) view.findViewById(R.id.shaixuankeyid_tv);
		TextView shaixuannumber_tv=(TextView) view.findViewById(R.id.shaixuannumber_tv);
		// Picking a category deselects a selected all-types entry, so only one choice looks
		// active.
		if(Integer.parseInt(allleixing_tv.getTag().toString())==1){
			allleixing_tv.setTextColor(getResources().getColor(R.color.black));
			allleixing_tv.setTag("0");
		}
		adapter.setMySelection(position);
		keywords="";
		// The id shown in the row is parsed as an int, and keywords is passed empty.
		keyid=Integer.parseInt(shaixuankeyid_tv.getText().toString());
		// Example: a row named X with count 12 gives a label with X inside the quotes, followed by
		// 12.
		shaixuanleixing="搜索类型“"+shaixuankey_tv.getText().toString()+"”商品数"+shaixuannumber_tv.getText();
		CommodityseachActivity.getShopCustomCateId(keyid,keywords,shaixuanleixing);
		finish();
	}
}

/*
 * Category picker that forwards its result by starting CommodityseachActivity_1 with an intent.
 * onCreate reads the shop id, employee user id, display name and account from the launching intent
 * and shows the cached category list. It then requests the current list, and a successful reply
 * updates the list, the total count and the "goodshaixuancachejson" cache entry. When the shop id
 * is known, both pick handlers put the category id, empty keywords, a label and the four received
 * extras into the intent. They then start the search screen and finish. With a null shop id they
 * show a short network toast and stay open.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class GoodsShaixuanActivity_1 extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView shaixuanlist_lv;
	private ShaixuanKeyListBaseAdapter adapter;
	private HttpConnectUtil mHttpConnectUtil;
	private TextView allleixing_tv, quedintv_action;
	private TextView quxiao_tv, shaixuanallnumber_tv;
	private HtmlParamsUtil paramsurl;
	private String shopid;
	private ACache mCache;
	/**
	 * Last parsed category response, from the cache or the network.
	 */
	private ShaixuanKeyListJson mJson;
	/**
	 * True only after a network reply that says success and has a non-null list.
	 */
	private boolean bresult;
	private String keywords = "";
	private int keyid = 0;
	private String shaixuanleixing;
	/**
	 * Forwarded unchanged to the search screen; 0 when the launching intent lacks "empl_user_id".
	 */
	private int empl_user_id;
	private String toname;
	/**
	 * Read from the "Linlinaccount" extra and passed on under the same key.
	 */
	private String Linlinaccountother;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsshaixuan_layout);
		Utils.setStatusBar(this);
		// The title bar is shown above API level JELLY_BEAN_MR2 and removed from the layout
		// otherwise.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		mCache = ACache.get(this);
		shaixuanlist_lv = (ListView) findViewById(R.id.shaixuanlist_lv);
		allleixing_tv = (TextView) findViewById(R.id.allleixing_tv);
		quedintv_action = (TextView) findViewById(R.id.quedintv_action);
		quxiao_tv = (TextView) findViewById(R.id.quxiao_tv);
		shaixuanallnumber_tv = (TextView) findViewById(R.id.shaixuanallnumber_tv);
		mHttpConnectUtil = new HttpConnectUtil();
		paramsurl = new HtmlParamsUtil(this);
		adapter = new ShaixuanKeyListBaseAdapter(this);
		shaixuanlist_lv.setAdapter(adapter);
		shaixuanlist_lv.setOnItemClickListener(this);
		allleixing_tv.setOnClickListener(this);
		quedintv_action.setOnClickListener(this);
		quxiao_tv.setOnClickListener(this);
		Intent intent = getIntent();
		shopid = intent.getStringExtra("shopid");
		empl_user_id = intent.getIntExtra("empl_user_id", 0);
		toname = intent.getStringExtra("toname");
		Linlinaccountother =  intent.getStringExtra("Linlinaccount");
		// bresult is still false on a new instance, so the cached list is shown until the network
		// reply arrives. The total count stays at its layout text until then.
		if (!bresult) {
			String result = mCache.getAsString("goodshaixuancachejson");
			if (result != null && !"".equals(result)) {
				mJson = JSON.parseObject(result, ShaixuanKeyListJson.class);
				if (mJson.getCustomCategoryList() != null) {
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
		case R.id.allleixing_tv:// 全部类型
			// With a null shop id nothing is forwarded: a toast is shown and the screen stays
			// open.
			if (null!=shopid) {
				// This branch always means all types: keyid 0 and empty keywords, with no tag
				// toggling.
				shaixuanleixing = "搜索类型“全部商品”商品数" + shaixuanallnumber_tv.getText();
				keywords = "";
				keyid = 0;
				// The search screen receives every value as an extra, including the ones this
				// screen only received and passes through.
				Intent intent = new Intent(this, CommodityseachActivity_1.class);
				intent.putExtra("shopid", shopid);
				intent.putExtra("Linlinaccount", Linlinaccountother);
				intent.putExtra("toname", toname);
				intent.putExtra("empl_user_id", empl_user_id);
				intent.putExtra("keyid", keyid);
				intent.putExtra("keywords", keywords);
				intent.putExtra("shaixuanleixing", shaixuanleixing);
				startActivity(intent);
				finish();
				finish();
			}else{
				Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 分类列表请求
	 */
	public void getHttpUrl() {
		// 拼接URL
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApigetShopCustomCate?" + "Html_Acc="
				+ paramsurl.getHtml_Acc() + "&Html_Pass="
				+ paramsurl.getHtml_Pass() + "&shopId=" + shopid;
		Log.v("String url", "shopid" + shopid);
		// The account, password and shop id go as query parameters. The response is handled by
		// execute of the listener registered below.
		mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				// A null or empty body keeps the current list and sets bresult false.
				if (null != result && !"".equals(result)) {

					mJson = JSON.parseObject(result,
							ShaixuanKeyListJson.class);

					// Only a "success" reply with a non-null list is cached for seven days and
					// displayed. Any other reply changes nothing on screen.
					if ("success".equals(mJson.getResponse())
							&& mJson.getCustomCategoryList() != null) {
						mCache.put("goodshaixuancachejson", result,
								SaveTime.SEVENDAYS);
						shaixuanallnumber_tv.setText(mJson.getAllnum() + "");
						adapter.setData(mJson.getCustomCategoryList());
						bresult = true;
					} else {
						bresult = false;
					}

				} else {
					bresult = false;
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each row holds its category name, id and goods count in TextViews, which are read back
		// here.
		TextView shaixuankey_tv = (TextView) view
				.findViewById(R.id.shaixuankey_tv);
		TextView shaixuankeyid_tv = (TextView) view
				.findViewById(R.id.shaixuankeyid_tv);
		TextView shaixuannumber_tv = (TextView) view
				.findViewById(R.id.shaixuannumber_tv);
		// Tag "1" marks the all-types entry as selected; picking a row resets it to black and "0".
		if (Integer.parseInt(allleixing_tv.getTag().toString()) == 1) {
			allleixing_tv.setTextColor(getResources().getColor(R.color.black));
			allleixing_tv.setTag("0");
		}
		// The highlight moves even when shopid is null and the screen stays open.
		adapter.setMySelection(position);
		if (null!=shopid) {
			keywords = "";
			// The row's id text is parsed as an int; for example, a row named X with count 12
			// gives a label with X in quotes, followed by 12.
			keyid = Integer.parseInt(shaixuankeyid_tv.getText().toString());
			shaixuanleixing = "搜索类型“" + shaixuankey_tv.getText().toString()
					+ "”商品数" + shaixuannumber_tv.getText();
			Intent intent = new Intent(this, CommodityseachActivity_1.class);
			intent.putExtra("shopid", shopid);
			intent.putExtra("Linlinaccount", Linlinaccountother);
			intent.putExtra("toname", toname);
			intent.putExtra("empl_user_id", empl_user_id);
			intent.putExtra("keyid", keyid);
			intent.putExtra("keywords", keywords);
			intent.putExtra("shaixuanleixing", shaixuanleixing);
			startActivity(intent);
			finish();
		}else{
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
			
		}

	}
}

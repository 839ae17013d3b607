/*
 * Searches one shop's products starting from a keyword, category id and label passed in its
 * intent. The screen shows these at once and searches with them on every resume. All search state
 * is held in instance fields, so nothing carries over between instances. One connector is created
 * in onCreate and reused, and each getHttpUrl call starts a request on it and installs a new
 * callback that replaces or appends list data by page and updates the result label. Opening the
 * filter screen finishes this one, and a private receiver closes the page when it gets a
 * broadcast.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syrerio.R;
import com.syrerio.adapter.SearchGoodsListBaseAdapter;
import com.syrerio.customcontrol.XListViewFile;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.jsonmessge.AllGoodsJson;
import com.syrerio.jsonmessge.AllgoodsListMsg;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlClientGoodsDetailsActivity;
import com.xlistview.refurbish.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 类描述：所有商品的搜索页面
 * 功能详细描述：实现商品的搜索功能
 */
public class CommodityseachActivity_1 extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener{
	
	private ImageView shaixuan_iv;
	private ImageView commodityseachfanhui_iv;
	private ImageView search_sure;
	private EditText commodityseach_et;
	private XListView seachListorder_lv;
	private HttpConnectUtil mHttpConnectUtil;
	private HtmlParamsUtil paramsurl;
	private String shopid;
	public String keyword = "";
	private int empl_user_id;
	private String linlinaccountother;
	private String toname;
	private Handler mHandler;
	private XListViewFile xlvf;
	AllGoodsJson mJson;
	String productid;
	private SearchGoodsListBaseAdapter adapter;
	private SharedPreferences preferences;
	private int currentPage = 1;
	/**
	 * Category id sent as shopCustomCateId; it comes from the intent, and a typed search resets it
	 * to 0.
	 */
	private int keyid;
	private TextView showserchinfo_tv; //查询结果
	public  String keywordshaixuan;
	public int shopcustomcateid;
	/**
	 * Label above the results; it starts as the intent's value and is overwritten by count text
	 * whenever a response arrives for a non-empty keyword.
	 */
	private String shaixuanleixing;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodityseach_layout);
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		shaixuan_iv = (ImageView) findViewById(R.id.shaixuan_iv);
		commodityseachfanhui_iv = (ImageView) findViewById(R.id.commodityseachfanhui_iv);
		seachListorder_lv = (XListView) findViewById(R.id.seachListorder_lv);
		commodityseach_et = (EditText) findViewById(R.id.commodityseach_et);
		search_sure = (ImageView) findViewById(R.id.search_sure);
		showserchinfo_tv = (TextView) findViewById(R.id.showserchinfo_tv);
		// Created once here and reused by every request, unlike a connector created per call.
		mHttpConnectUtil = new HttpConnectUtil();
		paramsurl = new HtmlParamsUtil(this);
		commodityseachfanhui_iv.setOnClickListener(this);
		shaixuan_iv.setOnClickListener(this);
		seachListorder_lv.setOnItemClickListener(this);
		search_sure.setOnClickListener(this);
		Intent intent = getIntent();
		shopid = intent.getStringExtra("shopid");
		empl_user_id = intent.getIntExtra("empl_user_id", 0);
		adapter = new SearchGoodsListBaseAdapter(this);
		seachListorder_lv.setAdapter(adapter);
		keywordshaixuan = "";
		linlinaccountother = intent.getStringExtra("Linlinaccount");
		toname = intent.getStringExtra("toname");
		keyid = intent.getIntExtra("keyid", 0);
		// May be null when the intent lacks the extra; the EditText then shows empty text, and
		// encodeParam sends an empty keyword.
		keyword = intent.getStringExtra("keywords");
		shaixuanleixing = intent.getStringExtra("shaixuanleixing");
		commodityseach_et.setText(keyword);
		showserchinfo_tv.setText(shaixuanleixing);
		seachListorder_lv.setXListViewListener(this);
		mHandler = new Handler();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		xlvf = new XListViewFile(this , preferences);
		// Load-more stays off until a first page of at least 5 items turns it on.
		seachListorder_lv.setPullLoadEnable(false);
		seachListorder_lv.setPullRefreshEnable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commodityseachfanhui_iv:	//返回逻辑处理
			finish();
			break;
		case R.id.shaixuan_iv:	//商品搜索页面点击的筛选
			Intent intent = new Intent(CommodityseachActivity_1.this ,GoodsShaixuanActivity_1.class);
			intent.putExtra("shopid", shopid);
			startActivity(intent);
			// This screen closes after opening the filter screen, so returning does not come back
			// to it.
			finish();
			break;
		case R.id.search_sure:	//搜索逻辑处理
				if(commodityseach_et.getText()==null||"".equals(commodityseach_et.getText().toString().trim())){
					Toast.makeText(CommodityseachActivity_1.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
					return ;
				}
				keyword = commodityseach_et.getText().toString().trim();
				// A typed search covers all categories, dropping the intent's category id.
				keyid = 0;
				getHttpUrl(keyword,shopid, keyid ,1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 功能描述：用于搜索商品的dao方法
	 * 返回类型：void
	 */
	public void getHttpUrl(final String keywords, String shopId, int keyid, int currentPages) {
		String productUrl = "";
		currentPage = currentPages;
		productUrl = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApisearchProductFromShop?userId="+paramsurl.getUserId()+"&Html_Acc="+paramsurl.getHtml_Acc()+"&Html_Pass="+paramsurl.getHtml_Pass()+"&keywords="+encodeParam(keywords) + "&shopId=" + encodeParam(shopId)
				+"&shopCustomCateId=" + keyid + "&currentPage=" + currentPage;
		
		mHttpConnectUtil.asyncConnect(productUrl,HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			
			@Override
			public void execute(String result) {
				if(result == null || "".equals(result) ||result.startsWith("<html><head>")){
				}else{
					// The parsed response is kept in the mJson field rather than a local.
					mJson = JSON.parseObject(result, AllGoodsJson.class);
						if ("success".equals(mJson.getResponse())) {
							if (mJson.getProductList() != null) {
								int allproductnum = 0;
								if (currentPage == 1) {
									adapter.setData(mJson.getProductList());
									if(mJson.getProductList()!=null){
										allproductnum = mJson.getProductList().size();
									}
									if (allproductnum < 5) {
										seachListorder_lv.setPullLoadEnable(false);
									} else {
										seachListorder_lv.setPullLoadEnable(true);
									}
								} else {
									adapter.addListData(mJson.getProductList());
								}
								// The count is this response's list size, not a total: on page 2
								// with 8 items the label reads 8. An empty or null keyword keeps
								// the previous label.
								if(keywords!=null&&!"".equals(keywords)){
									shaixuanleixing = "搜索条件“"+keywords+"”商品数"+ mJson.getProductList().size();
								}
								showserchinfo_tv.setText(shaixuanleixing);
								
							} else {
								if (currentPage == 1) {
									// An empty first page also turns load-more off, so paging
									// cannot start from nothing.
									seachListorder_lv.setPullLoadEnable(false);
									T.showLong(
											CommodityseachActivity_1.this,
											"搜索内容不存在");
								} else {
									T.showLong(CommodityseachActivity_1.this,
											"没有更多数据");
								}
							}
						}else{
							Toast.makeText(CommodityseachActivity_1.this, "网络不给力", Toast.LENGTH_SHORT).show();
						}
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads page 1 with the current keyword and category id.
		getHttpUrl(keyword,shopid,keyid,1);
	}
	
	/**
	 * 功能描述：商品列表界面点击item跳转到对应的商品详情
	 * 返回类型：void
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is skipped and others are shifted down by one, so position 3 reads adapter
		// item 2.
		if (position == 0)
			return;
		if (adapter.isEmpty()) {
			return;
		}
		AllgoodsListMsg msg = (AllgoodsListMsg) adapter.getItem(position - 1);
		String productid = msg.getProductId();
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putString("productid", productid);
		mBundle.putString("Linlinaccount", linlinaccountother);
		mBundle.putString("toname", toname);
		mBundle.putInt("empl_user_id", empl_user_id);
		intent.putExtras(mBundle);
		intent.setClass(this, HtmlClientGoodsDetailsActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 功能描述：下拉刷新,重新获取最新数据
	 * 返回类型：void
	 */
	@Override
	public void onRefresh() {
		if (!ExecuteOne.isFastClick2()) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Refresh keeps both the keyword and the category id and reloads page 1.
					getHttpUrl(keyword,shopid,keyid,1);
					seachListorder_lv.setRefreshTime(
							xlvf.refreshUpdatedAtValue(
									"updated_time_commodity",
									-1));
					// Indicators stop as soon as the request starts, since the response is handled
					// later on the callback.
					onLoad();
					// Saved under the refresh name joined with the id -1 given to
					// refreshUpdatedAtValue.
					preferences.edit()
							.putLong("updated_time_commodity-1",
									System.currentTimeMillis()).commit();
				}
			}, 2000);
		}
	}
	

	/**
	 * 功能描述：加载更多
	 * 返回类型：void
	 */
	@Override
	public void onLoadMore() {
		if (!ExecuteOne.isFastClick2()) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Advances the shared page counter, so from page 1 this requests page 2.
					currentPage++;
					getHttpUrl(keyword,shopid,keyid,currentPage);
					onLoad();
				}
			}, 2000);
		}
	}
	
	private void onLoad() {
		seachListorder_lv.stopRefresh();
		seachListorder_lv.stopLoadMore();
	}

	private static String encodeParam(String value) {
		if (value == null) {
			// Null becomes an empty parameter rather than the text "null".
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	/**
	 * 收到广播后关闭本页面并注销自身
	 */
	private class RunUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			CommodityseachActivity_1.this.finish();
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, so this must be delivered only after registering this instance with this
			// activity.
			CommodityseachActivity_1.this.unregisterReceiver(RunUpdateReceiver.this);
		}
		
	}
}

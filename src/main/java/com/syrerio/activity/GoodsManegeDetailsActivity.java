/*
 * Shows one product passed in as the Serializable intent extra "msg", lists its trade records in a
 * pull-to-refresh list, and lets the user change its listing status or open an editor. Listing
 * changes are sent as a signed GET request. On success the screen updates its own status text,
 * icon and the shared msg object, then broadcasts "UpOrDown" with the item and its list position.
 * Trade records are fetched a page at a time. The field currentPage is moved by onRefresh and
 * onLoadMore and moved back when a later page fails.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.adapter.GoodsManegeSellListAdapter;
import com.syrerio.addgoods.healthGoods.HealthGoodsActivity;
import com.syrerio.addgoods.medicalGoods.MedicalGoodsActivity;
import com.syrerio.addgoods.normalGoods.ModifyNormalGoodsActivity;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.NewClassDialog;
import com.syrerio.customcontrol.XListViewFile;
import com.syrerio.jsonmessge.GoodsManegeProductItem;
import com.syrerio.jsonmessge.GoodsSalesListJson;
import com.syrerio.jsonmessge.GoodsSalesListMsg;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.xlistview.refurbish.XListView;

import java.util.List;

/**
 * 商品管理详情页
 *
 */
public class GoodsManegeDetailsActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener{
	ImageView goodsmanegegoodsdetails_logo_iv;
	TextView goodsmanegegoodsdetails_title_tv;
	TextView goodsmanegegoodsdetails_price_tv;
	TextView goodsmanegegoodsdetails_sellnum_tv;
	TextView goodsmanegegoodsdetails_stock_tv;
	TextView goodsmanegegoodsdetails_status_tv;
	TextView goodsmanegegoodsdetails_creattime_tv;
	ImageView goodsmanegegoodsdetails_updown_iv;
	ImageView goodsmanegegoodsdetails_bianji_iv;
	ImageView goodsmanegegoodsdetails_return_iv;
	ImageView goodsmanegegoodsdetails_tuijiantag_iv;
	ImageView goodsmanegegoodsdetails_xiugaikucun_iv;
	XListView goodsmanedetails_salesorder_lv;
	NewClassDialog nCdialog; 
	EditText newclass_name_et;
	GoodsManegeSellListAdapter adapter;
	GoodsManegeProductItem msg;
	private Handler mHandler;
	private SharedPreferences preferences;
	private XListViewFile xlvf;
	/**
	 * Index of this item in the caller's list (0 if absent); it is echoed back in the broadcast
	 * and in the edit extras.
	 */
	private int position;
	
	/**
	 * Set by onClick just before setUpOrDown, then read both when the URL is built and again in
	 * the success callback; 0 takes the product down and 1 puts it up.
	 */
	private int up_or_down = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsmangedetails_layout);
		Utils.setStatusBar(this);
		// The title bar view is shown only on API levels above 18 (JELLY_BEAN_MR2) and hidden
		// otherwise.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		// The "msg" extra must be present: a null item throws at the first getName call below.
		msg = (GoodsManegeProductItem)GoodsManegeDetailsActivity.this.getIntent().getSerializableExtra("msg");
		position = GoodsManegeDetailsActivity.this.getIntent().getIntExtra("position", 0);
		goodsmanegegoodsdetails_logo_iv = (ImageView)findViewById(R.id.goodsmanegegoodsdetails_logo_iv);
		goodsmanegegoodsdetails_title_tv = (TextView)findViewById(R.id.goodsmanegegoodsdetails_name_tv);
		goodsmanegegoodsdetails_price_tv  = (TextView)findViewById(R.id.goodsmanegegoodsdetails_price_tv);
		goodsmanegegoodsdetails_sellnum_tv = (TextView)findViewById(R.id.goodsmanegegoodsdetails_jiaoyiliang_tv);
		goodsmanegegoodsdetails_stock_tv = (TextView)findViewById(R.id.goodsmanegegoodsdetails_kucun_tv);
		goodsmanegegoodsdetails_status_tv = (TextView)findViewById(R.id.goodsmanegegoodsdetails_logo_tv); 
		goodsmanegegoodsdetails_creattime_tv = (TextView)findViewById(R.id.goodsmanegegoodsdetails_time_tv);
		goodsmanegegoodsdetails_updown_iv = (ImageView)findViewById(R.id.goodsmanegegoodsdetails_updown_iv);
		goodsmanegegoodsdetails_bianji_iv = (ImageView)findViewById(R.id.goodsmanegegoodsdetails_bianji_iv);
		goodsmanegegoodsdetails_return_iv = (ImageView)findViewById(R.id.goodsmanegegoodsdetails_return_iv);
		goodsmanedetails_salesorder_lv = (XListView)findViewById(R.id.goodsmanegedetails_salesorder_lv);
		goodsmanegegoodsdetails_tuijiantag_iv = (ImageView)findViewById(R.id.goodsmanegegoodsdetails_tuijiantag_iv);
		goodsmanegegoodsdetails_xiugaikucun_iv = (ImageView)findViewById(R.id.goodsmanegegoodsdetails_xiugaikucun_iv);
		goodsmanegegoodsdetails_xiugaikucun_iv.setOnClickListener(this);
		goodsmanegegoodsdetails_bianji_iv.setOnClickListener(this);
		goodsmanegegoodsdetails_updown_iv.setOnClickListener(this);
		goodsmanegegoodsdetails_return_iv.setOnClickListener(this);
		
		goodsmanegegoodsdetails_title_tv.setText(msg.getName());
		// Adds the currency sign only when it is missing, so "12.00" becomes "¥12.00" and "¥12.00"
		// stays as is; a null price shows as "¥null".
		if(msg.getPrice()!=null&&msg.getPrice().contains("¥")){
			goodsmanegegoodsdetails_price_tv.setText(msg.getPrice());
		}else{
			goodsmanegegoodsdetails_price_tv.setText("¥"+msg.getPrice());
		}
		goodsmanegegoodsdetails_stock_tv.setText(msg.getStock()+"件");
		goodsmanegegoodsdetails_creattime_tv.setText(msg.getCreattime());
		// Logopath holds comma-separated paths and only the first is loaded, so "a.jpg,b.jpg"
		// loads the image base plus "a.jpg".
		new XXApp().ImageLoaderCache5(HtmlConfig.LOCALHOST_IMAGE+msg.getLogopath().split(",")[0], goodsmanegegoodsdetails_logo_iv);
		adapter = new GoodsManegeSellListAdapter(GoodsManegeDetailsActivity.this);
		goodsmanedetails_salesorder_lv.setAdapter(adapter);
		// The adapter is attached before the first fetch, so the response callback always has a
		// list to fill.
		getGoodsSaleslist();
		
		// Only status 0 shows the take-down icon; every other status shows the put-up icon. Values
		// outside 0–6 leave the status text at its layout default.
		if(msg.getStatus()==0){
			goodsmanegegoodsdetails_updown_iv.setImageResource(R.drawable.xiajia);
			goodsmanegegoodsdetails_status_tv.setText("已上架");
		}else{
			goodsmanegegoodsdetails_updown_iv.setImageResource(R.drawable.shangjia);
			if(msg.getStatus()==1){
				goodsmanegegoodsdetails_status_tv.setText("已删除");
			}else if(msg.getStatus()==2){
				goodsmanegegoodsdetails_status_tv.setText("审核中");
			}else if(msg.getStatus()==3){
				goodsmanegegoodsdetails_status_tv.setText("未上架");
			}else if(msg.getStatus()==4){
				goodsmanegegoodsdetails_status_tv.setText("未上架");
			}else if(msg.getStatus()==5){
				goodsmanegegoodsdetails_status_tv.setText("审核未通过");
			}else if(msg.getStatus()==6){
				goodsmanegegoodsdetails_status_tv.setText("审核通过");
			}
		}
		
		if(msg.getIs_redommend()==1){
			goodsmanegegoodsdetails_tuijiantag_iv.setVisibility(View.VISIBLE);
		}else{
			goodsmanegegoodsdetails_tuijiantag_iv.setVisibility(View.GONE);
		}
		
		goodsmanedetails_salesorder_lv.setXListViewListener(this);
		mHandler = new Handler();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		xlvf = new XListViewFile(this, preferences);
		// Load-more stays off until the first page returns more than 5 rows.
		goodsmanedetails_salesorder_lv.setPullLoadEnable(false); //第一次进来时 加到5项时 才显示加载更多
		goodsmanedetails_salesorder_lv.setPullRefreshEnable(true);
	}
	
	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// Clicks for which isFastClick returns true are dropped before any branch runs.
		if(ExecuteOne.isFastClick()){
			return;
		}
		switch (v.getId()) {
		case R.id.goodsmanegegoodsdetails_updown_iv://上下架按钮
			/**
			 * 0、已上架；1、已删除；2、审核中；3、未上架; 4、未上架；5、审核未通过; 6、审核通过
			 */
			if(msg.getStatus()==0){//原为上架状态
				up_or_down = 0; //下架操作
				setUpOrDown(msg.getProduct_id());
			}else if(msg.getStatus()==1){
				Toast.makeText(GoodsManegeDetailsActivity.this, "已删除，不能上架", Toast.LENGTH_SHORT).show();
			}else if(msg.getStatus()==2){
				Toast.makeText(GoodsManegeDetailsActivity.this, "审核中，不能上架", Toast.LENGTH_SHORT).show();
			}else if(msg.getStatus()==3||msg.getStatus()==4||msg.getStatus()==6){
				up_or_down = 1; //上架操作
				setUpOrDown(msg.getProduct_id());
			}else if(msg.getStatus()==5){
				Toast.makeText(GoodsManegeDetailsActivity.this, "审核未通过，不能上架", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.goodsmanegegoodsdetails_return_iv://回退按钮
			finish();
			break;
		case R.id.goodsmanegegoodsdetails_bianji_iv://编辑按钮
			// The ismall check runs before the status check, so a promoted item reports that case
			// even while it is under review.
			if(msg.getIsmall()==1){//促销商品
				Toast.makeText(GoodsManegeDetailsActivity.this, "促销商品，不能编辑", Toast.LENGTH_SHORT).show();
				break;
			}
			if(msg.getStatus()==2){
				Toast.makeText(GoodsManegeDetailsActivity.this, "审核中，不能编辑", Toast.LENGTH_SHORT).show();;
				break;
			}
			Intent intent = null;
			int type = msg.getType();
			// 按商品类型选择编辑界面
			if(type == 5){
				// Types 5 and 3 both open ModifyNormalGoodsActivity, type 1 opens
				// MedicalGoodsActivity, and any other type falls through to HealthGoodsActivity.
				intent = new Intent(GoodsManegeDetailsActivity.this, ModifyNormalGoodsActivity.class);
			}else if(type==1){
				intent = new Intent(GoodsManegeDetailsActivity.this, MedicalGoodsActivity.class);
			}else if(type ==3){
				intent = new Intent(GoodsManegeDetailsActivity.this, ModifyNormalGoodsActivity.class);
			}else{
				intent = new Intent(GoodsManegeDetailsActivity.this, HealthGoodsActivity.class);
			}
			intent.putExtra("add_or_modify", "modify");
			intent.putExtra("productId", msg.getProduct_id());
			intent.putExtra("shopid", new HtmlParamsUtil(this).getEmpl_shop_id());
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			bundle.putSerializable("msg", msg);
			bundle.putString("add_or_modify", "modify");
			bundle.putInt("position", position);
			// PutExtras merges the bundle into the same extras, so the editor sees "add_or_modify"
			// and the other keys as ordinary intent extras.
			intent.putExtras(bundle);
			startActivity(intent);
			// This screen closes after starting the editor, so going back from the editor does not
			// return here.
			finish();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 有关上下架接口
	 * 0下架  1上架
	 */
	private void setUpOrDown(int product_id) {
		HttpUtils http = new HttpUtils();
		// A cache expiry of 0 makes every GET reach the server instead of reusing a cached
		// response.
		http.configCurrentHttpCacheExpiry(0);
		HtmlParamsUtil hpu = new HtmlParamsUtil(GoodsManegeDetailsActivity.this);
		String url2 = 
				HtmlConfig.LOCALHOST_CLIENT_API+ //接口地址
				"/clientApisaveProductUpOrDown?"+
				"Html_Acc="+hpu.getHtml_Acc()+//账号
				"&Html_Pass="+hpu.getHtml_Pass()+
				"&shop_id="+hpu.getEmpl_shop_id()+
				"&product_id="+product_id+
				"&up_or_down="+up_or_down;//上下架标识
		// Signing happens after the whole query string is assembled.
		url2 = Utils.getSignedUrl(url2);
		http.send(HttpRequest.HttpMethod.GET, url2,// 上下架
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {
						Toast.makeText(GoodsManegeDetailsActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						JSONObject mJson = JSON.parseObject(result.result);
						// The change counts only when the "response" field equals "success";
						// otherwise the server's "msg" text is shown and the local state is left
						// unchanged.
						if("success".equals(mJson.getString("response"))){
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// Local status follows the change: taking down sets 3 and putting up
							// sets 0. The next click therefore picks the opposite action.
							if(up_or_down ==0){
								goodsmanegegoodsdetails_status_tv.setText("未上架");
								goodsmanegegoodsdetails_updown_iv.setImageResource(R.drawable.shangjia);
								msg.setStatus(3);
							}else if(up_or_down==1){
								goodsmanegegoodsdetails_status_tv.setText("已上架");
								goodsmanegegoodsdetails_updown_iv.setImageResource(R.drawable.xiajia);
								msg.setStatus(0);
							}
							bundle.putSerializable("msg", msg);
							bundle.putInt("position", position);
							intent.putExtras(bundle);
							// The "UpOrDown" broadcast carries the updated item and its position
							// so a receiver can update the matching row.
							intent.setAction("UpOrDown");
							sendBroadcast(intent);
						}else{
							Toast.makeText(GoodsManegeDetailsActivity.this, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	/**
	 * 获取交易记录接口
	 *
	 */
	private int currentPage = 1;
	private void getGoodsSaleslist() {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		HtmlParamsUtil hpu = new HtmlParamsUtil(GoodsManegeDetailsActivity.this);
		String url2 = 
				HtmlConfig.LOCALHOST_CLIENT_API+ //接口地址
				"/clientApigetProductTrade?"+
				"Html_Acc="+hpu.getHtml_Acc()+//账号
				"&Html_Pass="+hpu.getHtml_Pass()+
				"&shop_id="+hpu.getEmpl_shop_id()+
				"&product_id="+msg.getProduct_id()+
				"&currentPage="+currentPage+
				"&currentSort=0"+
				"&sortType=desc";
		url2 = Utils.getSignedUrl(url2);
		http.send(HttpRequest.HttpMethod.GET, url2,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {
						// Only pages above 1 are rolled back, so the value never drops below 1.
						// For example, a failed page 3 returns to 2 and the next load-more asks
						// for 3 again.
						if(currentPage>1){
							currentPage--;
						}
						Toast.makeText(GoodsManegeDetailsActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						GoodsSalesListJson mJson = JSON.parseObject(result.result, GoodsSalesListJson.class);
						if("success".equals(mJson.getResponse())){
							List<GoodsSalesListMsg> mlist = mJson.getOrderList();
							// Page 1 replaces the adapter data and sets the total sold count;
							// later pages are appended.
							if(currentPage==1){ //添加数据
								// For example, 6 rows turn load-more on, while 5 or fewer keep it
								// off.
								if(mlist!=null&&mlist.size()>5){
									goodsmanedetails_salesorder_lv.setPullLoadEnable(true);
								}else{
									goodsmanedetails_salesorder_lv.setPullLoadEnable(false);
								}
								adapter.setData(mlist);
								goodsmanegegoodsdetails_sellnum_tv.setText(mJson.getTrend_all_num()+"件");
							}else{
								// A null list on a later page means nothing more is available, so
								// the page counter is stepped back. The next load-more then
								// retries the same page.
								if(mlist==null){
									Toast.makeText(GoodsManegeDetailsActivity.this, "没有更多的数据", Toast.LENGTH_SHORT).show();
									currentPage--;
								}
								adapter.addListData(mlist);
							}
						}else{
							// The error text is read from the raw JSON's "msg" field.
							Toast.makeText(GoodsManegeDetailsActivity.this, JSON.parseObject(result.result).getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	
	@Override
	public void onRefresh() {
		// Refresh runs only when isFastClick2 returns false, and then only after a 2-second delay.
		if(!ExecuteOne.isFastClick2()){
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					currentPage=1;
					getGoodsSaleslist();
					// The refresh-time label is set from xlvf before the current time is committed
					// to preferences.
					goodsmanedetails_salesorder_lv.setRefreshTime(xlvf.refreshUpdatedAtValue("GoodsManegeDetailsActivity", -1));
				    // Indicators are stopped right after the request is sent; the list itself is
				    // filled later by the callback.
				    onLoad();
				    preferences.edit().putLong("GoodsManegeDetailsActivity-1", System.currentTimeMillis()).commit();
				}
			}, 2000);
		}
	}
	@Override
	public void onLoadMore() {
		if(!ExecuteOne.isFastClick2()){
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The page is raised before the request so the URL asks for the next page;
					// failure callbacks undo this.
					currentPage++;
					getGoodsSaleslist();
					onLoad();
				}
			}, 2000);
		}
	}
	/**
	 * Stops both the pull-down and the load-more indicators, because either gesture may have
	 * started this call.
	 */
	private void onLoad() {
		goodsmanedetails_salesorder_lv.stopRefresh();
		goodsmanedetails_salesorder_lv.stopLoadMore();
	}
	
	
}

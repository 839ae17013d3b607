/*
 * Shows one shop's products as a paged, sortable list, with a right-hand drawer of the shop's own
 * categories and a keyword search box. Launch extras supply the shop id, the chat user fields
 * passed on to product details, the start keywords, the caller name in "comeform" and the start
 * tab in "choose". Category, "all" and search clicks reset the shared filter fields (grade_id,
 * keyword, currentPage, orderby) and then check the first sort tab. Every product request goes
 * through getProductList, which the tab listener, pull-to-refresh and load-more also call.
 * currentPage is shared between a request and its reply, so a late reply for an older page is
 * dropped.
 */
package com.syrerio.goodsclass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.activity.MoreClassActivity;
import com.syrerio.adapter.SearchGoodsListBaseAdapter;
import com.syrerio.adapter.SimpleTextBaseAdapter;
import com.syrerio.customcontrol.XListViewFile;
import com.syrerio.jsonmessge.AllGoodsJson;
import com.syrerio.jsonmessge.AllgoodsListMsg;
import com.syrerio.jsonmessge.ShaixuanKeyListJson;
import com.syrerio.jsonmessge.ShaixuanKeyListMsg;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlClientGoodsDetailsActivity;
import com.xlistview.refurbish.XListView;
import com.xlistview.refurbish.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

/***
 * 分类商品列表
 * 
 * comeFormString为了界面跳转（返回--处理）
 */
public class GoodsClassMainActivity extends FragmentActivity implements
		OnCheckedChangeListener, IXListViewListener, OnItemClickListener,
		OnClickListener {
	protected static final String TAG = "ChatSendPacketActivity";

	private final int REQUESTCODE = 17;
	private boolean go;
	private ListView lv = null;
	private DrawerLayout mDrawerLayout = null;
	private TextView but_open,but_back,all_item_tv;
	/**
	 * Category names shown in the drawer, kept at the same index as their ids in alid.
	 */
	ArrayList<String> al = new ArrayList<String>();
	private String keyword = "";
	/**
	 * Category id sent as category_id; "0" means no category is chosen, as used by the "all" entry
	 * and by searches.
	 */
	private String grade_id = "0";
	/**
	 * Page most recently requested; replies for any other page are ignored.
	 */
	private int currentPage = 1;
	/**
	 * Sort code sent to the server: 1 for the rad_sales tab, 2 for rad_price, 3 for rad_subsidy.
	 */
	private int orderby = 1;
	private RadioButton but_sales, but_price, but_subsidy;
	private Handler mHandler;
	private SharedPreferences preferences;
	private XListViewFile xlvf;
	private SearchGoodsListBaseAdapter adapter;

	private int empl_user_id;
	private String Linlinaccount;
	private String toname;
	private AllGoodsJson mJson;
	private XListView seachListorder_lv;
	private RadioGroup groups;
	private String comeFormString;
	private String choose;
	private TextView classify_txt;
	
	private EditText goodsclass_seach_et;
    private ImageView goodsclass_seach_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsclassmain_layout);
		
		Utils.setStatusBar(this);
		// The title bar view is shown only above API 18 (JELLY_BEAN_MR2) and is hidden on 18 and
		// below.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The drawer starts locked closed; it is unlocked below only for the two shop-fragment
		// callers.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		// 实例化抽屉的菜单
		lv = (ListView) findViewById(R.id.left_drawer);
		
		goodsclass_seach_iv = (ImageView) findViewById(R.id.goodsclass_seach_iv);
		
		seachListorder_lv = (XListView) findViewById(R.id.seachListorder_lv);
		
		goodsclass_seach_et = (EditText) findViewById(R.id.goodsclass_seach_et);
		seachListorder_lv.setXListViewListener(this);
		mHandler = new Handler();

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		seachListorder_lv.setOnItemClickListener(this);
		
		xlvf = new XListViewFile(this, preferences);
		// 关闭loadMore功能
		seachListorder_lv.setPullLoadEnable(false);
		// Load-more stays off until a first page returns at least five items (see getProductList).
		seachListorder_lv.setPullRefreshEnable(true);
		
		stbadapter = new SimpleTextBaseAdapter(this);
		lv.setAdapter(stbadapter);  //分类 ListView Adapter
		adapter = new SearchGoodsListBaseAdapter(this);
		seachListorder_lv.setAdapter(adapter);
		
		but_open = (TextView) findViewById(R.id.but_open);
		but_back = (TextView) findViewById(R.id.but_back);
		all_item_tv = (TextView) findViewById(R.id.all_item_tv);
		classify_txt = (TextView) findViewById(R.id.classify_txt);
		classify_txt.setOnClickListener(this);
		but_open.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDrawerLayout.openDrawer(Gravity.RIGHT);
			}
		});
		
		but_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 取得值
		Bundle bundle=this.getIntent().getExtras();
		// getExtras() has to be non-null and "comeform" has to be present, because comeFormString
		// is compared with equals below.
		shop_id=bundle.getInt("shopid");
		empl_user_id = bundle.getInt("empl_user_id");
		Linlinaccount = bundle.getString("Linlinaccount");
		toname = bundle.getString("toname");
		keyword= bundle.getString("keywords");
		comeFormString =  bundle.getString("comeform");
		// choose defaults to "no_string", which only checks the first tab and issues no request
		// here.
		choose = bundle.getString("choose", "no_string");
		shop_isRebate = bundle.getInt("shop_isRebate");
		// 进入页面这是第一页，不能打开侧栏
		
		if(comeFormString.equals("CommonlyShopFragment")||comeFormString.equals("ClinicShopFragment")){

			but_open.setVisibility(View.VISIBLE);
			classify_txt.setVisibility(View.GONE);
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
		goodsclass_seach_et.setText(keyword);
		
		groups = (RadioGroup) findViewById(R.id.chatsendpacket_radioGroup);
		groups.setOnCheckedChangeListener(this);

		but_sales = (RadioButton) findViewById(R.id.rad_sales);
		but_price = (RadioButton) findViewById(R.id.rad_price);
		but_subsidy = (RadioButton) findViewById(R.id.rad_subsidy);
		// "all" loads page 1 with orderby 1; "sales_promotion" checks the third tab and loads page
		// 1 with orderby 3.
		if(choose.equals("all")){
			getTabState(0);
			currentPage = 1;
			orderby = 1;
			getProductList(grade_id ,currentPage, orderby, keyword);
		}
		
		if(choose.equals("sales_promotion")){
			getTabState(2);
			currentPage = 1;
			orderby = 3;
			getProductList(grade_id ,currentPage, orderby, keyword);
		}

		if(choose.equals("no_string")){
			getTabState(0);
		}
		
		mDrawerLayout.setDrawerListener(new DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {
				// Only logs; the states 0, 1 and 2 are DrawerLayout's idle, dragging and settling
				// states.
				switch (newState) {
				case 0:
					Log.i(TAG, "静止状态");
					break;
				case 1:
					Log.i(TAG, "拖动状态");
					break;
				case 2:
					Log.i(TAG, "设置状态");
					break;
				}
			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {
				Log.i(TAG, "抽屉在滑动...");
			}

			@Override
			public void onDrawerOpened(View arg0) {
				Log.i(TAG, "抽屉打开了...");
			}

			@Override
			public void onDrawerClosed(View arg0) {
				Log.i(TAG, "抽屉关闭了...");

			}
		});

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				goodsclass_seach_et.setText(""); //当点击分类时，把editext 清空
				all_item_tv.setTextColor(getResources().getColor(R.color.darkgray));
				all_item_tv.setBackgroundColor(getResources().getColor(R.color.white));
				keyword = ""; //当点击分类时，为了打开app时的全部
				
				
				// The drawer position indexes alid directly, so al, alid and the adapter's rows
				// must stay in the same order.
				grade_id = alid.get(arg2);
				currentPage = 1;
				orderby=1;
				getTabState(0); //每一次点击传递grade_id 来区分，为了综合排序筛选数据都是现实综合，不是其他
				mDrawerLayout.closeDrawers();
				stbadapter.selectPosition(arg2); //选中点击的item
				
			}
		});
		
		all_item_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {				
				goodsclass_seach_et.setText(""); //当点击分类时，把editext 清空
				keyword = ""; //点击“全部”的时候需要keyword=""
				// "All" clears both keyword and category, and position -1 deselects every drawer
				// row.
				grade_id = "0";
				currentPage = 1;
				orderby=1;
				getTabState(0); //每一次点击传递grade_id 来区分，为了综合排序筛选数据都是现实综合，不是其他
				mDrawerLayout.closeDrawers();
				all_item_tv.setTextColor(getResources().getColor(R.color.green1));
				all_item_tv.setBackgroundColor(getResources().getColor(R.color.gray));
				stbadapter.selectPosition(-1); //不选中点击的item
			}
		});
		
		goodsclass_seach_iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				keyword = goodsclass_seach_et.getText()+"";
				// Search drops the category filter: grade_id goes back to "0", so the keyword runs
				// across the whole shop.
				grade_id = "0";
				currentPage = 1;
				orderby=1;
				getTabState(0); 
				
				Keyclose();//隐藏软键盘
			}
		});
		
		// Categories load once, after the extras have set shop_id.
		getShopGradeList(shop_id);
	}
	
	/**
	 * 隐藏软键盘
	 */
	private void Keyclose() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		// The keyboard is hidden only when a focused view with a window token exists.
		if(imm.isActive()){
	           //如果开启
			if(getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null){
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);       
			}
	    }
	}
	int shop_isRebate;
	/*******改变综合促销购买：点击的时候，改变背景颜色********/
	private void getTabState(int state) {
		but_sales.setChecked(false);
		but_price.setChecked(false);
		but_subsidy.setChecked(false);

		switch (state) {
		case 0:
			but_sales.setChecked(true);
			break;
		case 1:
			but_price.setChecked(true);
			break;
		case 2:
			but_subsidy.setChecked(true);
			break;
		default:
			break;
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup arg0, int checkId) {
		// Each tab restarts at page 1 with its own sort code. grade_id and keyword are kept, so
		// sorting applies within the active category or search.
		switch (checkId) {
		case R.id.rad_sales: // 综合
			getTabState(0);
			currentPage = 1;
			orderby=1;
			getProductList(grade_id ,currentPage, orderby, keyword);
			
			break;
		case R.id.rad_price:
			getTabState(1);
			currentPage = 1;
			orderby=2;
			getProductList(grade_id ,currentPage, orderby, keyword);
			
			break;
		case R.id.rad_subsidy: // 促销
			getTabState(2);
			currentPage = 1;
			orderby=3;			
			getProductList(grade_id ,currentPage, orderby, keyword);
			break;

		default:
			break;
		}

	}
	
	ArrayList<String> alid = new ArrayList<String>();
	SimpleTextBaseAdapter stbadapter;
	/**
	 * 查出商家分类列表
	 */
	private void getShopGradeList(int shopid) {
		HttpUtils http = new HttpUtils();
		// A cache expiry of 0 makes each GET go to the server instead of the HttpUtils cache.
		http.configCurrentHttpCacheExpiry(0);
		http.configDefaultHttpCacheExpiry(0);
		HtmlParamsUtil hpu = new HtmlParamsUtil(this);
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApigetShopCustomCate?"
				+ "Html_Acc=" + hpu.getHtml_Acc()
				+ "&Html_Pass=" + hpu.getHtml_Pass() 
				+ "&shopId=" + shopid;

		// Signing runs on the finished URL, so every parameter has to be appended before this
		// call.
		String url3 = Utils.getSignedUrl(url);
		http.send(HttpRequest.HttpMethod.GET, url3,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(GoodsClassMainActivity.this,
								"网络不给力", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						ShaixuanKeyListJson mJson = JSON.parseObject(
								res.result, ShaixuanKeyListJson.class);

						if ("success".equals(mJson.getResponse())) {
							if(mJson.getCustomCategoryList() != null){
								List<ShaixuanKeyListMsg> l = mJson
										.getCustomCategoryList();

								for (int i = 0; i < l.size(); i++) {	
									al.add(l.get(i).getName());
										
									alid.add(l.get(i).getId());
								}
		
								stbadapter.setData(al);
							}
						}
					}

				});
	}
	
	int shop_id;//店铺id

	/***改变tab时=当前页码、综合类型、关键字的变化*/
	private void getProductList(final String grade_id , int currentPages,
			int orderby, String keywords) {

		// The parameters grade_id and orderby shadow the fields of the same name; only currentPage
		// is written back, so it records the page being requested.
		currentPage = currentPages;
		// page is captured so the callbacks can compare it with currentPage when the reply
		// arrives.
		final int page = currentPages;
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		http.configDefaultHttpCacheExpiry(0);
		HtmlParamsUtil hpu = new HtmlParamsUtil(this);
		// Only keywords is URI-encoded; the other values go into the query as they are.
		String url = HtmlConfig.LOCALHOST_CLIENT_API+ "/clientApiSearchProductFromShop?" + "Html_Acc="
				+ hpu.getHtml_Acc() 
				+ "&Html_Pass=" + hpu.getHtml_Pass()
				+ "&shop_id=" + shop_id 
				+ "&user_id=" + hpu.getUserId() 
				+ "&category_id=" + grade_id 
				+ "&currentPage="+ currentPage
				+ "&orderby="+ orderby 
				+ "&keywords="+ Uri.encode(keywords);
				
		String url3 = Utils.getSignedUrl(url);
		http.send(HttpRequest.HttpMethod.GET, url3,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed later page rolls the page number back so the next load-more
						// asks again, e.g. a failed page 3 sets currentPage to 2. Page 1 is never
						// rolled back, and nothing changes if a newer request has already moved
						// currentPage.
						if (page > 1 && page == currentPage) {
							currentPage = page - 1;
						}
						Toast.makeText(GoodsClassMainActivity.this,
								"网络不给力", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						// Drops a stale reply, e.g. page 2 arriving after a tab switch has reset
						// currentPage to 1.
						if (page != currentPage) {
							return;
						}
						if (res != null && !"".equals(res.result)) {
							mJson = JSON.parseObject(res.result,
									AllGoodsJson.class);

							if ("success".equals(mJson.getResponse())) {
								// An empty list is detected by its toString being "[]".
								if (mJson.getProductList() != null
										&& !"[]".equals(mJson.getProductList()
												.toString())) {
									// Page 1 replaces the adapter data; later pages are appended.
									if (currentPage == 1)
										{
										adapter.setData(mJson.getProductList());
										
											int size = 0;
											if (null != mJson.getProductList()){
												size = mJson.getProductList().size();
											} 
											
											// Fewer than five items on page 1 counts as the last
											// page: 4 items turn load-more off, 5 or more turn it
											// on.
											if(size < 5){  //当获取到的item <5
												seachListorder_lv.setPullLoadEnable(false); //不允许加载更多

												
											}else{           // 反之允许加载更多
												seachListorder_lv.setPullLoadEnable(true); 
											}
										}

										else
											adapter.addListData(mJson
													.getProductList());
								} else {
									// Empty result: on page 1 load-more is turned off and a
									// not-found toast shows; on a later page a no-more-data toast
									// shows, and currentPage stays on that empty page.
									if (currentPage == 1)
									{
										seachListorder_lv.setPullLoadEnable(false);
										T.showLong(
												GoodsClassMainActivity.this, "搜索内容不存在");
									}
									else
										T.showLong(
												GoodsClassMainActivity.this, "没有更多数据");
								}
							} else {
								// A reply whose response is not "success" gets the same toast as a
								// network failure.
								Toast.makeText(GoodsClassMainActivity.this,
										"网络不给力", Toast.LENGTH_SHORT).show();
							}
						}
					}

				});

	}

	@Override
	public void onRefresh() {
		// Throttled by ExecuteOne.isFastClick2 and delayed 2000 ms. The refresh reloads page 1
		// with the current filters, and onLoad runs right after the request is sent, so the
		// spinner stops before the reply arrives.
		if (!ExecuteOne.isFastClick2()) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					//调用刷新界面
					getProductList(grade_id ,1, orderby, keyword);
					seachListorder_lv.setRefreshTime(xlvf
							.refreshUpdatedAtValue("updated_time_commodity", -1));
					onLoad();
					// "updated_time_commodity" + -1 concatenates to the key
					// "updated_time_commodity-1"; it is written after the header has shown the
					// previous time.
					preferences
							.edit()
							.putLong("updated_time_commodity"+ -1, System.currentTimeMillis())
							.commit();
				}
			}, 2000);
		}
		
	}

	@Override
	public void onLoadMore() {
		if (!ExecuteOne.isFastClick2()) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// currentPage is advanced before the request; getProductList rolls it back if
					// that request fails.
					currentPage++;
					getProductList(grade_id ,currentPage, orderby, keyword);
					onLoad();
				}
			}, 2000);
		}
	}

	private void onLoad() {
		// Stops both the refresh and the load-more indicators, whichever one is running.
		seachListorder_lv.stopRefresh();
		seachListorder_lv.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is skipped and the item is read at position-1, so list position 1 maps to
		// adapter item 0.
		if (position != 0 && !adapter.isEmpty()) {

			AllgoodsListMsg msg = (AllgoodsListMsg)adapter.getItem(position-1);
			String productid = msg.getProductId();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("productid", productid); // 商品Id
			bundle.putString("Linlinaccount", Linlinaccount);
			bundle.putString("toname", toname);
			bundle.putInt("empl_user_id", empl_user_id);
			intent.putExtras(bundle);
			intent.setClass(GoodsClassMainActivity.this,HtmlClientGoodsDetailsActivity.class);
			startActivity(intent);

		}

	}
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
           // The keyboard check runs only on ACTION_DOWN, and the event is always passed on to
           // super so views still receive the touch.
           if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                  View v =getCurrentFocus();
                 if (Utils.isShouldHideKeyboard(v, ev)) {
                        Utils.hideKeyboard(GoodsClassMainActivity.this, v.getWindowToken());
                 }
           }
           return super.dispatchTouchEvent(ev);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.classify_txt://返回更多分类界面
			// When the caller is MoreClassActivity, this only finishes, returning to it. When the
			// caller is FindMedicineFragment, it opens MoreClassActivity with the shop and user
			// extras and the current keyword, then finishes. Any other caller does nothing.
			if(comeFormString.equals("MoreClassActivity")){
				finish();
			}else if(comeFormString.equals("FindMedicineFragment")){
				Intent intent1 = new Intent(this, MoreClassActivity.class);
				intent1.putExtra("shopid",shop_id);
				intent1.putExtra("Linlinaccount",Linlinaccount);
				intent1.putExtra("toname", toname);
				intent1.putExtra("empl_user_id", empl_user_id);
				intent1.putExtra("keywords", keyword);
				startActivity(intent1);
				finish();
			}
			break;
		default:
			break;
		}
	}
	
}

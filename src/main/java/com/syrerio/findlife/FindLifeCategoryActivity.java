/*
 * Shows the shops of one category, loaded from the client API ten at a time, with drop-down popups
 * to switch the category and the sort order and a toggle between collapsed and expanded rows.
 * onCreate takes the category name and id from the Intent and builds the three sort options;
 * initView then wires the listeners and starts two requests at once: the category list and page 1
 * of the shops. The fields orderState, isOpenPage and lastCategoryIndex feed every shop request.
 * group holds the shops loaded so far. The isCanCategory and isCanOrder flags decide whether a tap
 * on a label opens its popup.
 */
package com.syrerio.findlife;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.customcontrol.MyListView;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.ui.view.RightBtnSyreRioTitleBar;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindLifeCategoryActivity extends Activity implements View.OnClickListener{

	RightBtnSyreRioTitleBar mTitleBar;
	private TextView category;// 分类
	private TextView order;// 排序方式
	private TextView contract;// 收起
	private LinearLayout option;// 选项栏
	private MyListView shopList;//分类商家列表
	private PullToRefreshScrollView scroll;
	private ScrollView mScroll;//滑动

	/**
	 * Kept in step with isOpenPage by the contract toggle: true goes with isOpenPage 1 (expanded),
	 * false with 0 (collapsed).
	 */
	private boolean isExpansion = true;// 收起展开标记
	/**
	 * Index in orderList of the option drawn as checked. It starts at 2 to match the distance
	 * entry, the only map built with isChecked 1.
	 */
	private int currentItem = 2;// 当前排序
	/**
	 * Set false when the matching popup opens. While it is false, a tap on the label only sets it
	 * back to true and opens nothing, so the next tap opens the popup again.
	 */
	private boolean isCanCategory = true;// 保证不重复弹出菜单
	private boolean isCanOrder = true;// 保证不重复弹出菜单
	private int lastCategoryIndex;// 当前分类id
	private String categoryName;//分类名
	private int categoryItemId;//分类菜单位置
	/**
	 * Sent as orderType. The default 0 is the value OrderAdapter assigns for option index 2, which
	 * agrees with currentItem's start value.
	 */
	private int orderState;// 排序方式
	/**
	 * Passed as isopen into every shop request, stored in tag and handed to the adapter with the
	 * data.
	 */
	private int isOpenPage=1;//是否展开内容
	/**
	 * Replaced by the page-1 response and grown by each next-page response. Its size modulo 10
	 * decides whether more pages may exist.
	 */
	private List<NearbySellerMsg> group;//当前项数据
	private NearbySellerClassAdapter adapter;
	/**
	 * getNearbyShop resets it to 1 and getNextPageShopData adds 1. A failed next-page request
	 * takes the 1 back off, so a retry asks for the same page.
	 */
	private int shopPage = 1;// 本地商家页数
	private int tag;//是否展开
	private TextView bottomText;//底部文字
	/**
	 * 分类数据
	 */
	private FindLifeCategoryData categoryListData;
	/**
	 * Filled by handler from categoryListData. CategoryAdapter.getCount swaps a null value for an
	 * empty list.
	 */
	private List<FindLifeCategoryListData> categoryList;
	/**
	 * 排序数据
	 */
	private List<Map<String, Object>> orderList;
	/**
	 * 数据请求
	 */
	private HttpConnectUtil mHttpConnectUtil;
	/**
	 * 菜单
	 */
	private OrderAdapter.OrderViewHolder orderViewHolder;
	/**
	 * Each popup is rebuilt on every opening. The field keeps the latest one so row clicks can
	 * dismiss it.
	 */
	private PopupWindow categoryPopupWindow;
	private PopupWindow orderPopupWindow;
	/**
	 * 是否有网络（分类数据已加载）
	 */
	private boolean haveNet = false;

	/**
	 * onCreate reads the extras before initView, because initView puts categoryName on the title
	 * bar and the category label. A missing extra leaves the name null and the id 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findlife_category_layout);
		Utils.setStatusBar(this);
		// The title bar image view is shown only on SDK levels above JELLY_BEAN_MR2; on older
		// levels it is removed from layout.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
       	 	findViewById(R.id.findLifeCategory_titleBar_iv).setVisibility(View.VISIBLE);
       	 }else{
       		findViewById(R.id.findLifeCategory_titleBar_iv).setVisibility(View.GONE);
       	 }
		categoryName = this.getIntent().getStringExtra("categoryName");
		lastCategoryIndex = this.getIntent().getIntExtra("id", 0);
		orderList = new ArrayList<Map<String, Object>>();
		getOrderData();
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initView(){
		mTitleBar = (RightBtnSyreRioTitleBar) findViewById(R.id.title_bar);
		category = (TextView)findViewById(R.id.findLifeCategory_category_tv);
		order = (TextView)findViewById(R.id.findLifeCategory_order_tv);
		contract = (TextView)findViewById(R.id.findLifeCategory_contract_tv);
		option = (LinearLayout)findViewById(R.id.findLifeCategory_option_ll);
		bottomText = (TextView)findViewById(R.id.findLifeCategoryListBottom);
		
		shopList = (MyListView)findViewById(R.id.findLifeCategoryShopList);
		scroll = (PullToRefreshScrollView) findViewById(R.id.findLifeCategoryShop_sv);
        // mScroll is the inner ScrollView. It is scrolled to 0,0 whenever the query changes, so
        // the new first page starts at the top.
        mScroll = scroll.getRefreshableView();
        
        mTitleBar.setTitleText(categoryName);
        category.setText(categoryName);
        bottomText.setVisibility(View.GONE);
        contract.setOnClickListener(FindLifeCategoryActivity.this);
		category.setOnClickListener(FindLifeCategoryActivity.this);
		order.setOnClickListener(FindLifeCategoryActivity.this);
		
		mTitleBar.setOnBtnClickListener(new RightBtnSyreRioTitleBar.OnBtnClickListener(){
			@Override
			public void onBackClick() {
				//返回
				finish();
			}
			@Override
			public void onRightBtnClick() {
				//搜索
				startActivity(new Intent(getApplicationContext(), FindLife_searchActivity.class));
			}
		});
		
		// BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
		scroll.setMode(PullToRefreshBase.Mode.BOTH);
		LoadingLayout endLoadding = scroll.getFooterLoadingLayout();
		endLoadding.setLoadingDrawable(null);
		endLoadding.getHeaderTextView().setTextColor(getResources().getColor(R.color.darkgray));
		endLoadding.setBackgroundResource(R.color.lightgray2);
		LoadingLayout headerLoadding = scroll.getHeaderLoadingLayout();
		headerLoadding.getHeaderTextView().setTextColor(getResources().getColor(R.color.darkgray));
		headerLoadding.setBackgroundResource(R.color.lightgray2);
		headerLoadding.getHeaderImage().setImageResource((R.drawable.xlistview_arrow));
		scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getNearbyShop(orderState,isOpenPage,lastCategoryIndex);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A short page means the server had no more shops. For example, 10 + 7 = 17 and 17
				// % 10 = 7, so the pull is stopped. A null group, left when no page-1 data has
				// loaded, also stops it. An empty list passes, because 0 % 10 is 0.
				if(group==null||group.size()%10!=0){
					T.showShort(getApplicationContext(), "已经是最后一页了");
					scroll.onRefreshComplete();
				}else{
					getNextPageShopData(orderState,isOpenPage,lastCategoryIndex);
				}
			}
		});
		
		// Neither call waits for the other. haveNet turns true only after the category response
		// succeeds, so the category popup stays blocked until then.
		getHttpUrlCategoryData();
		getNearbyShop(orderState,isOpenPage,lastCategoryIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findLifeCategory_category_tv:
			// Without category data the popup would have no rows, so the user gets a retry toast
			// instead.
			if(haveNet){
				if (isCanCategory) {
					Drawable expansionImg = getResources().getDrawable(R.drawable.category_up);
					expansionImg.setBounds(0, 0, expansionImg.getMinimumWidth(),expansionImg.getMinimumHeight());
					category.setCompoundDrawables(null, null,expansionImg, null);
					category.setTextColor(getResources().getColorStateList(R.color.green1));
					openCategoryWindow(option);
					// Opening one popup re-arms the other label's flag, so the next tap on that
					// other label opens its own popup.
					isCanOrder = true;
				} else {
					isCanCategory = true;
				}
			}else{
				T.showShort(getApplicationContext(), "请稍后再试");
			}
			break;
		case R.id.findLifeCategory_order_tv:
			if (isCanOrder) {
				Drawable orderExpansionImg = getResources().getDrawable(R.drawable.category_up);
				orderExpansionImg.setBounds(0, 0, orderExpansionImg.getMinimumWidth(),orderExpansionImg.getMinimumHeight());
				order.setCompoundDrawables(null, null, orderExpansionImg, null);
				order.setTextColor(getResources().getColorStateList(R.color.green1));
				orderPupupWindow(option);
				isCanCategory = true;
			} else {
				isCanOrder = true;
			}
			break;
		case R.id.findLifeCategory_contract_tv:
			isCanOrder = true;
			isCanCategory = true;
			// Each branch scrolls to the top and reloads page 1 with the new isOpenPage, then
			// swaps the arrow icon. The current sort and category are kept.
			if (isExpansion) {
				mScroll.scrollTo(0, 0);
				contract.setText("已收起");
				isOpenPage=0;
				getNearbyShop(orderState,isOpenPage,lastCategoryIndex);
				Drawable expansionImg = getResources().getDrawable(R.drawable.category_packup);
				expansionImg.setBounds(0, 0, expansionImg.getMinimumWidth(),expansionImg.getMinimumHeight());
				contract.setCompoundDrawables(null, null, expansionImg, null);
				isExpansion = false;
			} else {
				mScroll.scrollTo(0, 0);
				contract.setText("已展开");
				isOpenPage=1;
				getNearbyShop(orderState,isOpenPage,lastCategoryIndex);
				Drawable expansionImg = getResources().getDrawable(R.drawable.category_expansion);
				expansionImg.setBounds(0, 0, expansionImg.getMinimumWidth(),expansionImg.getMinimumHeight());
				contract.setCompoundDrawables(null, null, expansionImg, null);
				isExpansion = true;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The list is jumped to categoryItemId so the current category is in view. The window is 850
	 * pixels high and not focusable but touchable outside, so an outside tap dismisses it. On
	 * dismissal both labels get the down arrow and gray text back. The interceptor returns false,
	 * so touches go to the popup as usual.
	 */
	private void openCategoryWindow(View v) {
		isCanCategory = false;
		View contentView = LayoutInflater.from(this).inflate(R.layout.findlife_category_popupwindow_list, null);
		ListView listView = (ListView) contentView.findViewById(R.id.findLifeCategoryList);
		listView.setAdapter(new CategoryAdapter());
		listView.setSelection(categoryItemId);
		categoryPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, 850, true);
		categoryPopupWindow.setTouchable(true);
		categoryPopupWindow.setFocusable(false);
		categoryPopupWindow.setOutsideTouchable(true);
		categoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Drawable expansionImg = getResources().getDrawable(R.drawable.category_down);
				expansionImg.setBounds(0, 0, expansionImg.getMinimumWidth(),expansionImg.getMinimumHeight());
				order.setCompoundDrawables(null, null, expansionImg, null);
				order.setTextColor(getResources().getColorStateList(R.color.gray_move_shop));
				category.setCompoundDrawables(null, null, expansionImg, null);
				category.setTextColor(getResources().getColorStateList(R.color.gray_move_shop));
			}
		});
		categoryPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		categoryPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
		categoryPopupWindow.showAsDropDown(v, 0, 1);
	}
	/**
	 * Works like openCategoryWindow, with OrderAdapter rows and a height that wraps its content.
	 */
	private void orderPupupWindow(View v) {
		isCanOrder = false;
		View contentView = LayoutInflater.from(this).inflate(R.layout.findlife_category_popupwindow_list, null);
		orderPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		ListView listView = (ListView) contentView.findViewById(R.id.findLifeCategoryList);
		listView.setAdapter(new OrderAdapter());
		orderPopupWindow.setTouchable(true);
		orderPopupWindow.setFocusable(false);
		orderPopupWindow.setOutsideTouchable(true);
		orderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Drawable expansionImg = getResources().getDrawable(R.drawable.category_down);
				expansionImg.setBounds(0, 0, expansionImg.getMinimumWidth(),expansionImg.getMinimumHeight());
				order.setCompoundDrawables(null, null, expansionImg, null);
				order.setTextColor(getResources().getColorStateList(R.color.gray_move_shop));
				category.setCompoundDrawables(null, null, expansionImg, null);
				category.setTextColor(getResources().getColorStateList(R.color.gray_move_shop));
			}
		});
		orderPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		orderPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
		orderPopupWindow.showAsDropDown(v, 0, 1);
	}
	/**
	 *排序 
	 */
	public void getOrderData() {
		// The order of the three maps matters: OrderAdapter turns row index 0, 1, 2 into orderType
		// 2, 1, 0. Each map holds a gray and a green icon id, a label and an isChecked flag of 0
		// or 1. It is called once from onCreate; a second call would append the three entries
		// again.
		Map<String, Object> salesMap = new HashMap<String, Object>();
		salesMap.put("imgGray", R.drawable.findlife_highest_sales);
		salesMap.put("imgGreen", R.drawable.findlife_highest_sales_green);
		salesMap.put("orderName", "销量优先");
		salesMap.put("isChecked", 0);
		orderList.add(salesMap);
		Map<String, Object> scoreMap = new HashMap<String, Object>();
		scoreMap.put("imgGray", R.drawable.findlife_highest_score);
		scoreMap.put("imgGreen", R.drawable.findlife_highest_score_green);
		scoreMap.put("orderName", "评分最高");
		scoreMap.put("isChecked", 0);
		orderList.add(scoreMap);
		Map<String, Object> distanceMap = new HashMap<String, Object>();
		distanceMap.put("imgGray", R.drawable.findlife_order_closest);
		distanceMap.put("imgGreen", R.drawable.findlife_order_closest_green);
		distanceMap.put("orderName", "距离最近");
		distanceMap.put("isChecked", 1);
		orderList.add(distanceMap);
	}
	/**
	 * Runs on the thread that created the activity after the category request succeeds; the
	 * message content is ignored. It scans the type list for the entry whose name equals
	 * categoryName. With duplicate names the last match wins; with no match categoryItemId keeps
	 * its old value, 0 at first.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			categoryList = categoryListData.getTypeList();
			for(int i=0;i<categoryList.size();i++){
				FindLifeCategoryListData data = categoryList.get(i);
				if(data.getName().equals(categoryName)){
					categoryItemId=i;
				}
			}
		};
	};
	/**
	 * Builds the signed type-list URL and starts the asynchronous GET. Its callback sets haveNet
	 * and hands the parsed data to handler.
	 */
	private void getHttpUrlCategoryData() {
		mHttpConnectUtil = new HttpConnectUtil();
		HtmlParamsUtil htmlUtil=new HtmlParamsUtil(this);
		String baseUrl = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiGetLifeType?Html_Acc="+htmlUtil.getHtml_Acc()
				+"&Html_Pass="+htmlUtil.getHtml_Pass()+"&user_id="+htmlUtil.getUserId()
				+ "";
		String url=Utils.getSignedUrl(baseUrl);
		mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				// An empty body is read as no network. A body that starts with an HTML head is
				// read as a server error page and is not parsed as JSON. Any other body is parsed,
				// and a response other than "success" shows the server's msg.
				if (result == null || "".equals(result)) {
					Toast.makeText(getBaseContext(), "请检查网络", Toast.LENGTH_SHORT).show();
					haveNet = false;
				}else {
					if(result.startsWith("<html><head>")){
						Toast.makeText(getBaseContext(), "请求数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}else{
						categoryListData = JSONObject.parseObject(result, FindLifeCategoryData.class);
						if ("success".equals(categoryListData.getResponse())) {
							// The handler message is sent before haveNet is set, so categoryList
							// and categoryItemId are filled on the main thread, possibly after the
							// flag changes.
							handler.sendEmptyMessage(0);
							haveNet = true;
						} else {
							Toast.makeText(getBaseContext(), categoryListData.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
	/**
	 * 附近商家
	 * tag为0则缩小，为1则放大
	 */
	@SuppressWarnings("static-access")
	private void getNearbyShop(int orderType,int isopen, int category) {
		// Always starts over at page 1 and replaces group and the adapter. Category, sort and
		// collapse changes, as well as pull-down, all come through here. Both cache expiries are
		// set to 0, so an identical repeated GET is not answered from the HttpUtils cache.
		tag = isopen;
		// 重新加载时从第一页开始
		shopPage = 1;
		HtmlParamsUtil htmlUtil = new HtmlParamsUtil(this);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		http.configDefaultHttpCacheExpiry(0);
		// The query carries the longitude as x_coord, the latitude as y_coord, orderType,
		// pageIndex, a fixed pageSize of 10 and the category as type_id.
		String baseUrl = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiGetNearbyShopToOfflineBC?Html_Acc="
				+ htmlUtil.getHtml_Acc() + "&Html_Pass="
				+ htmlUtil.getHtml_Pass() + "&user_id="
				+ htmlUtil.getUserId() + "&x_coord="
				+ htmlUtil.getGeolng() + "&y_coord="
				+ htmlUtil.getGeolat() + "&orderType=" + orderType+ "&pageIndex="
				+ shopPage + "&pageSize=10&type_id=" + category;
		String url=Utils.getSignedUrl(baseUrl);
		http.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				scroll.onRefreshComplete();
				T.showShort(getApplicationContext(), "请检查网络");
			}
			@SuppressWarnings("static-access")
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				// On "success" a new adapter receives tag and the list. bottomText shows when the
				// page is short or empty. For example, 10 shops hide it, while 7 or 0 shops show
				// it.
				if (result != null) {
					if (result.result != null && !"".equals(result.result)) {
						NearbySellerJson mJson = JSON.parseObject(result.result,NearbySellerJson.class);
						if ("success".equals(mJson.getResponse())) {
							scroll.onRefreshComplete();
							group = mJson.getShopList();
							adapter = new NearbySellerClassAdapter(FindLifeCategoryActivity.this);
							shopList.setAdapter(adapter);
							adapter.setData(tag, group);
							if(group.size()%10!=0||group.size()==0){
								bottomText.setVisibility(View.VISIBLE);
							} else {
								bottomText.setVisibility(View.GONE);
							}
						} else {
							scroll.onRefreshComplete();
							Toast.makeText(FindLifeCategoryActivity.this,mJson.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}
	/**
	 * 底部加载商家
	 */
	@SuppressWarnings("static-access")
	private void getNextPageShopData(int orderType,int isopen, int category) {
		// Moves to the next page before sending. onFailure subtracts the 1 again, so the page
		// count and the loaded data stay aligned.
		tag = isopen;
		shopPage += 1;
		HtmlParamsUtil htmlUtil = new HtmlParamsUtil(this);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		http.configDefaultHttpCacheExpiry(0);
		String baseUrl = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiGetNearbyShopToOfflineBC?Html_Acc="
				+ htmlUtil.getHtml_Acc() + "&Html_Pass="
				+ htmlUtil.getHtml_Pass() + "&user_id="
				+ htmlUtil.getUserId() + "&x_coord="
				+ htmlUtil.getGeolng() + "&y_coord="
				+ htmlUtil.getGeolat() + "&orderType=" + orderType+ "&pageIndex="
				+ shopPage + "&pageSize=10&type_id=" + category;
		String url=Utils.getSignedUrl(baseUrl);
		http.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				shopPage -= 1;
				scroll.onRefreshComplete();
				T.showShort(getApplicationContext(), "请检查网络");
			}
			@SuppressWarnings("static-access")
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				if (result != null) {
					if (result.result != null && !"".equals(result.result)) {
						NearbySellerJson mJson = JSON.parseObject(result.result,NearbySellerJson.class);
						if ("success".equals(mJson.getResponse())) {
							scroll.onRefreshComplete();
							// The new page is appended to group and a fresh adapter is set with
							// the whole list. bottomText is only ever shown here; a reload through
							// getNearbyShop hides it again when a full page arrives.
							group.addAll(mJson.getShopList());
							adapter = new NearbySellerClassAdapter(FindLifeCategoryActivity.this);
							shopList.setAdapter(adapter);
							adapter.setData(tag, group);
							if(group.size()%10!=0||group.size()==0){
								bottomText.setVisibility(View.VISIBLE);
							}
						} else {
							Toast.makeText(FindLifeCategoryActivity.this,mJson.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}
	/**
	 * 分类栏
	 * @Description: 继承BaseAdapter实现列表
	 */
	class CategoryAdapter extends BaseAdapter {
		/**
		 * Returns 0 rows if no category data has arrived, so the popup list is empty.
		 */
		@Override
		public int getCount() {
			if(categoryList==null){
				categoryList = new ArrayList<FindLifeCategoryListData>();
			}
			return categoryList.size();
		}
		@Override
		public Object getItem(int position) {
			return categoryList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Reused rows still look up their child views each time. The row whose name equals
		 * categoryName gets green text and a visible check icon; every other row is gray with the
		 * icon hidden but still taking its space.
		 */
		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			View view;
			if (convertView != null) {
				view=convertView;
			}else{
				view = LayoutInflater.from(FindLifeCategoryActivity.this).inflate(R.layout.findlife_category_list_layout, null);
			}
			CategoryViewHolder viewHolder = new CategoryViewHolder();
			final FindLifeCategoryListData mData = categoryList.get(index);
			viewHolder.item = (LinearLayout)view.findViewById(R.id.findLifeCategoryItem_ll);
			viewHolder.itemName = (TextView)view.findViewById(R.id.findLifeCategoryItemName_tv);
			viewHolder.itemChecked = (ImageView)view.findViewById(R.id.findLifeCategoryItemCheck_iv);
			viewHolder.itemName.setText(mData.getName());
			if(categoryName.equals(mData.getName())){
				viewHolder.itemName.setTextColor(getResources().getColorStateList(R.color.green1));
				viewHolder.itemChecked.setVisibility(View.VISIBLE);
			}else{
				viewHolder.itemName.setTextColor(getResources().getColorStateList(R.color.gray_move_shop));
				viewHolder.itemChecked.setVisibility(View.INVISIBLE);
			}
			viewHolder.item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click stores the row index for the next opening's setSelection and reloads
					// page 1 with the row's id as type_id. It then updates categoryName and both
					// labels, closes the popup and re-arms both flags.
					categoryItemId = index;
					mScroll.scrollTo(0, 0);
					lastCategoryIndex=mData.getId();
					getNearbyShop(orderState,isOpenPage,lastCategoryIndex);
					categoryName=mData.getName();
					category.setText(categoryName);
					mTitleBar.setTitleText(categoryName);
					categoryPopupWindow.dismiss();
					isCanOrder = true;
					isCanCategory = true;
				}
			});
			return view;
		}

		public class CategoryViewHolder {
			/**列表项*/
			LinearLayout item;
			/**项文字*/
			TextView itemName;
			/**项选中图标*/
			ImageView itemChecked;
		}
	}

	/**
	 * 排序栏
	 * @Description: 继承BaseAdapter实现列表
	 */
	class OrderAdapter extends BaseAdapter {

		/**
		 * Always three rows, built by getOrderData.
		 */
		@Override
		public int getCount() {
			return orderList.size();
		}

		@Override
		public Object getItem(int position) {
			return orderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The isChecked value chooses the look: 0 draws the gray icon with the check hidden, 1 the
		 * green icon with the check shown. Any other value leaves the row as it was drawn last.
		 */
		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			View view;
			if (convertView != null) {
				view=convertView;
			}else{
				view = LayoutInflater.from(FindLifeCategoryActivity.this).inflate(R.layout.findlife_order_list_item, null);
			}
			// The shared orderViewHolder field is replaced on every row, so after binding it
			// points at the last row drawn.
			orderViewHolder = new OrderViewHolder();
			orderViewHolder.orderItemImg = (ImageView) view.findViewById(R.id.findLifeOrderItem_iv);
			orderViewHolder.orderItemName = (TextView) view.findViewById(R.id.findLifeOrderItem_tv);
			orderViewHolder.orderItemCheked = (ImageView) view.findViewById(R.id.findLifeOrderItemCheked_iv);
			orderViewHolder.orderItemBtn = (LinearLayout) view.findViewById(R.id.findLifeOrderItem_ll);
			final Map<String, Object> orderMap = orderList.get(index);
			int checkedState = Integer.parseInt(orderMap.get("isChecked").toString());
			orderViewHolder.orderItemName.setText(orderMap.get("orderName").toString());
			if (checkedState == 0) {
				orderViewHolder.orderItemCheked.setVisibility(View.INVISIBLE);
				orderViewHolder.orderItemName.setTextColor(getResources().getColorStateList(R.color.gray_move_shop));
				orderViewHolder.orderItemImg.setImageResource(Integer.parseInt(orderMap.get("imgGray").toString()));
			} else if (checkedState == 1) {
				orderViewHolder.orderItemCheked.setVisibility(View.VISIBLE);
				orderViewHolder.orderItemName.setTextColor(getResources().getColorStateList(R.color.green1));
				orderViewHolder.orderItemImg.setImageResource(Integer.parseInt(orderMap.get("imgGreen").toString()));
			}
			orderViewHolder.orderItemBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mScroll.scrollTo(0, 0);
					// Row index becomes orderType: sales (0) sends 2, score (1) sends 1, distance
					// (2) sends 0. Each case reloads page 1 with the current category and collapse
					// state.
					switch (index) {
					case 0:
						orderState = 2;
						getNearbyShop(orderState,isOpenPage,lastCategoryIndex);
						break;
					case 1:
						orderState = 1;
						getNearbyShop(orderState,isOpenPage,lastCategoryIndex);
						break;
					case 2:
						orderState = 0;
						getNearbyShop(orderState,isOpenPage,lastCategoryIndex);
						break;
					default:
						break;
					}
					order.setText(orderMap.get("orderName").toString());
					// Clears the old checked entry before marking the new one, so exactly one map
					// has isChecked 1. The popup is rebuilt on its next opening and shows the
					// change then.
					orderList.get(currentItem).put("isChecked", 0);
					currentItem = index;
					orderList.get(currentItem).put("isChecked", 1);
					orderPopupWindow.dismiss();
					isCanOrder = true;
					isCanCategory = true;
				}
			});
			return view;
		}

		public class OrderViewHolder {
			/**列表项*/
			LinearLayout orderItemBtn;
			/**对号*/
			ImageView orderItemCheked;
			/**项图标*/
			ImageView orderItemImg;
			/**项文字*/
			TextView orderItemName;
		}
	}
}

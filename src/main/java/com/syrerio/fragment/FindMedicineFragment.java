/*
 * Shows the pharmacy found nearest to the user's location, with its header, employee list, tags,
 * category grids and recommended goods, and opens the matching screens on taps. Loading is a
 * chain: doNetworkLoadingDate gets a location, doGetNearRebateShop fetches the shop, and only
 * after dealWithGetNearRebateShopData has set shopid and linlinaccount do the category and goods
 * requests run, because their URLs read those fields. Each response is saved in UserCache under a
 * fixed key, and doLoadData can rebuild the screen from those keys in the same order. The static
 * shopid and hpu are shared with the static getGoodsByCode and read by the category and "more"
 * click listeners.
 */
package com.syrerio.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.AMap.LocationActivity;
import com.syrerio.CacheDate.UserCache;
import com.syrerio.R;
import com.syrerio.activity.ChatActivity;
import com.syrerio.activity.MoreClassActivity;
import com.syrerio.activity.PersonInfoActivity;
import com.syrerio.activity.ShopMainActivity;
import com.syrerio.activity.XianglinpersonActivity;
import com.syrerio.adapter.GuYuanListAdapter;
import com.syrerio.adapter.KuaiJieRukouGridAdapter;
import com.syrerio.adapter.ListItemClickHelp;
import com.syrerio.adapter.TeseBiaoqianGridViewAdapter;
import com.syrerio.adapter.XianglinShopGridViewAdapter;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.CallMerchantDialog;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.customcontrol.MyGridView;
import com.syrerio.customcontrol.MyListView;
import com.syrerio.customcontrol.RoundImageView;
import com.syrerio.goodsclass.GoodsClassMainActivity;
import com.syrerio.jsonmessge.ProductListMsg;
import com.syrerio.jsonmessge.ShopgoodsJson;
import com.syrerio.smack.SmackImpl;
import com.syrerio.ui.view.DotTagView;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.JsonUtils;
import com.syrerio.util.LbsUtils;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlClientGoodsDetailsActivity;

/**
 * 找药品
 */
public class FindMedicineFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private TextView jindiankankan;
	/**
	 * Static, so getGoodsByCode can read it; it stays 0 until a shop response arrives, and the
	 * category click listener treats 0 as "no shop loaded".
	 */
	public static int shopid; 
	private String keywords;
	private TextView lianxita;
	/**
	 * Set from the shop response; sent as the shop account to the shop page, goods detail,
	 * category and "more" screens.
	 */
	public String linlinaccount;
	public String shop_user_name;
	public int empl_user_id;
	private MyGridView mProductslist_gv;
	private TextView zyp_shopname_tv;
	private TextView zyp_descreption_tv;
	private TextView zyp_update_tv;
	private TextView zyp_weizhi_tv;
	private ImageView zyp_shopback_iv;
	private MyListView huoyueguyuan_lv;
	private RoundImageView find_medical_logo;
	public static final String FROM_TAG = "FindMedicineFragment";
	public LinearLayout huoyueguyuan_ll;
	private LinearLayout goodslist_visi_ll;
	public LinearLayout zhaoyaopin_tesebiaoqian_ll;
	private MyGridView zhaoyaopin_tesebiaoqian_gv;
	private DotTagView zhaoyaopin_huoyuedianyuan_title_tv;
	private XianglinShopGridViewAdapter shopgoodsadapter;
	private GuYuanListAdapter gylistAdapter;
	private MyGridView changyong_gv;
	public String shopPhone;
	DotTagView changyong_more_ll;
	DotTagView healthy_moreclass_ll;
	DotTagView finddoctor_moreclass_ll;
	/**
	 * Lets the first failed shop request pass silently; it becomes false after any response, so
	 * later failures show a toast.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Static so getGoodsByCode can build URLs from it; it is created again on each load and on
	 * each logo or employee click, so it reads current values.
	 */
	private static HtmlParamsUtil hpu;
	/**
	 * Holds "1", "0" or "wo", computed from the local account list before opening a shop or person
	 * screen.
	 */
	private String flag = null;
	/**
	 * Raw JSON text of the three-tier category response, passed to MoreClassActivity before each
	 * category or "more" screen opens.
	 */
	private String drugInformation = "";
	String geolng = "";
	String geolat = ""; 
	PullToRefreshScrollView refresh_root;
	TeseBiaoqianGridViewAdapter teseAdapter;
	/**
	 * Filled by UserCache.readData in doLoadData, once for each cache key in turn.
	 */
	UserCache uc ;//为了加载缓存数据
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find_medicine, null);
		refresh_root = (PullToRefreshScrollView) view.findViewById(R.id.xianglin_0_ptr);
		// Only pulling from the top is enabled; each pull restarts the whole location and load
		// chain.
		refresh_root.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refresh_root.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				doNetworkLoadingDate();
			}
		});
		// isPrepared and mMtjName are set before onVisible() is called.
		isPrepared = true;
		mMtjName = "找药品";
		StatService.start(getActivity());
		onVisible();
		hpu = new HtmlParamsUtil(getActivity());
		huoyueguyuan_ll = (LinearLayout) view.findViewById(R.id.huoyueguyuan_ll);
		goodslist_visi_ll = (LinearLayout) view.findViewById(R.id.goodslist_visi_ll0);
		zhaoyaopin_tesebiaoqian_ll = (LinearLayout) view.findViewById(R.id.zhaoyaopin_tesebiaoqian_ll);
		finddoctor_moreclass_ll = (DotTagView) view.findViewById(R.id.dtv_medicines);
		this.mProductslist_gv = (MyGridView) view.findViewById(R.id.zydshopgoods_gv);// 热门商品
		this.changyong_gv = (MyGridView) view.findViewById(R.id.changyong_gv);
		this.changyong_more_ll = (DotTagView) view.findViewById(R.id.dtv_commonly_used_classification);
		this.kuaijiefenlei_gv = (MyGridView) view.findViewById(R.id.zydkuaijiefenlei_gv);// 分类快捷入口
		this.healthFood_gr = (MyGridView) view.findViewById(R.id.healthy_food_gv);
		this.healthy_moreclass_ll = (DotTagView) view.findViewById(R.id.dtv_healthy_food);
		this.other_gr = (MyGridView) view.findViewById(R.id.other_classify_gv);
		zhaoyaopin_tesebiaoqian_gv = (MyGridView) view.findViewById(R.id.zhaoyaopin_tesebiaoqian_gv);
		this.huoyueguyuan_lv = (MyListView) view.findViewById(R.id.huoyueguyuan_lv);// 活跃导购
		zyp_shopname_tv = (TextView) view.findViewById(R.id.zyp_shopname_tv);// 显示选中药店名
		zyp_descreption_tv = (TextView) view.findViewById(R.id.zyp_descreption_tv);// 显示选中药店描述
		zhaoyaopin_huoyuedianyuan_title_tv = (DotTagView) view.findViewById(R.id.dtv_active_clerk);
		zyp_update_tv = (TextView) view.findViewById(R.id.zyp_update_tv);// 显示最后一次更新时间；
		zyp_weizhi_tv = (TextView) view.findViewById(R.id.zyp_weizhi_tv);// 显示选中药店地址
		zyp_shopback_iv = (ImageView) view.findViewById(R.id.zyp_shopback_iv);// 显示选中药店背景图片
		lianxita = (TextView) view.findViewById(R.id.xianglin0_lianxidianjia);// 联系电话
		jindiankankan = (TextView) view.findViewById(R.id.xianglin0_jindiankankan);
		find_medical_logo = (RoundImageView) view.findViewById(R.id.find_medical_logo);
		// The logo takes focus on creation; its click is enabled only after shop data arrives.
		find_medical_logo.requestFocus();
		huoyueguyuan_lv.setOnItemClickListener(this);
		// empl_user_id is a public field, and whatever value it holds at this moment is passed to
		// the adapter as text.
		shopgoodsadapter = new XianglinShopGridViewAdapter(getActivity(),String.valueOf(empl_user_id));
		changYongAdapter = new KuaiJieRukouGridAdapter(getActivity());
		kjrAdapter = new KuaiJieRukouGridAdapter(getActivity());
		healthFoodAdapter = new KuaiJieRukouGridAdapter(getActivity());
		otherAdapter = new KuaiJieRukouGridAdapter(getActivity());
		// The employee row helper opens a chat with that employee only when
		// SmackImpl.mXMPPConnection exists and is connected; otherwise it shows the network error
		// toast.
		gylistAdapter = new GuYuanListAdapter(FROM_TAG, getActivity(),
				new ListItemClickHelp() {
					@Override
					public void onClick(View item, View widget, int position, int which) {
						JSONObject msg = (JSONObject) gylistAdapter.getItem(position);
						String emp_user_name = msg.getString("emp_user_name");
						String emp_user_linlinaccount = msg.getString("emp_user_linlinaccount");
						String emp_user_job = msg.getString("emp_user_job");
						String update = msg.getString("update");
						// The null test must come first, since isConnected() is called on the same
						// reference in the else branch.
						if (SmackImpl.mXMPPConnection ==null) {
							showNetErrorToast();
						} else {
							if (!SmackImpl.mXMPPConnection.isConnected()) {
								showNetErrorToast();
							} else {
									// A row whose emp_user_name is still null shows an
									// initialising toast and opens nothing.
									if(emp_user_name==null){
										Toast.makeText(getActivity(), "正在初始化数据...", Toast.LENGTH_LONG).show();
									}else{
										//跳转到聊天界面
										Intent chatIntent = new Intent(getActivity(),ChatActivity.class);
										// The chat address is the employee account with
										// HttpUrl.getHOSTNAME() appended; the same string goes
										// into the data Uri, FRIENDID and user.
										String userJid = emp_user_linlinaccount + HttpUrl.getHOSTNAME();	
										Uri userNameUri = Uri.parse(userJid);
										chatIntent.setData(userNameUri);
										chatIntent.putExtra(ChatActivity.class.getName() + ".username",emp_user_name);
										chatIntent.putExtra("FRIENDID", userJid);
										chatIntent.putExtra("user",userJid);
										chatIntent.putExtra("myName",hpu.getAccName());
										chatIntent.putExtra("otherName",emp_user_name);
										chatIntent.putExtra("dingweiPositon", "");
										getActivity().startActivity(chatIntent);
									}
							}
						}
					}
				});
		mProductslist_gv.setAdapter(shopgoodsadapter);
		changyong_gv.setAdapter(changYongAdapter);
		kuaijiefenlei_gv.setAdapter(kjrAdapter);
		healthFood_gr.setAdapter(healthFoodAdapter);
		other_gr.setAdapter(otherAdapter);
		huoyueguyuan_lv.setAdapter(gylistAdapter);
		teseAdapter = new TeseBiaoqianGridViewAdapter(getActivity());
		zhaoyaopin_tesebiaoqian_gv.setAdapter(teseAdapter);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		uc = new UserCache();
		// The logo opens the shop page with flag "1" when the local account list is empty or lacks
		// the shop account, "wo" when the shop account is the logged-in Html_Acc, and "0"
		// otherwise.
		find_medical_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {// start
				hpu = new HtmlParamsUtil(getActivity());
				// 创建Intent跳转Activity
				if (TextUtils.isEmpty(hpu.getLinlinaccountList())) {// 本地数据库为空
					flag = "1";
				} else {// 本地数据库不为空
					// A comma is added in front of the list and on both sides of the account, so
					// only whole entries match: list "a,ab," becomes ",a,ab," and contains ",ab,"
					// but not ",b,".
					if (("," + hpu.getLinlinaccountList()).contains("," + linlinaccount + ",")) { // 本地含有该值;
						if (hpu.getHtml_Acc().equals(linlinaccount)) {
							flag = "wo";
						} else {
							flag = "0";
						}

					} else { // 没有包含在本地数据库中；
						flag = "1";
					}
				}
				
				String guyuanlinlinacc="";
				// This local variable hides the field, so the bundle always carries 0 and an empty
				// guyuanlinlinacc.
				int empl_user_id=0;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("empl_user_id",empl_user_id);//:员工工号;
				bundle.putString("Linlinaccount", linlinaccount);
				bundle.putString("guyuanlinlinacc", guyuanlinlinacc);
				bundle.putString("nikename", shop_user_name);
				bundle.putString("flag", flag);
				bundle.putString("shopIdList",hpu.getShopIdList());
				intent.putExtras(bundle);
				intent.setClass(getActivity(),
						ShopMainActivity.class);
				startActivity(intent);
			}// end
		});
		// 店铺数据加载前不可点击
		find_medical_logo.setClickable(false);
		
		
		// All four category grids share one listener, which picks its JSON array by comparing the
		// parent view.
		healthFood_gr.setOnItemClickListener(mClassificationItemClickListener);
		other_gr.setOnItemClickListener(mClassificationItemClickListener);
		changyong_gv.setOnItemClickListener(mClassificationItemClickListener);
		kuaijiefenlei_gv.setOnItemClickListener(mClassificationItemClickListener);
		// Product taps are acted on only when ExecuteOne.isFastClick() returns false; the shop
		// account is sent as both Linlinaccount and guyuanlinlinacc.
		mProductslist_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {// start
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								if (!ExecuteOne.isFastClick()){
								ProductListMsg msg=(ProductListMsg) shopgoodsadapter.getItem(position);
								String productid = msg.getProductId();
								Double price=msg.getPrice();
								String image = msg.getImage();
								String name = msg.getName();
								String ismall=msg.getIsMall();
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("Linlinaccount", linlinaccount);
								bundle.putString("guyuanlinlinacc", linlinaccount);
								bundle.putString("ismall", ismall);
								bundle.putString("name", name);
								// The Double price is passed as text: 12.5 becomes "12.5", and a
								// null price becomes "null".
								bundle.putString("price", String.valueOf(price));
								bundle.putString("image", image);
								bundle.putInt("shopid", shopid);
								bundle.putString("productid", productid);
								bundle.putString("toname",  shop_user_name);
								bundle.putInt("empl_user_id", empl_user_id);
								intent.putExtras(bundle);
								intent.setClass(getActivity(),
										HtmlClientGoodsDetailsActivity.class);
								startActivity(intent);								
								}

							}
						});
		
		// The three "more" headers share one listener, so each opens the same MoreClassActivity
		// with the same extras.
		finddoctor_moreclass_ll.setOnClickListener(mMoreClickListener);
		healthy_moreclass_ll.setOnClickListener(mMoreClickListener);
		changyong_more_ll.setOnClickListener(mMoreClickListener);
		
		
		
		// The first load always goes to the network; the cache is read only in doLoadData.
		doNetworkLoadingDate();
		
	}
	
	/**
	 * 去网络加载数据
	 */
	public void doNetworkLoadingDate() {
		// hpu is refreshed before the location request, since doGetNearRebateShop and later
		// requests read credentials from it.
		hpu = new HtmlParamsUtil(getActivity());
		new LbsUtils(getActivity(), new LbsUtils.LocationCallBack() {
			@Override
			public void onSuccess(Double lat, Double lng) {
				doGetNearRebateShop(lat, lng);
			}
			
			
			
			@Override
			public void onError(String error) {
				// On location failure the pull spinner must be stopped here, because no shop
				// request follows.
				refresh_root.onRefreshComplete();
				T.showShort(getActivity(), "定位失败，请稍后重试！！！");
			}
		
		});
	}
	
	private void doGetNearRebateShop(Double lat,Double lng){
		// Longitude goes in loca_x and latitude in loca_y; nowDate adds the current milliseconds,
		// and the whole URL is then signed.
		HttpUtils http = new HttpUtils();
		final String key = "getNearRebateShop";
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApi"+key+"?userId="+ hpu.getUserId() + "&Html_Acc="
				+hpu.getHtml_Acc()+"&Html_Pass="
				+hpu.getHtml_Pass()+"&loca_x="
				+lng+"&loca_y="
				+lat+"&type="+1+"&nowDate="
				+System.currentTimeMillis();
		
		url = Utils.getSignedUrl(url);
		// Both cache expiries are set to 0, so the response is not reused from the HTTP cache.
		http.configCurrentHttpCacheExpiry(0L);
		http.configDefaultHttpCacheExpiry(0L);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The response can arrive after the fragment has been detached; the isAdded()
				// check avoids calling getActivity() and getResources() then.
				if (isAdded()) {
					
					if (!isFirstLoad) {
						T.show(getActivity(), "网络连接不可用，请检查网络",Toast.LENGTH_SHORT);
					}
					// Cleared after the first failure, so only the failures that follow show the
					// toast.
					isFirstLoad = false;
					refresh_root.onRefreshComplete();
					refresh_root.setBackgroundColor(getResources().getColor(R.color.titlechoose));					
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				// Cleared before the isAdded() check, so even a response that arrives while
				// detached counts as the first load.
				isFirstLoad = false;
				if (isAdded()) {
					refresh_root.onRefreshComplete();
					refresh_root.setBackgroundColor(getResources().getColor(R.color.titlechoose));
					if (result != null&&!TextUtils.isEmpty(result.result)) {
						JSONObject mJson = JSON.parseObject(result.result);
						// The raw response is cached with a timestamp before its "response" field
						// is checked, so failure replies are cached too.
						UserCache.saveData(getActivity(), key, System.currentTimeMillis()+"", result.result);
						if ("success".equals(mJson.getString("response"))) {
							// Must run first, because it sets shopid and linlinaccount, which the
							// category and goods requests below put in their URLs.
							dealWithGetNearRebateShopData(mJson);
							getHealthTypeThree();
							getChangYongType();
						} else {
							T.show(getActivity(), mJson.getString("msg"), Toast.LENGTH_SHORT);
						}
					}
				}
			}
		});
	}
	
	
	//常用分类
	private void getChangYongType() {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0L);
		http.configDefaultHttpCacheExpiry(0L);
		// Cache key read back by doLoadData for the commonly used categories.
		final String key="GetHealthTypeComment";
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetHealthType" + "?shop_id="
				+shopid+"&Html_Acc="
				+ hpu.getHtml_Acc() +"&Html_Pass="
				+hpu.getHtml_Pass();
		url = Utils.getSignedUrl(url);
		// Logs only the endpoint path, not the signed query string.
		Log.e("常用分类URL", HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetHealthType");
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				// Empty or missing bodies and responses that arrive after detaching are ignored;
				// failures are ignored too.
				if (isAdded()&&result != null&&result.result!=null&&!"".equals(result.result)) {
					UserCache.saveData(getActivity(), key, result.result);
					JSONObject mJson = JSON.parseObject(result.result);
					if ("success".equals(mJson.getString("response"))) {
						//常用分类
						changyongArray = mJson.getJSONArray("types");
						MoreClassActivity.putObject(changyongArray);//给更多界面添加数据
						// The grid shows the filtered copy from JsonUtils, not the array kept
						// above.
						changYongAdapter.setData(JsonUtils
								.getFilteredJsonArray(changyongArray));
					} else {
						Toast.makeText(getActivity(),
								mJson.getString("msg"), Toast.LENGTH_SHORT)
						.show();
					}
				}
			}
		});
	}
	
	
	/**
	 * 获取快界面分类入口
	 */
	private void getHealthTypeThree() {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0L);
		http.configDefaultHttpCacheExpiry(0L);
		final String key="GetHealthType";
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetHealthTypeThree" + "?shop_id="
				+shopid+"&Html_Acc="
				+ hpu.getHtml_Acc() +"&Html_Pass="
				+hpu.getHtml_Pass();
		url = Utils.getSignedUrl(url);
		Log.e("药品分类的地址", HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetHealthTypeThree");
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				if (isAdded()&&result != null&&!TextUtils.isEmpty(result.result)) {
					// The raw text is kept for MoreClassActivity and parsed again for the three
					// grids.
					drugInformation = result.result;
					MoreClassActivity.putJsonString(drugInformation);//给更多界面添加数据
					UserCache.saveData(getActivity(), key, result.result);
					JSONObject mJson = JSON.parseObject(result.result);
					dealWithGetHealthTypeThreeData(mJson);
				}
			}
		});
		
		// Sent right after the category request without waiting for it, since the goods request
		// needs only linlinaccount and shopid, which are already set.
		getRecommendedGoods();
	}
	
	/**
	 * Looks up a product by bar code in the current shop, then adds it to the cart in a second
	 * request using the returned productId and empl_user_id, showing the server's msg on the given
	 * context. It reads the static hpu and shopid, so a fragment must have loaded a shop first.
	 */
	public static void getGoodsByCode(final Context context,String code) {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0L);
		http.configDefaultHttpCacheExpiry(0L);
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApisearchByBarCode" + "?userId="
				+ hpu.getUserId()+"&Html_Acc="
				+ hpu.getHtml_Acc()+"&Html_Pass="
				+hpu.getHtml_Pass()+"&shopId="
				+shopid+"&bar_code="
				+code;
		url = Utils.getSignedUrl(url);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				if (result != null&&!TextUtils.isEmpty(result.result)) {
					JSONObject mJson = JSON.parseObject(result.result);
					if ("success".equals(mJson.getString("response"))) {
						/**商品ID*/
						String productId = mJson.getString("productId");	
						 String product_name = mJson.getString("name");
						 String product_price = mJson.getString("price");			
						 String product_image = mJson.getString("image");
						 String shop_id = mJson.getString("shopId");	
						 String shop_name = mJson.getString("shop_user_name");
						 // getIntValue gives 0 when empl_user_id is absent; that 0 is then sent in
						 // the cart request.
						 int linlinacc = mJson.getIntValue("empl_user_id");//员工工号作为账号
						 String product_MoOr = mJson.getString("ismall");
						 int userId =mJson.getIntValue("userId");
						 String shop_linlinaccount=mJson.getString("shop_linlinaccount");//店铺对应客户端的帐号
						 
						 String url="";
							  // The logged-in Html_Acc is sent both as the account and as
							  // linlinacc.
							  url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiAddShopCar" + "?Html_Acc="
										+ hpu.getHtml_Acc()+"&Html_Pass="
										+hpu.getHtml_Pass()+"&linlinacc="
										+hpu.getHtml_Acc()+"&product_id="
										+productId+"&empl_user_id="
										+linlinacc
										+"";//加入购物车员工工号
						
						url = Utils.getSignedUrl(url);
						HttpUtils httpUtils = new HttpUtils();
						// Unlike the other requests here, this one sets a current cache expiry of
						// 10 and leaves the default unchanged.
						httpUtils.configCurrentHttpCacheExpiry(10);
						httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
							@Override
							public void onFailure(com.lidroid.xutils.exception.HttpException arg0, String arg1) {
								
							}

							@Override
							public void onSuccess(ResponseInfo<String> result) {
								if (result != null&&!TextUtils.isEmpty(result.result)) {
									JSONObject jsonObject = JSON.parseObject(result.result);
									
									// Success and failure both show the server's msg as a long
									// toast; only the text differs.
									if (jsonObject.getString("response").equals("success")) {
											Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
						
									}else{
										Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
									}
								}
								
							}
								
						
							
						});
						
					}else{
						Toast.makeText(context, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					
				}

			}
			
		});
	}
	//点击常用分类
	AdapterView.OnItemClickListener mClassificationItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The array defaults to a new empty one and is replaced only when the parent matches
			// one of the four grids.
			JSONArray array = new JSONArray();
			if (parent == healthFood_gr) {// 判断当前点击的组成员
				array = helathArrJson;
			} else if (parent == changyong_gv) {// 判断当前点击的组成员
				array = changyongArray;
			} else if (parent == kuaijiefenlei_gv) {
				array = arrjson;
			} else if (parent == other_gr) {
				array = otherArrJson;
			}
			// A zero shopid means no shop has loaded yet, so the tap shows the network toast and
			// opens nothing.
			if (shopid == 0) {
				showNetErrorToast();
			} else {
				// The static data in MoreClassActivity is refreshed before each category screen
				// opens.
				MoreClassActivity.putJsonString(drugInformation);//给更多界面添加数据
				MoreClassActivity.putObject(changyongArray);
				
				JSONObject msg = array.getJSONObject(position);
				
				// The tapped entry's name becomes the search keywords for GoodsClassMainActivity.
				keywords = msg.getString("name");
				Intent intent = new Intent(getActivity(),
						GoodsClassMainActivity.class);
				intent.putExtra("shopid", shopid);
				intent.putExtra("Linlinaccount", linlinaccount);
				intent.putExtra("toname", shop_user_name);
				intent.putExtra("empl_user_id", empl_user_id);
				intent.putExtra("keywords", keywords);
				intent.putExtra("comeform", "FindMedicineFragment");
				startActivity(intent);
			}
		}
	};
	
	/**
	 * 跳转到更多分类
	 */
	View.OnClickListener mMoreClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
				MoreClassActivity.putJsonString(drugInformation);//给更多界面添加数据
				MoreClassActivity.putObject(changyongArray);
				Intent intent = new Intent(getActivity(),MoreClassActivity.class);
				intent.putExtra("shopid", shopid);
				intent.putExtra("Linlinaccount", linlinaccount);
				intent.putExtra("toname", shop_user_name);
				intent.putExtra("empl_user_id", empl_user_id);
				startActivity(intent);
		}
	};
	/**获取商家商品数据端口*/
	private void getRecommendedGoods() {
		// Fetches the shop's goods for linlinaccount and shopid; this request leaves the HTTP
		// cache expiry at its default.
		HttpUtils http=new HttpUtils();
		final String key="getShopGoods";
		String url=HtmlConfig.LOCALHOST_CLIENT_API + "/clientApi"+key+"?userId="
				+hpu.getUserId()
				+"&Html_Acc="+hpu.getHtml_Acc()
				+"&Html_Pass="+hpu.getHtml_Pass()
				+"&linlinaccount="+linlinaccount
				+"&shopId="+shopid;	
		url = Utils.getSignedUrl(url);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				if (isAdded()&&result!=null&&!TextUtils.isEmpty(result.result)) {
					UserCache.saveData(getActivity(), key, result.result);
					// Unlike the other responses, this one is bound to ShopgoodsJson rather than
					// read as a JSONObject.
					ShopgoodsJson mJson = JSON.parseObject(result.result,ShopgoodsJson.class);
					dealWithGetShopsGoodsData(mJson);
				}
			}
		});
	}
	/**点击地图的图标*/
	private void toLocationActivity(JSONObject mJson){
		// The start point comes from the stored hpu coordinates, parsed from text with
		// Double.valueOf; the end point uses y_coord as latitude and x_coord as longitude,
		// matching loca_y and loca_x in the shop request.
		Intent intent = new Intent(
				getActivity(),
				LocationActivity.class);
		intent.putExtra("lat_start",
				Double.valueOf(hpu.getGeolat()));
		intent.putExtra("lng_start",
				Double.valueOf(hpu.getGeolng()));
		intent.putExtra("lat_end",
				mJson.getDoubleValue("y_coord"));
		intent.putExtra("lng_end",
				mJson.getDoubleValue("x_coord"));
		intent.putExtra("address", mJson.getString("address"));
		getActivity().startActivity(intent);
	}
	/**分类gridview*/
	private MyGridView  kuaijiefenlei_gv;//快速入口第一组
	private MyGridView  healthFood_gr;//健康食品
	private MyGridView  other_gr;
	private KuaiJieRukouGridAdapter healthFoodAdapter;
	private KuaiJieRukouGridAdapter otherAdapter;
	private KuaiJieRukouGridAdapter kjrAdapter;
	//常用分类
	private KuaiJieRukouGridAdapter changYongAdapter;
	/**
	 * The four arrays are filled by dealWithGetHealthTypeThreeData and getChangYongType and
	 * indexed by the category click listener at the tapped position.
	 */
	private JSONArray helathArrJson;
	private JSONArray arrjson;
	private JSONArray otherArrJson;
	private JSONArray changyongArray;
	
	private void showNetErrorToast(){
		T.showShort(getActivity(), "网络不给力");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens PersonInfoActivity and returns when the tapped employee is the logged-in account;
		// otherwise opens XianglinpersonActivity with flag "0" if the account is in the local
		// list, else "1".
		JSONObject msg = (JSONObject) gylistAdapter.getItem(position);
		String linLinaccount = msg.getString("emp_user_linlinaccount");//:员工联系人帐号
		
		
		hpu = new HtmlParamsUtil(getActivity());
		// A null or empty local list falls through to flag "1".
		if (hpu.getLinlinaccountList() != null&&!"".equals(hpu.getLinlinaccountList())) {
			if (("," + hpu.getLinlinaccountList()).contains("," + linLinaccount + ",")) { // 本地含有该值;
				if (hpu.getHtml_Acc().equals(linLinaccount)) {
					flag = "wo";
					Intent intent = new Intent(getActivity(),
							PersonInfoActivity.class);
					startActivity(intent);
					return;
				} else {
					flag = "0";
				}
			} else { // 没有包含在本地数据库中；
				flag = "1";
			}
		} else {
			flag = "1";
		}
		if (flag != "wo") {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("flag", flag);
			bundle.putString("Linlinaccount", linLinaccount);
			intent.putExtras(bundle); // 裝入Bundle
			intent.setClass(getActivity(), XianglinpersonActivity.class);
			startActivity(intent);
		}
	}
	
	private void dealWithGetShopsGoodsData(ShopgoodsJson shopGoodsJson) {
		// A non-success response changes nothing here; success with an empty or missing product
		// list hides the goods section.
		if ("success".equals(shopGoodsJson.getResponse())) {
			if (shopGoodsJson.getProductList() != null&&shopGoodsJson.getProductList().size() > 0) {
				goodslist_visi_ll.setVisibility(View.VISIBLE);
				shopgoodsadapter.setData(shopGoodsJson.getProductList());
			}else{
				goodslist_visi_ll.setVisibility(View.GONE);
			}
		}
	}
	
	
	private void dealWithGetHealthTypeThreeData(JSONObject jsonObject){
		
		// typesOne and typesTwo reach their grids filtered through JsonUtils, while typesThree is
		// shown unfiltered.
		if ("success".equals(jsonObject.getString("response"))) {
			//快界面分类第一层
			arrjson = jsonObject.getJSONArray("typesOne");			
			//健康分类
			helathArrJson = jsonObject.getJSONArray("typesTwo");
			//其它分类
			otherArrJson = jsonObject.getJSONArray("typesThree");
			
				kjrAdapter.setData(JsonUtils.getFilteredJsonArray(arrjson));
				healthFoodAdapter.setData(JsonUtils.getFilteredJsonArray(helathArrJson));
				otherAdapter.setData(otherArrJson);
			
			
		}  else {
			// The server's msg is shown when the response field is not "success".
			Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT)
					.show();
		}
		
	}
	
	/**
	 * Fills the shop header and employee list and enables the logo; the map button keeps this
	 * jsonObject, while the call button reads shopPhone each time it is tapped.
	 */
	private void dealWithGetNearRebateShopData(final JSONObject jsonObject) {
		if ("success".equals(jsonObject.getString("response"))) {
			linlinaccount = jsonObject.getString("linlinaccount");
			find_medical_logo.setClickable(true);
			shopid = jsonObject.getIntValue("shopId");// 商店编号
			shop_user_name = jsonObject.getString("shop_user_name");// 商店名称
			String shop_name = jsonObject.getString("shop_name");// 商店名称
			String locate = jsonObject.getString("locate");// 更新时间
			
			 shopPhone = jsonObject.getString("shop_phone");
			lianxita.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					/**呼叫商家*/
					new CallMerchantDialog(getActivity(), shopPhone).show();
				}
			});
			
			jindiankankan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toLocationActivity(jsonObject);
				}
			});
			
			String description = jsonObject.getString("description");//描述
			String background = jsonObject.getString("background");// 背景图路径
			String logo = jsonObject.getString("shop_logo");// logo图路径
			
			// This local array hides the field of the same name and holds only the employee list.
			JSONArray arrjson = jsonObject.getJSONArray("empList");
			
			zyp_shopname_tv.setText(shop_name);
			// The description line is hidden when the text is empty or missing.
			if (TextUtils.isEmpty(description)) {
				zyp_descreption_tv.setVisibility(View.GONE);
			}else{
				zyp_descreption_tv.setVisibility(View.VISIBLE);
				zyp_descreption_tv.setText(description);
			}
			
			zyp_update_tv.setText(locate);
			zyp_weizhi_tv.setText(jsonObject.getString("address"));
			// Background and logo paths are relative and are prefixed with
			// HtmlConfig.LOCALHOST_IMAGE.
			new XXApp().ImageLoaderCacheL(HtmlConfig.LOCALHOST_IMAGE
					+ background, zyp_shopback_iv);
			new XXApp().ImageLoaderCacheL(HtmlConfig.LOCALHOST_IMAGE + logo,
					find_medical_logo);

			// The employee section is hidden when empList is missing or empty.
			if(arrjson==null||arrjson.size()==0){
				huoyueguyuan_ll.setVisibility(View.GONE);
			}else{
				zhaoyaopin_huoyuedianyuan_title_tv.setVisibility(View.VISIBLE);
				huoyueguyuan_ll.setVisibility(View.VISIBLE);
				gylistAdapter.setData(arrjson);					
			}

			

			/** 标签开始 */
			if (!TextUtils.isEmpty(jsonObject.getString("shop_tag"))) {
				zhaoyaopin_tesebiaoqian_ll.setVisibility(View.VISIBLE);
				String[] tag = jsonObject.getString("shop_tag").split(",");
				teseAdapter.setData(tag);
			} else {
				zhaoyaopin_tesebiaoqian_ll.setVisibility(View.GONE);
			}
			/** 标签结束 */
		}
	}
	
	/**
	 * Rebuilds the screen from the four cached responses, in the same order as the network chain,
	 * when the shop entry exists and Utils.loogtime(uc) returns false; otherwise it loads from the
	 * network.
	 */
	private void doLoadData() {
		String key = "getNearRebateShop";
		uc = UserCache.readData(getActivity(), key);
		if (uc!=null&&!Utils.loogtime(uc)) {
			JSONObject mJson1 = JSON.parseObject(uc.getResult());
			dealWithGetNearRebateShopData(mJson1);
			
			key="GetHealthType";
			uc = UserCache.readData(getActivity(), key);
			// Each later cache entry is optional; a missing one leaves its section as it was.
			if (uc!=null) {
				drugInformation = uc.getResult();
				MoreClassActivity.putJsonString(drugInformation);//给更多界面添加数据
				JSONObject mJson2 = JSON.parseObject(uc.getResult());
				dealWithGetHealthTypeThreeData(mJson2);
			}
			
			key="GetHealthTypeComment";
			uc = UserCache.readData(getActivity(), key);
			if (uc!=null) {
				// Only the "types" array is taken from the cached text, as getChangYongType does.
				changyongArray = JSON.parseObject(uc.getResult()).getJSONArray("types");
				MoreClassActivity.putObject(changyongArray);//给更多界面添加数据
				changYongAdapter.setData(JsonUtils.getFilteredJsonArray(changyongArray));
			}
			
			key = "getShopGoods";
			uc = UserCache.readData(getActivity(), key);
			if (uc!=null) {
				ShopgoodsJson mJson = JSON.parseObject(uc.getResult(),ShopgoodsJson.class);
				dealWithGetShopsGoodsData(mJson);
			}
			
		}else{
			// A missing shop entry, or one that Utils.loogtime rejects, starts the full location
			// and network chain.
			doNetworkLoadingDate();
		}
	}
	
}

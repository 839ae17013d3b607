/*
 * Shows the nearest rebate shop as a doctor page. On first becoming visible, or on
 * pull-to-refresh, it gets the device location, requests the shop from the client API, and fills
 * the header, a fully expanded department/staff list and a tag grid. Only after that response is
 * parsed does it request the shop's recommended goods, because that request needs the shop account
 * and id the first response set. Both responses are cached under fixed keys, and doLoadData can
 * replay them through the same handlers. Click handlers compare the clicked account with the
 * stored permission list to set flag before starting the shop, staff or goods screens.
 */
package com.syrerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.syrerio.AMap.LocationActivity;
import com.syrerio.CacheDate.UserCache;
import com.syrerio.R;
import com.syrerio.activity.AllDepartmentActivity;
import com.syrerio.activity.PersonInfoActivity;
import com.syrerio.activity.ShopMainActivity;
import com.syrerio.activity.XianglinpersonActivity;
import com.syrerio.adapter.MyExpandableListAdapter;
import com.syrerio.adapter.TeseBiaoqianGridViewAdapter;
import com.syrerio.adapter.XianglinShopGridViewAdapter;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.CallMerchantDialog;
import com.syrerio.customcontrol.MyExpandableListView;
import com.syrerio.customcontrol.MyGridView;
import com.syrerio.customcontrol.RoundImageView;
import com.syrerio.jsonmessge.NewDeptListMsg;
import com.syrerio.jsonmessge.NewEmpListMsg;
import com.syrerio.jsonmessge.ProductListMsg;
import com.syrerio.jsonmessge.ShopgoodsJson;
import com.syrerio.ui.view.DotTagView;
import com.syrerio.util.LbsUtils;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlClientGoodsDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 找医生
 * 
 */
public class FindDoctorFragment extends BaseFragment {

	/**
	 * Groups are departments and children are their staff, backed by the parallel lists group and
	 * child.
	 */
	private MyExpandableListView clinic_dianyuan_lv;
	private MyGridView doctor_tesebiaoqian_gv;
	/**
	 * Static and re-created in onCreateView, at each network load and on each staff click, so
	 * every reader gets the stored login, permission list and coordinates as they are at that
	 * moment.
	 */
	private static HtmlParamsUtil hpu;
	LinearLayout huoyueguyuan_ll;
	LinearLayout doctor_tesebiaoqian_ll;
	private LinearLayout goodslist_visi_ll;
	UserCache uc;
	/**
	 * Static and set from the shop response's shopId. It stays 0 until a shop has loaded, and the
	 * department tag view ignores clicks while it is 0.
	 */
	public static int shopid;
	private ImageView zyp_shopback_iv;
	private TextView zyp_shopname_tv;
	private TextView zyp_update_tv;
	private TextView zyp_weizhi_tv;
	private RoundImageView find_medical_logo;
	private ImageView keshiisnull_iv;
	private MyGridView mProductslist_gv;
	private XianglinShopGridViewAdapter shopgoodsadapter;
	View view;
	private TextView zyp_descreption_tv;
	private TextView lianxita;
	private TextView jindiankankan;
	PullToRefreshScrollView refresh_root;
	private String linlinaccount;
	private String shop_user_name;
	private String shopPhone;
	private MyExpandableListAdapter adapter;
	/**
	 * Stays true until the first shop response or failure, so the first failed load shows no
	 * network toast.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Holds "1" for no permission, "0" for a permitted other account, or "wo" for the current
	 * user's own account, as set by the click handlers.
	 */
	private String flag = null;
	/**
	 * Not assigned in this class, so it is 0 when passed to the goods adapter and to goods
	 * details.
	 */
	private int empl_user_id;
	/**
	 * Kept parallel with child: child.get(i) holds the staff of group.get(i) once departments
	 * without staff are removed.
	 */
	private List<NewDeptListMsg> group = new ArrayList<NewDeptListMsg>();
	private List<List<NewEmpListMsg>> child = new ArrayList<List<NewEmpListMsg>>();
	TeseBiaoqianGridViewAdapter teseAdapter;
	DotTagView mDTVCharacteristicDepartment;
	private String geolng = "";// 经纬度
	private String geolat = "";
	/**
	 * Cleared after the first visible load, so later visibility changes do not reload.
	 */
	private boolean firstentry = true;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Later reloads come only from pull-to-refresh, which calls the same loader.
		if (isVisibleToUser && firstentry) {// 首次可见时加载网络请求
			doNetworkLoadingDate();// 加载网络请求数据
			firstentry = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_xianglin_docter, null);
		refresh_root = (PullToRefreshScrollView) view
				.findViewById(R.id.xianglin_3_ptr);
		// 设置下拉刷新模式
		refresh_root.setMode(Mode.PULL_FROM_START);
		// A pull runs the whole chain again, including a new location fix. Each path of that chain
		// calls onRefreshComplete, except when the shop response arrives after the fragment is
		// detached.
		refresh_root
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						doNetworkLoadingDate();
					}
				});

		isPrepared = true;
		mMtjName = "找医生";
		// 百度统计
		StatService.start(getActivity());
		clinic_dianyuan_lv = (MyExpandableListView) view
				.findViewById(R.id.clinic_dianyuan_lv);
		clinic_dianyuan_lv.setGroupIndicator(null);// 去除组标签
		// Must exist before any click or load reads it.
		hpu = new HtmlParamsUtil(getActivity());
		huoyueguyuan_ll = (LinearLayout) view
				.findViewById(R.id.huoyueguyuan_ll);// “活跃股员”
		goodslist_visi_ll = (LinearLayout) view
				.findViewById(R.id.goodslist_visi_ll3);// 商品推荐
		doctor_tesebiaoqian_ll = (LinearLayout) view
				.findViewById(R.id.doctor_tesebiaoqian_ll);// 设置“特色标签”
		mDTVCharacteristicDepartment = (DotTagView) view
				.findViewById(R.id.dtv_characteristic_department);
		mProductslist_gv = (MyGridView) view
				.findViewById(R.id.zydshopgoods_gv);
		doctor_tesebiaoqian_gv = (MyGridView) view
				.findViewById(R.id.doctor_tesebiaoqian_gv);
		zyp_shopname_tv = (TextView) view
				.findViewById(R.id.zyp_shopname_tv1);
		zyp_descreption_tv = (TextView) view.findViewById(R.id.zyp_descreption_tv);
		zyp_weizhi_tv = (TextView) view.findViewById(R.id.zyp_weizhi_tv1);
		zyp_update_tv = (TextView) view
				.findViewById(R.id.zyp_update_tv1);
		zyp_shopback_iv = (ImageView) view
				.findViewById(R.id.zyp_shopback_iv);
		keshiisnull_iv = (ImageView) view
				.findViewById(R.id.keshiisnull_iv);
		find_medical_logo = (RoundImageView) view
				.findViewById(R.id.find_medical_logo);
		lianxita = (TextView) view
				.findViewById(R.id.xianglin0_lianxidianjia);
		jindiankankan = (TextView) view
				.findViewById(R.id.xianglin0_jindiankankan);
		// Built with empl_user_id, which is still 0 here.
		shopgoodsadapter = new XianglinShopGridViewAdapter(
				getActivity(), String.valueOf(empl_user_id));
		teseAdapter = new TeseBiaoqianGridViewAdapter(getActivity());
		doctor_tesebiaoqian_gv.setAdapter(teseAdapter);
		mProductslist_gv.setAdapter(shopgoodsadapter);
		mDTVCharacteristicDepartment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no shop loaded there is no id to pass, so the click is ignored.
				if (shopid != 0) {
					Intent intent = new Intent(getActivity(),
							AllDepartmentActivity.class);
					intent.putExtra("shop_id", shopid);
					startActivity(intent);
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		uc = new UserCache();
		// 点击店铺logo，判断“修改权限”，跳转到店铺首页
		find_medical_logo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 如果不存在权限列表，就是没有权限
				if (TextUtils.isEmpty(hpu.getLinlinaccountList())) {
					flag = "1";
				} else {
					// 获取权限列表
					String countList = hpu.getLinlinaccountList();
					if (!TextUtils.isEmpty(countList)) {
						// 如果包含该店铺账号
						if (linlinaccount != null && ("," + countList).contains("," + linlinaccount + ",")) {
							// 如果当前账号就是该店铺账号
							if (hpu.getHtml_Acc().equals(linlinaccount)) {
								flag = "wo";
							} else {
								flag = "0";
							}
						} else {
							flag = "1";
						}
					} else {
						flag = "1";
					}
				}
				// 绑定数据，empl_user_id 默认为 0
				String guyuanlinlinacc = "";
				// This local shadows the field, so the shop screen always gets 0.
				int empl_user_id = 0;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("empl_user_id", empl_user_id);
				bundle.putString("Linlinaccount", linlinaccount);
				bundle.putString("guyuanlinlinacc", guyuanlinlinacc);
				bundle.putString("nikename", shop_user_name);
				bundle.putString("flag", flag);
				bundle.putString("shopIdList", hpu.getShopIdList());
				intent.putExtras(bundle);
				intent.setClass(getActivity(), ShopMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
			}
		});

		// 商品推荐-----点击跳转到商品详情
		mProductslist_gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 获取商品信息，传递给商品详情
				ProductListMsg msg = (ProductListMsg) shopgoodsadapter
						.getItem(position);
				String productid = msg.getProductId();
				Double price = msg.getPrice();
				String image = msg.getImage();
				String name = msg.getName();
				String ismall = msg.getIsMall();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("Linlinaccount", linlinaccount);
				// Both account extras carry the shop's own account.
				bundle.putString("guyuanlinlinacc", linlinaccount);
				bundle.putString("ismall", ismall);
				bundle.putString("name", name);
				bundle.putString("price", String.valueOf(price));
				bundle.putString("image", image);
				bundle.putInt("shopid", shopid);
				bundle.putString("productid", productid);
				bundle.putString("toname", shop_user_name);
				bundle.putInt("empl_user_id", empl_user_id);
				intent.putExtras(bundle);
				intent.setClass(getActivity(),
						HtmlClientGoodsDetailsActivity.class);
				startActivity(intent);
			}
		});
	}

	// 网络获取数据
	public void doNetworkLoadingDate() {
		// 清空子列表数据
		child.clear();
		// Re-read so the request uses the current stored login.
		hpu = new HtmlParamsUtil(getActivity());
		// 定位后获取附近优惠商家
		new LbsUtils(getActivity(), new LbsUtils.LocationCallBack() {
			@Override
			public void onSuccess(Double lat, Double lng) {
				doGetNearRebateShop(lat, lng);
			}

			@Override
			public void onError(String error) {
				// Refresh must end here, because without a location no request is sent.
				refresh_root.onRefreshComplete();
				T.showShort(getActivity(), "定位失败，请稍后重试！！！");
			}
		});
	}

	// 根据经纬度获取附近优惠商家
	private void doGetNearRebateShop(Double lat, Double lng) {
		HttpUtils http = new HttpUtils();
		// Longitude goes in loca_x and latitude in loca_y. nowDate makes every URL distinct.
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApigetNearRebateShop?userId=" + hpu.getUserId()
				+ "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass="
				+ hpu.getHtml_Pass() + "&loca_x=" + lng + "&loca_y=" + lat
				+ "&type=2&nowDate=" + System.currentTimeMillis();
		// URL 签名
		url = Utils.getSignedUrl(url);
		// 设置当前http请求的缓存过期时间(毫秒)
		http.configCurrentHttpCacheExpiry(0);
		// 设置默认http请求的缓存过期时间(毫秒)
		http.configDefaultHttpCacheExpiry(0);
		http.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			// Same key that doLoadData reads back.
			private String key = "getNearRebateShopdoctor";

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Ends the refresh before the isAdded check, so the pull indicator stops even when
				// the fragment is detached.
				refresh_root.onRefreshComplete();
				if (!FindDoctorFragment.this.isAdded()) {
					isFirstLoad = false;
					return;
				}
				refresh_root.setBackgroundColor(getResources().getColor(
						R.color.titlechoose));
				// The first failure stays silent, and any later failure shows a toast.
				if (isFirstLoad == false) {
					Toast.makeText(getActivity(), "网络连接不可用，请检查网络",
							Toast.LENGTH_SHORT).show();
				}
				isFirstLoad = false;
			}

			public void onSuccess(ResponseInfo<String> result) {
				isFirstLoad = false;
				if (!FindDoctorFragment.this.isAdded()) {
					return;
				}
				// An empty body only ends the refresh, leaving the previous shop data on screen.
				if ((result == null) || (TextUtils.isEmpty(result.result))) {
					refresh_root.onRefreshComplete();
					return;
				}
				// 结束刷新，恢复背景颜色
				refresh_root.setBackgroundColor(getResources().getColor(
						R.color.titlechoose));
				refresh_root.onRefreshComplete();
				// 缓存网络请求结果
				UserCache.saveData(getActivity(), key,
						System.currentTimeMillis() + "", result.result);
				JSONObject mJson = JSON.parseObject(result.result);
				dealWithGetNearRebateShopData(mJson);
				// Must follow the parse, since the goods URL uses linlinaccount and shopid set
				// there.
				getRecommendedGoods();
			}
		});
	}

	// 处理附近商家数据并显示
	private void dealWithGetNearRebateShopData(JSONObject jsonObject) {
		// Any other response only shows the server's msg as a toast.
		if (("success").equals(jsonObject.getString("response"))) {
			linlinaccount = jsonObject.getString("linlinaccount");
			// getIntValue gives 0 when shopId is absent, which also keeps the department click
			// disabled.
			shopid = jsonObject.getIntValue("shopId");
			shop_user_name = jsonObject.getString("shop_user_name");
			String shop_name = jsonObject.getString("shop_name");
			String locate = jsonObject.getString("locate");
			shopPhone = jsonObject.getString("shop_phone");
			// Listeners are set again on each load and read shopPhone when clicked, so they use
			// the latest shop.
			lianxita.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CallMerchantDialog callMerchantDialog = new CallMerchantDialog(
							getActivity(), shopPhone);
					callMerchantDialog.show();
				}
			});
			jindiankankan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							LocationActivity.class);
					// The stored coordinate strings must parse as numbers, or Double.valueOf
					// throws.
					intent.putExtra("lat_start",
							Double.valueOf(hpu.getGeolat()));
					intent.putExtra("lng_start",
							Double.valueOf(hpu.getGeolng()));
					// y_coord is latitude and x_coord is longitude, matching the loca_y/loca_x
					// order of the request.
					intent.putExtra("lat_end",
							jsonObject.getDoubleValue("y_coord"));
					intent.putExtra("lng_end",
							jsonObject.getDoubleValue("x_coord"));
					intent.putExtra("address", jsonObject.getString("address"));
					getActivity().startActivity(intent);
				}
			});
			String description = jsonObject.getString("description");
			String background = jsonObject.getString("background");
			// 科室
			JSONArray arrjson = jsonObject.getJSONArray("deptList");
			List<NewDeptListMsg> list = new ArrayList<NewDeptListMsg>();
			if (null != arrjson && arrjson.size() > 0) {
				for (int i = 0; i < arrjson.size(); i++) {
					// Each array element is turned back into JSON text and parsed into its own
					// NewDeptListMsg.
					list.add(JSON.parseObject(arrjson.get(i).toString(),
							NewDeptListMsg.class));
				}
			}
			String logo = jsonObject.getString("shop_logo");
			zyp_shopname_tv.setText(shop_name);
			if(TextUtils.isEmpty(description)){
				zyp_descreption_tv.setVisibility(View.GONE);
			}else{
				zyp_descreption_tv.setVisibility(View.VISIBLE);
				zyp_descreption_tv.setText(description);
			}
			zyp_update_tv.setText(locate);

			zyp_weizhi_tv.setText(jsonObject.getString("address"));
			// background and logo are paths joined to the image host.
			new XXApp().ImageLoaderCacheL(HtmlConfig.LOCALHOST_IMAGE + background,
					zyp_shopback_iv);
			new XXApp().ImageLoaderCacheL(HtmlConfig.LOCALHOST_IMAGE + logo,
					find_medical_logo);
			// “活跃股员”
			if (null != list && list.size() != 0) {
				huoyueguyuan_ll.setVisibility(View.VISIBLE);
				keshiisnull_iv.setVisibility(View.GONE);
				int i;
				// Removing an empty department shifts the next one into index i, so i is stepped
				// back to check it. For example, [A(2 staff), B(empty), C(1)] gives group [A, C]
				// and child [A's staff, C's staff].
				group = list;
				for (i = 0; i < group.size(); i++) {
					if (group.get(i).getDept_empList() != null
							&& group.get(i).getDept_empList().size() != 0) {
						child.add(group.get(i).getDept_empList());
					} else {
						group.remove(i);// 如果该科室为空就在group中删去
						i--;
					}
				}
				adapter = new MyExpandableListAdapter(getActivity(), group,
						child);
				clinic_dianyuan_lv.setAdapter(adapter);
				// 展开所有组
				int groupCount = clinic_dianyuan_lv.getCount();
				for (i = 0; i < groupCount; i++) {
					clinic_dianyuan_lv.expandGroup(i);
				}
				// 为子视图设置点击事件，进入个人信息
				clinic_dianyuan_lv
						.setOnChildClickListener(new OnChildClickListener() {
							@Override
							public boolean onChildClick(
									ExpandableListView parent, View v,
									int groupPosition, int childPosition,
									long id) {
								// 获取个人信息
								NewEmpListMsg msg = (NewEmpListMsg) adapter
										.getChild(groupPosition, childPosition);
								// No staff entry at that position means no navigation.
								if (msg == null) {
									return false;
								}
								// 股员账号，即被点击的用户
								String emp_user_linlinaccount = msg
										.getUser_acc();
								hpu = new HtmlParamsUtil(getActivity());
								// 获取权限列表
								String linlinaccountList = hpu
										.getLinlinaccountList();
								// Same comma-list rule as the logo click, here checked against the
								// clicked staff account.
								if (TextUtils.isEmpty(linlinaccountList)) {
									flag = "1";
								} else {
									if (("," + linlinaccountList)
											.contains("," + emp_user_linlinaccount + ",")) {
										// 比较存储的HtmlAcc与被点击的账号是否相同
										if ((hpu.getHtml_Acc())
												.equals(emp_user_linlinaccount)) {
											// wo表示自己
											flag = "wo";
											// 跳转到个人信息
											Intent intent = new Intent(
													getActivity(),
													PersonInfoActivity.class);
											getActivity().startActivity(intent);
										} else {
											flag = "0";
										}
									} else {
										flag = "1";
									}
								}
								// Only the user's own account opens PersonInfoActivity. Every
								// other account opens XianglinpersonActivity with its flag.
								if (!"wo".equals(flag)) {
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("flag", flag);
									bundle.putString("Linlinaccount",
											emp_user_linlinaccount);
									intent.putExtras(bundle);
									intent.setClass(getActivity(),
											XianglinpersonActivity.class);
									getActivity().startActivity(intent);
								}
								return false;
							}
						});
				// 单击事件。false表示打开二级列表，true表示不打开二级列表
				clinic_dianyuan_lv
						.setOnGroupClickListener(new OnGroupClickListener() {
							@Override
							public boolean onGroupClick(
									ExpandableListView parent, View v,
									int groupPosition, long id) {
								// Consuming every group click keeps the groups expanded as set
								// above.
								return true;
							}
						});
			} else {
				huoyueguyuan_ll.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(jsonObject.getString("shop_tag"))) {
				doctor_tesebiaoqian_ll.setVisibility(View.VISIBLE);
				String str = jsonObject.getString("shop_tag");
				// Comma-separated tags, for example "a,b" gives two grid items, "a" and "b".
				String[] temp = str.split(",");
				teseAdapter.setData(temp);
			} else {
				doctor_tesebiaoqian_ll.setVisibility(View.GONE);
			}
		} else {
			Toast.makeText(getActivity(), jsonObject.getString("msg"),
					Toast.LENGTH_SHORT).show();
		}
	}

	// 推荐商品
	private void getRecommendedGoods() {
		HttpUtils http = new HttpUtils();
		// Uses linlinaccount and shopid from the latest shop parse, so it is only sent after a
		// successful shop load.
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApigetShopGoods?userId=" + hpu.getUserId()
				+ "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass="
				+ hpu.getHtml_Pass() + "&linlinaccount=" + linlinaccount
				+ "&shopId=" + shopid;
		// URL 签名
		url = Utils.getSignedUrl(url);
		http.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			private String key = "getShopInfodoctor";

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				if (!FindDoctorFragment.this.isAdded()) {
					return;
				}
				if (result == null) {
					return;
				}
				if (!TextUtils.isEmpty(result.result)) {
					// Saved under the key that doLoadData reads when it replays the cached goods.
					UserCache.saveData(getActivity(), key, result.result);
					ShopgoodsJson mJson = JSON.parseObject(result.result,
							ShopgoodsJson.class);
					dealWithGetShopGoodsData(mJson);
				}

			}
		});

	}

	// 添加商品
	private void dealWithGetShopGoodsData(ShopgoodsJson shopGoodsJson) {
		// A non-success response leaves the goods section unchanged.
		if (("success").equals(shopGoodsJson.getResponse())) {
			// 加载商品推荐数据
			if (shopGoodsJson.getProductList() != null
					&& shopGoodsJson.getProductList().size() > 0) {
				goodslist_visi_ll.setVisibility(View.VISIBLE);
				shopgoodsadapter.setData(shopGoodsJson.getProductList());
			} else {
				goodslist_visi_ll.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Replays the cached shop response when Utils.loogtime returns false for it, then replays the
	 * cached goods if present, without touching the network. With no shop cache, or when loogtime
	 * returns true, it starts the network load. Cached goods are used only together with a usable
	 * cached shop.
	 */
	private void doLoadData() {
		String key = "getNearRebateShopdoctor";
		uc = UserCache.readData(getActivity(), key);
		if (uc != null) {
			if (!Utils.loogtime(uc)) {// 缓存存在，判断是否过期
				// 加载缓存
				JSONObject mJson1 = JSON.parseObject(uc.getResult());
				dealWithGetNearRebateShopData(mJson1);
				key = "getShopInfodoctor";
				uc = UserCache.readData(getActivity(), key);
				if (uc != null) {
					ShopgoodsJson mJson = JSON.parseObject(uc.getResult(),
							ShopgoodsJson.class);
					dealWithGetShopGoodsData(mJson);
				}
			} else {
				// 加载网络数据
				doNetworkLoadingDate();
			}
		} else {// 没有缓存，直接请求数据
			doNetworkLoadingDate();
		}
	}
}

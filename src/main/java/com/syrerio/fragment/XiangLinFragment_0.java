/*
 * Shows one nearby shop. Each resume and each pull-to-refresh requests the shop for the user's
 * location, fills the shop name, description, locate text, background image and staff list, and
 * then chains two more requests for quick-category types and the product grid. That first response
 * sets shopid, linlinaccount and shop_user_name, which the click handlers pass on to the search,
 * goods-detail and shop screens. Staff rows open a chat or a person screen, and the red-packet
 * image asks for a packet and shows a result dialog. The static getGoodsByCode looks up a bar code
 * in the current shop and adds the product to the cart, using the static hpu and shopid, so
 * onCreateView and a successful load must have run first.
 */
package com.syrerio.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.activity.ChatActivity;
import com.syrerio.activity.CommodityseachActivity_1;
import com.syrerio.activity.PersonInfoActivity;
import com.syrerio.activity.XianglinItemShopActivity;
import com.syrerio.activity.XianglinpersonActivity;
import com.syrerio.adapter.GuYuanListAdapter;
import com.syrerio.adapter.KuaiJieRukouGridAdapter;
import com.syrerio.adapter.ListItemClickHelp;
import com.syrerio.adapter.XianglinShopGridViewAdapter;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.customcontrol.MyGridView;
import com.syrerio.customcontrol.MyListView;
import com.syrerio.customcontrol.RefreshableView;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.erweima.HttpConnectUtil.HttpConnectInterface;
import com.syrerio.erweima.MipcaActivityCapture;
import com.syrerio.jsonmessge.ProductListMsg;
import com.syrerio.jsonmessge.ShopgoodsJson;
import com.syrerio.smack.SmackImpl;
import com.syrerio.util.ExecuteOne;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlClientGoodsDetailsActivity;
import com.syrerio.webview.user.HtmlElectronicPurseActivity;

public class XiangLinFragment_0 extends Fragment implements
		OnItemClickListener{
	// 自定义类，专门用来存储配置文件内容
	static HtmlParamsUtil hpu;
	private MyListView huoyueguyuan_lv;
	private MyGridView kuaijiefenlei_gv;
	private LinearLayout zhaoyaopin_searchyaopin_ll;
	private LinearLayout zhaoyaopin_saomiao_ll;
	/**
	 * Taken from the first load's response. It is passed to the search, detail and shop screens
	 * and is used as a query parameter of the product request.
	 */
	private String linlinaccount;
	private String shopPhone;
	private TextView zyp_shopname_tv,  zhaoyaopin_huoyuedianyuan_title_tv,
			zyp_descreption_tv;
	private TextView zyp_update_tv;
	private ImageView zhaoyaopin_hongbao_tv,zyp_shopback_iv;

	/**
	 * Assigned only just before the search screen is launched, as its title text and its query.
	 */
	private String shaixuanleixing,keywords;
	/**
	 * Reset to 0 before every search launch, so the search screen always receives 0.
	 */
	private int keyid = 0;

	/**
	 * Not assigned anywhere here, so it keeps its default 0 when it goes to the goods adapter and
	 * into the launched screens' extras.
	 */
	private int empl_user_id;

	/**
	 * Category types from the types request. A category click indexes it by grid position, so it
	 * must hold the same array as kjrAdapter; both are set together. The staff list in
	 * getAllInformation1 is a local of the same name and does not touch this field.
	 */
	private JSONArray arrjson;
	/**
	 * Static so getGoodsByCode can use it. It stays null until a first load succeeds, and the
	 * search handlers treat null as "not loaded yet" and show a toast instead.
	 */
	private static String shopid;
	private String shop_user_name;
	private TextView lianxita, jindiankankan;

	private XianglinShopGridViewAdapter shopgoodsadapter;
	private KuaiJieRukouGridAdapter kjrAdapter;
	private GuYuanListAdapter gylistAdapter;

	private MyGridView mProductslist_gv;
	PullToRefreshScrollView refresh_root;

	/**
	 * Set by a staff-row click to "wo" (own account), "0" (account in the stored list) or "1" (any
	 * other case), and passed to the person screen.
	 */
	private String flag=null;
	private boolean refresh=false;

	/**
	 * Reloads only while refresh is true, and clears it first, so each time it is set it allows
	 * one reload.
	 */
	public void onRefresh(RefreshableView view) {
		if(refresh){

			refresh=false;
			getAllInformation1();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent. The fragment manager attaches the returned view.
		View view = inflater.inflate(R.layout.fragment_xianglin_0, null);
		refresh_root=(PullToRefreshScrollView)view.findViewById(R.id.refresh_root);
		// Only pulling down from the top triggers a reload. getAllInformation1 ends the spinner in
		// both its success and failure callbacks.
		refresh_root.setMode(Mode.PULL_FROM_START);
		refresh_root.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView){
				getAllInformation1();
			}
		});
		// Must be created before onResume, because getAllInformation1 reads it to build the URL.
		hpu = new HtmlParamsUtil(getActivity());

		mProductslist_gv = (MyGridView) view
				.findViewById(R.id.zydshopgoods_gv);
		kuaijiefenlei_gv = (MyGridView) view
				.findViewById(R.id.zydkuaijiefenlei_gv);
		huoyueguyuan_lv = (MyListView) view.findViewById(R.id.huoyueguyuan_lv);
		zyp_shopname_tv = (TextView) view.findViewById(R.id.zyp_shopname_tv);
		zyp_descreption_tv = (TextView) view
				.findViewById(R.id.zyp_descreption_tv);
		zhaoyaopin_huoyuedianyuan_title_tv = (TextView) view.findViewById(R.id.zhaoyaopin_huoyuedianyuan_title_tv);
		zyp_update_tv = (TextView) view.findViewById(R.id.zyp_update_tv);
		zyp_shopback_iv = (ImageView) view.findViewById(R.id.zyp_shopback_iv);
		zhaoyaopin_hongbao_tv = (ImageView) view
				.findViewById(R.id.zhaoyaopin_hongbao_tv);
		zhaoyaopin_searchyaopin_ll = (LinearLayout) view
				.findViewById(R.id.zhaoyaopin_searchyaopin_ll);
		zhaoyaopin_saomiao_ll = (LinearLayout) view
				.findViewById(R.id.zhaoyaopin_saomiao_ll);

		lianxita = (TextView) view.findViewById(R.id.xianglin0_lianxidianjia);
		jindiankankan = (TextView) view.findViewById(R.id.xianglin0_jindiankankan);
		
		// A tap on a whole row goes to this fragment's onItemClick, which opens a person screen.
		// The ListItemClickHelp passed to GuYuanListAdapter below is a separate path, called by
		// the adapter, and it opens a chat.
		huoyueguyuan_lv.setOnItemClickListener(this);
		
		// The adapter receives empl_user_id as text, which is "0" here because the field is never
		// set.
		shopgoodsadapter = new XianglinShopGridViewAdapter(getActivity(),
				String.valueOf(empl_user_id));
		kjrAdapter = new KuaiJieRukouGridAdapter(getActivity());

		gylistAdapter = new GuYuanListAdapter("", getActivity(),
				new ListItemClickHelp() {

					@Override
					public void onClick(View item, View widget, int position,
							int which) {
						// Rows come from the empList JSON array that getAllInformation1 hands to
						// the adapter, so each item is a JSONObject.
						JSONObject msg = (JSONObject) gylistAdapter
								.getItem(position);
						String emp_user_name=msg.getString("emp_user_name");
						String emp_user_linlinaccount = msg
								.getString("emp_user_linlinaccount");
						 String emp_user_job = msg
								 .getString("emp_user_job");
						 String update = msg
									.getString("update");
						// Chat needs a live XMPP connection. A null connection and a disconnected
						// one give the same toast. A null emp_user_name means the row data is not
						// ready yet.
						if(SmackImpl.mXMPPConnection==null){
							Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_LONG).show();
						}else if(!SmackImpl.mXMPPConnection.isConnected()){
							Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_LONG).show();
						}else  if(emp_user_name==null){
							Toast.makeText(getActivity(), "正在初始化数据...", Toast.LENGTH_LONG).show();
						}else{
							Intent chatIntent = new Intent(getActivity(),
									ChatActivity.class);
							// The chat JID is the employee account followed by HttpUrl.HOSTNAME.
							// The same string is used as the intent data URI and as both the
							// FRIENDID and user extras.
							String userJid = emp_user_linlinaccount
									+ HttpUrl.HOSTNAME;
							Uri userNameUri = Uri.parse(userJid);
							chatIntent.setData(userNameUri);
							chatIntent.putExtra(ChatActivity.class.getName()
									+ ".username",
									emp_user_name);
							chatIntent.putExtra("FRIENDID", userJid);
							chatIntent.putExtra("user", userJid);
							chatIntent.putExtra("myName", hpu.getAccName());
							chatIntent.putExtra("otherName",emp_user_name);//获取员工名字
							chatIntent.putExtra("dingweiPositon", "");
							getActivity().startActivity(chatIntent);
						}
					}
				});
		mProductslist_gv.setAdapter(shopgoodsadapter);
		kuaijiefenlei_gv.setAdapter(kjrAdapter);
		huoyueguyuan_lv.setAdapter(gylistAdapter);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		kuaijiefenlei_gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This handler, and each handler below that checks ExecuteOne.isFastClick(), goes
				// on only when it returns false, which guards against repeated taps.
				if (!ExecuteOne.isFastClick()) {
					if (shopid == null) {
						Toast.makeText(getActivity(), "网络不给力",
								Toast.LENGTH_SHORT).show();
					} else {
						// position indexes arrjson, which the types request fills only after
						// shopid has already been set by the first load.
						String name = arrjson.getJSONObject(position).getString(
								"name");
						// Title text for the search screen. For a category named X it reads
						// 搜索关键字“X”, and the search keyword is X itself.
						shaixuanleixing = "搜索关键字“" + name + "”";
						keywords = name;
						keyid = 0;
						Intent intent1 = new Intent(getActivity(),
								CommodityseachActivity_1.class);
						intent1.putExtra("shopid", shopid);
						intent1.putExtra("Linlinaccount", linlinaccount);
						intent1.putExtra("toname", shop_user_name);// 即店铺名
						intent1.putExtra("empl_user_id", empl_user_id);// 即店员id
						intent1.putExtra("keyid", keyid);
						intent1.putExtra("keywords", keywords);
						intent1.putExtra("shaixuanleixing", shaixuanleixing);// 导航栏
						startActivity(intent1);
					}
				}
			}
		});

		mProductslist_gv
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(
							AdapterView<?> parent,
							View view, int position,
							long id) {
						if (!ExecuteOne.isFastClick()) {
							// Grid items are the ProductListMsg entries that getAllInformation2
							// takes from the ShopgoodsJson product list.
							ProductListMsg msg = (ProductListMsg) shopgoodsadapter
									.getItem(position);
							String productid = msg.getProductId();
							Double price = msg.getPrice();
							String image = msg.getImage();
							String name = msg.getName();
							String ismall = msg.getIsMall();
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// Both keys carry the shop's account, not an employee account.
							bundle.putString("Linlinaccount", linlinaccount);// 联联账号
							bundle.putString("guyuanlinlinacc", linlinaccount);// 联联账号
							bundle.putString("ismall", ismall);// 店铺状态
							bundle.putString("name", name);// 商品名称
							// String.valueOf on the Double gives, for example, "12.5" for 12.5,
							// and "null" when the price is missing.
							bundle.putString("price", String.valueOf(price));// 商品价格
							bundle.putString("image", image);
							bundle.putString("shopid", shopid);
							bundle.putString("productid", productid);
							bundle.putString("toname", shop_user_name);// 即店铺名
							bundle.putInt("empl_user_id", empl_user_id);// 即店员id
							intent.putExtras(bundle);
							intent.setClass(getActivity(),
									HtmlClientGoodsDetailsActivity.class);
							startActivity(intent);
						}

					}
				});
		
		
		zhaoyaopin_hongbao_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!ExecuteOne.isFastClick()) {
					// Red-packet request: the user id, account and password go in the query, and
					// linlinacc repeats the account.
					String url = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiGetRadPacket?"
		                     +"userId="+hpu.getUserId()
		                     +"&Html_Acc="+hpu.getHtml_Acc()
		                     +"&Html_Pass="+hpu.getHtml_Pass()
		                     +"&linlinacc="+hpu.getHtml_Acc();
					HttpConnectUtil mHttpConnectUtil=new HttpConnectUtil();
					mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
					final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					// One dialog per tap. Either branch below shows it and then puts a custom
					// layout on its window. The content is set after show() because AlertDialog
					// installs its own content when first shown.
					final AlertDialog alertDialog = builder.create();//构造对话框
					
					HttpConnectInterface mHttpConnectInterface=new HttpConnectInterface() {
						
						@SuppressLint("InflateParams")
						@Override
						public void execute(String result) {
							try {
								// Errors in parsing, a missing field, or a null response all end
								// in the catch below, which shows a failure toast.
								final JSONObject json=JSON.parseObject(result);
								String response=json.getString("response");
								if(response.equals("error")){
									View view=LayoutInflater.from(getActivity()).inflate(R.layout.hongbao_lose_dialog, null, false);
									alertDialog.show();//显示对话框
									alertDialog.getWindow().setContentView(view);
									
									TextView tvStatus=(TextView) view.findViewById(R.id.hongbao_lose_dialog_tv2);
									TextView tvNextTime=(TextView) view.findViewById(R.id.hongbao_dialog_tv4);
									TextView tvRecored=(TextView) view.findViewById(R.id.hongbao_dialog_lose_find_recored);
									
									ImageView iv=(ImageView) view.findViewById(R.id.hongbao_lose_dialog_iv);
									iv.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											alertDialog.dismiss();
										}
									});
									// Code "1" and code "2" each set their own status text. Any
									// other code leaves the layout's default text.
									if(json.getString("code").equals("1")){
										tvStatus.setText("您今天已经领取过红包了");
									}else if(json.getString("code").equals("2")){
										tvStatus.setText("今天的红包已经抢完了");
									}
									tvNextTime.setText(json.getString("next_time"));
									// Opens the wallet page with a relative URL. The
									// electronicpurse value is parsed to Integer when the link is
									// tapped, outside this try block.
									tvRecored.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											String htmurl = "/htmlWalletgetMyWallet?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()+"&user_id="+hpu.getUserId();
											Intent intenthtm = new Intent(getActivity(),
													HtmlElectronicPurseActivity.class);
											intenthtm.putExtra("url", htmurl);
											intenthtm.putExtra("electronicpurse", Integer.valueOf(json.getString("electronicpurse")));
											getActivity().startActivity(intenthtm);
										}
									});
								}else if(response.equals("success")){
										View view=LayoutInflater.from(getActivity()).inflate(R.layout.hongbao_success_dialog, null, false);
										alertDialog.show();//显示对话框
										alertDialog.getWindow().setContentView(view);
										
										TextView tv=(TextView) view.findViewById(R.id.hongbao_success_dialog_tv3);
										TextView tvDuihuan=(TextView) view.findViewById(R.id.hongbao_success_dialog_tv4);
										TextView tvRecored=(TextView) view.findViewById(R.id.hongbao_dialog_success_find_recored);
										ImageView iv=(ImageView) view.findViewById(R.id.hongbao_success_dialog_iv);
										iv.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												alertDialog.dismiss();
											}
										});
										// The E币 branch also shows a converted amount of
										// money/100. For example, money "250" gives 可以兑换2.5元, and
										// that line is made visible.
										if(json.getString("type").equals("E币")){
											tv.setText(json.getString("money")+"E币");
											TextView tvDuiHuan=(TextView) view.findViewById(R.id.hongbao_success_dialog_tv4);
											tvDuiHuan.setText("可以兑换"+Float.valueOf(json.getString("money"))/100+"元");
											tvDuihuan.setVisibility(View.VISIBLE);
										}else if(json.getString("type").equals("现金")){
											// The cash branch hides the conversion line, because
											// it applies only to E币.
											tv.setText(json.getString("money")+"现金");
											tvDuihuan.setVisibility(View.GONE);
										}
										// Same wallet link as in the error dialog, built from the
										// current hpu values when it is tapped.
										tvRecored.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												String htmurl = "/htmlWalletgetMyWallet?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()+"&user_id="+hpu.getUserId();
												Intent intenthtm = new Intent(getActivity(),
														HtmlElectronicPurseActivity.class);
												intenthtm.putExtra("url", htmurl);
												intenthtm.putExtra("electronicpurse", Integer.valueOf(json.getString("electronicpurse")));
												getActivity().startActivity(intenthtm);
											}
										});
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
							}
							
						}
					};
					mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
					
				}
			}
		});

		zhaoyaopin_searchyaopin_ll
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!ExecuteOne.isFastClick()) {
							if (shopid == null) {
								Toast.makeText(getActivity(), "网络不给力",
										Toast.LENGTH_SHORT).show();
							} else {
								// All-products search: an empty keyword, with a title naming all
								// goods.
								shaixuanleixing = "搜索类型“全部商品”";
								keywords = "";
								keyid = 0;
								Intent intent1 = new Intent(
										getActivity(),
										CommodityseachActivity_1.class);
								intent1.putExtra("shopid", shopid);
								intent1.putExtra("Linlinaccount", linlinaccount);
								intent1.putExtra("toname", shop_user_name);// 即店铺名
								intent1.putExtra("empl_user_id", empl_user_id);// 即店员id
								intent1.putExtra("keyid", keyid);
								intent1.putExtra("keywords", keywords);
								intent1.putExtra("shaixuanleixing",
										shaixuanleixing);// 导航栏
								startActivity(intent1);
							}
						}
					}
				});
		zhaoyaopin_saomiao_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ExecuteOne.isFastClick()) {
					//扫一扫（目前是跳转二维码界面）
					Intent intent2=new Intent(getActivity(),MipcaActivityCapture.class);
					intent2.putExtra("flag", 2);
					intent2.putExtra("activityFlag", 3);
					startActivity(intent2);
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so coming back from any screen opened here refreshes the shop,
		// staff, categories and products.
		getAllInformation1();
	}

	private void getAllInformation1() {
		HttpUtils http = new HttpUtils();
		// nowDate adds the current time, so every request URL differs from the last.
		String url0 = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApigetNearRebateShop?userId=" + hpu.getUserId() + "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass="
				+ hpu.getHtml_Pass() + "&loca_x=" + hpu.getGeolng() + "&loca_y=" + hpu.getGeolat() + "&nowDate="
				+ System.currentTimeMillis();
		// Sets the HttpUtils default cache expiry to one second.
		http.configDefaultHttpCacheExpiry(1000);
		http.send(HttpRequest.HttpMethod.GET, url0, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				// The spinner must be ended on failure too, or the pull-to-refresh header would
				// stay in its refreshing state.
				refresh_root.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				refresh_root.onRefreshComplete();
				JSONObject mJson = JSON.parseObject(result.result);
				// Only response "success" with code true updates the screen and chains the next
				// requests. Success with code false changes nothing beyond ending the spinner.
				if ("success".equals(mJson.getString("response"))) {
					boolean code = mJson.getBoolean("code");
					if (code) {
						// 联联账号从这里获取
						linlinaccount = mJson.getString("linlinaccount");
						shopid = mJson.getString("shopId");
						shop_user_name = mJson.getString("shop_user_name");
						String shop_name = mJson.getString("shop_name");

						String locate = mJson.getString("locate");
						shopPhone = mJson.getString("shop_phone");
						
						// Both listeners are registered again on each load and read the fields
						// when tapped, so they use the latest shop. ACTION_CALL dials at once and
						// needs the CALL_PHONE permission.
						lianxita.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
									Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+shopPhone));
									startActivity(intent);
							}
						});
						
						jindiankankan.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								// The shop screen gets employee id 0, an empty employee account
								// and flag "wo", along with the stored shop id list.
								bundle.putInt("empl_user_id", 0);// 即店员id
								bundle.putString("Linlinaccount", linlinaccount);// 联联账号
								bundle.putString("guyuanlinlinacc", "");// 联联账号
								bundle.putString("nikename", shop_user_name);// 即店铺名
								bundle.putString("flag", "wo");
								bundle.putString("shopIdList", hpu.getShopIdList());
								intent.putExtras(bundle);
								intent.setClass(getActivity(),
										XianglinItemShopActivity.class);
								getActivity().startActivity(intent);
							}
						});
						
						
						String  description = mJson.getString("description");
						String background = mJson.getString("background");
						// Staff list for this shop. It is a local variable, separate from the
						// category field.
						JSONArray arrjson = mJson.getJSONArray("empList");
						// 店铺名字
						zyp_shopname_tv.setText(shop_name);
						// 获取店铺简介
						
						if (description == null || "".equals(description)) {
							zyp_descreption_tv.setVisibility(View.GONE);
						} else {
							zyp_descreption_tv.setVisibility(View.VISIBLE);
							zyp_descreption_tv.setText(description);
						}
						// The location is shown in parentheses, for example "(X)" for a locate
						// value of X.
						zyp_update_tv.setText("(" + locate + ")");
						// 获取到店铺背景
						new XXApp().ImageLoaderCacheL(HtmlConfig.LOCALHOST_IMAGE
								+background, zyp_shopback_iv);

						// 获取到店铺员工
						if (arrjson != null && arrjson.size() != 0) {
							zhaoyaopin_huoyuedianyuan_title_tv.setVisibility(View.VISIBLE);
							gylistAdapter.setData(arrjson);
						}
						// Chained here because the next requests need the shopid and linlinaccount
						// that were just set.
						getAllInformation2();
					}
				} else if (getActivity() != null) {
					Toast.makeText(getActivity(), mJson.getString("msg"),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Sends two independent requests with no order between them. One fills the category grid and
	 * arrjson, the other fills the product grid.
	 */
	private void getAllInformation2() {
		HttpUtils http = new HttpUtils();
		String url1 = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiGetHealthType?shop_id=" + shopid
				+ "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass="
				+ hpu.getHtml_Pass();
		http.send(HttpRequest.HttpMethod.GET,url1,new RequestCallBack<String>() {

					// Failures are ignored, so the grid keeps whatever it showed before.
					@Override
					public void onFailure(HttpException exception, String message) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						JSONObject mJson = JSON.parseObject(result.result);
						if ("success".equals(mJson.getString("response"))) {
							// The field is set before the adapter, so a category click and the
							// grid always see the same array.
							arrjson = mJson.getJSONArray("types");
							kjrAdapter.setData(arrjson);
						} else if (getActivity() != null) {
							Toast.makeText(getActivity(),
									mJson.getString("msg"), Toast.LENGTH_SHORT)
									.show();
						}
					}
				});

		HttpUtils http1 = new HttpUtils();
		String url2 = HtmlConfig.LOCALHOST_CLIENT_API
                +"/clientApigetShopInfo?userId="+hpu.getUserId()+"&Html_Acc="+hpu.getHtml_Acc()
                +"&Html_Pass="+hpu.getHtml_Pass()+"&loca_x="
                +hpu.getGeolng()+"&loca_y="
                +hpu.getGeolat()+"&linlinaccount="+linlinaccount;
		http1.send(HttpRequest.HttpMethod.GET, url2,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String message) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						ShopgoodsJson mJson = JSON.parseObject(result.result,
								ShopgoodsJson.class);

						// The product grid is replaced only when the response succeeds and has a
						// list. Otherwise the earlier products stay.
						if ("success".equals(mJson.getResponse()) && mJson.getProductList() != null) {
							shopgoodsadapter.setData(mJson.getProductList());
						}
					}

				});
	}

	/**
	 * Static, so other code can call it with its own Context, which is used for the toasts. It
	 * reads the static hpu and shopid, so a fragment must have been created and loaded first. The
	 * product is looked up by URI-encoded bar code within the current shop, with a one-minute
	 * cache. On success, a second request adds that product to the cart.
	 */
	public static void getGoodsByCode(final Context context, String code) {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000*60);
		String url2 = HtmlConfig.LOCALHOST_CLIENT_API
                +"/clientApisearchByBarCode?userId="+hpu.getUserId()
                +"&Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()
                +"&shopId="+shopid
                +"&bar_code="+Uri.encode(code);
		http.send(HttpRequest.HttpMethod.GET, url2,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String message) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						JSONObject mJson = JSON.parseObject(result.result);
                        if("success".equals(mJson.getString("response"))){
                        	String productId=mJson.getString("productId");
                            String name=mJson.getString("name");
                            String price=mJson.getString("price");
                            String image=mJson.getString("image");
                            String shopId=mJson.getString("shopId");
                            String shop_user_name=mJson.getString("shop_user_name");
                            int empl_user_id=mJson.getIntValue("empl_user_id");
                            String ismall=mJson.getString("ismall");
                            int userId=mJson.getIntValue("userId");
                            String shop_linlinaccount=mJson.getString("shop_linlinaccount");
                            // The cart request uses the product id and employee id that the lookup
                            // returned, not this fragment's fields.
                            String url = HtmlConfig.LOCALHOST_CLIENT_API
                    				+"/clientApiAddShopCar?Html_Acc="+hpu.getHtml_Acc()
                    				+"&Html_Pass="+hpu.getHtml_Pass()
                    				+"&linlinacc="+hpu.getHtml_Acc()
                    				+"&product_id="+productId
                    				+"&empl_user_id="+empl_user_id;
                    		HttpUtils httpUtils = new HttpUtils();
                    		// A 10 ms cache expiry means the cart request is effectively never
                    		// served from cache.
                    		httpUtils.configCurrentHttpCacheExpiry(10);
                    		httpUtils.send(HttpRequest.HttpMethod.GET, url,
                    				new RequestCallBack<String>() {

                    					@Override
                    					public void onFailure(HttpException exception, String message) {
                    					}

                    					@Override
                    					public void onSuccess(ResponseInfo<String> response) {
                    						JSONObject jsonObject = JSONObject.parseObject(response.result);
                    						// Both branches show the server's msg. A missing
                    						// response field throws inside this callback.
                    						if (jsonObject.getString("response").equals("success")) {
                    							Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    						} else {
                    							Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    						}
                    					}

                    				});
                        }else{
                        	// When the lookup does not succeed, the server's msg is shown briefly.
                        	Toast.makeText(context, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row data is the JSONObject that the staff adapter holds at this position.
		JSONObject msg = (JSONObject) gylistAdapter.getItem(position);
		String emp_user_linlinaccount = msg
				.getString("emp_user_linlinaccount");
		final String linlinaccountList=hpu.getLinlinaccountList();
		// A null or empty account list leads to flag "1".
		if(!"".equals(linlinaccountList)&&linlinaccountList!=null){
			// A comma is put in front so each entry is bounded by commas. For example, "a,b,"
			// becomes ",a,b,", which contains ",b,". The last entry matches only when the stored
			// list ends with a comma.
			if(("," + linlinaccountList).contains("," + emp_user_linlinaccount + ",")){
				// Tapping your own account opens your profile page and sets flag "wo".
				if (hpu.getHtml_Acc().equals(emp_user_linlinaccount)) {
					flag="wo";
					// 如果是自己的账号，则进自己的信息修改
					Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
					startActivity(intent);
				} else {
					flag="0";
				}
			}else{
				flag="1";
			}
		}else{
			flag="1";
		}
		// The "wo" case has already opened PersonInfoActivity, so only "0" and "1" open the person
		// screen, with the flag and the employee account.
		if (flag != "wo") {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("flag", flag);
			bundle.putString("Linlinaccount",
					emp_user_linlinaccount);// 联联账号
			intent.putExtras(bundle);
			intent.setClass(getActivity(),
					XianglinpersonActivity.class);
			startActivity(intent);
		}
			}
}

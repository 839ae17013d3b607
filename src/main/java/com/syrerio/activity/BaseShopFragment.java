/*
 * A shop page fragment: it reads its launch arguments, has a subclass bind the views, then fills
 * them from the shop record passed in through sendJson. After that it routes taps to follow and
 * unfollow, share, chat, call, map and other activities. The calls must run in order: onCreateView
 * reads the arguments, bindId must fill the view fields before initView wires listeners, and
 * sendJson must supply the record before loadData. Most handlers dereference json and shopid
 * without checks. Follow state is shared through guanzhuFlag, the comma-separated shopIdList, a
 * preference and static fields on other activities.
 */
package com.syrerio.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.AMap.LocationActivity;
import com.syrerio.R;
import com.syrerio.adapter.ShopGoodsGridViewAdapter;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.customcontrol.MyGridView;
import com.syrerio.customcontrol.RoundImageView;
import com.syrerio.customcontrol.ShareSDKDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.erweima.HttpFragmentConnectUtil;
import com.syrerio.goodsclass.GoodsClassMainActivity;
import com.syrerio.jsonmessge.JsonShopInfo;
import com.syrerio.jsonmessge.NewEmpListMsg;
import com.syrerio.jsonmessge.NewProductListMsg;
import com.syrerio.other.DianpuXiangqin;
import com.syrerio.service.XXService;
import com.syrerio.smack.SmackImpl;
import com.syrerio.util.L;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlClientGoodsDetailsActivity;

import java.util.ArrayList;
import java.util.Calendar;

public abstract class BaseShopFragment extends Fragment implements OnClickListener {
	/**
	 * Passes a tap on to onNoDoubleClick only if more than 1000 ms have passed since the last
	 * accepted tap. For example, taps at 5000, 5800 and 6001 ms: the first is accepted, the second
	 * is dropped (800 is not above 1000), and the third is accepted because lastClickTime moved
	 * only on the accepted tap. Each listener instance keeps its own timer.
	 */
	public abstract class NoDoubleClickListener implements OnClickListener {
		public static final int MIN_CLICK_DELAY_TIME = 1000;
		private long lastClickTime = 0;

		@Override
		public void onClick(View v) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				onNoDoubleClick(v);
			}
		}

		public abstract void onNoDoubleClick(View v);
	}
	
	/**
	 * Shop record handed in by sendJson; only loadData checks it for null, so later handlers
	 * assume loadData already succeeded.
	 */
	JsonShopInfo json;
	
	/**
	 * "1" once the shop is followed, "0" otherwise; setIsFollow can set it to "1" and
	 * onFollowClick toggles it.
	 */
	String guanzhuFlag="0";
	
	XXService xxservice;
	
	String nikename;//店铺的昵称
	String flag;
	String mTargetAcc;
	int empl_user_id;//店员id
	String woShopId;
	String shopLinlinaccount;//店铺所属的账号
	String shopFlag2;
	int shopid;
	int shop_isRebate;
	
	String shopIdList;
	HtmlParamsUtil hpu;
	
	String title = "";
	String titleUrl = "";
	String txt = "";
	String imageUrl ="";
	String urlwx = "";
	String siteurl = "";
	boolean responserst = false;
	
	public void sendJson(JsonShopInfo json)
	{
		this.json=json;
	}
	
	/**
	 * Requires fragment arguments to be set; the bundle is used without a null check. Missing
	 * string keys leave fields null, and missing int keys leave them 0.
	 */
	private void getData() {
		xxservice = BottomMainActivity.getService2();
		Bundle bundle=getArguments();
		nikename = bundle.getString("nikename");
		flag = bundle.getString("flag");
		empl_user_id=bundle.getInt("empl_user_id");
		mTargetAcc = bundle.getString("guyuanlinlinacc");
		shopLinlinaccount = bundle.getString("Linlinaccount");
		shop_isRebate = bundle.getInt("shop_isRebate");
		// With no chat target in the arguments, chat and detail screens fall back to the shop
		// owner's account.
		if (TextUtils.isEmpty(mTargetAcc)) {
			mTargetAcc = shopLinlinaccount;
		}
		shopFlag2 = bundle.getString("shopFlag");
		shopIdList=bundle.getString("shopIdList");
		
		hpu = new HtmlParamsUtil(getActivity());
		// An argument list that is absent or empty is replaced by the stored list of followed shop
		// ids.
		if (shopIdList==null||"".equals(shopIdList)) {
			shopIdList = hpu.getShopIdList();
		}
		
		// The user's own shop id; setIsFollow and onFollowClick compare it with shopid to block
		// following your own shop.
		woShopId = hpu.getShopId();

	}

	/**
	 * 绑定View
	 */
	abstract void bindId(View view);
	
	ShopGoodsGridViewAdapter shopgoodsadapter;

	/**
	 * Every view field used here must already be set by bindId, or the first setOnClickListener
	 * throws.
	 */
	void initView() {
		mBackIV.setOnClickListener(this);
		mShareIV.setOnClickListener(this);
		mLogoIV.setOnClickListener(this);
		mLocationRL.setOnClickListener(this);
		mDocumentTV.setOnClickListener(this);
		mContactTV.setOnClickListener(this);
		mShopDetailTV.setOnClickListener(this);
		
		// Follow taps go through the 1000 ms filter, so a fast double tap cannot add and then
		// remove the roster entry.
		mFollowLL.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				onFollowClick();
			}
		});

		// 热销商品
		shopgoodsadapter = new ShopGoodsGridViewAdapter(getActivity(),
				String.valueOf(empl_user_id));
		mRecommendGV.setAdapter(shopgoodsadapter);
		mRecommendGV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// 跳转到商品详情界面
				jumpToHtmlClientGoodsDetailsActivity(position);
			}
		});

	}

	abstract void onDataLoad();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getData();
		return null;
	}

	/**
	 * Runs only for a record whose response is "success". setView must come first because it sets
	 * shopid, which the share request URL needs.
	 */
	void loadData() {
		if (json != null && json.getResponse() != null
				&& "success".equals(json.getResponse())) {
			setView();
			getHttpUrlFx();
			onDataLoad();
		}

	}

	void setView() {
		// shopid stays at its default 0 until this line, and onClick treats 0 as data not yet
		// loaded.
		shopid = json.getShop_id();
		/* 店铺信息 */
		mShopNameTV.setText(json.getShop_name());
		mDistanceTV.setText(json.getLocate() + "km");
		// The numbers are turned into strings, because TextView.setText(int) would treat an int as
		// a resource id.
		mAllProductTV.setText("" + json.getAllProductNum());
		mActivityTV.setText("" + json.getMallRebateNum());
		mLocationTV.setText(json.getShop_address());
		mDocumentTV.setText("有效证照("+json.getPaperNum()+")");
		mFollowRatingBar.setRating(json.getAllAvg());

		setIvSrc();
		setViewVisibility();
		setIsFollow();
	}

	/** 设置背景图片和logo */
	private void setIvSrc() {

		// The server's relative image paths are prefixed with the image host before loading.
		new XXApp().ImageLoaderCacheL(
				HtmlConfig.LOCALHOST_IMAGE + json.getShop_background(),
				mBackGroundIV);
		new XXApp().ImageLoaderCache(
				HtmlConfig.LOCALHOST_IMAGE + json.getShop_logopath(), mLogoIV);
	}

	/** 设置控件显示隐藏 */
	private void setViewVisibility() {
		// 商品列表
		if (json.getProductList() != null && json.getProductList().size() > 0) {
			// 显示商品列表
			mRecommendLL.setVisibility(View.VISIBLE);
			// The grid adapter gets the product list only when it has items; an empty or null list
			// just hides the section.
			shopgoodsadapter.setData(json.getProductList());
		} else {
			// 隐藏商品列表
			mRecommendLL.setVisibility(View.GONE);
		}

		// 积分折扣店标签
		if (json.getShop_isRebate() == 1) {
			mRebateTV.setVisibility(View.VISIBLE);
		} else {
			mRebateTV.setVisibility(View.GONE);
		}

		// 认证标签 1:显示
		if (json.getIsRealShop() == 1) {
			mCertificationTV.setVisibility(View.VISIBLE);
		} else {
			mCertificationTV.setVisibility(View.GONE);
		}
	}

	EditText mSearchET;
	ImageView mSearchIV;
	TextView mGoodsClassTV;
	void onSearchClick(String comeform) {
		// Concatenating with "" turns the Editable into a String; an empty box gives "".
		String keywords = ""+mSearchET.getText();
		jumpToGoodsClassMainActivity(keywords,comeform);
	}

	/* 店铺信息 */
	TextView mShopNameTV;
	TextView mDistanceTV;
	TextView mAllProductTV;
	TextView mActivityTV;
	TextView mCertificationTV;
	TextView mRebateTV;
	TextView mLocationTV;
	TextView mDocumentTV;
	ImageView mBackGroundIV;
	RoundImageView mLogoIV;
	ImageView mBackIV;
	ImageView mShareIV;
	
	RatingBar mFollowRatingBar;
	TextView mShopDetailTV;
	TextView mContactTV;
	LinearLayout mFollowLL;
	ImageView mFollowIV;
	
	/* 热销列表 */
	LinearLayout mRecommendLL;
	MyGridView mRecommendGV;
	
	RelativeLayout mLocationRL;

	/**
	 * Marks the shop as followed if its id is in the list. Example: shopIdList "12,35," splits to
	 * ["12","35"], since trailing empty strings are dropped, and shopid 35 matches. If the match
	 * is the user's own shop, the follow button is hidden and the flag is left alone. With no
	 * match, the flag and the icon keep their current values.
	 */
	void setIsFollow() {
		if (shopIdList == null || "".equals(shopIdList))
			return;
		String[] sf = shopIdList.split(",");
		if (sf != null) {
			for (int i = 0; i < sf.length; i++) {
				if (sf[i].equals(shopid+"")) {// 说明已经关注
					if(woShopId.equals(shopid+""))
					{
						mFollowLL.setVisibility(View.GONE);
						return;
					}
					mFollowLL.setVisibility(View.VISIBLE);
					mFollowIV.setImageResource(R.drawable.shop_guanzhu);
					guanzhuFlag = "1";
					break;
				}
			}
		}
	}

	/**
	 * Following or unfollowing needs a live XMPP connection. Both branches update the roster
	 * entry, the icon, guanzhuFlag, the stored id list, NearbyActivity.shopIdList and the local
	 * copy, and set ShopMainActivity.refresh_flag to 1.
	 */
	void onFollowClick() {
		if(woShopId.equals(shopid + ""))
		{
			return;
		}
		if (SmackImpl.mXMPPConnection == null
				|| SmackImpl.mXMPPConnection.isConnected() == false) {
			T.showShort(getActivity(), "网络不给力");
			return;
		}
		if ("0".equals(guanzhuFlag)) {
			// 没有关注，要进行关注
			xxservice.addRosterItem(shopid + HttpUrl.getHOSTNAME(),
					"linlindianpu", "", hpu.getHtml_Acc());
			T.showShort(getActivity(), "关注成功");
			mFollowIV.setImageResource(R.drawable.shop_guanzhu);
			guanzhuFlag = "1";

			// Appends the id with a trailing comma: stored "12," plus 35 gives "12,35,".
			String idString = hpu.getShopIdList() + shopid + ",";
			PreferenceUtils.setPrefString(getActivity(), "shopidlist", idString);
			NearbyActivity.shopIdList = idString;
			shopIdList = idString;
			shopFlag2 = "0";
			ShopMainActivity.refresh_flag = 1;

		} else {
			// 关注了,要取消关注
			xxservice.removeRosterItem(shopid + HttpUrl.getHOSTNAME());
			T.showShort(getActivity(), "取消成功");
			mFollowIV.setImageResource(R.drawable.guanzhuwh);
			guanzhuFlag = "0";

			// 清除preference中店铺id
			String idString = hpu.getShopIdList();
			// A comma is put in front so the first entry can match too. "35,12," becomes
			// ",35,12,", replaceFirst(",35,", ",") gives ",12,", and substring(1) gives "12,". The
			// whole pattern ",35," must match, so id 5 cannot strip part of 35.
			String idString2 = ("," + idString).replaceFirst("," + shopid + ",", ",").substring(1);
			PreferenceUtils
					.setPrefString(getActivity(), "shopidlist", idString2);
			NearbyActivity.shopIdList = idString2;
			shopIdList = idString2;
			shopFlag2 = "1";

			ShopMainActivity.refresh_flag = 1;
		}
	}

	
	void onShareClick() {
		// responserst becomes true only when the share data request returns success, so until then
		// a tap only shows a message.
		if(responserst){
			ShareSDKDialog dialog = new ShareSDKDialog(getActivity(),title,titleUrl,txt,imageUrl,urlwx,siteurl );
			dialog.show();
		}else{
			T.showLong(getActivity(), "网络不给力，请稍后！");
		}
	}
	
	@Override
	public void onClick(View v) {
		// Until setView has set shopid, every tap except back only shows a network message.
		if (shopid==0 && v != mBackIV) {
			Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
			return;
		}
		if (v == mBackIV) {
			getActivity().finish();
		}else if (v == mShareIV) {
			onShareClick();
		}else if (v == mLogoIV) {
			jumpToViewPagerActivity();
		}else if (v == mLocationRL) {
			jumpToLocationActivity();
		}else if (v == mDocumentTV) {
			jumpToLicenceActivity();
		}else if (v == mContactTV) {
			onContactClick();
		}else if (v == mShopDetailTV) {
			jumpToDianpuXiangqin(mTargetAcc);
		}
	}

	void getHttpUrlFx() {
		// Builds a GET URL with the shop id and the stored account and password, signs it with
		// Utils.getSignedUrl and sends it asynchronously. The result arrives in the callback set
		// below.
		HttpConnectUtil mHttpConnectUtil = new HttpFragmentConnectUtil(this);
		String url0 = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiGiveShareData?shop_id=" + shopid + "&Html_Acc="
				+ hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass();
		url0 = Utils.getSignedUrl(url0);
		mHttpConnectUtil.asyncConnect(url0, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				// An empty or null result is ignored, so responserst stays false and sharing stays
				// blocked.
				if(result!=null&&!"".equals(result))
				{
					JSONObject mJson = JSON.parseObject(result);
					if ("success".equals(mJson.getString("response"))) {
						responserst = true;
						title = mJson.getString("title");
						// The share link is built on the client from the shop id; the WeChat and
						// site URLs reuse it.
						titleUrl = HtmlConfig.LOCALHOST_ACTION
								+ "/shareShowShop?shopid=" + shopid;
						txt = mJson.getString("desc");
						imageUrl = HtmlConfig.LOCALHOST_IMAGE
								+ mJson.getString("image");
						urlwx = titleUrl;
						siteurl = titleUrl;
					}else{
						// On failure the server's own "msg" text is shown.
						T.showShort(getActivity(), mJson.getString("msg"));
					}
				}
				
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
	
	
	/**
	 * 跳转到店铺详情界面
	 * @param duihualinlinacc1
	 */
	void jumpToDianpuXiangqin(String duihualinlinacc1)
	{
		Intent intent1 = new Intent();
		Bundle bundle11 =new Bundle();
		bundle11.putString("duihualinlinacc", duihualinlinacc1);
		bundle11.putString("Linlinaccount", shopLinlinaccount);// 此处要解释一下，此处Linlinaccount是店主的账号，而非店员的账号。
		bundle11.putString("nikename", nikename);
		bundle11.putInt("empl_user_id", empl_user_id);
		bundle11.putString("shopId", json.getShop_id()+"");
		bundle11.putString("Flag", flag);
		bundle11.putStringArrayList("title_photo_url", null);
		bundle11.putFloat("AllAvg", json.getAllAvg());
		bundle11.putString("phonenum", json.getShop_phone());
		bundle11.putString("background", json.getShop_background());
		bundle11.putString("shoplogo", json.getShop_logopath());
		bundle11.putString("shopname", json.getShop_name());
		// A Bundle keeps only the last value put for a key, so the receiver gets mTargetAcc here
		// and not the owner account put earlier. The owner account travels as "bosslinlinacc".
		bundle11.putString("Linlinaccount", mTargetAcc);
		bundle11.putString("bosslinlinacc", shopLinlinaccount);
		bundle11.putString("shopid", json.getShop_id()+"");
		intent1.putExtras(bundle11);
		intent1.setClass(getActivity(), DianpuXiangqin.class);
		startActivity(intent1);
	}
	
	/**
	 * 跳转到营业执照界面
	 */
	void jumpToLicenceActivity() {
		Intent intent1=new Intent(getActivity(),LicenceActivity.class);
		intent1.putExtra("shop_id", json.getShop_id());
		intent1.putExtra("PaperNum", json.getPaperNum());
		startActivity(intent1);
	}
	
		
	/**
	 * 跳转到地图界面
	 */
	void jumpToLocationActivity() {
		// The route runs from the user's stored position to the shop. The shop's loca_y is used as
		// latitude and loca_x as longitude.
		Intent intent1 = new Intent(getActivity(), LocationActivity.class);
		intent1.putExtra("lat_start",Double.valueOf(hpu.getGeolat()));
		intent1.putExtra("lng_start",Double.valueOf(hpu.getGeolng()));
		intent1.putExtra("lat_end",Double.valueOf(json.getLoca_y()));
		intent1.putExtra("lng_end",Double.valueOf(json.getLoca_x()));
		intent1.putExtra("address",json.getShop_address());
		getActivity().startActivity(intent1);
	}
	
	
	/**
	 * 跳转到邻邻对话界面
	 */
	void jumpToChatActivity(String duihualinlinacc2,String userName) {
		Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
		// 传递用户名
		String userJid=duihualinlinacc2+HttpUrl.getHOSTNAME();
		Uri userNameUri = Uri
				.parse(userJid);
		chatIntent.setData(userNameUri);
		chatIntent.putExtra(ChatActivity.class.getName() + ".username",
				userName);
		chatIntent.putExtra("FRIENDID", userJid);
		chatIntent.putExtra("user", userJid);
		chatIntent
				.putExtra("myName", hpu.getAccName());
		chatIntent.putExtra("otherName", userName);
		chatIntent.putExtra("dingweiPositon", "");
		startActivity(chatIntent);
	}
	
	/**
	 * 跳转到全部部门
	 */
	void jumpToAllDepartmentActivity()
	{
		Intent intent1 = new Intent(getActivity(), AllDepartmentActivity.class);
		intent1.putExtra("shop_id", json.getShop_id());
		startActivity(intent1);
	}
	
	/**
	 * 跳转到更多分类
	 */
	void jumpToMoreClassActivity()
	{
		Intent intent = new Intent(getActivity(), MoreClassActivity.class);// 进入更多分类
		intent.putExtra("shopid", json.getShop_id());
		intent.putExtra("Linlinaccount", mTargetAcc);
		intent.putExtra("toname", nikename);
		intent.putExtra("empl_user_id", empl_user_id);
		startActivity(intent);
	}
	
	
	/**
	 * 跳转到分类
	 */
	void jumpToGoodsClassMainActivity(String keywords,String comeform)
	{
		// With no choose value, "no_string" is sent.
		jumpToGoodsClassMainActivity(keywords, comeform, "no_string");
	}
	
	/**
	 * 跳转到分类
	 */
	void jumpToGoodsClassMainActivity(String keywords,String comeform,String choose)
	{
		// With no account given, the shop owner's account is used.
		jumpToGoodsClassMainActivity(shopLinlinaccount, keywords, comeform, choose);
	}
	
	/**
	 * 跳转到分类
	 */
	void jumpToGoodsClassMainActivity(String account,String keywords,String comeform,String choose)
	{
		Intent intent1 = new Intent(getActivity(), GoodsClassMainActivity.class);
		intent1.putExtra("shopid", shopid);
		intent1.putExtra("Linlinaccount", account);
		intent1.putExtra("toname", nikename);
		intent1.putExtra("empl_user_id", empl_user_id);
		intent1.putExtra("keywords", keywords);
		intent1.putExtra("comeform", comeform);
		intent1.putExtra("shop_isRebate", shop_isRebate);
		intent1.putExtra("choose", choose);
		startActivity(intent1);
	}
	
	/**
	 * 跳转到图片显示界面
	 */
	void jumpToViewPagerActivity()
	{
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		// The viewer gets a list holding only the shop logo and opens at index 0.
		ArrayList<String> mList=new ArrayList<String>();
		mList.add(json.getShop_logopath());
		bundle.putStringArrayList("mList", mList);
		bundle.putInt("position", 0);
		intent.putExtras(bundle);
		intent.setClass(getActivity(), ViewPagerActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 跳转到商品详情
	 */
	void jumpToHtmlClientGoodsDetailsActivity(int position)
	{
		// The tapped item comes from the adapter, but is_menber_visible is read from json's
		// product list at the same position. This relies on the adapter holding that same list, as
		// setViewVisibility arranges.
		NewProductListMsg msg = (NewProductListMsg) shopgoodsadapter.getItem(position);
		int productid = msg.getProduct_id();
		String price = msg.getProduct_price();
		String image = msg.getProduct_image();
		String name = msg.getProduct_name();
		int ismall = msg.getIsMall();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("Linlinaccount", shopLinlinaccount);
		bundle.putString("guyuanlinlinacc", mTargetAcc);
		bundle.putString("ismall", ismall + "");
		bundle.putString("name", name);
		bundle.putString("price", price);
		bundle.putString("image", image);
		bundle.putString("shopid", json.getShop_id() + "");
		bundle.putString("productid", productid + "");
		bundle.putString("nimei", "1");
		bundle.putString("toname", nikename);
		bundle.putString("flag", flag);
		bundle.putInt("empl_user_id", empl_user_id);
		bundle.putInt("is_menber_visible", json.getProductList().get(position)
														.getIs_price_visible());
		L.i("kklv","getIs_price_visible:" + json.getProductList().get(position)
																		.getIs_price_visible());
		intent.putExtras(bundle);
		intent.setClass(getActivity(), HtmlClientGoodsDetailsActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 跳转到店员主页
	 * @param emp_user_linlinaccount
	 */
	void jumpToXianglinpersonActivity(String emp_user_linlinaccount)
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("flag", flag);
		bundle.putString("Linlinaccount",emp_user_linlinaccount);
		intent.putExtras(bundle);
		intent.setClass(getActivity(), XianglinpersonActivity.class);
		getActivity().startActivity(intent);
	}

	/**
	 * 跳转到个人信息界面
	 */
	void jumpToPersonInfoActivity() {
		Intent intent = new Intent(getActivity(),
				PersonInfoActivity.class);
		getActivity().startActivity(intent);
	}
	
	
	/**
	 * 联系他
	 */
	void onContactClick() {
		// The self-check runs after the dialog is built but before anything is shown. An empty
		// target or the user's own account only shows a message.
		View view = View.inflate(getActivity(),R.layout.shop_detail_lianxita, null);
		AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
		// 点击联系他
		final AlertDialog alertDialog = builder2.setCancelable(true).create();
		if (TextUtils.isEmpty(mTargetAcc) || hpu.getHtml_Acc().equals(mTargetAcc)) {// 自己不能和自己对话。
			T.showShort(getActivity(), "不能和自己对话");
			return;
		}
		alertDialog.setCanceledOnTouchOutside(true);

		TextView linlinduihua = (TextView) view.findViewById(R.id.shop_detail_lianxita_linlinduihua);
		TextView phoneLianxi = (TextView) view.findViewById(R.id.shop_detail_lianxita_phone_lianxi);
		Button quxiao = (Button) view.findViewById(R.id.shop_detail_lianxita_cancel);
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		((View) linlinduihua.getParent())
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						// Chat opens only over a connected XMPP link; both failure cases show the
						// same message.
						if (SmackImpl.mXMPPConnection == null) {
							T.showLong(getActivity(), "网络不给力");
						} else if (SmackImpl.mXMPPConnection.isConnected() == false) {
							T.showLong(getActivity(), "网络不给力");
						} else {
							judgeAccountAndJumpToChatActivity();
						}
					}
				});
		((View) phoneLianxi.getParent())
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						callByPhone();
					}
				});
		linlinduihua.setText("联系人:" + nikename);
		phoneLianxi.setText("联系电话:" + json.getShop_phone());
		alertDialog.show();
		Window win = alertDialog.getWindow();
		win.setWindowAnimations(R.style.search_animation);
		WindowManager.LayoutParams params = win.getAttributes();
		params.gravity = Gravity.BOTTOM;
		// The divide happens first: width 1080 gives 1080/12 = 90, and 90*11 = 990 px, centred at
		// the bottom.
		params.width = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth() / 12 * 11;
		params.x = 0;
		win.setAttributes(params);
		// The content view and window attributes are set after show(), so they replace the layout
		// AlertDialog puts in on first show.
		alertDialog.getWindow().setContentView(view);
	}
	
	/**
	 * 拨打电话
	 */
	void callByPhone() {
		// ACTION_CALL dials at once, without the dialer confirmation, and needs the call-phone
		// permission.
		Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + json.getShop_phone()));
		startActivity(intent);
	}
	
	/**
	 * Sets the shared flag before opening an employee's page: "1" if the account is not in the
	 * contact list or the list is empty, "0" if it is, and "wo" if it is the user's own account.
	 * The "wo" case opens the personal info screen instead. Later jumps that pass flag send this
	 * new value.
	 */
	void judgePersonAndJumpToPersonal(NewEmpListMsg msg) {
		String emp_user_linlinaccount = msg.getUser_acc();
		String linlinaccountList = hpu.getLinlinaccountList();
		
		if ("".equals(linlinaccountList)||linlinaccountList==null) {
			flag = "1";
		}else {
			// Commas on both sides make the match exact: list "a,bc," becomes ",a,bc,", which
			// contains ",bc," but not ",b,".
			if (("," + linlinaccountList).contains("," + emp_user_linlinaccount + ",")) {//通讯录中含有
				if (hpu.getHtml_Acc().equals(emp_user_linlinaccount)) {//于本人的账号
					flag = "wo";
					jumpToPersonInfoActivity();//跳转到去个人信息界面
				}else {
					flag = "0";
				}
			}else {
				flag = "1";
			}
		}
		// This reference comparison holds because flag was just assigned the same interned literal
		// "wo".
		if (flag != "wo") {
			jumpToXianglinpersonActivity(emp_user_linlinaccount);
		}
	
	}
	
	/**
	 * 判断账号并且跳转到聊天界面
	 */
	void judgeAccountAndJumpToChatActivity()
	{
		// A null nickname means the "nikename" argument was absent, so chat is refused with an
		// initializing message.
		if (nikename==null) {
			T.showLong(getActivity(), "正在初始化数据...");
		}else{
			jumpToChatActivity(mTargetAcc,nikename);
		}
	}

}

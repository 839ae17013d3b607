/*
 * Shows one shop's detail page: header, logo, background, description, recommended goods, theme
 * photos, rating and actions. onCreate reads the caller's extras, builds the views and popup, then
 * renders the shop JSON cached under an account-based key or, lacking it, requests it; onResume
 * requests it again each time the screen comes forward. That request's callback caches the reply,
 * fills the page, chains the share-data request and, for shop type 1, the shortcut-category
 * request, then calls setFrag to work out the viewer's role and follow state. Buttons other than
 * back stay inert until data arrives, and follow toggles rewrite the stored followed-shop list.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.adapter.KuaiJieRukouGridAdapter;
import com.syrerio.adapter.XianglinShopGridViewAdapter;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.customcontrol.MyGridView;
import com.syrerio.customcontrol.ShareSDKDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.erweima.HttpConnectUtil.HttpConnectInterface;
import com.syrerio.erweima.HttpConnectUtil.HttpMethod;
import com.syrerio.fragment.XiangLinFragment_1;
import com.syrerio.imgtobig.ImageShower;
import com.syrerio.jsonmessge.ProductListMsg;
import com.syrerio.jsonmessge.ShopgoodsJson;
import com.syrerio.other.DianpuXiangqin;
import com.syrerio.service.XXService;
import com.syrerio.smack.SmackImpl;
import com.syrerio.ui.view.BounceScrollView;
import com.syrerio.ui.view.BounceScrollView.OnScrollChangedListener;
import com.syrerio.ui.view.NoScrollGridView;
import com.syrerio.util.ACache;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.SaveTime;
import com.syrerio.util.Utils;
import com.syrerio.util.ViewHolderUtils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlClientGoodsDetailsActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个人在查询和个人发现中进入店铺详情
 * 
 */
public class XianglinItemShopActivity extends Activity implements
		OnClickListener, OnItemClickListener {
	/**
	 * Static, so it is shared by every instance; it is reassigned in onCreate and again in
	 * setFrag, and is the source of the account, password, coordinates, own shop id and
	 * followed-shop list read throughout this screen.
	 */
	private static HtmlParamsUtil hpu;
	private TextView locate, shopname, score, description, shop_detial_goodsnumber, newProductNum, shop_detail_last_login;
	private MyGridView mGridView, kuaijiefenlei_gv;
	private NoScrollGridView noScrollGridView;
	/**
	 * alias holds a JSON object keyed by account whose values are remark names, and onCreate looks
	 * up the shop account in it; Html_Acc is the account passed to addRosterItem when following.
	 */
	private String alias, Html_Acc;
	private String alias2;// 备注名
	private HttpConnectUtil mHttpConnectUtil;
	private View view;
	private TextView shopxiangqing_tv, hezuo_tv, lahei_tv;
	private XianglinShopGridViewAdapter shopgoodsadapter;
	/**
	 * Own shop id taken from hpu; compared with shopid so the follow toggle does nothing on the
	 * viewer's own shop, and so setFrag hides the cooperation, remark and block entries in that
	 * case.
	 */
	private static String woShopId;
	private ImageView shopxiangqing_iv, shareIv, cardIv, hezuo_iv,guanzhuIv,addmark_iv,is_shop_auth;
	private TextView shopJiesaoTv,  goodsFenleiTv,  lianxiTaTv,guanzhu_tv,addmark_tv,fengxiang_tv,nikename_tv;
	private RelativeLayout guanzhuRl,companyJianjie;
	private LinearLayout kuaijiefanli_ll,shop_detail_title,shop_detail_search_goods,shop_detial_goodsnumber_click_region;
	/**
	 * shopid comes from the shop JSON and stays null until cached or fetched data is parsed, which
	 * is why several handlers toast instead of navigating while it is null; guanzhuFlag is "1"
	 * when the shop is followed and "0" otherwise, and setFrag resets it to "0" before deciding.
	 */
	private String shopid,guanzhuFlag,shopiiiid;
	private boolean clickable = false;// 判断数据是否可以点击，在数据加载完毕后再设置为true
	private RoundedImageView logoIv;
	private ImageView backGroundIv;
	private ACache mCache;
	private ShopgoodsJson mJson;
	/**
	 * Linlinaccountother is the shop account from the "Linlinaccount" extra and also forms the
	 * cache key; guyuanlinlinacc is an optional employee account that, when non-empty, replaces it
	 * as the chat, card and goods-detail target; linlinaccountZhegeDian is the account setFrag
	 * tests when no employee account is given.
	 */
	private String nikename, nikenameboss, Linlinaccountother,
			guyuanlinlinacc, linlinaccountList, linlinaccountZhegeDian;
	private String key;// 缓存json的key值
	private TextView tuijieGoods;
	private String isRrealName;
	private String realName;

	private PopupWindow pop,popLianxita;
	private ImageView backBtn;
	/**
	 * setFrag overwrites this: "wo" when the checked account is in hpu's account list and equals
	 * the logged-in account, "0" when it is in the list but belongs to someone else, and "1" when
	 * it is absent or the list is empty.
	 */
	private String flag = null;// 判断是否是卖家为wo,还是买家为"0",未登录时flag=1
	private String shopFlag = null;// 判断是否收藏该店铺
	/**
	 * "0" means followed: setFrag then shows the followed icon and sets guanzhuFlag to "1"; the
	 * follow toggle writes "0" after following and "1" after unfollowing.
	 */
	private String shopFlag2 = null;// 判断是否收藏该店铺
	/**
	 * Filled by splitting the comma-separated image_desc; the theme-photo adapter holds this same
	 * list object, so the network path clears it before refilling to keep a cached render and a
	 * later fetch from stacking duplicates.
	 */
	private ArrayList<String> titlePhotoUrlList = new ArrayList<>();// 标题图片列表
	/**
	 * Starts false and becomes true only after a successful fetch; onCreate reads it once, so at
	 * first creation the cache-or-fetch branch always runs.
	 */
	private boolean bresult;
	// 分享数据
	String title = "", titleUrl = "", txt = "", imageUrl = "", urlwx = "", siteurl = "";
	private RatingBar ratingBar;
	/**
	 * Set true only when the share-data request succeeds; until then the share button just toasts,
	 * and the title, URLs and text above remain empty strings.
	 */
	private boolean responserst = false;
	/**
	 * drawable is the title bar background, faded in as the page scrolls; drawable1 to drawable4
	 * are the backgrounds behind the back, nickname, card and share buttons, faded out by the same
	 * amount.
	 */
	private Drawable drawable,drawable1,drawable2,drawable3,drawable4;
	private BounceScrollView scrollView;
	
	private KuaiJieRukouGridAdapter kjrAdapter;
	/**
	 * Categories from the shortcut request; the shortcut grid's click handler reads the entry at
	 * the clicked position, so the grid adapter and this array must hold the same data in the same
	 * order.
	 */
	private JSONArray arrjson;
	private String shaixuanleixing;// 搜索类型
	private String keywords;// 关键字
	private int keyid = 0;// 默认是0
	private int empl_user_id=0;
	private String shopIdList;	
	/**
	 * Public and static, so it outlives this screen; reset to 0 in onCreate and set to 1 each time
	 * the follow toggle runs.
	 */
	public static int refresh_flag = 0;
	private XXService xxservice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		refresh_flag = 0;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detal);
		Utils.setStatusBar(XianglinItemShopActivity.this);
		// Level JELLY_BEAN_MR2 is 18, so the title bar placeholder shows from level 19 up and is
		// removed below that.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		// The extras bundle is used without a null check, so callers must start this screen with
		// extras; "Linlinaccount", "nikename", "flag", "empl_user_id" and "guyuanlinlinacc" are
		// read here, "shopFlag" and "shopIdList" further down.
		Bundle bundle = this.getIntent().getExtras();
		Linlinaccountother = bundle.getString("Linlinaccount");
		nikename = bundle.getString("nikename");
		flag = bundle.getString("flag"); // 获取卖家flag
		empl_user_id = bundle.getInt("empl_user_id");
		guyuanlinlinacc = bundle.getString("guyuanlinlinacc");
		// One cache entry per shop account, e.g. account "abc" gives
		// "abcxianglinItermShopcachejson".
		key = Linlinaccountother + "xianglinItermShopcachejson";
		xxservice=BottomMainActivity.getService2();
		// initViews and initPopupWindow must run before the nickname and cached-data code below,
		// which writes to the views they look up.
		initViews();
		initPopupWindow();
		hpu = new HtmlParamsUtil(this);
		mHttpConnectUtil = new HttpConnectUtil();
		mCache = ACache.get(XianglinItemShopActivity.this);
		// The employee id reaches the goods adapter as text; an absent extra gives getInt's
		// default 0, so the adapter receives "0".
		shopgoodsadapter = new XianglinShopGridViewAdapter(this,String.valueOf(empl_user_id));
		mGridView.setAdapter(shopgoodsadapter);
		mGridView.setOnItemClickListener(this);
		
		shopFlag2 = bundle.getString("shopFlag");
		shopIdList = bundle.getString("shopIdList");
		// An empty or missing extra falls back to the followed-shop list kept by hpu.
		if(shopIdList==null||"".equals(shopIdList)){
			shopIdList = hpu.getShopIdList();
		}
		shopiiiid = hpu.getShopId();
		Html_Acc = hpu.getAccName();
		woShopId = hpu.getShopId();
		alias = hpu.getAlias();
		// When a remark-name JSON is available, the shop account's remark name wins over the
		// nickname; a missing entry or missing JSON shows the plain nickname.
		if (alias != null && !alias.equals("")) { // 如果取到了该用户所有好友的备注名
			linlinaccountZhegeDian = Linlinaccountother;
			
			JSONObject json = JSON.parseObject(alias);
			alias2 = json.getString(linlinaccountZhegeDian);
			if (!(alias2 == null)){
				nikename_tv.setText(alias2);// 显示备注名
			} else {
				nikename_tv.setText(nikename);// 显示用户名
			}
		} else {
			nikename_tv.setText(nikename);
		}
		// Cached path: renders the last successful reply immediately and marks the page clickable;
		// onResume still issues a fresh request afterwards and re-renders on success.
		if (!bresult) {
			// 加载缓存数据
			String result = mCache.getAsString(key);
			if (result != null && !"".equals(result)) {
				mJson = JSON.parseObject(result, ShopgoodsJson.class);
				clickable = true;
				// isInvisible equal to 2 hides the location line; any other value shows it.
				if(mJson.getIsInvisible()==2){
					locate.setVisibility(View.GONE);
				}else{
					locate.setVisibility(View.VISIBLE);
					locate.setText(mJson.getLocate());
				}
				shop_detial_goodsnumber.setText(mJson.getAllProductNum());
				shop_detail_last_login.setText(mJson.getUpdateLocTime());
				shopname.setText(mJson.getShopname());
				if(!TextUtils.isEmpty(mJson.getDescription())){
					companyJianjie.setVisibility(View.VISIBLE);
					description.setText(mJson.getDescription());
				}else{
					companyJianjie.setVisibility(View.GONE);
				}
				new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE
						+ mJson.getShopLogo(), logoIv);
				// The label counts the goods actually in productList, e.g. 5 items give "推荐商品(5)",
				// while allProductNum, parsed as an integer, only decides whether the label is
				// hidden when it is 0.
				if (mJson.getProductList() == null) {
					tuijieGoods.setText("推荐商品(0)");
				} else {
					tuijieGoods.setText("推荐商品("
							+ mJson.getProductList().size() + ")");
				}
				if(Integer.valueOf(mJson.getAllProductNum())==0){
					tuijieGoods.setVisibility(View.GONE);
				}				
				new XXApp().ImageLoaderCacheL(HtmlConfig.LOCALHOST_IMAGE
						+ mJson.getBackground(), backGroundIv);
				if (mJson.getProductList() != null) {
					shopgoodsadapter.setData(mJson.getProductList());
				} else {
					tuijieGoods.setVisibility(View.GONE);
				}
				// 加载店铺主题图片
				String titlePhotoString = mJson.getImage_desc();
				// The comma-separated image_desc, e.g. "a.jpg,b.jpg", becomes two entries; the
				// grid gets an adapter only for 1 to 8 entries, so 9 or more leave it without one.
				if (!TextUtils.isEmpty(titlePhotoString)) {// 不为空
					String[] s = titlePhotoString.split(",");
					for (int i = 0; i < s.length; i++) {
						titlePhotoUrlList.add(s[i]);
					}

					if (titlePhotoUrlList == null
							|| titlePhotoUrlList.size() > 8
							|| titlePhotoUrlList.size() == 0) {
					} else {
						noScrollGridView
								.setAdapter(new MyShopDetailTitleGridViewAdapter(
										titlePhotoUrlList));
						noScrollGridView
								.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// Tapping a theme photo opens the pager with a copy of the
										// whole list and the tapped position, so it starts on that
										// photo.
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										ArrayList<String> mList = new ArrayList<String>();
										for (int i = 0; i < titlePhotoUrlList
												.size(); i++) {
											mList.add(titlePhotoUrlList.get(i));
										}

										bundle.putStringArrayList("mList",
												mList);
										bundle.putInt("position", position);
										intent.putExtras(bundle);
										intent.setClass(
												XianglinItemShopActivity.this,
												ViewPagerActivity.class);
										XianglinItemShopActivity.this
												.startActivity(intent);
									}
								});
					}
				}
				// shopid and the shop account must be set before setFrag, which compares both
				// against the stored lists.
				linlinaccountZhegeDian = mJson.getLinlinaccount();
				shopid = mJson.getShopId();
				setFrag();
			} else {
				getHttpUrl();// 如果缓存没有
			}
		}
	}
	/**
	 * Runs after shop data is rendered. It re-reads hpu, checks the employee account if one was
	 * passed, otherwise the shop's account, against the comma-split account list to set flag, then
	 * decides the follow icon from shopFlag2 or by finding shopid in the followed-shop list.
	 */
	private void setFrag() {
		hpu = new HtmlParamsUtil(XianglinItemShopActivity.this);
		linlinaccountList = hpu.getLinlinaccountList();
		guanzhuFlag = "0";
		if (!"".equals(linlinaccountList) && linlinaccountList != null) {
			List<String> list = new ArrayList<String>();
			list = Arrays.asList(linlinaccountList.split(","));
			if (guyuanlinlinacc != null && !"".equals(guyuanlinlinacc)) {
				if (list.contains(guyuanlinlinacc)) {
					if ((hpu.getHtml_Acc()).equals(guyuanlinlinacc)) {
						flag = "wo";
					} else {
						flag = "0";
					}
				} else {
					flag = "1";
				}
			} else {
				if (list.contains(linlinaccountZhegeDian)) {
					if ((hpu.getHtml_Acc()).equals(linlinaccountZhegeDian)) {
						flag = "wo";
					} else {
						flag = "0";
					}
				} else {
					flag = "1";
				}
			}
		} else {
			flag = "1";
		}
		// && binds tighter than ||, so this block runs when either the followed-shop list or
		// shopFlag2 is non-empty. Example: list "12,34," with shopid "34" and shopFlag2 null
		// reaches the list branch; split on "," drops the trailing empty piece, so "34" is found.
		if (!"".equals(shopIdList) && shopIdList != null
				|| shopFlag2 != null && !"".equals(shopFlag2)) {
				if ("0".equals(shopFlag2)) {
					guanzhuIv.setImageResource(R.drawable.shop_guanzhu);
					guanzhuFlag = "1";
				}else if(shopIdList != null && Arrays.asList(shopIdList.split(",")).contains(shopid)){
					// Own shop: the icon shows as followed but guanzhuFlag stays "0", and the
					// popup's cooperation, remark and block entries are hidden.
					if(woShopId.equals(shopid)){
						guanzhuIv.setVisibility(View.VISIBLE);
						guanzhuIv.setImageResource(R.drawable.shop_guanzhu);
						hezuo_tv.setVisibility(View.GONE);
						hezuo_iv.setVisibility(View.GONE);
						addmark_iv.setVisibility(View.GONE);
						lahei_tv.setVisibility(View.GONE);
					}else{
						guanzhuIv.setImageResource(R.drawable.shop_guanzhu);
						guanzhuFlag = "1";
					}
				}else {
					addmark_iv.setVisibility(View.GONE);
				}
			
		} else {
			addmark_iv.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up every view, wires click listeners to this activity, and sets up the scroll fade and
	 * shortcut grid; it holds no data, so it must run before any rendering.
	 */
	private void initViews() {
		backBtn = (ImageView) findViewById(R.id.shop_detail_back_btn);
		backBtn.setOnClickListener(this);
		cardIv =  (ImageView) findViewById(R.id.shop_action2);
		cardIv.setOnClickListener(this);
		shareIv =  (ImageView) findViewById(R.id.shop_action3);
		shareIv.setOnClickListener(this);
		guanzhuIv =  (ImageView) findViewById(R.id.shop_detail_guanzhu);
		guanzhuRl = (RelativeLayout) findViewById(R.id.shop_detail_guanzhu_rl);
		guanzhuRl.setOnClickListener(this);
		shopJiesaoTv = (TextView) findViewById(R.id.shop_detail_shop_jieshao);
		shopJiesaoTv.setOnClickListener(this);		
		goodsFenleiTv = (TextView) findViewById(R.id.shop_detail_goods_fenlei);
		goodsFenleiTv.setOnClickListener(this);
		lianxiTaTv = (TextView) findViewById(R.id.shop_detail_contact_him);
		lianxiTaTv.setOnClickListener(this);
		nikename_tv = (TextView) findViewById(R.id.shopg_detail_nikename_tv);
		nikename_tv.setOnClickListener(this);
		
		mGridView = (MyGridView) findViewById(R.id.shopgridView);
		backGroundIv = (ImageView) findViewById(R.id.shop_detail_imagbackcard_iv);
		logoIv = (RoundedImageView) findViewById(R.id.shop_detal_logo_iv);//店铺logo		
		logoIv.setOnClickListener(this);
		shopname = (TextView) findViewById(R.id.shopname_tv);
		tuijieGoods = (TextView) findViewById(R.id.shop_detail_tuijie_goods);
		locate = (TextView) findViewById(R.id.shop_detail_distance);
		score = (TextView) findViewById(R.id.shop_detail_number);
		scrollView = (BounceScrollView) findViewById(R.id.shop_detail_scrollview);
		description = (TextView) findViewById(R.id.shop_detail_company_jianjie);
		companyJianjie= (RelativeLayout) findViewById(R.id.company_jianjie);
		shop_detial_goodsnumber_click_region = (LinearLayout) findViewById(R.id.shop_detial_goodsnumber_click_region);
		shop_detial_goodsnumber_click_region.setOnClickListener(this);
		noScrollGridView = (NoScrollGridView) findViewById(R.id.shop_detail_noscrollgridview);
		shop_detial_goodsnumber = (TextView) findViewById(R.id.shop_detial_goodsnumber);
		shop_detail_last_login = (TextView) findViewById(R.id.shop_detail_last_login);

		shop_detail_title = (LinearLayout) findViewById(R.id.shop_detail_title);
		kuaijiefanli_ll = (LinearLayout) findViewById(R.id.kuaijiefanli_ll);
		shop_detail_search_goods = (LinearLayout) findViewById(R.id.shop_detail_search_goods);
		shop_detail_search_goods.setOnClickListener(this);
		kuaijiefenlei_gv = (MyGridView)findViewById(R.id.kuaijiefenlei_gv);
		shop_detail_title.setFocusable(true);
		shop_detail_title.setFocusableInTouchMode(true);
		shop_detail_title.requestFocus();
		
		ratingBar = (RatingBar)findViewById(R.id.shop_detail_ratingbar);
		
		is_shop_auth = (ImageView) findViewById(R.id.shop_is_pass_renzhen);
		
		
		// The title bar starts fully transparent and becomes opaque only through scrolling.
		drawable = shop_detail_title.getBackground();
		drawable.setAlpha(0);
		shop_detail_title.setBackground(drawable);
		
		drawable1 = ((LinearLayout)findViewById(R.id.shop_detail_back_btn_background)).getBackground();
		drawable2 = ((LinearLayout)findViewById(R.id.shopg_detail_nikename_tv_background)).getBackground();
		drawable3 = ((LinearLayout)findViewById(R.id.shop_action2_background)).getBackground();
		drawable4 = ((LinearLayout)findViewById(R.id.shop_action3_background)).getBackground();

		scrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
			@Override
			public void onScrollChanged(ScrollView who, int l, int t, int oldl,
					int oldt) {
				// Alpha follows the scroll offset clamped to the title bar height: with a
				// 200-pixel bar and t = 50, ratio 0.25 gives alpha 63 for the bar and 192 for the
				// button backgrounds; any t at or beyond 200 gives 255 and 0.
				int headerHeight = shop_detail_title.getHeight();
				float ratio = (float) Math.min(Math.max(t, 0), headerHeight)
						/ headerHeight;
				int newAlpha = (int) (ratio * 255);
				drawable.setAlpha(newAlpha);
				drawable1.setAlpha(255 - newAlpha);
				drawable2.setAlpha(255 - newAlpha);
				drawable3.setAlpha(255 - newAlpha);
				drawable4.setAlpha(255 - newAlpha);
			}
		});
		kjrAdapter = new KuaiJieRukouGridAdapter(this);
		kuaijiefenlei_gv.setAdapter(kjrAdapter);
		kuaijiefenlei_gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Without shopid no search is possible, so the tap toasts; arrjson is only read
				// after a shortcut request has filled it.
				if (shopid == null) {
					Toast.makeText(XianglinItemShopActivity.this, "网络不给力",
							Toast.LENGTH_SHORT).show();
				} else {
					// The category name becomes both the search keyword and the header text of the
					// search screen, with keyid reset to 0.
					JSONObject jsonObj = arrjson.getJSONObject(position);
					String name = jsonObj.getString("name");
					shaixuanleixing = "搜索关键字“" + name + "”";
					keywords = name;
					keyid = 0;
					Intent intent1 = new Intent(XianglinItemShopActivity.this,
							CommodityseachActivity_1.class);// 传递类型搜索到完善页面
					intent1.putExtra("shopid", shopid);
					intent1.putExtra("Linlinaccount", Linlinaccountother);
					intent1.putExtra("toname", nikename);
					intent1.putExtra("empl_user_id", empl_user_id);
					intent1.putExtra("keyid", keyid);
					intent1.putExtra("keywords", keywords);
					intent1.putExtra("shaixuanleixing", shaixuanleixing);					
					startActivity(intent1);

				}
			}
		});

	}

	/**
	 * Fast-click filter first, then back, which works even before data arrives; every other button
	 * needs clickable, which is set on a cache load or whenever the shop-info callback runs, even
	 * with an empty reply.
	 */
	@Override
	public void onClick(View v) {
		if (ExecuteOne.isFastClick2()) {
			return;
		}
		switch (v.getId()) {
		case R.id.shop_detail_back_btn:
			finish();
			break;
		}
		if (!clickable) {
			Toast.makeText(XianglinItemShopActivity.this, "正在请求数据，请稍后。。。",
					Toast.LENGTH_SHORT).show();
			return;
		}
		switch (v.getId()) {
		
		// Opens the person page for the employee account when one was passed, otherwise the shop
		// account, along with the derived flag.
		case R.id.shop_action2:
		  String duihualinlinacc;
			if(guyuanlinlinacc==null||"".equals(guyuanlinlinacc)){
				duihualinlinacc = Linlinaccountother;
			}else{
				duihualinlinacc = guyuanlinlinacc;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("Linlinaccount", duihualinlinacc);// 对方的Linlinaccount
			bundle.putString("flag",flag);// 对方的用户身份
			intent.putExtras(bundle);
			intent.setClass(XianglinItemShopActivity.this, XianglinpersonActivity.class);
			startActivity(intent);
			break;
		// Opens the full-size image viewer on the logo path from the shop JSON.
		case R.id.shop_detal_logo_iv:
			String shoplogo= mJson.getShopLogo();
			Intent intent3 = new Intent();
			Bundle bundle3 = new Bundle();
			bundle3.putString("bigImagUrl", shoplogo);// 头像地址
			intent3.putExtras(bundle3);
			intent3.setClass(XianglinItemShopActivity.this,ImageShower.class);
			startActivity(intent3);
			break;
		// "Linlinaccount" is put twice; the second put replaces the first with the
		// employee-or-shop account, while the shop account travels separately as "bosslinlinacc".
		case R.id.shop_detail_shop_jieshao:// 点击店铺介绍
			String duihualinlinacc1="";
			if(guyuanlinlinacc==null||"".equals(guyuanlinlinacc)){
				duihualinlinacc1 = "";
			}else{
				duihualinlinacc1 = guyuanlinlinacc;
			}
			Intent intent11 = new Intent();
			Bundle bundle11 = new Bundle();
			bundle11.putString("duihualinlinacc", duihualinlinacc1);// 对方的Linlinaccount
			bundle11.putString("Linlinaccount", Linlinaccountother);// 对方的Linlinaccount
			bundle11.putString("nikename", nikename);// 对方的店主昵称
			bundle11.putInt("empl_user_id", empl_user_id);// 对方的员工id
			bundle11.putString("shopId", mJson.getShopId());
			bundle11.putString("Flag", flag);
			bundle11.putStringArrayList("title_photo_url", titlePhotoUrlList);
			bundle11.putFloat("AllAvg", mJson.getAllAvg());// 该店铺的评分
			String linlinacc;
			if(guyuanlinlinacc==null||"".equals(guyuanlinlinacc)){
				linlinacc = Linlinaccountother;
			}else{
				linlinacc = guyuanlinlinacc;
			}
			bundle11.putString("phonenum", mJson.getPhonenum());
			bundle11.putString("background", mJson.getBackground());
			bundle11.putString("shoplogo", mJson.getShopLogo());
			bundle11.putString("shopname", mJson.getShopname());
			bundle11.putString("Linlinaccount", linlinacc);
			bundle11.putString("bosslinlinacc", Linlinaccountother);
			bundle11.putString("shopid", mJson.getShopId());
			intent11.putExtras(bundle11);
			intent11.setClass(XianglinItemShopActivity.this,DianpuXiangqin.class);
			startActivity(intent11);
			break;
		// The category and search entries all pass shopid, shop account, nickname and employee id,
		// and toast instead while shopid is null.
		case R.id.shop_detail_goods_fenlei:
			if (shopid == null) {
				Toast.makeText(XianglinItemShopActivity.this, "网络不给力",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent1 = new Intent(XianglinItemShopActivity.this,
						GoodsShaixuanActivity_1.class);// 传递商品类型到商品完善页面
				intent1.putExtra("shopid", shopid);// 传递ShopId
				intent1.putExtra("Linlinaccount", Linlinaccountother);// 传递店家Linlinaccount
				intent1.putExtra("toname", nikename);// 传递店家昵称
				intent1.putExtra("empl_user_id", empl_user_id);// 传递员工id
				startActivity(intent1);
			}
			break;

		// Resolves the target as the employee account, else the shop account, and refuses when it
		// equals the logged-in account; otherwise builds a bottom sheet offering chat or a phone
		// call.
		case R.id.shop_detail_contact_him:
			final View view = View.inflate(this,
					R.layout.shop_detail_lianxita, null);
			final AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setCancelable(true).create();
			String duihualinlinacc3;
			if(guyuanlinlinacc==null||"".equals(guyuanlinlinacc)){
				duihualinlinacc3 = Linlinaccountother;
			}else{
				duihualinlinacc3 = guyuanlinlinacc;
			}
			if((hpu.getHtml_Acc()).equals(duihualinlinacc3)){
				Toast.makeText(XianglinItemShopActivity.this, "不能和自己对话",
						Toast.LENGTH_SHORT).show();
			}else{
				alertDialog.setCanceledOnTouchOutside(true);
				final TextView linlinduihua = (TextView) view.findViewById(R.id.shop_detail_lianxita_linlinduihua);
				final TextView phoneLianxi = (TextView) view.findViewById(R.id.shop_detail_lianxita_phone_lianxi);
				Button quxiao = (Button) view.findViewById(R.id.shop_detail_lianxita_cancel);
				quxiao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
				((View) linlinduihua.getParent())
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
								// Chat needs a live XMPP connection; the peer JID is the target
								// account plus HttpUrl.HOSTNAME, passed as the data URI and as the
								// FRIENDID and user extras.
								if (SmackImpl.mXMPPConnection == null) {
									Toast.makeText(XianglinItemShopActivity.this,
											"网络不给力", Toast.LENGTH_LONG).show();
								} else if (!SmackImpl.mXMPPConnection.isConnected()) {
									Toast.makeText(XianglinItemShopActivity.this,
											"网络不给力", Toast.LENGTH_LONG).show();
								} else {
									String userName =nikename;

									if (userName == null) {
										Toast.makeText(
												XianglinItemShopActivity.this,
												"正在初始化数据...", Toast.LENGTH_LONG)
												.show();
									} else {
										String duihualinlinacc2;
										if(guyuanlinlinacc==null||"".equals(guyuanlinlinacc)){
											duihualinlinacc2 = Linlinaccountother;
										}else{
											duihualinlinacc2 = guyuanlinlinacc;
										}
										Intent chatIntent = new Intent(
												XianglinItemShopActivity.this,
												ChatActivity.class);
										String userJid = duihualinlinacc2+ HttpUrl.HOSTNAME;
										Uri userNameUri = Uri.parse(userJid);
										chatIntent.setData(userNameUri);
										chatIntent.putExtra(
												ChatActivity.class.getName()
														+ ".username", userName);
										chatIntent.putExtra("FRIENDID", userJid);
										chatIntent.putExtra("user", userJid);
										chatIntent.putExtra("myName",
												hpu.getAccName());// 自己的Linlinaccount
										chatIntent.putExtra("otherName",
												userName);// 对方的昵称
										chatIntent.putExtra("dingweiPositon", "");
										startActivity(chatIntent);
									}
								}
							}
						});
				((View) phoneLianxi.getParent())
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
								// ACTION_CALL places the call directly rather than opening the
								// dialer, which on Android requires the CALL_PHONE permission.
								Intent intent = new Intent(
										Intent.ACTION_CALL,
										Uri.parse("tel:" + mJson.getPhonenum()));
								startActivity(intent);
							}
						});
				linlinduihua.setText("联系人:" +nikename);
				phoneLianxi.setText("联系电话:" + mJson.getPhonenum());
				alertDialog.show();
				// Window attributes are set after show() so they apply to the created dialog
				// window; the width is eleven twelfths of the screen with integer division, e.g.
				// 1080 pixels gives 1080 / 12 * 11 = 990.
				Window win = alertDialog.getWindow();
				win.setWindowAnimations(R.style.search_animation);
				LayoutParams params = win.getAttributes();
				params.gravity = Gravity.BOTTOM;
				int width = XianglinItemShopActivity.this.getWindowManager().getDefaultDisplay()
						.getWidth();
				params.width = width / 12 * 11;
				params.x = 0;
				win.setAttributes(params);
				alertDialog.getWindow().setContentView(view);
			}
			break;
		// Skipped for the own shop; needs a non-empty shopid and a connected XMPP session.
		// guanzhuFlag "0" follows and anything else unfollows, and both paths keep the roster, the
		// "shopidlist" preference, the fragment's static list and this screen's list in step.
		case R.id.shop_detail_guanzhu_rl:
			if (!woShopId.equals(shopid)) {
				if (shopid != null && !"".equals(shopid)) {
					if (SmackImpl.mXMPPConnection == null) {
						Toast.makeText(XianglinItemShopActivity.this,
								"网络不给力", Toast.LENGTH_LONG).show();
					} else if (!SmackImpl.mXMPPConnection.isConnected()) {
						Toast.makeText(XianglinItemShopActivity.this,
								"网络不给力", Toast.LENGTH_LONG).show();
					} else {
						if ("0".equals(guanzhuFlag)) {
							xxservice.addRosterItem(shopid + HttpUrl.HOSTNAME,
									"linlindianpu",
									"", Html_Acc);
							Toast.makeText(XianglinItemShopActivity.this, "关注成功",
									Toast.LENGTH_SHORT).show();
							guanzhuIv
									.setImageResource(R.drawable.shop_guanzhu);
							guanzhuFlag = "1";
							// Appending keeps the trailing-comma format: "12,56," plus shop "78"
							// gives "12,56,78,".
							String myshoplist = hpu
									.getShopIdList() + shopid + ",";
							PreferenceUtils.setPrefString(this, "shopidlist",
									myshoplist);
							XiangLinFragment_1.shopIdList = myshoplist;
							shopIdList = myshoplist;
							shopFlag2 = "0";
							refresh_flag = 1;
						} else {
							// 如果已经关注了，再次点击就会去除关注
							xxservice.removeRosterItem(shopid + HttpUrl.HOSTNAME);
							Toast.makeText(XianglinItemShopActivity.this, "取消成功",
									Toast.LENGTH_SHORT).show();
							guanzhuIv.setImageResource(R.drawable.shop_buguanzhu);
							guanzhuFlag = "0";								
							String myshoplist = hpu.getShopIdList();
							// Prefixing a comma lets the first id match too: removing "34" from
							// "12,34,56," goes ",12,34,56," to ",12,56," to "12,56," after
							// dropping the leading comma; an id absent from the list leaves it
							// unchanged.
							myshoplist = ("," + myshoplist).replace("," + shopid + ",", ",").substring(1);
							PreferenceUtils.setPrefString(this, "shopidlist",
									myshoplist);
							XiangLinFragment_1.shopIdList = myshoplist;
							shopIdList = myshoplist;
							shopFlag2 = "1";
							refresh_flag = 1;
						}
					}
				} else {
					Toast.makeText(XianglinItemShopActivity.this, "网络不给力",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		// The goods-count region opens the plain goods search screen, while the search box below
		// opens the other search screen preset to all goods.
		case R.id.shop_detial_goodsnumber_click_region:
			if (shopid == null) {
				Toast.makeText(XianglinItemShopActivity.this, "网络不给力",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent2 = new Intent(XianglinItemShopActivity.this,
						CommodityseachActivity.class);
				intent2.putExtra("shopid", shopid);
				intent2.putExtra("Linlinaccount", Linlinaccountother);
				intent2.putExtra("toname", nikename);
				intent2.putExtra("empl_user_id", empl_user_id);
				startActivity(intent2);
			}
			
			break;
		case R.id.shop_detail_search_goods:
			if (shopid == null) {
				Toast.makeText(XianglinItemShopActivity.this, "网络不给力",
						Toast.LENGTH_SHORT).show();
			} else {
				shaixuanleixing = "搜索类型“全部商品”";
				keywords = "";								
				keyid = 0;
				Intent intent1 = new Intent(XianglinItemShopActivity.this,CommodityseachActivity_1.class);// 传递搜索默认页面
				intent1.putExtra("shopid", shopid);
				intent1.putExtra("Linlinaccount", Linlinaccountother);
				intent1.putExtra("toname", nikename);
				intent1.putExtra("empl_user_id", empl_user_id);
				intent1.putExtra("keyid", keyid);
				intent1.putExtra("keywords", keywords);
				intent1.putExtra("shaixuanleixing", shaixuanleixing);	
				startActivity(intent1);
				
			}
			
			break;
		// Share needs its own second fast-click check and a successful share-data fetch; the
		// dialog sits at the bottom stretched to full screen width.
		case R.id.shop_action3:
			if (ExecuteOne.isFastClick()) {
				return;
			} else {
				if (responserst) {
					if (shopid == null || "".equals(shopid)) {
						Toast.makeText(XianglinItemShopActivity.this,
								"网络不给力", Toast.LENGTH_LONG).show();
					} else {
						ShareSDKDialog dialog = new ShareSDKDialog(
								XianglinItemShopActivity.this, title, titleUrl,
								txt, imageUrl, urlwx, siteurl);
						dialog.show();
						dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
						// 获取屏幕的宽度
						WindowManager m = getWindowManager();
						Display d = m.getDefaultDisplay();
						LayoutParams p = dialog.getWindow()
								.getAttributes();
						p.width = d.getWidth();
						dialog.getWindow().setAttributes(p);

					}
				} else {
					Toast.makeText(XianglinItemShopActivity.this, "网络不给力，请稍后！",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}

	

	/**
	 * Inflates the overflow menu once and keeps its views in fields so setFrag can hide entries;
	 * the menu offers shop details, a cooperation request and a block entry that only shows a
	 * toast.
	 */
	private void initPopupWindow() {

		view = this.getLayoutInflater().inflate(R.layout.popup_window, null);
		
		shopxiangqing_tv = (TextView) view.findViewById(R.id.shopxiangqing_tv);
		hezuo_tv = (TextView) view.findViewById(R.id.hezuo_tv);
		lahei_tv = (TextView) view.findViewById(R.id.lahei_tv);
		hezuo_iv = (ImageView) view.findViewById(R.id.hezuo_iv);
		addmark_iv = (ImageView) view.findViewById(R.id.addmark_iv);
		shopxiangqing_iv = (ImageView) view.findViewById(R.id.shopxiangqing_iv);

		pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// An empty BitmapDrawable background together with outside touches lets a tap outside the
		// popup dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);

		shopxiangqing_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String duihualinlinacc="";
				if(guyuanlinlinacc==null||"".equals(guyuanlinlinacc)){
					duihualinlinacc = "";
				}else{
					duihualinlinacc = guyuanlinlinacc;
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("duihualinlinacc", duihualinlinacc);// 对方的Linlinaccount
				bundle.putString("Linlinaccount", Linlinaccountother);// 对方的Linlinaccount
				bundle.putString("nikename", nikename);// 对方的店主昵称
				bundle.putInt("empl_user_id", empl_user_id);// 对方的员工id
				bundle.putString("Flag", flag);
				bundle.putString("shopId", shopid);
				intent.putExtras(bundle);
				intent.setClass(XianglinItemShopActivity.this,
						DianpuXiangqin.class);
				startActivity(intent);
				pop.dismiss();
			}
		});
		hezuo_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("shopId", shopid);
				intent.putExtras(bundle);
				intent.setClass(XianglinItemShopActivity.this,
						CooperativeApplicationActivity.class);
				startActivity(intent);
			}
		});
		lahei_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(XianglinItemShopActivity.this, "敬请期待",
						Toast.LENGTH_SHORT).show();
				pop.dismiss();
			}
		});
	}

	/**
	 * Requests the shop info with the logged-in account, password, coordinates and the shop
	 * account, then registers the callback on the same HttpConnectUtil instance. Called from
	 * onCreate when no cache exists and from every onResume.
	 */
	public void getHttpUrl() {
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApigetShopInfo?userId=" + hpu.getUserId()
				+ "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass="
				+ hpu.getHtml_Pass() + "&loca_x=" + hpu.getGeolng()
				+ "&loca_y=" + hpu.getGeolat() + 
				"&linlinaccount="
				+ Linlinaccountother;
		mHttpConnectUtil.asyncConnect(url, HttpMethod.GET);
		HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {
			public void execute(String result) {
				// Set before the reply is checked, so buttons unlock even when the reply is empty
				// or unsuccessful.
				clickable = true;
				if (result != null && !"".equals(result)) {
					mJson = JSON.parseObject(result, ShopgoodsJson.class);
					// Only a "success" reply is cached and rendered; anything else leaves the page
					// as it was and bresult false.
					if ("success".equals(mJson.getResponse())) {
						mCache.put(key, result, SaveTime.SEVENDAYS);// 缓存有效期七天
						bresult = true;
						
						if (mJson.getIsInvisible() == 2) {// isInvisible为2时不显示店铺地址
							locate.setVisibility(View.GONE);
						} else {
							locate.setVisibility(View.VISIBLE);
							locate.setText(mJson.getLocate());
						}
						linlinaccountZhegeDian = mJson.getLinlinaccount();
						shopid = mJson.getShopId();
						// The share request needs shopid, so it is chained only here, once shopid
						// is known.
						if (shopid != null && !"".equals(shopid)) {
							getHttpUrlFx();				
						}
						shop_detial_goodsnumber.setText(mJson.getAllProductNum());
						shop_detail_last_login.setText(mJson.getUpdateLocTime());
						new XXApp()
								.ImageLoaderCacheL(HtmlConfig.LOCALHOST_IMAGE
										+ mJson.getBackground(), backGroundIv);
						// Shortcut categories are fetched only for shop type 1; otherwise the
						// shortcut row keeps its layout visibility.
						if(mJson.getShop_type()==1){
							getHttpUrlKJ();//加载快捷入口的商品类型
						}
						
						shopname.setText(mJson.getShopname());
						new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE
								+ mJson.getShopLogo(), logoIv);
						if (mJson.getProductList() != null) {
							shopgoodsadapter.setData(mJson.getProductList());
						}
						nikenameboss=mJson.getNikename();// 获取店主昵称
						if(!TextUtils.isEmpty(mJson.getDescription())){
							companyJianjie.setVisibility(View.VISIBLE);
							description.setText(mJson.getDescription());
						}else{
							companyJianjie.setVisibility(View.GONE);
						}
						if (mJson.getProductList() == null) {
							tuijieGoods.setText("推荐商品(0)");
						} else {
							tuijieGoods.setText("推荐商品("
									+ mJson.getProductList().size() + ")");
						}
						if(Integer.valueOf(mJson.getAllProductNum())==0){
							tuijieGoods.setVisibility(View.GONE);
						}
						new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE
								+ mJson.getShopLogo(), logoIv);
						if (mJson.getProductList() != null) {
							shopgoodsadapter.setData(mJson.getProductList());
						}else{
							tuijieGoods.setVisibility(View.GONE);
						}
						// 加载店铺主题图片
						String titlePhotoString = mJson.getImage_desc();
						if (!TextUtils.isEmpty(titlePhotoString)) {// 不为空
							String[] s = titlePhotoString.split(",");
							// Clearing is needed because onResume refetches and a cached render
							// may already have filled the list; without it the photos would repeat
							// on each return.
							titlePhotoUrlList.clear();
							for (int i = 0; i < s.length; i++) {
								titlePhotoUrlList.add(s[i]);
							}

							if (titlePhotoUrlList == null
									|| titlePhotoUrlList.size() > 8
									|| titlePhotoUrlList.size() == 0) {
							} else {
								noScrollGridView.setAdapter(new MyShopDetailTitleGridViewAdapter(titlePhotoUrlList));
								noScrollGridView.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										ArrayList<String> mList = new ArrayList<String>();
										for (int i = 0; i < titlePhotoUrlList.size(); i++) {
											mList.add(titlePhotoUrlList.get(i));
										}
										bundle.putStringArrayList("mList",mList);
										bundle.putInt("position", position);
										intent.putExtras(bundle);
										intent.setClass(XianglinItemShopActivity.this,ViewPagerActivity.class);
										XianglinItemShopActivity.this.startActivity(intent);
									}
								});
							}
						}
						// The rating and verification badge are set only on this path, not from
						// the cache.
						ratingBar.setRating(mJson.getAllAvg());						
						if(mJson.getIs_shop_auth() == 1){
							is_shop_auth.setVisibility(View.VISIBLE);
						}else{
							is_shop_auth.setVisibility(View.GONE);
						}
						
						// shopid and the shop account are taken again from the same reply right
						// before setFrag reads them.
						linlinaccountZhegeDian = mJson.getLinlinaccount();
						shopid = mJson.getShopId();
						setFrag();
						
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
	/**
	 * Refreshes from the server on every return to this screen, including the first one right
	 * after onCreate, so the page and follow state are rebuilt from the latest reply.
	 */
	@Override
	protected void onResume() {
		super.onResume();		
		getHttpUrl();	
	}
	/**
	 * Uses its own HttpConnectUtil so the shop-info callback on the shared instance is not
	 * replaced; on success it stores title, description and image for sharing and builds one share
	 * link from shopid, reused for every share URL.
	 */
	public void getHttpUrlFx() {
		HttpConnectUtil mHttpConnectUtil = new HttpConnectUtil();
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiGiveShareData?shop_id=" + shopid + "&Html_Acc="
				+ hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass();

		mHttpConnectUtil.asyncConnect(url, HttpMethod.GET);
		HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {
			public void execute(String result) {
				if (result != null && !"".equals(result)) {					
					// This local mJson shadows the shop-data field, which stays untouched here.
					JSONObject	mJson = JSON.parseObject(result);
					if ("success".equals(mJson.getString("response"))) {
						responserst = true;
						 title = mJson
									.getString("title");
							 titleUrl = HtmlConfig.LOCALHOST_ACTION
									+ "/shareShowShop?shopid=" + shopid;
							 txt = mJson
									.getString("desc");
							 imageUrl = HtmlConfig.LOCALHOST_IMAGE +mJson.getString("image");
							 urlwx = titleUrl;
							siteurl = titleUrl;
						} else {
							Toast.makeText(XianglinItemShopActivity.this,
									mJson.getString("msg"), Toast.LENGTH_SHORT)
									.show();
						}
					
				}
				

			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
	/**
	 * Fetches the shop's category list with its own HttpConnectUtil; on success shows the shortcut
	 * row, keeps the "types" array for click lookup and hands it to the grid adapter, and on
	 * failure toasts the server's msg.
	 */
	public void getHttpUrlKJ() {
		HttpConnectUtil mHttpConnectUtil = new HttpConnectUtil();
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiGetHealthType?shop_id=" + shopid + "&Html_Acc="
				+ hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass();

		mHttpConnectUtil.asyncConnect(url, HttpMethod.GET);
		HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {
			public void execute(String result) {
				if (result != null && !"".equals(result)) {
					JSONObject mJson = JSON.parseObject(result);
					if ("success".equals(mJson.getString("response"))) {
						kuaijiefanli_ll.setVisibility(View.VISIBLE);
						arrjson = mJson.getJSONArray("types");
						
						kjrAdapter.setData(arrjson);

					} else {
						Toast.makeText(XianglinItemShopActivity.this,
								mJson.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}
				}

			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
	
	/**
	 * Opens goods details for the tapped recommended product, read from the goods adapter at the
	 * same position, with the shop account, the employee-or-shop chat account, shopid and employee
	 * id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String productid, name, image, ismall;
		Double price;
		ProductListMsg msg;

		msg = (ProductListMsg) shopgoodsadapter.getItem(position);
		productid = msg.getProductId();
		price = msg.getPrice();
		image = msg.getImage();
		name = msg.getName();
		ismall = msg.getIsMall();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("Linlinaccount", Linlinaccountother);
		String duihualinlinacc;
		if(guyuanlinlinacc==null||"".equals(guyuanlinlinacc)){
			duihualinlinacc = Linlinaccountother;
		}else{
			duihualinlinacc = guyuanlinlinacc;
		}
		bundle.putString("guyuanlinlinacc", duihualinlinacc);
		bundle.putString("ismall", ismall);
		bundle.putString("name", name);
		bundle.putString("price", String.valueOf(price));
		bundle.putString("image", image);
		bundle.putString("shopid", shopid);
		bundle.putString("productid", productid);
		bundle.putString("nimei", "1");
		bundle.putString("toname", nikename);
		bundle.putInt("empl_user_id", empl_user_id);
		intent.putExtras(bundle);
		intent.setClass(XianglinItemShopActivity.this,
				HtmlClientGoodsDetailsActivity.class);
		startActivity(intent);
		
	}

	/**
	 * 店铺主题上拉图片适配器
	 */
	class MyShopDetailTitleGridViewAdapter extends BaseAdapter {
		/**
		 * Same list object as titlePhotoUrlList rather than a copy, so changes to that field
		 * appear here on the next redraw.
		 */
		private List<String> photoUrlList;

		public MyShopDetailTitleGridViewAdapter(List<String> photoUrlList) {
			this.photoUrlList = photoUrlList;
		}

		@Override
		public int getCount() {
			return photoUrlList.size();
		}

		@Override
		public Object getItem(int position) {
			return photoUrlList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row view when given one, and loads the image by prefixing the stored
		 * path with the image host.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = View.inflate(XianglinItemShopActivity.this,R.layout.item_shopdetail_noscrollgridview, null);
			}
			RoundedImageView iv = (RoundedImageView) ViewHolderUtils.get(view,R.id.shop_detail_title_item_iv);
			new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE
					+ getItem(position), iv);
			return view;
		}
	}
}

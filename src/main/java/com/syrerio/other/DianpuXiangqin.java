/*
 * Shows a shop's details. onCreate takes identity and display values from the launching intent,
 * paints any cached server reply for the shop owner's account, then getHttpUrl asks the client API
 * for fresh data, repaints on success and caches the raw JSON. The parsed reply lives in the
 * shared mJson field, which the map button, the cooperation check and both request callbacks read
 * or overwrite. onClick routes taps to a QR screen, a route map, a direct phone call, an XMPP
 * chat, or a cooperation request gated by a second fetch. Two list adapters bind titled images and
 * plain image paths to rows.
 */
package com.syrerio.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.syrerio.AMap.LocationActivity;
import com.syrerio.R;
import com.syrerio.activity.BaseTitleBarActivity;
import com.syrerio.activity.ChatActivity;
import com.syrerio.activity.CooperativeApplicationActivity;
import com.syrerio.activity.ShopQrActivity;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.erweima.HttpConnectUtil.HttpConnectInterface;
import com.syrerio.erweima.HttpConnectUtil.HttpMethod;
import com.syrerio.jsonmessge.DianpuxiangqiMessage;
import com.syrerio.jsonmessge.TitleAndImageMsg;
import com.syrerio.smack.SmackImpl;
import com.syrerio.util.ACache;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.SaveTime;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that is also the click listener for the five views registered in initView; onClick
 * dispatches on the view id.
 */
public class DianpuXiangqin extends BaseTitleBarActivity implements
		View.OnClickListener {

	private HttpConnectUtil mHttpConnectUtil;

	private ACache mCache;
	/**
	 * Last parsed DianpuxiangqiMessage; null until the cache or a reply fills it, and the map tap
	 * does nothing while it is null. Each callback replaces it, so the cooperation check can leave
	 * it holding that reply.
	 */
	DianpuxiangqiMessage mJson;
	// 与好友对话标识
	private String Linlinaccount;
	private String background;
	private String shoplogo;
	private String shopname;
	private String bosslinlinacc;
	private String alias;
	private String alias2;
	private String nikename;
	/**
	 * Account from the "Linlinaccount" extra; when non-empty it is the chat partner instead of the
	 * owner, and it is passed on unchanged to the QR screen.
	 */
	private String duihualinlinacc;
	private String phonenum;
	// 是否已从服务器获取到数据

	private boolean bresult;

	private int is_employee; // 是否是员工
	/**
	 * Parsed from the "chainType" preference in getIs_employee; -1 marks a chain store and is the
	 * only value that allows a cooperation request.
	 */
	private int shopType = 0;// 判断商家店铺类型，连锁店为-1
	/**
	 * 评分部分控件
	 */

	private TextView mdtfenshu1, mdtfenshu2, mdtfenshu3, mdtfenshu4;
	private TextView dpxq_zhong;

	private ImageView callphone_iv;

	private TextView dpxq_creattime_tv;

	private TextView dpxq_juliandtime_tv;

	private ImageView dpxq_dingwei_iv;
	private TextView dpxq_shopname;
	private ImageView dpxq_shoplogo;
	private ImageView dpxq_userlogo;
	private TextView dpxq_description;
	private TextView dpxq_adress;
	private TextView dpxq_phoneNum;
	private TextView dpxq_allpriductNum;
	private TextView dpxq_aevaluation;
	private RatingBar ratingBar1, ratingBar2, ratingBar3, ratingBar4;

	private TextView dpxq_locate;
	private TextView dpxq_jianjie;
	private TextView dpxq_nikename;

	private LinearLayout dpxq_hezuoll;

	private ImageView shopinfoduihua_iv;

	private ImageView shop_detail_erwama;
	
	String shopiiiid;
	
	String shopid;
	
	private TextView tuwenjieshao_tv;
	
	private static String accName;
	ArrayList<String> titlePhotoUrlList = new ArrayList<String>();

	/**
	 * Static, so it is shared by all instances; onCreate recreates it, and the map tap reads the
	 * user's own coordinates from it.
	 */
	private static  HtmlParamsUtil hpu;
	
	RatingBar shop_detail_ratingbar;
	
	private HtmlParamsUtil paramsurl;
	/**
	 * Employee id from the intent, default 0, sent with both shop info requests.
	 */
	int empl_user_id=0;
	/**
	 * Must run after setContentView, since every lookup searches the dianpuxq_layout hierarchy; an
	 * id missing from that layout leaves its field null.
	 */
	private void bindId() {
		mdtfenshu1 = (TextView) findViewById(R.id.dtfenshu1);
		mdtfenshu2 = (TextView) findViewById(R.id.dtfenshu2);
		mdtfenshu3 = (TextView) findViewById(R.id.dtfenshu3);
		mdtfenshu4 = (TextView) findViewById(R.id.dtfenshu4);
		dpxq_zhong = (TextView) findViewById(R.id.dpxq_zhong);
		dpxq_juliandtime_tv = (TextView) findViewById(R.id.dpxq_juliandtime_tv);

		ratingBar1 = (RatingBar) findViewById(R.id.room_ratingbar1);
		ratingBar2 = (RatingBar) findViewById(R.id.room_ratingbar2);
		ratingBar3 = (RatingBar) findViewById(R.id.room_ratingbar3);
		ratingBar4 = (RatingBar) findViewById(R.id.room_ratingbar4);

		shopinfoduihua_iv = (ImageView) findViewById(R.id.shopinfoduihua_iv);
		dpxq_dingwei_iv = (ImageView) findViewById(R.id.dpxq_dingwei_iv);

		dpxq_creattime_tv = (TextView) findViewById(R.id.dpxq_creattime_tv);

		dpxq_shopname = (TextView) findViewById(R.id.dpxq_shopname);

		dpxq_shoplogo = (ImageView) findViewById(R.id.dpxq_shoplogo);

		dpxq_userlogo = (ImageView) findViewById(R.id.dpxq_userlogo);

		dpxq_description = (TextView) findViewById(R.id.dpxq_description);

		dpxq_adress = (TextView) findViewById(R.id.dpxq_adress);

		dpxq_phoneNum = (TextView) findViewById(R.id.dpxq_phoneNum);

		dpxq_aevaluation = (TextView) findViewById(R.id.dpxq_aevaluation);

		dpxq_allpriductNum = (TextView) findViewById(R.id.dpxq_allpriductNum);

		dpxq_nikename = (TextView) findViewById(R.id.dpxq_nikename);

		dpxq_locate = (TextView) findViewById(R.id.dpxq_locate);

		callphone_iv = (ImageView) findViewById(R.id.callphone_iv);

		shop_detail_erwama = (ImageView) findViewById(R.id.shop_detail_erwama);

		dpxq_jianjie = (TextView) findViewById(R.id.dpxq_jianjie);
		
		dpxq_hezuoll = (LinearLayout) findViewById(R.id.dpxq_hezuoll);
		
		tuwenjieshao_tv = (TextView) findViewById(R.id.tuwenjieshao_tv);
		
		shop_detail_ratingbar = (RatingBar) findViewById(R.id.shop_detail_ratingbar);
	}

	/**
	 * Registers this activity on the five views handled in onClick; views not listed here never
	 * reach it.
	 */
	private void initView() {

		shopinfoduihua_iv.setOnClickListener(this);
		
		dpxq_hezuoll.setOnClickListener(this);

		callphone_iv.setOnClickListener(this);

		shop_detail_erwama.setOnClickListener(this);

		dpxq_dingwei_iv.setOnClickListener(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianpuxq_layout);
		setTitleText("店铺详情");
		bindId();
		initView();
		mHttpConnectUtil = new HttpConnectUtil();
		mCache = ACache.get(this);
		paramsurl = new HtmlParamsUtil(this);
		// An extras bundle is required: without one the getString calls below throw.
		Bundle bundle = this.getIntent().getExtras();

		duihualinlinacc = bundle.getString("Linlinaccount");

		nikename = bundle.getString("nikename");
		phonenum = bundle.getString("phonenum");
		background = bundle.getString("background");
		shoplogo = bundle.getString("shoplogo");
		shopname = bundle.getString("shopname");
		bosslinlinacc = bundle.getString("bosslinlinacc"); // 店主的linlinaccount
		shopid = bundle.getString("shopid");
		empl_user_id=bundle.getInt("empl_user_id", 0);
		dpxq_nikename.setText(nikename);
		
		Float AllAvg=bundle.getFloat("AllAvg");
		if(AllAvg!=null){
			shop_detail_ratingbar.setRating(AllAvg);
		}
		// The photo list only toggles the intro label; a null or empty list leaves it at its
		// layout visibility.
		titlePhotoUrlList=bundle.getStringArrayList("title_photo_url");
		
		if(titlePhotoUrlList!=null&&titlePhotoUrlList.size()!=0){
			tuwenjieshao_tv.setVisibility(View.VISIBLE);
		}

		shopiiiid = paramsurl.getShopId();
		// shopid is reassigned from the "shopId" extra, so that key is what the QR screen and the
		// cooperation request receive.
		shopid=bundle.getString("shopId");
		// A non-empty Linlinaccount wins, otherwise the owner account is used; e.g. Linlinaccount
		// "" with owner "a1" chats with "a1". The chosen value must be non-null for the equals
		// check below.
		if (duihualinlinacc != null && !"".equals(duihualinlinacc)) {
			duihualilinaccs = duihualinlinacc;
		} else {
			duihualilinaccs = bosslinlinacc;
		}
		// Hides the chat button when the partner is the signed-in account itself.
		if (duihualilinaccs.equals(paramsurl.getHtml_Acc())) {
			shopinfoduihua_iv.setVisibility(View.GONE);
		} else {
			shopinfoduihua_iv.setVisibility(View.VISIBLE);
		}

		hpu = new HtmlParamsUtil(this);
		alias = hpu.getAlias();
		accName = hpu.getAccName();
		// 查询缓存，如果缓存中有，刷新失败能显示之前的记录。
		if (!bresult) { // 没数据
			String result = mCache
					.getAsString("dianpuxiangqincachejson" + bosslinlinacc);
			if (result != null && !"".equals(result)) {
				mJson = JSON.parseObject(result, DianpuxiangqiMessage.class);
				dpxq_creattime_tv.setText("创店时间：" + mJson.getCreattime());
				dpxq_shopname.setText(mJson.getShopname());
				new XXApp().ImageLoaderCacheX(HtmlConfig.LOCALHOST_IMAGE + mJson.getShopLogo(), dpxq_shoplogo);
				new XXApp().ImageLoaderCacheX(HtmlConfig.LOCALHOST_IMAGE + mJson.getUserLogo(), dpxq_userlogo);
				if (mJson.getDescription() == null
						|| "".equals(mJson.getDescription())) {
					dpxq_description.setText("无");
				} else {
					dpxq_description.setText(mJson.getDescription());
				}

				dpxq_adress.setText(mJson.getAddress());
				dpxq_phoneNum.setText(mJson.getPhoneNum());

				dpxq_allpriductNum.setText(mJson.getAllProductNum());

				// A rate of 0.956 gives 95.6 and prints "95.60%"; the pattern has no required
				// integer digit, so 0.005 prints ".50%".
				DecimalFormat df = new DecimalFormat("###.00");
				dpxq_aevaluation.setText(df.format(mJson.getAEvaluation() * 100.0)
						+ "%");
				dpxq_locate.setText("距离你：" + mJson.getLocate());
				dpxq_zhong.setText(mJson.getUpdateLocTime());
			}
		}
		// Refreshes every time, even when the cache has already filled the view.
		getHttpUrl();
	}

	/**
	 * Runs on the cooperation tap: requests the same shop info endpoint again and decides from its
	 * is_employee flag and the stored chain type whether to open the cooperation application.
	 */
	public void getIs_employee(){
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApigetShopAllInfo?Html_Acc="
				+ paramsurl.getHtml_Acc()
				+ "&Html_Pass=" + paramsurl.getHtml_Pass()
				+ "&loca_x=" + paramsurl.getGeolng()
				+ "&loca_y=" + paramsurl.getGeolat()
				+ "&linlinaccount=" + bosslinlinacc
				+ "&empl_user_id=" + empl_user_id;
		// Same signed URL as getHttpUrl, built from the stored credentials, the user's longitude
		// and latitude, the owner account and the employee id.
		String url3 = Utils.getSignedUrl(url);
		String shopTypeText = PreferenceUtils.getPrefString(this, "chainType",
				"");
		// An empty preference means type 0; any other text must parse as an integer or
		// Integer.parseInt throws NumberFormatException.
		if (!shopTypeText.equals("")) {
			shopType = Integer.parseInt(shopTypeText);
		} else {
			shopType = 0;
		}
		HttpConnectUtil employeeConnectUtil = new HttpConnectUtil();
		employeeConnectUtil.asyncConnect(url3, HttpMethod.GET);
		HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {

			@Override
			public void execute(String result) {
				// Empty or non-success replies do nothing, so the tap gives no feedback in that
				// case.
				if (result != null && !"".equals(result)) {
					mJson = JSON.parseObject(result,
							DianpuxiangqiMessage.class);
					if ("success".equals(mJson.getResponse())) {
						
						is_employee=mJson.getIs_employee();
						// Only a non-employee in a chain store proceeds; e.g. is_employee 1, or
						// shopType 0, shows the not-supported toast instead.
						if (is_employee==0&&shopType==-1) {
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("shopId", shopid);
									intent.putExtras(bundle);
									intent.setClass(DianpuXiangqin.this,
											CooperativeApplicationActivity.class); // 店铺合作申请
									startActivity(intent);
								} else {
									Toast.makeText(DianpuXiangqin.this,"暂不支持商家和商家之间合作",Toast.LENGTH_SHORT).show();
								}
					}
				}
			}
		};
		employeeConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
	/**
	 * Fetches full shop info and, on a "success" reply, caches the raw JSON under the owner key
	 * and repaints every field, including the four score bars that the cached path in onCreate
	 * leaves untouched.
	 */
	public void getHttpUrl() {
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApigetShopAllInfo?Html_Acc="
				+ paramsurl.getHtml_Acc()
				+ "&Html_Pass=" + paramsurl.getHtml_Pass()
				+ "&loca_x=" + paramsurl.getGeolng()
				+ "&loca_y=" + paramsurl.getGeolat()
				+ "&linlinaccount=" + bosslinlinacc
				+ "&empl_user_id=" + empl_user_id;
		String url3 = Utils.getSignedUrl(url);
		mHttpConnectUtil.asyncConnect(url3, HttpMethod.GET);
		HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {

			@Override
			public void execute(String result) {
				if (result != null && !"".equals(result)) {
					mJson = JSON.parseObject(result,
							DianpuxiangqiMessage.class);
					if ("success".equals(mJson.getResponse())) {
						// Stores the raw string so onCreate can parse it the same way next time;
						// the key must match the one read there.
						mCache.put("dianpuxiangqincachejson" + bosslinlinacc,
								result, SaveTime.SEVENDAYS);
						bresult = true;
						dpxq_creattime_tv.setText("创店时间：" + mJson.getCreattime());
						dpxq_shopname.setText(mJson.getShopname());
						new XXApp().ImageLoaderCacheX(HtmlConfig.LOCALHOST_IMAGE + mJson
								.getShopLogo(), dpxq_shoplogo);
						new XXApp().ImageLoaderCacheX(HtmlConfig.LOCALHOST_IMAGE + mJson
								.getUserLogo(), dpxq_userlogo);
						if (mJson.getDescription() == null
								|| "".equals(mJson.getDescription())) {
							dpxq_description.setText("无");
						} else {
							dpxq_description.setText(mJson.getDescription());
						}
						dpxq_zhong.setText(mJson.getUpdateLocTime());
						dpxq_adress.setText(mJson.getAddress());
						dpxq_phoneNum.setText(mJson.getPhoneNum());

						dpxq_allpriductNum.setText(mJson.getAllProductNum());

						DecimalFormat df = new DecimalFormat("###.00");
						dpxq_aevaluation.setText(df.format(mJson
								.getAEvaluation() * 100.0)
								+ "%");
						// Shows distance and location update time together in parentheses,
						// separated by a slash.
						dpxq_juliandtime_tv.setText("(" + mJson.getLocate()
								+ "/" + mJson.getUpdateLocTime() + ")");
						float bar1 = mJson.getDescAvg();
						float bar2 = mJson.getAttrAvg();
						float bar3 = mJson.getSpeedAvg();
						float bar4 = mJson.getDispatcheAvg();
						// A zero average is shown as full marks: descAvg 0 sets five stars and the
						// label "5.0", while 4.5 is kept as "4.5".
						if (bar1 == 0) {
							bar1 = 5;
						}
						if (bar2 == 0) {
							bar2 = 5;
						}
						if (bar3 == 0) {
							bar3 = 5;
						}
						if (bar4 == 0) {
							bar4 = 5;
						}

						ratingBar1.setRating(bar1);
						ratingBar2.setRating(bar2);
						ratingBar3.setRating(bar3);
						ratingBar4.setRating(bar4);

						mdtfenshu1.setText("" + bar1);
						mdtfenshu2.setText("" + bar2);
						mdtfenshu3.setText("" + bar3);
						mdtfenshu4.setText("" + bar4);
						
						dpxq_locate.setText("距离你：" + mJson.getLocate());
						// Gets the raw description, so this stays empty where the description
						// field above shows "无".
						dpxq_jianjie.setText(mJson.getDescription());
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_detail_erwama: //店铺二维码
			Intent intentqr = new Intent(this, ShopQrActivity.class);
			Bundle bundleqr = new Bundle();
			// Forwards the intent values this screen received rather than mJson, so the QR screen
			// works before the request returns.
			bundleqr.putString("phonenum", phonenum);
			bundleqr.putString("background", background);
			bundleqr.putString("shoplogo", shoplogo);
			bundleqr.putString("shopname", shopname);
			bundleqr.putString("Linlinaccount", duihualinlinacc);
			bundleqr.putString("bosslinlinacc", bosslinlinacc);
			bundleqr.putString("shopid", shopid);
			bundleqr.putString("nikename", nikename);
			intentqr.putExtras(bundleqr);
			startActivity(intentqr);
			break;
		case R.id.dpxq_dingwei_iv: //定位
			// The route needs the shop coordinates from mJson; before cache or network data exist
			// the tap is ignored.
			if (mJson == null) {
				break;
			}
			Intent intent1 =new Intent(this,LocationActivity.class);
			// Start is the user's position from hpu, end is the shop's; loca_y is passed as
			// latitude and loca_x as longitude, matching the request, which sends longitude as
			// loca_x.
			intent1.putExtra("lat_start", Double.valueOf(hpu.getGeolat()));
			intent1.putExtra("lng_start", Double.valueOf(hpu.getGeolng()));
			intent1.putExtra("lat_end", Double.valueOf(mJson.getLoca_y()));
			intent1.putExtra("lng_end", Double.valueOf(mJson.getLoca_x()));
			intent1.putExtra("address", mJson.getAddress());
			startActivity(intent1);
			break;
			
		case R.id.callphone_iv: //拨打电话
			// Reads the number from the displayed text, so it works with cached or fresh data;
			// blank text shows the not-provided toast.
			if (dpxq_phoneNum.getText() == null
					|| "".equals(dpxq_phoneNum.getText().toString().trim())) {
				Toast.makeText(this, "商家未提供联系电话", Toast.LENGTH_SHORT).show();
			} else {

				// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
				Intent intent = new Intent(
						Intent.ACTION_CALL,
						Uri.parse("tel:" + dpxq_phoneNum.getText().toString()));
				startActivity(intent);
			}
			break;

		
		case R.id.shopinfoduihua_iv: //对话
			// Chat needs a live XMPP connection; without it the user gets a toast and no screen
			// opens.
			if (!SmackImpl.mXMPPConnection.isConnected()) {
				Toast.makeText(DianpuXiangqin.this, "网络不给力",
						Toast.LENGTH_LONG).show();
				return;
			}
			Intent chatIntent = new Intent(DianpuXiangqin.this,
					ChatActivity.class);
			String userJid = "";
			// Builds the partner JID by appending the host suffix from HttpUrl to the account
			// chosen in onCreate.
			userJid = duihualilinaccs+ HttpUrl.getHOSTNAME();
			String userName = nikename;
			Uri userNameUri = Uri.parse(userJid);
			chatIntent.setData(userNameUri);
			chatIntent
					.putExtra(ChatActivity.class.getName() + ".username",
							userName);
			chatIntent.putExtra("user", userJid);
			chatIntent.putExtra("myName", accName);
			chatIntent.putExtra("otherName", userName);
			chatIntent.putExtra("dingweiPositon", "");
			startActivity(chatIntent);
			break;
			case R.id.dpxq_hezuoll:		
				getIs_employee();
				break;
		}
	}
	
	/**
	 * Chat partner account: the Linlinaccount extra when non-empty, otherwise the owner account;
	 * set once in onCreate.
	 */
	String duihualilinaccs;
	
	/**
	 * Adapter for rows holding a title and an image, each row inflated from licenselist_layout.
	 */
	public class SimpBaseAdapter extends BaseAdapter {
		private List<TitleAndImageMsg> mList = new ArrayList<TitleAndImageMsg>();

		private LayoutInflater inflater;

		@SuppressWarnings("unused")
		private Context mContext;

		public SimpBaseAdapter(Context context) {
			this.mContext = context;
			this.inflater = LayoutInflater.from(mContext);
		}

		/**
		 * Replaces the list reference and redraws; passing null makes getCount return 0.
		 */
		public void setData(List<TitleAndImageMsg> list) {
			this.mList = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 获取当前位置的数据
			TitleAndImageMsg msg = (TitleAndImageMsg) getItem(position);
			ViewHolder holder;

			// Rows are inflated once and reused; the holder stored as the tag keeps child lookups
			// out of the scroll path.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.licenselist_layout,
						parent, false);
				holder = new ViewHolder();

				holder.zhengshutitle_tv = (TextView) convertView
						.findViewById(R.id.zhengshutitle_tv);
				holder.zhengshuimage_iv = (ImageView) convertView
						.findViewById(R.id.zhengshuimage_iv);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.zhengshutitle_tv.setText(msg.getTitle());
			// Image paths are relative and get the LOCALHOST_IMAGE prefix before loading.
			new XXApp().ImageLoaderCacheL(HtmlConfig.LOCALHOST_IMAGE + msg.getImage(),
					holder.zhengshuimage_iv);

			return convertView;
		}

		class ViewHolder {
			TextView zhengshutitle_tv = null;
			ImageView zhengshuimage_iv = null;
		}
	}
	
	/**
	 * Adapter that shows one image per row from a list of relative image paths.
	 */
	public class TitleImageSimpBaseAdapter extends BaseAdapter {
		private ArrayList<String> mList = new ArrayList<String>();

		private LayoutInflater inflater;

		@SuppressWarnings("unused")
		private Context mContext;
		private BitmapUtils bitmapUtils;

		public TitleImageSimpBaseAdapter(Context context) {
			this.mContext = context;
			this.inflater = LayoutInflater.from(mContext);
			// Creates a BitmapUtils bound to the context; the rows themselves load through XXApp.
			bitmapUtils=new BitmapUtils(mContext);
		}

		public void setData(ArrayList<String> list) {
			this.mList = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.titleimagelist_layout,
						parent, false);
				holder = new ViewHolder();

				holder.iv = (ImageView) convertView
						.findViewById(R.id.titleimageitem_iv);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each path gets the LOCALHOST_IMAGE prefix, as in the title and image adapter.
			new XXApp().ImageLoaderCacheL(HtmlConfig.LOCALHOST_IMAGE + mList.get(position),
					holder.iv);

			return convertView;
		}

		class ViewHolder {
			ImageView iv = null;
		}
	}
}

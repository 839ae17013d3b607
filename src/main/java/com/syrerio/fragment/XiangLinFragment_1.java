/*
 * Shows a paged, pull-to-refresh list of nearby users fetched from the client API, narrowed by
 * filter values kept in preferences. onCreate reads the roster content provider into two
 * comma-terminated account lists, which later decide whether a tapped user is the current user, a
 * contact or someone else. onActivityCreated registers a receiver for the "getHttpStart" broadcast
 * and loads page one, showing cached JSON first until a request has succeeded. It then checks the
 * app version, and that check goes on to the card-list check. Refresh, load-more and the response
 * callback all share the static currentPage, which is stepped back when a page brings nothing or
 * fails.
 */
package com.syrerio.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.activity.PersonCardMeActivity;
import com.syrerio.activity.PersonInfoActivity;
import com.syrerio.activity.ShopMainActivity;
import com.syrerio.activity.XianglinpersonActivity;
import com.syrerio.adapter.ListItemClickHelp;
import com.syrerio.adapter.MyXianglinBaseAdapter;
import com.syrerio.app.XXApp;
import com.syrerio.app.XXBroadcastReceiver;
import com.syrerio.customcontrol.MyShuanchuDialog1;
import com.syrerio.customcontrol.MyShuanchuDialog2;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.customcontrol.XListViewFile;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.erweima.HttpFragmentConnectUtil;
import com.syrerio.jsonmessge.JsonXiangLinMsg;
import com.syrerio.jsonmessge.ListXiangLinMessage;
import com.syrerio.provider.RosterProvider;
import com.syrerio.service.PreferencesService;
import com.syrerio.util.ACache;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.GetAppVersionName;
import com.syrerio.util.LbsUtils;
import com.syrerio.util.NetUtil;
import com.syrerio.util.PictureUtils;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.SaveTime;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.util.XMPPHelper;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlApkDownActivity;
import com.xlistview.refurbish.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiangLinFragment_1 extends Fragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener,XXBroadcastReceiver.EventHandler,AbsListView.OnScrollListener {
	/**
	 * Static application context, used by the toasts in the asynchronous callbacks; newInstance
	 * and onCreate both set it.
	 */
	private static Context context;
	private static String Html_Acc;
	private static String Html_Pass;
	private static String userId;
	/**
	 * Holds the user list of the last successful page; it is replaced on every successful
	 * response.
	 */
	static List<ListXiangLinMessage> mlist = new ArrayList<ListXiangLinMessage>();
	private static JsonXiangLinMsg mJson;
	private static XListView shangjia_lv;
	private static MyXianglinBaseAdapter mMyBaseAdapter;
	/**
	 * 1-based page number sent as currentPage; onLoadMore raises it before a request, and the
	 * callback lowers it again when the page is empty or fails, so the next load-more asks for the
	 * same page.
	 */
	private static int currentPage = 1;
	private Handler mHandler; 
	private static HttpConnectUtil mHttpConnectUtil;

	PhotozhuceDialog photodialog;
	private SharedPreferences preferences;
	private XListViewFile xlvf;
	private ListXiangLinMessage msg;
	private String Linlinaccount;
	private static String guanzhuhangye_filter;
	private static String guanxin_filter;
	private static String zuijin_filter;
	private static String guanzhujiankang_filter;
	private static String hangye_filter;
	private static String sex_filter;
	private static String qinggan_filter;
	private static String age_filter;
	private static String qita_keyword_filter;
	/**
	 * Preference key prefix; together with mId it forms the key "updated_at-1" under which the
	 * last refresh time is stored.
	 */
	private String UPDATED_AT = "updated_at";
	
	private int mId = -1;
	
	private static int versionCode;//app版本号
	/**
	 * Comma-terminated list of roster accounts plus the user's own account, e.g. "u1,u2,me,";
	 * every entry ends with a comma, which the membership test in the click handlers depends on.
	 */
	public static String linlinaccountList;
	public static String shopIdList;
	/**
	 * Relation of a tapped user, passed to the next screen: "wo" for the user's own account, "0"
	 * for an account in linlinaccountList, "1" for anyone else.
	 */
	private static String flag=null;
	/**
	 * Projection for the roster queries; only the jid column is read.
	 */
	private static final String[] ROSTER_QUERY = new String[] { "_id",// 0
			"jid",// 1
	};
	private static HtmlParamsUtil hpu;
	private static ACache mCache;
	private String urlimg;
	private HashMap<String, File> filemap;
	private Map<String, String> mapxxx;
	private String result;
	/**
	 * Set true after a "success" response; while false, getHttpStart fills the list from the
	 * cached JSON before the network request returns.
	 */
	private static boolean bresult;
	private static ContentResolver mContentResolver;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the context set in newInstance with the one from the attached activity.
		context = getActivity().getApplicationContext();
		mHttpConnectUtil = new HttpConnectUtil();
		hpu = new HtmlParamsUtil(getActivity());
		mCache = ACache.get(getActivity());
		// 获取ContentResolver对象
		mContentResolver =getActivity().getContentResolver();
		// 分别查询好友和自己店铺相关的联系人
		String selectWhere1 = "alias != 'linlindianpu' "; // 查询的条件
		// The two selections split the roster by alias: all entries except 'linlindianpu' go into
		// the account list, and the 'linlindianpu' entries go into the shop list.
		String selectWhere2 = "alias = 'linlindianpu' "; // 查询的条件
		Cursor cursor1 = mContentResolver.query(RosterProvider.CONTENT_URI,
				 ROSTER_QUERY, selectWhere1, null, null);
		Cursor cursor2 = mContentResolver.query(RosterProvider.CONTENT_URI,
				 ROSTER_QUERY, selectWhere2, null, null);
		// 提取查询数据
		String linlinaccount = "";
		String shopid = "";
		// 查询好友LinLin号
		cursor1.moveToFirst();
		while (!cursor1.isAfterLast()) {
			String jid = cursor1.getString(cursor1
					.getColumnIndex("jid"));
			linlinaccount =  linlinaccount+XMPPHelper.splitJidAndServer(
					jid) + ",";
			cursor1.moveToNext();
		}
		String account= PreferenceUtils.getPrefString(context, "account","") ;
		// The user's own account is always appended, so the list is never empty after onCreate.
		linlinaccount = linlinaccount+account+",";
		// 查询自己店铺相关LinLin号
		cursor2.moveToFirst();
		while (!cursor2.isAfterLast()) {
			String jid = cursor2.getString(cursor2
					.getColumnIndexOrThrow("jid"));
			shopid =   shopid+XMPPHelper.splitJidAndServer(
					jid) + ",";
			cursor2.moveToNext();
		}
		String userid =  PreferenceUtils.getPrefString(context, "id","") ;
		// The user's own id closes the shop list in the same comma-terminated form.
		shopid =  shopid+userid + ",";
		linlinaccountList = linlinaccount;
		shopIdList = shopid;
		// Both lists are also stored in preferences, and getHttpStart may load them back from hpu.
		PreferenceUtils.setPrefString(context, "linlinaccountlist", linlinaccountList );
		PreferenceUtils.setPrefString(context, "shopidlist", shopIdList );



		// Without this call onCreateOptionsMenu would never run, and the title would not be set.
		setHasOptionsMenu(true);

		// Both cursors are closed only after both loops have read them.
		cursor1.close();
		cursor2.close();
	}
	

	public void onResume() {
		// 启动消息并广播接收
		super.onResume();
		// Registered only while resumed, so onNetChange reaches this fragment only in the
		// foreground.
		XXBroadcastReceiver.mListeners.add(this);
	}

	public void onPause() {
		super.onPause();
		// Removed on pause so the shared static listener list drops the paused fragment.
		XXBroadcastReceiver.mListeners.remove(this);
	}

  /**
   * Sets the static context before the fragment is attached; onCreate sets it again from the
   * activity.
   */
  public static XiangLinFragment_1 newInstance(Context mcontext) {
	  XiangLinFragment_1 oneFragment = new XiangLinFragment_1();
	  context=mcontext.getApplicationContext();
		return oneFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the list view, wires refresh, scroll and click listeners, and installs an adapter
		// whose row widgets report taps through ListItemClickHelp.
		View view = inflater.inflate(R.layout.fragment_linren_1, null);
		shangjia_lv = (XListView) view.findViewById(R.id.shangjia_lv);
		mHandler=new Handler();
		preferences=PreferenceManager.getDefaultSharedPreferences(getActivity());
		shangjia_lv.setOnItemClickListener(this);
		shangjia_lv.setOnScrollListener(this);
		xlvf=new XListViewFile(getActivity(), preferences);
		shangjia_lv.setXListViewListener(this);
		shangjia_lv.setPullRefreshEnable(true);
		// 给listview控件添加item监听
		shangjia_lv.setOnItemClickListener(this);
		shangjia_lv.setOnScrollListener(this);
		mHttpConnectUtil=new HttpConnectUtil();		
		mMyBaseAdapter = new MyXianglinBaseAdapter(getActivity(),new ListItemClickHelp() {
			@Override
			public void onClick(View item, View widget, int position, int which) {
				// Here position indexes the adapter directly, without the header offset that
				// onItemClick subtracts.
				msg = (ListXiangLinMessage) mMyBaseAdapter
						.getItem(position);
				switch (which) {
				case R.id.shop_iv:
					// 跳转到对应的微店
					if (!"".equals(linlinaccountList)
							&& linlinaccountList != null) {
						// A comma is put in front of the list so the first entry matches too: for
						// account "u1", ",u1,u2,me," contains ",u1,", while account "u" does not
						// match it.
						if (("," + linlinaccountList).
								contains("," + msg.getLinlinaccount() + ",")) {
							// Unlike onItemClick, "wo" does not stop here; the own shop also opens
							// ShopMainActivity, with flag "wo".
							if (Html_Acc.equals(msg
									.getLinlinaccount())) {
								flag= "wo";
							} else {
								flag= "0";
							}
						} else { // 不包含
							flag= "1";
						}
					} else {
						flag = "1";
					}
					String linlinaccs = "";
					int empl_user_id = 0;
					String guyuanlinlinacc = "";
					// 是否是店铺员工  是 取员工bosslinlinAccount
					if (msg.getIsEmployee() == 1) {
						// 取bosslinlinAccount 		
						 linlinaccs = msg.getBossSyrerioAccount();
						// 取员工 user_id
						empl_user_id =msg.getEmpl_user_id();
						// 员工 linlinacount
						guyuanlinlinacc = msg.getLinlinaccount();
					} else {
						// 不是 取自己的linlinaccs
						 linlinaccs = msg.getLinlinaccount();
					}
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putInt("empl_user_id", empl_user_id);
					bundle.putString("Linlinaccount", linlinaccs);
					bundle.putString("guyuanlinlinacc", guyuanlinlinacc);
					bundle.putString("nikename", msg.getNikename());
					bundle.putString("flag",flag);
					// The shop list is passed along so the shop screen receives the current user's
					// shop-related accounts.
					bundle.putString("shopIdList",shopIdList);
					intent.putExtras(bundle);
					intent.setClass(getActivity(),
							ShopMainActivity.class);
					startActivity(intent);		
					break;
				case R.id.logo_iv:
					// 选项添加头像
					photodialog = new PhotozhuceDialog(getActivity(),  new PhotozhuceDialog.LeavePhotozhuceDialogListener() {
						public void onClick(View view) {			
							switch (view.getId()) {
							case R.id.xiangcell:
								// 相册
								PictureUtils.getPicFromPhoto(getActivity());
								photodialog.dismiss();
								break;
							case R.id.paizhaoll:
								// 拍照
								PictureUtils.getPicFromCamera(getActivity());
								photodialog.dismiss();
								break;
							case R.id.exitBtnphoto:
								photodialog.dismiss();
								break;
							}
						}
					});
					Window win = photodialog.getWindow();	
					// Gravity is set on the window attributes before show(), so the dialog opens
					// at the bottom.
					win.getAttributes().gravity = Gravity.BOTTOM;	
					photodialog.show(); 	
					TextView addimgtv = (TextView) photodialog.findViewById(R.id.addimgtv);
					// Relabels the dialog title for changing the profile picture.
					addimgtv.setText("更换头像");
					break;
				}
			}
		});
		shangjia_lv.setAdapter(mMyBaseAdapter);
		
		mNetErrorView=view.findViewById(R.id.net_status_bar_top);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A receiver left from an earlier call is removed first, so repeated calls never stack two
		// receivers.
		if (cmdReceiver != null) {
			getActivity().unregisterReceiver(cmdReceiver);
		}
		cmdReceiver = new RunUpdateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("getHttpStart");
		getActivity().registerReceiver(cmdReceiver, filter);
		
		// Page one is requested before the version check; the two run independently.
		getHttpStart();
		GetAppVersionName appVersion = new GetAppVersionName();
		// Stored before getVersionHttpUrl, whose callback compares it with the server's code.
		versionCode = appVersion.getAppVersionName(context);
		getVersionHttpUrl();
	}

	/**
	 * Loads credentials and filters, applies defaults to empty filters, shows cached data if no
	 * request has succeeded yet, then requests page one.
	 */
	public void getHttpStart() {
		userId = hpu.getUserId();
		Html_Acc = hpu.getHtml_Acc();
		Html_Pass = hpu.getHtml_Pass();

		// Lists from hpu override the ones built in onCreate only when they are non-empty.
		if (!"".equals(hpu.getLinlinaccountList())&&hpu.getLinlinaccountList() != null) {
			linlinaccountList =hpu.getLinlinaccountList();
		}
		if (!"".equals(hpu.getShopIdList())&&hpu.getShopIdList() != null) {
			shopIdList =hpu.getShopIdList();
		}
		guanzhuhangye_filter =PreferencesService.getGuanzhuhangye_filter(getActivity());
		guanxin_filter = PreferencesService.getGuanxin_filter(getActivity());//是否只看关心自己的人
		zuijin_filter = PreferencesService.getZuijin_filter(getActivity());
		guanzhujiankang_filter = PreferencesService.getguanzhujiankang_filter(getActivity());
		hangye_filter = PreferencesService.getHangye_filter(getActivity());
		sex_filter = PreferencesService.getSex_filter(getActivity());	
		qinggan_filter = PreferencesService.getQingGan(getActivity());	
		age_filter = PreferencesService.getAge_filter(getActivity());
		qita_keyword_filter=PreferencesService.getQita_keyword_filter(getActivity());

		// Defaults here set guanzhuhangye and zuijin to "2"; onRefresh and onLoadMore default them
		// to "0".
		if("".equals(guanzhuhangye_filter)||guanzhuhangye_filter==null){
			guanzhuhangye_filter="2";
		}
		if("".equals(guanxin_filter)||guanxin_filter==null){
			guanxin_filter="0";
		}
		if("".equals(zuijin_filter)||zuijin_filter==null){
			zuijin_filter="2";
		}
		if("".equals(sex_filter)||sex_filter==null){
			sex_filter="0";
		}
		if("".equals(qinggan_filter)||qinggan_filter==null){
			qinggan_filter="0";
		}
		if("".equals(age_filter)||age_filter==null){
			age_filter="0";
		}

		// 尚未成功请求过时先显示缓存数据
		if(!bresult){
			String result =mCache.getAsString("xianglinfragt_1cachejson");
			if(result!=null&&!"".equals(result)){
				mJson = JSON.parseObject(result, JsonXiangLinMsg.class);
				if (mJson.getUserList() != null
						&& !"null".equals(mJson.getUserList())
						&& !"".equals(mJson.getUserList())) {
					
					if (currentPage == 1) {
						mMyBaseAdapter.setData(mJson.getUserList());
						int size =0;
						if(mJson.getUserList()!=null){
							 size = mJson.getUserList().size();
						}
						// Fewer than five users turns load-more off; a cached page of 3 users
						// shows no load-more footer.
						if(size<5){
							shangjia_lv.setPullLoadEnable(false);
						}else{
							shangjia_lv.setPullLoadEnable(true);
						}
					} else {
						mMyBaseAdapter.addListData(mJson.getUserList());
					}
				}
			}
		}
		
		//网络请求
		if (Integer.parseInt(guanzhuhangye_filter) == 2) {
			if("".equals(guanzhujiankang_filter)||guanzhujiankang_filter==null){
				guanzhujiankang_filter="0";
			}
			getHttpUrl(1,guanzhuhangye_filter, guanxin_filter,zuijin_filter,guanzhujiankang_filter,sex_filter,qinggan_filter,age_filter,qita_keyword_filter);

		} else {
			if("".equals(hangye_filter)||hangye_filter==null||"不限".equals(hangye_filter)){
				hangye_filter="0";
			}
			getHttpUrl(1,guanzhuhangye_filter, guanxin_filter,zuijin_filter,hangye_filter,sex_filter,qinggan_filter,age_filter,qita_keyword_filter);
		}
		Log.v("guanzhujiankang_filter", guanzhujiankang_filter);
	}

	/**
	 * Sets currentPage, waits for a location fix from LbsUtils, then builds, signs and sends the
	 * GET request; the response callback updates the adapter and the paging state.
	 */
	public void getHttpUrl(final int currentPages, final String radio, final String radio1,final String radio2,final String radio3,final String radio4,final String radio5,final String radio6,final String keyword) {
		currentPage=currentPages;

		// Null defaults for the last three types: type5 (radio5) defaults to "1", while type4
		// (radio4) and type6 (radio6) default to "0".
		final String finalRadio =  (radio5 == null) ? "1" : radio5;
		final String finalRadio1 =  (radio6 == null) ? "0" : radio6;
		final String finalRadio2 =  (radio4 == null) ? "0" : radio4;
		
		new LbsUtils(getActivity(), new LbsUtils.LocationCallBack() {
			@Override
			public void onSuccess(Double lat, Double lng) {
		// Longitude is sent as loca_x and latitude as loca_y, with 10 users per page; only the
		// keyword is URL-encoded.
		final String url0=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApigetNearUser?"
		+"userId="+ userId+"&Html_Acc="+
		Html_Acc+"&Html_Pass="+ Html_Pass +"&currentPage="+currentPage+"&perNumPage=10&loca_x=" +
		lng+"&loca_y="+lat+"&type0="+radio+"&type1="
		+radio1+"&type2="+radio2+"&type3="+radio3+"&type4="+finalRadio2+"&type5="+finalRadio+"&type6="+finalRadio1+"&keyword="+Uri.encode(keyword);	
		String url=Utils.getSignedUrl(url0);
		
		HttpConnectUtil mHttpConnectUtils=new HttpConnectUtil();
		mHttpConnectUtils.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface=new HttpConnectUtil.
		HttpConnectInterface() {
	@Override
	public void execute(String result) {
		Log.v("mListpage0",""+currentPage);
		if (result != null && !"".equals(result)) {
			mJson = JSON.parseObject(result, JsonXiangLinMsg.class);		
			Log.v("mListmJson",mJson+"");
			// Only a "success" response is cached for seven days and marks bresult.
			if ("success".equals(mJson.getResponse())) {
				mCache.put("xianglinfragt_1cachejson",result, SaveTime.SEVENDAYS);
				bresult=true;
				
				mlist = mJson.getUserList();
				if (mlist != null
						&& !"null".equals(mlist)
						&& !"".equals(mlist.toString())&&!"[]".equals(mlist.toString())) {
					
					if (currentPage == 1) {
						mMyBaseAdapter.setData(mlist);
						int size =0;
						if(mlist!=null){
							 size = mlist.size();
						}
						// The tag records whether page one had at least five users; later empty
						// pages use it to decide whether load-more stays on.
						if(size<5){
							shangjia_lv.setPullLoadEnable(false);
							shangjia_lv.setTag("");
						}else{
							shangjia_lv.setPullLoadEnable(true);
							shangjia_lv.setTag("size大于等于5");
						}
					} else {
						Log.v("mListoooo",""+currentPage+mlist);
						mMyBaseAdapter.addListData(mlist);
					}
				} else{
					// Example: page one had 10 users, so the tag is set; if page 3 comes back
					// empty, load-more stays on, a "no more results" toast shows, and currentPage
					// falls back to 2.
					if (currentPage == 1) {
						mMyBaseAdapter.setData(null);	
						shangjia_lv.setPullLoadEnable(false);	
					}else{
						if("size大于等于5".equals(shangjia_lv.getTag())){
							shangjia_lv.setPullLoadEnable(true);
						}else{
							shangjia_lv.setPullLoadEnable(false);
						}
						mMyBaseAdapter.addListData(null);
					}
					T.showLong(context, "没有更多结果");
					currentPage--;
				}

			} else {
				// A non-success response lowers the page and clears bresult, so the next
				// getHttpStart shows the cache again.
				currentPage--;
				bresult=false;
			}
		} else {
			T.showLong(context, "网络不给力");
			currentPage--;
			bresult=false;
		}
		Log.v("mListpage",""+currentPage);
	}
};
mHttpConnectUtils.setmHttpConnectInterface(mHttpConnectInterface); 

			}
			@Override
			public void onError(String error) {
				T.showLong(context, "网络不给力");
				currentPage--;
				bresult=false;
			}
		});
		
}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears menu items left by other fragments before setting the title.
		menu.clear();
		getActivity().setTitle("商家");
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onRefresh() {
		// Fast repeated pulls are ignored; the reload runs after 2000 ms, and isAdded stops it if
		// the fragment was detached during the delay.
		if(!ExecuteOne.isFastClick2()){
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isAdded()) {
						return;
					}
					// Cached row holders are cleared before page one is fetched again.
					mMyBaseAdapter.clearViewHolder();
					guanzhuhangye_filter = PreferencesService
							.getGuanzhuhangye_filter(getActivity());
					guanxin_filter = PreferencesService
							.getGuanxin_filter(getActivity());// 是否只看关心自己的人
					zuijin_filter = PreferencesService.getZuijin_filter(getActivity());
					guanzhujiankang_filter=PreferencesService.getguanzhujiankang_filter(getActivity());
					hangye_filter = PreferencesService
							.getHangye_filter(getActivity());
					sex_filter = PreferencesService.getSex_filter(getActivity());
					qinggan_filter = PreferencesService.getQingGan(getActivity());
					age_filter = PreferencesService.getAge_filter(getActivity());
					qita_keyword_filter=PreferencesService.getQita_keyword_filter(getActivity());
					// Filters are read again so changes made since the last load take effect.
					if ("".equals(guanzhuhangye_filter)
							|| guanzhuhangye_filter == null) {
						guanzhuhangye_filter = "0";
					}
					if ("".equals(guanxin_filter) || guanxin_filter == null) {
						guanxin_filter = "0";
					}
					if ("".equals(zuijin_filter) || zuijin_filter == null) {
						zuijin_filter = "0";
					}
					if ("".equals(sex_filter) || sex_filter == null) {
						sex_filter = "0";
					}
					if ("".equals(qinggan_filter) || qinggan_filter == null) {
						qinggan_filter = "0";
					}
					if ("".equals(age_filter) || age_filter == null) {
						age_filter = "0";
					}

					// Values 0 and 2 both send the health filter as the fourth type; any other
					// value sends the industry filter. The request is always for page 1.
					if (Integer.parseInt(guanzhuhangye_filter) == 0) {
						if ("".equals(guanzhujiankang_filter)||guanzhujiankang_filter==null) {
							guanzhujiankang_filter = "0";
						}
						getHttpUrl(1,guanzhuhangye_filter, guanxin_filter,
								zuijin_filter,guanzhujiankang_filter,sex_filter,
								qinggan_filter, age_filter,qita_keyword_filter);

					}  else if(Integer.parseInt(guanzhuhangye_filter) == 2){
						if ("".equals(guanzhujiankang_filter)||guanzhujiankang_filter==null) {
							guanzhujiankang_filter = "0";
						}
						getHttpUrl(1,guanzhuhangye_filter, guanxin_filter,
								zuijin_filter,guanzhujiankang_filter,sex_filter,
								qinggan_filter, age_filter,qita_keyword_filter);
					}
						
						else {
						if ("".equals(hangye_filter) || hangye_filter == null) {
							hangye_filter = "0";
						}
						getHttpUrl(1,guanzhuhangye_filter, guanxin_filter,
								zuijin_filter,hangye_filter,sex_filter,
								qinggan_filter, age_filter,qita_keyword_filter);
					}
					Log.v("条件", guanzhuhangye_filter + guanxin_filter + "-"
							+ zuijin_filter + "-" + hangye_filter
							+ "-" + sex_filter + "-" + qinggan_filter + "-"
							+ age_filter);

					// Shows the previous refresh time, then records the current time under the
					// same key for next time.
					shangjia_lv.setRefreshTime(
							xlvf.refreshUpdatedAtValue(UPDATED_AT, mId));
					// Stops the refresh animation right after the request starts, without waiting
					// for the response.
					onLoad();
					preferences.edit()
							.putLong(UPDATED_AT + mId, System.currentTimeMillis())
							.commit();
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
					if (!isAdded()) {
						return;
					}
					// Raised before the request; the callback lowers it if the page is empty or
					// fails.
					currentPage++;
					guanzhuhangye_filter = PreferencesService
							.getGuanzhuhangye_filter(getActivity());
					guanxin_filter = PreferencesService
							.getGuanxin_filter(getActivity());// 是否只看关心自己的人
					zuijin_filter = PreferencesService.getZuijin_filter(getActivity());
					guanzhujiankang_filter=PreferencesService.getguanzhujiankang_filter(getActivity());
					hangye_filter = PreferencesService
							.getHangye_filter(getActivity());
					sex_filter = PreferencesService.getSex_filter(getActivity());
					qinggan_filter = PreferencesService.getQingGan(getActivity());
					age_filter = PreferencesService.getAge_filter(getActivity());
					qita_keyword_filter=PreferencesService.getQita_keyword_filter(getActivity());
					if ("".equals(guanxin_filter) || guanxin_filter == null) {
						guanxin_filter = "0";
					}
					if ("".equals(zuijin_filter) || zuijin_filter == null) {
						zuijin_filter = "0";
					}
					
					if ("".equals(guanzhujiankang_filter) || guanzhujiankang_filter == null) {
						guanzhujiankang_filter="0";
					}
					if ( guanzhuhangye_filter==null||"".equals(guanzhuhangye_filter)) {
						guanzhuhangye_filter="0";
					}
					if ("".equals(hangye_filter) || hangye_filter == null) {
						hangye_filter = "0";
					}
					if (sex_filter==null || "".equals(sex_filter) ) {
						sex_filter="0";
					}
					if ("".equals(qinggan_filter) || qinggan_filter == null) {
						qinggan_filter = "0";
					}
					if (age_filter==null || "".equals(age_filter)) {
						age_filter="0";
					}

					// Same filter routing as onRefresh, but with the raised page number.
					if (Integer.parseInt(guanzhuhangye_filter) == 0
							|| Integer.parseInt(guanzhuhangye_filter) == 2) {
						if ("".equals(guanzhujiankang_filter)||guanzhujiankang_filter==null) {
							guanzhujiankang_filter = "0";
						}
						getHttpUrl(currentPage,guanzhuhangye_filter, guanxin_filter,
								zuijin_filter,guanzhujiankang_filter,sex_filter,
								qinggan_filter, age_filter,qita_keyword_filter);

					}  else {
						if ("".equals(hangye_filter) || hangye_filter == null) {
							hangye_filter = "0";
						}
						getHttpUrl(currentPage,guanzhuhangye_filter, guanxin_filter,
								zuijin_filter,hangye_filter,sex_filter,
								qinggan_filter, age_filter,qita_keyword_filter);
					}
					onLoad();
				}
			}, 2000);		
			
		}
	}

	/**
	 * Ends both the pull-to-refresh and the load-more animations.
	 */
	private void onLoad() {
		shangjia_lv.stopRefresh();
		shangjia_lv.stopLoadMore();
	}

	// 返回到我的朋友列表，或者自己的微店
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the list header, so adapter items sit one lower: position 1 is item 0.
		if (position != 0 && position <= mMyBaseAdapter.getCount()) {
			msg = (ListXiangLinMessage) mMyBaseAdapter
					.getItem(position - 1);
			msg.getId();
			Linlinaccount = msg.getLinlinaccount();

			if (!"".equals(linlinaccountList) && linlinaccountList != null) {

				// Same comma-delimited membership test as the shop button; the user's own account
				// opens PersonInfoActivity and returns at once.
				if (("," + linlinaccountList).contains("," + Linlinaccount + ",")) {
					if (Html_Acc.equals(Linlinaccount)) {

						flag = "wo";
						// 跳转到我的界面
						Intent intent = new Intent(getActivity(),
								PersonInfoActivity.class);
						startActivity(intent);
						return;

					} else {
						flag = "0";
					}
				} else { // 不包含
					flag = "1";
				}
			} else {
				flag = "1";
			}

			// Reached only with flag "0" or "1", because the "wo" case has already returned.
			if (flag != "wo") {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("flag", flag);
				bundle.putString("Linlinaccount", Linlinaccount);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), XianglinpersonActivity.class);
				startActivity(intent);
			}
		}

	}

	@Override
	 public void onNetChange() {
	  // A network state of 0 is treated as no connection.
	  if (NetUtil.getNetworkState(getActivity()) == 0) {
	   T.showShort(getActivity(),"当前网络不可用，请检查你的网络设置");
	  }
	 }
	
	
	private View mNetErrorView;
	/**
	 * Requests the current user's own card list; if the response is a success and cardList is null
	 * or "[]", a dialog asks the user to complete the card.
	 */
	public void getCardHttpUrl(){
		// Replaces the shared static connection helper with one bound to this fragment.
		mHttpConnectUtil = new HttpFragmentConnectUtil(this);
		String urlss=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApigetUserCardList?"+"userId="+hpu.getUserId()+"&Html_Acc="+
				hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()+"&linlinacc="+hpu.getHtml_Acc();
		String url=Utils.getSignedUrl(urlss);
		mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface=new  HttpConnectUtil.HttpConnectInterface() {
					
					@Override
					public void execute(String result) {
						// Nothing is shown if the fragment is no longer attached when the response
						// arrives.
						if(isAdded()){
						if(result!=null&&!"".equals(result)){
							JSONObject jsonss=JSON.parseObject(result);
							if("success".equals(jsonss.getString("response"))){
								// The raw response is kept so the confirm button can pass it to
								// PersonCardMeActivity as "resultmsg".
								resultmsg=result;
								if(jsonss.getString("cardList")==null||"[]".equals(jsonss.getString("cardList"))){
									
									cardprompt = MyShuanchuDialog1.getInstance(getActivity(),
											new MyShuanchuDialog1.MyShuanchuDialogListener() {
												public void onClick(View view) {
													switch (view.getId()) {
													case R.id.myconfirmBtnlj111:
														 Intent intentmycard=new Intent();
														 Bundle bundle=new Bundle();
														 bundle.putString("resultmsg", resultmsg);
														 intentmycard.putExtras(bundle);
														 intentmycard.setClass(getActivity(), PersonCardMeActivity.class);
														startActivity(intentmycard);
														cardprompt.dismiss();
														break;
													case R.id.myexitBtnlj111:
														cardprompt.dismiss();
														break;
													}
												}
											});									
									cardprompt.show();
									TextView sendmsgtophone= (TextView) cardprompt.findViewById(R.id.mysendmsgtophone111);
									sendmsgtophone.setText("请及时完善个人名片信息，完善后您的名片才会在该页面显示，完善后系统将赠送20现金券哦！");
								}
							}
						}
					}
					}
				};
				mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);			
	}
	private  MyShuanchuDialog1 cardprompt;
	private MyShuanchuDialog2 cardprompt2;
	private String resultmsg;
	
	/**
	 * Fetches the latest version code; while the fragment is attached, every outcome ends in
	 * getCardHttpUrl, either at once or after the update dialog is closed.
	 */
	public void getVersionHttpUrl(){
		mHttpConnectUtil = new HttpFragmentConnectUtil(this);
		String urlss=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApigetVersionCode?"+"userId="+hpu.getUserId()+"&Html_Acc="+
				hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass();
		String url=Utils.getSignedUrl(urlss);
		mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface=new  HttpConnectUtil.HttpConnectInterface() {
			
			@Override
			public void execute(String result) {
				if(isAdded()){
				if(result!=null&&!"".equals(result)){
					JSONObject jsonss=JSON.parseObject(result);
					if("success".equals(jsonss.getString("response"))){
						String versionCodeNew=jsonss.getString("versionCode");
						// Example: local code 12 and server "13" show the update dialog; server
						// "12" goes straight on to the card check. A non-numeric value makes
						// parseInt throw.
						if(versionCode<Integer.parseInt(versionCodeNew)){
							cardprompt2 = MyShuanchuDialog2.getInstance(getActivity(),
								new MyShuanchuDialog2.MyShuanchuDialogListener() {
									public void onClick(View view) {
										switch (view.getId()) {
										case R.id.myconfirmBtnlj111:
											// 下载新版本
											String url = HtmlConfig.LOCALHOST_ACTION;
											Intent intent = new Intent(getActivity(),
													HtmlApkDownActivity.class);
											intent.putExtra("url", url);
											startActivity(intent);
											cardprompt2.dismiss();
											getCardHttpUrl();
											break;
										case R.id.myexitBtnlj111:
											cardprompt2.dismiss();
											getCardHttpUrl();
											break;
										}
									}
								});									
						cardprompt2.show();
						TextView sendmsgtophone= (TextView) cardprompt2.findViewById(R.id.mysendmsgtophone111);
						sendmsgtophone.setText("邻邻有新版本了，请立即更新！");
						}else{
							getCardHttpUrl();
						}
					}else{
						getCardHttpUrl();
					}
				}else{
					getCardHttpUrl();
				}
			}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}

	/**
	 * On a "getHttpStart" broadcast, filters are reloaded and page one is requested again.
	 */
	RunUpdateReceiver cmdReceiver;  
	private class RunUpdateReceiver extends BroadcastReceiver {  
		@Override  
		public void onReceive(Context context, Intent intent) {  
			getHttpStart();
		}  
	}  
	@Override  
	public void onDestroy() {  
		super.onDestroy();  
		// Unregisters the receiver registered in onActivityCreated.
		getActivity().unregisterReceiver(cmdReceiver);  
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// While the list is flung or dragged, the adapter is told it is scrolling; on idle, images
		// are loaded for the visible rows.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			// 当列表开始滚动时触发
			mMyBaseAdapter.setScrollState(true);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 当列表停止滚动时触发
			mMyBaseAdapter.setScrollState(false);// 直接显示图片
			final int count = view.getChildCount();
			for (int i = 0; i < count; i++) {
				ImageView childAt;
				childAt = (ImageView) view.getChildAt(i)
						.findViewById(R.id.logo_iv);
				// A logo tag that is not "1" holds an image URL; it is loaded through
				// ImageLoaderCache and then set to "1" so the image is not loaded again.
				if (childAt != null && childAt.getTag() != null) {
					if (!childAt.getTag().equals("1")) {
						String image_url = childAt.getTag().toString();
						new XXApp().ImageLoaderCache(image_url, childAt);
						childAt.setTag("1");
					}
				}
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			mMyBaseAdapter.setScrollState(true);
			break;
		default:
			break;
		}
	}
}

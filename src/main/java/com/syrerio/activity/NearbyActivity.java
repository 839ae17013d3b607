/*
 * Lists nearby people and shops fetched by location and a set of numeric filter codes, and lets
 * the user open a person or shop page, edit the filters in a popup, or replace their avatar.
 * onCreate builds comma-terminated contact and shop id lists from the roster provider, registers a
 * reload receiver and calls getHttpStart, which restores saved filters, shows the cached first
 * page and calls getHttpUrl. getHttpUrl waits for a location fix, sends a GET, then replaces the
 * adapter data for page 1 or appends later pages, stepping the shared currentPage back on failure.
 * Avatar uploads run on a worker thread that reports through MyHandler.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.syrerio.adapter.ListItemClickHelp;
import com.syrerio.adapter.MyXianglinBaseAdapter;
import com.syrerio.app.XXApp;
import com.syrerio.app.XXBroadcastReceiver;
import com.syrerio.customcontrol.AgeDialog;
import com.syrerio.customcontrol.CopyOfPersonmarkListPreferences;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.customcontrol.MyShuanchuDialog1;
import com.syrerio.customcontrol.MyShuanchuDialog2;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.customcontrol.QingGanDialog;
import com.syrerio.customcontrol.XListViewFile;
import com.syrerio.jsonmessge.JsonXiangLinMsg;
import com.syrerio.jsonmessge.ListXiangLinMessage;
import com.syrerio.provider.RosterProvider;
import com.syrerio.service.PreferencesService;
import com.syrerio.smack.SmackImpl;
import com.syrerio.util.ACache;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.L;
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
import com.xlistview.refurbish.XListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own refresh and load-more listener, row-click listener, network-change handler for
 * XXBroadcastReceiver and scroll listener. Much of the list and filter state sits in static
 * fields, so it is shared by every instance in the process and survives the activity being
 * recreated.
 */
public class NearbyActivity extends Activity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, XXBroadcastReceiver.EventHandler, AbsListView.OnScrollListener {
	private SharedPreferences preferences;
	private XListViewFile xlvf;
	private MyThread m;
	/**
	 * Key prefix for the last-refresh timestamp; onRefresh stores the time with mId appended,
	 * giving the preference key "updated_at-1".
	 */
	private String UPDATED_AT = "updated_at";
	private int mId = -1;
	private Handler mHandler;
	ImageView nearby_return_iv;

	TextView nearby_screen_tv;
	static private ContentResolver mContentResolver;
	/**
	 * Only the "jid" column is read by name from the roster rows.
	 */
	private static final String[] ROSTER_QUERY = new String[] { "_id", // 0
			"jid", // 1
	};

	/**
	 * Relation code handed to the next screen: "wo" for the signed-in account, "0" for an existing
	 * contact, "1" for anyone else.
	 */
	private static String flag = null;
	private String Linlinaccount;
	private static HtmlParamsUtil hpu;
	private static XListView nearbyperson_lv;
	private static String userId;
	private static String Html_Acc;
	private static String Html_Pass;
	private static String geolat;
	private static String geolng;
	private static int versionCode;
	private ListXiangLinMessage msg;
	/**
	 * Page being requested or last loaded. getHttpUrl overwrites it with its argument, onLoadMore
	 * increments it first, and the failure paths step it back so the next load-more asks for the
	 * same page again.
	 */
	private static int currentPage = 1;
	private static MyXianglinBaseAdapter mMyBaseAdapter;
	/**
	 * Rows of the latest successful reply; replaced as a whole on each success, while the adapter
	 * does any appending.
	 */
	static List<ListXiangLinMessage> mlist = new ArrayList<ListXiangLinMessage>();
	private static JsonXiangLinMsg mJson;
	private static ACache mCache;
	private Context context;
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
	 * Stays false until a reply with response "success" arrives, and while false getHttpStart
	 * first paints the cached page. Being static, it stays true for later instances in the same
	 * process, which then skip the cache.
	 */
	private static boolean bresult;
	/**
	 * Comma-terminated list of contact account ids plus the own account, e.g. "a1,b2,me,";
	 * membership is tested by prepending a comma and searching for ",id,".
	 */
	public static String linlinaccountList;
	/**
	 * Comma-terminated list of shop ids from the roster plus the own "id" preference; forwarded
	 * unchanged to ShopMainActivity.
	 */
	public static String shopIdList;
	/**
	 * Receives the "getHttpStart" action and reloads the list; registered in onCreate and
	 * unregistered in onDestroy.
	 */
	RunUpdateReceiver cmdReceiver;
	/**
	 * Receives the industry-list broadcast; created the first time the filter popup opens, so it
	 * is registered at most once per activity.
	 */
	RunUpdateReceiver popReceiver;
	// 弹出框
	private PopupWindow pop;
	private TextView popYES;
	private TextView popNO;
	private String radio;// 选熟人，还是 补贴用品，还是 认证商家
	private String radio1;// 关心新店，还是最新
	private String radio2;// 距离分类
	private String radio3;// 电器店建议
	private String radio4;// 性别筛选
	private String radio5;// 情感指数
	private String radio6;// 年龄
	private RadioGroup radioGroup_rg;
	private RadioGroup radioGroup1;
	private RadioGroup radioGroup2;
	private RadioGroup radioGroup3;
	private TextView hangyechooseid_tv;
	private TextView hangyechooseid_tv1;
	private Map<String, String> params;
	/**
	 * Industry ids taken from the "industryIds" entry, with "0" meaning none; hangyechooseid feeds
	 * the non-social request and hangyechooseid1 the social one.
	 */
	String hangyechooseid;
	String hangyechooseid1;
	private EditText hangyeganjianzi_et;
	String keyword;
	private LinearLayout radioGroup3_jiankang;// 健康建议父布局
	private LinearLayout radioGroup4_qitahangye;// 其它行业父布局
	LinearLayout radioGroup5_hangyeganjianzi;
	LinearLayout radiogroup_leixing;
	LinearLayout radiogroup_sex;
	CopyOfPersonmarkListPreferences hangyeListprefer;
	LinearLayout shejiaoqitatiaojian_ll;// 中间社交其他条件
	// 情感选择类
	LinearLayout qinggan_ll;
	QingGanDialog qgdialog;
	TextView qingganchoose_tv;
	String qinganstring;
	// 年龄选择类
	AgeDialog agedialog;
	LinearLayout age_ll;
	String agestring;
	TextView agechoose_tv;
	PhotozhuceDialog photodialog;
	/**
	 * Upload inputs prepared in onActivityResult before MyThread starts; MyThread reads them on
	 * its worker thread.
	 */
	private HashMap<String, File> filemap;
	private String urlimg;

	private Map<String, String> mapxxx;
	private MyHandler myHandler;
	private String resultmsg;
	/**
	 * Loading dialog created in onCreate; the success, failure and location-error paths of
	 * getHttpUrl each dismiss it.
	 */
	static Dialog dialog;// loading dialog
	private MyShuanchuDialog1 cardprompt;
	private MyShuanchuDialog2 cardprompt2;
	RadioButton radioGroup1_filterview_3;
	/**
	 * Upload reply written by MyThread on its worker thread; null when the post throws.
	 */
	String result = null;
	
	/**
	 * Builds the list, the contact and shop id lists and the filter-popup trigger, then starts the
	 * first load. getHttpStart must run after the adapter, hpu and mCache exist, because it uses
	 * all three.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_layout);
		Utils.setStatusBar(this);
		// The custom title bar is shown only above API 18 (JELLY_BEAN_MR2) and hidden on older
		// versions.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		// 菊花转狗
		dialog = Utils.showRoundProcessDialog(NearbyActivity.this, R.layout.loading_process_dialog_anim);
		nearbyperson_lv = (XListView) findViewById(R.id.nearbyperson_lv);
		nearby_screen_tv = (TextView) findViewById(R.id.nearby_screen_tv);
		nearby_return_iv = (ImageView) findViewById(R.id.nearby_return_iv);

		mHandler = new Handler();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		xlvf = new XListViewFile(this, preferences);
		nearbyperson_lv.setXListViewListener(this);
		// Load-more starts off and is turned on only once a first page of five or more rows
		// arrives; pull-to-refresh is always available.
		nearbyperson_lv.setPullLoadEnable(false);
		nearbyperson_lv.setPullRefreshEnable(true);
		nearbyperson_lv.setOnItemClickListener(this);
		nearbyperson_lv.setOnScrollListener(this);
		context = this;
		// 附近友人头像图片适配器
		mMyBaseAdapter = new MyXianglinBaseAdapter(this, new ListItemClickHelp() {
			@Override
			public void onClick(View item, View widget, int position, int which) {
				// position here is the adapter index with no header offset, unlike onItemClick,
				// which subtracts one.
				msg = (ListXiangLinMessage) mMyBaseAdapter.getItem(position);
				switch (which) {
				case R.id.logo_iv:
					// The photo dialog starts camera or gallery capture through PictureUtils; the
					// image comes back through onActivityResult, which crops and uploads it.
					photodialog = new PhotozhuceDialog(NearbyActivity.this,
							new PhotozhuceDialog.LeavePhotozhuceDialogListener() {
						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							case R.id.paizhaoll:// 拍照
								PictureUtils.getPicFromCamera(NearbyActivity.this);
								photodialog.dismiss();
								break;
							case R.id.xiangcell:// 选择相册
								PictureUtils.getPicFromPhoto(NearbyActivity.this);
								photodialog.dismiss();
								break;
							case R.id.exitBtnphoto:// 退出
								photodialog.dismiss();
								break;

							default:
								break;
							}

						}
					});
					Window win = photodialog.getWindow();
					// Gravity is set before show() so the dialog opens anchored to the bottom
					// edge.
					win.getAttributes().gravity = Gravity.BOTTOM;
					photodialog.show();
					// The dialog's title text is replaced after it is shown.
					TextView tv = (TextView) photodialog.findViewById(R.id.addimgtv);
					tv.setText("更换头像");
					break;
					// 附近店铺onclick
				case R.id.shop_iv:
					// Works out flag the same way onItemClick does: with list "a1,b2,me," and
					// account "b2", ",a1,b2,me," contains ",b2," so the owner is a contact, while
					// an account "b" would not match because commas bound each id.
					if (!"".equals(linlinaccountList) && null != linlinaccountList) {

						// 判断登录人跟附近的人是否是橡邻聊好友（是的话不能查看，相当于自己）
						if (("," + linlinaccountList).contains("," + msg.getLinlinaccount() + ",")) {
							// A match on the signed-in account (Html_Acc, loaded by getHttpStart)
							// yields "wo"; any other contact yields "0".
							if (Html_Acc.equals(msg.getLinlinaccount())) {// 橡邻聊
								flag = "wo";
							} else {
								// 橡邻聊好友（进入店铺不能点击大拇哥和关注）
								flag = "0";
							}

						} else {
							// 不在橡邻聊好友里面（可以点击大拇哥和关注）
							flag = "1";
						}
					} else {
						flag = "1";
					}
					String linlinaccs = "";
					String guyuanlinlinacc = "";
					int empl_user_id = 0;
					// 是店员（是否是顾员）
					if (msg.getIsEmployee() == 1) {
						linlinaccs = msg.getBossSyrerioAccount();
						empl_user_id = msg.getEmpl_user_id();
						guyuanlinlinacc = msg.getLinlinaccount();
					} else {
						// 不是店员
						linlinaccs = msg.getLinlinaccount();
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("empl_user_id",empl_user_id);
					bundle.putString("Linlinaccount", linlinaccs);
					bundle.putString("guyuanlinlinacc", guyuanlinlinacc);
					bundle.putString("nikename", msg.getNikename());
					bundle.putString("flag", flag);
					bundle.putString("shopIdList", shopIdList);
					intent.putExtras(bundle);
					intent.setClass(NearbyActivity.this, ShopMainActivity.class);
					NearbyActivity.this.startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
		nearbyperson_lv.setAdapter(mMyBaseAdapter);
		hpu = new HtmlParamsUtil(this);
		mCache = ACache.get(this);
		mContentResolver = this.getContentResolver();
		// 橡邻聊好友
		String selectWhere1 = "alias != 'linlindianpu' ";
		String selectWhere2 = "alias = 'linlindianpu' ";
		Cursor userCursor = mContentResolver.query(RosterProvider.CONTENT_URI, ROSTER_QUERY, selectWhere1, null, null);
		Cursor shopCursor = mContentResolver.query(RosterProvider.CONTENT_URI, ROSTER_QUERY, selectWhere2, null, null);
		String userString = "";
		String shopString = "";
		// Each jid passes through XMPPHelper.splitJidAndServer and is appended with a trailing
		// comma, so two rows give "x,y,"; an empty cursor leaves the string empty until the own
		// account is added.
		for (userCursor.moveToFirst(); !userCursor.isAfterLast(); userCursor.moveToNext()) {
			String linlinaccount = userCursor.getString(userCursor.getColumnIndex("jid"));
			userString = userString + XMPPHelper.splitJidAndServer(linlinaccount) + ",";
		}
		// 将自己的号放进去简单防止自己号码加好友
		userString += PreferenceUtils.getPrefString(context, "account", "") + ",";
		for (shopCursor.moveToFirst(); !shopCursor.isAfterLast(); shopCursor.moveToNext()) {
			String shopid = shopCursor
					.getString(shopCursor.getColumnIndexOrThrow("jid"));
			shopString = shopString + XMPPHelper.splitJidAndServer(shopid) + ",";
		}
		// The own "id" preference closes the shop list the same way, e.g. "s1,s2,42,".
		shopString += PreferenceUtils.getPrefString(context, "id", "") + ",";
		linlinaccountList = userString;
		shopIdList = shopString;
		// Both lists are also stored under the "linlinaccountlist" and "shopidlist" preferences.
		PreferenceUtils.setPrefString(context, "linlinaccountlist", linlinaccountList);
		PreferenceUtils.setPrefString(context, "shopidlist", shopIdList);

		userCursor.close();
		shopCursor.close();
		// Lets other components trigger a reload by broadcasting "getHttpStart"; onDestroy
		// unregisters it without a check, which depends on this registration always taking place
		// here.
		cmdReceiver = new RunUpdateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("getHttpStart");
		registerReceiver(cmdReceiver, filter);
		// First load: the cached page if any, then a location-based request for page 1.
		getHttpStart();
		nearby_return_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NearbyActivity.this.finish();
			}
		});
		nearby_screen_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap inflates a new view and PopupWindow and rebinds every view field, so
				// the listeners and fields below always refer to the popup currently shown.
				View filterView = LayoutInflater.from(NearbyActivity.this).inflate(
						R.layout.xianglin_filterview, null);
				pop = new PopupWindow(filterView, RadioGroup.LayoutParams.MATCH_PARENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
				// Input-method mode and adjust-resize let the keyword EditText raise the keyboard
				// while the popup is open.
				pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				// 设置弹窗背景
				ColorDrawable cd = new ColorDrawable(0x00000000);
				pop.setBackgroundDrawable(cd);
				// 使窗口的背景颜色为半透明效果
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 0.4f;
				getWindow().setAttributes(lp);
				// 设置点击外部隐藏弹窗
				pop.setOutsideTouchable(true);
				pop.setFocusable(true);
				// 设置点击弹出弹窗动画
				pop.setAnimationStyle(R.style.popupwindow_animation);
				// 设置弹窗在屏幕的位置
				pop.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, -100);
				pop.update();
				// 设置监听,使弹窗消失时屏幕恢复正常
				pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						WindowManager.LayoutParams lp = getWindow().getAttributes();
						lp.alpha = 1f;
						getWindow().setAttributes(lp);
					}
				});
				radioGroup_rg = (RadioGroup) filterView.findViewById(R.id.radioGroup_rg);
				radioGroup1 = (RadioGroup) filterView.findViewById(R.id.radioGroup1_filterview);
				radioGroup2 = (RadioGroup) filterView.findViewById(R.id.radioGroup2_filterview);
				radioGroup3_jiankang = (LinearLayout) filterView.findViewById(R.id.radioGroup3_jiankang);
				radioGroup4_qitahangye = (LinearLayout) filterView.findViewById(R.id.radioGroup4_qitahangye);
				radioGroup3 = (RadioGroup) filterView.findViewById(R.id.radioGroup3_filterview);
				hangyechooseid_tv = (TextView) filterView.findViewById(R.id.hangyechooseid_tv);
				hangyechooseid_tv1 = (TextView) filterView.findViewById(R.id.hangyechooseid_tv1);
				// Saved filter codes are re-read on every opening, so the popup reflects what was
				// last confirmed or saved.
				guanzhuhangye_filter = PreferencesService.getGuanzhuhangye_filter(NearbyActivity.this);
				guanxin_filter = PreferencesService.getGuanxin_filter(NearbyActivity.this);
				zuijin_filter = PreferencesService.getZuijin_filter(NearbyActivity.this);
				guanzhujiankang_filter = PreferencesService.getguanzhujiankang_filter(NearbyActivity.this);
				hangye_filter = PreferencesService.getHangye_filter(NearbyActivity.this);
				sex_filter = PreferencesService.getSex_filter(NearbyActivity.this);
				qinggan_filter = PreferencesService.getQingGan(NearbyActivity.this);
				age_filter = PreferencesService.getAge_filter(NearbyActivity.this);
				keyword = PreferencesService.getQita_keyword_filter(NearbyActivity.this);
				RadioButton radioGroup_jiankang = (RadioButton) filterView
						.findViewById(R.id.radioGroup_jiankang);
				RadioButton radioGroup_qita = (RadioButton) filterView.findViewById(R.id.radioGroup_qita);
				
				RadioButton radioGroup1_filterview_1 = (RadioButton)filterView.findViewById(R.id.radioGroup1_filterview_1);
				RadioButton radioGroup1_filterview_2 = (RadioButton)filterView.findViewById(R.id.radioGroup1_filterview_2);
				radioGroup1_filterview_3 = (RadioButton)filterView.findViewById(R.id.radioGroup1_filterview_3);
				RadioButton radioGroup1_filterview_4 = (RadioButton)filterView.findViewById(R.id.radioGroup1_filterview_4);
				
				RadioButton radioGroup2_filterview_1 = (RadioButton)filterView.findViewById(R.id.radioGroup2_filterview_1);
				RadioButton radioGroup2_filterview_2 = (RadioButton)filterView.findViewById(R.id.radioGroup2_filterview_2);
				RadioButton radioGroup2_filterview_3 = (RadioButton)filterView.findViewById(R.id.radioGroup2_filterview_3);
				RadioButton radioGroup2_filterview_4 = (RadioButton)filterView.findViewById(R.id.radioGroup2_filterview_4);
				
				RadioButton radioGroup3_filterview_1 = (RadioButton)filterView.findViewById(R.id.radioGroup3_filterview_1);
				RadioButton radioGroup3_filterview_2 = (RadioButton)filterView.findViewById(R.id.radioGroup3_filterview_2);
				RadioButton radioGroup3_filterview_3 = (RadioButton)filterView.findViewById(R.id.radioGroup3_filterview_3);
				RadioButton radioGroup3_filterview_4 = (RadioButton)filterView.findViewById(R.id.radioGroup3_filterview_4);
				
				RadioButton radioGroup_shejiao = (RadioButton) filterView.findViewById(R.id.radioGroup_shejiao);
				RadioButton radioGroup_all = (RadioButton) filterView.findViewById(R.id.radioGroup_all);
				radiogroup_leixing = (LinearLayout) filterView.findViewById(R.id.radiogroup_leixing);
				radiogroup_sex = (LinearLayout) filterView.findViewById(R.id.radiogroup_sex);
				radioGroup5_hangyeganjianzi = (LinearLayout) filterView
						.findViewById(R.id.radioGroup5_hangyeganjianzi);
				hangyeganjianzi_et = (EditText) filterView.findViewById(R.id.hangyeganjianzi_et);

				RadioGroup radioGroup1_sexchoose = (RadioGroup) filterView
						.findViewById(R.id.radioGroup1_sexchoose);
				// 男女不限、男 、女
				RadioButton radioGroup1_sexchoose_1 = (RadioButton) filterView
						.findViewById(R.id.radioGroup1_sexchoose_1);
				RadioButton radioGroup1_sexchoose_2 = (RadioButton) filterView
						.findViewById(R.id.radioGroup1_sexchoose_2);
				RadioButton radioGroup1_sexchoose_3 = (RadioButton) filterView
						.findViewById(R.id.radioGroup1_sexchoose_3);

				// 中间社交其他条件
				shejiaoqitatiaojian_ll = (LinearLayout) filterView.findViewById(R.id.shejiaoqitatiaojian_ll);
				// 情感信息条
				qinggan_ll = (LinearLayout) filterView.findViewById(R.id.qinggan_ll);
				// 年龄信息条
				age_ll = (LinearLayout) filterView.findViewById(R.id.age_ll);
				// 年龄选项
				agechoose_tv = (TextView) filterView.findViewById(R.id.agechoose_tv);
				// 情感选项
				qingganchoose_tv = (TextView) filterView.findViewById(R.id.qingganchoose_tv);

				// apk 第一次打开的时候转入的默认数据
				String first = PreferenceUtils.getPrefString(context, "firstopen", "");
				// On a first open (empty "firstopen" or the value "false1") category and distance
				// default to "2" and the flag becomes "false", so later openings keep the saved
				// values.
				if (first == null || "".equals(first) || "false1".equals(first)) {
					// 判断为空或者为第一次打开时，设置默认筛选条件
					guanzhuhangye_filter = "2";
					zuijin_filter = "2";
					PreferenceUtils.setPrefString(context, "firstopen", "false");
				}
				// 关注行业选中情况
				if ("1".equals(guanzhuhangye_filter)) {// 熟人
					radio = "1";
					radioGroup_shejiao.setChecked(true);
					shejiaoqitatiaojian_ll.setVisibility(View.VISIBLE);
					radioGroup3_jiankang.setVisibility(View.GONE);
					radioGroup4_qitahangye.setVisibility(View.GONE);
					radiogroup_leixing.setVisibility(View.GONE);
					radiogroup_sex.setVisibility(View.VISIBLE);
				} else if ("2".equals(guanzhuhangye_filter)) {// 电器
					radioGroup_jiankang.setChecked(true);
					radioGroup3_jiankang.setVisibility(View.VISIBLE);
					radiogroup_sex.setVisibility(View.GONE);
					radiogroup_leixing.setVisibility(View.VISIBLE);
					radioGroup4_qitahangye.setVisibility(View.GONE);
					shejiaoqitatiaojian_ll.setVisibility(View.GONE);
					radioGroup1_filterview_3.setText("补贴商家");
					
					radio = "2";
					// Sub-choice for category "2": "2" to "4" check the matching button, "4" also
					// reveals the keyword box with the cursor at the end of the text, and any
					// other value falls back to button 1 with radio3 "1".
					if ("2".equals(guanzhujiankang_filter)) {
						radioGroup3_filterview_2.setChecked(true);
						radio3 = "2";
					} else if ("3".equals(guanzhujiankang_filter)) {
						radioGroup3_filterview_3.setChecked(true);
						radio3 = "3";
					} else if ("4".equals(guanzhujiankang_filter)) {
						radioGroup3_filterview_4.setChecked(true);
						radio3 = "4";
						// 选择其他，让关键字显示
						radioGroup5_hangyeganjianzi.setVisibility(View.VISIBLE);
						hangyeganjianzi_et.setText(keyword);
						hangyeganjianzi_et.setSelection(keyword.length());
					} else {
						radioGroup3_filterview_1.setChecked(true);
						radio3 = "1";
					}
				} else if ("3".equals(guanzhuhangye_filter)) {// 其他
					radio = "3";
					radioGroup_qita.setChecked(true);
					// 让健康的布局消失，其他的显示出来
					radioGroup3_jiankang.setVisibility(View.GONE);
					radioGroup4_qitahangye.setVisibility(View.VISIBLE);
					radiogroup_leixing.setVisibility(View.VISIBLE);
					shejiaoqitatiaojian_ll.setVisibility(View.GONE);

					radiogroup_sex.setVisibility(View.GONE);
					radioGroup1_filterview_3.setText("认证商家");
				} else {// 全部
					radio = "0";
					radioGroup_all.setChecked(true);
					// 让健康的布局消失
					radiogroup_leixing.setVisibility(View.VISIBLE);
					shejiaoqitatiaojian_ll.setVisibility(View.GONE);
					radioGroup3_jiankang.setVisibility(View.GONE);
					radioGroup4_qitahangye.setVisibility(View.GONE);
					radiogroup_sex.setVisibility(View.GONE);
					radioGroup1_filterview_3.setText("认证商家");
				}

				hangyeListprefer = new CopyOfPersonmarkListPreferences(NearbyActivity.this);
				params = hangyeListprefer.getPerferences();
				// Sex code: "1" checks button 2, "2" checks button 3, anything else checks the
				// no-preference button with radio4 "0".
				if ("1".equals(sex_filter)) {// 男
					radio4 = "1";
					radioGroup1_sexchoose_2.setChecked(true);
				} else if ("2".equals(sex_filter)) {
					radio4 = "2";
					radioGroup1_sexchoose_3.setChecked(true);
				} else {// 男女不限
					radio4 = "0";
					radioGroup1_sexchoose_1.setChecked(true);
				}
				// 情感信息
				if (qinggan_filter != null && !"".equals(qinggan_filter)) {
					radio5 = qinggan_filter;
					qinganstring = params.get("qingganNum");
					if (qinganstring == null || "".equals(qinganstring)) {
						radio5 = "0";
						qinganstring = "不限";
					}
				} else {
					qinganstring = "不限";
					radio5 = "0";
				}
				qingganchoose_tv.setText(qinganstring);

				// 年龄信息
				if (age_filter != null && !"".equals(age_filter)) {
					// 传给后台的数值
					radio6 = age_filter;
					// 显示在TextView的内容
					agestring = params.get("ageNum");
					// Same pairing as the qinggan block, with the label taken from "ageNum".
					if (agestring == null || "".equals(agestring)) {
						radio6 = "0";
						agestring = "不限";
					}
				} else {
					radio6 = "0";
					agestring = "不限";
				}
				agechoose_tv.setText(agestring);

				// guanxin code: "1" checks button 2, "2" checks button 4, "0" checks button 1; any
				// other value checks button 3 and sends "3" under category "2" and "4" otherwise,
				// matching the radioGroup1 listener.
				if ("1".equals(guanxin_filter)) {
					radio1 = "1";
					radioGroup1_filterview_2.setChecked(true);
				} else if ("2".equals(guanxin_filter)) {
					radio1 = "2";
					radioGroup1_filterview_4.setChecked(true);
				} else if ("0".equals(guanxin_filter)) {
					radio1 = "0";
					radioGroup1_filterview_1.setChecked(true);
				} else {
					// 默认显示
					radioGroup1_filterview_3.setChecked(true);
					// 不等于0、1、2时传的值为3或4（补贴商家 或者 认证商家）
					if ("2".equals(guanzhuhangye_filter)) {
						radio1 = "3";
					} else {
						radio1 = "4";
					}
				}
				// 距离筛选
				if ("1".equals(zuijin_filter)) {
					// Distance codes "1" to "3" map to buttons 2 to 4; any other value checks
					// button 1 with radio2 "0".
					radio2 = "1";
					radioGroup2_filterview_2.setChecked(true);
				} else if ("2".equals(zuijin_filter)) {
					radio2 = "2";
					radioGroup2_filterview_3.setChecked(true);
				} else if ("3".equals(zuijin_filter)) {
					radio2 = "3";
					radioGroup2_filterview_4.setChecked(true);
				} else {
					radio2 = "0";
					radioGroup2_filterview_1.setChecked(true);
				}
				// Changing category resets every other code and both industry ids to "0" and
				// re-checks the first button of each group, so no choice from the previous
				// category is carried into the next request.
				radioGroup_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.radioGroup_all:// 全部

							radio = "0";
							radio1 = "0";
							radio2 = "0";
							radio3 = "0";
							radio4 = "0";
							radio5 = "0";
							radio6 = "0";
							hangyechooseid = "0";
							hangyechooseid1 = "0";
							// 让健康的布局消失
							radiogroup_leixing.setVisibility(View.VISIBLE);
							radiogroup_sex.setVisibility(View.GONE);
							radioGroup4_qitahangye.setVisibility(View.GONE);
							radioGroup3_jiankang.setVisibility(View.GONE);
							shejiaoqitatiaojian_ll.setVisibility(View.GONE);
							radioGroup1_filterview_1.setChecked(true);
							radioGroup2_filterview_1.setChecked(true);
							radioGroup1_filterview_3.setText("认证商家");
							radioGroup5_hangyeganjianzi.setVisibility(View.GONE);
							break;
						case R.id.radioGroup_jiankang:// 电器
							radio = "2";
							radio1 = "0";
							radio2 = "0";
							radio3 = "0";
							radio4 = "0";
							radio5 = "0";
							radio6 = "0";
							hangyechooseid = "0";
							hangyechooseid1 = "0";
							radioGroup3_jiankang.setVisibility(View.VISIBLE);
							radioGroup4_qitahangye.setVisibility(View.GONE);
							shejiaoqitatiaojian_ll.setVisibility(View.GONE);
							radiogroup_leixing.setVisibility(View.VISIBLE);
							radiogroup_sex.setVisibility(View.GONE);
							radioGroup1_filterview_1.setChecked(true);
							radioGroup2_filterview_1.setChecked(true);
							radioGroup3_filterview_1.setChecked(true);
							radioGroup1_filterview_3.setText("补贴商家");
							break;
						case R.id.radioGroup_shejiao:// 熟人
							radio = "1";
							radio1 = "0";
							radio2 = "0";
							radio3 = "0";
							radio4 = "0";
							radio5 = "0";
							radio6 = "0";
							hangyechooseid = "0";
							hangyechooseid1 = "0";
							radiogroup_leixing.setVisibility(View.GONE);
							radioGroup3_jiankang.setVisibility(View.GONE);
							radioGroup4_qitahangye.setVisibility(View.GONE);
							radiogroup_sex.setVisibility(View.VISIBLE);
							shejiaoqitatiaojian_ll.setVisibility(View.VISIBLE);
							// Choosing the social category saves the reset filters at once, before
							// Yes is pressed, and clears the stored age, qinggan and industry
							// labels, so a later refresh uses them even if the popup is cancelled.
							PreferencesService.save_filter(radio, radio1, radio2, radio3,
									hangyechooseid1, "", radio4, radio5, radio6, "", NearbyActivity.this.context);
							// 选择熟人点击进去之后清空备注信息
							// 年龄
							String agetv = "不限";
							agestring = agetv;
							// 情感
							String qinggantv = "不限";
							qinganstring = qinggantv;

							hangyeListprefer.saveMarktxt("qingganNum", qinggantv);
							hangyeListprefer.saveMarktxt("ageNum", agetv);
							hangyechooseid_tv1.setText("不限");
							qingganchoose_tv.setText(qinggantv);
							agechoose_tv.setText(agetv);
							hangyeListprefer.saveMarktxt("names", "不限");
							hangyeListprefer.saveMarktxt("industryIds", "0");
							radioGroup2_filterview_1.setChecked(true);
							// 男女不限
							radioGroup1_sexchoose_1.setChecked(true);
							break;
						case R.id.radioGroup_qita:// 其他
							radio = "3";
							radio1 = "0";
							radio2 = "0";
							radio3 = "0";
							radio4 = "0";
							radio5 = "0";
							radio6 = "0";
							hangyechooseid = "0";
							hangyechooseid1 = "0";

							radiogroup_leixing.setVisibility(View.VISIBLE);
							radiogroup_sex.setVisibility(View.GONE);
							shejiaoqitatiaojian_ll.setVisibility(View.GONE);
							radioGroup4_qitahangye.setVisibility(View.GONE);
							radioGroup3_jiankang.setVisibility(View.GONE);
							radioGroup4_qitahangye.setVisibility(View.VISIBLE);
							hangyechooseid_tv.setText("不限");
							hangyeListprefer.saveMarktxt("names", "不限");
							hangyeListprefer.saveMarktxt("industryIds", "0");
							hangyechooseid = "0";
							radioGroup1_filterview_1.setChecked(true);
							radioGroup2_filterview_1.setChecked(true);
							radioGroup1_filterview_3.setText("认证商家");
							// 选择其他，让关键字不显示
							radioGroup5_hangyeganjianzi.setVisibility(View.GONE);
							break;
						}
					}
				});
				IntentFilter filter = new IntentFilter();
				filter.addAction("XiangLinPopHangyeListActivity");
				// Registered only on the first popup opening; later openings reuse it, and
				// onDestroy unregisters it only if it exists.
				if (popReceiver == null) {
					popReceiver = new RunUpdateReceiver();
					registerReceiver(popReceiver, filter);
				}
				// 补贴商家
				radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.radioGroup1_filterview_1:// 默认
							radio1 = "0";
							break;
						// Option 3 means "3" under category "2" and "4" under any other category,
						// judged by radio at the moment of the click.
						case R.id.radioGroup1_filterview_3:// 补贴商家/认证商家
							if ("2".equals(radio)) {
								radio1 = "3";// 3补贴商家
							} else {
								radio1 = "4";// 4认证商家
							}
							break;
						case R.id.radioGroup1_filterview_2:// 关心新店
							radio1 = "1";
							break;
						case R.id.radioGroup1_filterview_4:// 最新店铺
							radio1 = "2";
							break;
						default:
							break;
						}
					}
				});
				// 男女不限
				radioGroup1_sexchoose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup, int radiobuttonId) {
						switch (radiobuttonId) {
						case R.id.radioGroup1_sexchoose_1:// 男女不限
							radio4 = "0";
							break;
						case R.id.radioGroup1_sexchoose_2:// 男
							radio4 = "1";
							break;
						case R.id.radioGroup1_sexchoose_3:// 女
							radio4 = "2";
							break;
						}
					}
				});
				radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
						switch (checkedId) {
						case R.id.radioGroup2_filterview_1:// 默认
							radio2 = "0";
							break;
						case R.id.radioGroup2_filterview_2:
							radio2 = "1";
							break;
						case R.id.radioGroup2_filterview_3:
							radio2 = "2";
							break;
						case R.id.radioGroup2_filterview_4:
							radio2 = "3";
							break;
						default:
							break;
						}
					}
				});
				radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
						// Only option 4 shows the keyword row; the others hide it, though popYES
						// still reads the EditText text whichever option is chosen.
						switch (checkedId) {
						case R.id.radioGroup3_filterview_1:
							radio3 = "1";
							radioGroup5_hangyeganjianzi.setVisibility(View.GONE);
							break;
						case R.id.radioGroup3_filterview_2:
							radio3 = "2";
							radioGroup5_hangyeganjianzi.setVisibility(View.GONE);
							break;
						case R.id.radioGroup3_filterview_3:
							radio3 = "3";
							radioGroup5_hangyeganjianzi.setVisibility(View.GONE);
							break;
						case R.id.radioGroup3_filterview_4:
							radio3 = "4";
							// 显示关键字输入
							radioGroup5_hangyeganjianzi.setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}
					}
				});
				// 点击分类行业出现行业列表
				hangyechooseid_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Taps are ignored while ExecuteOne.isFastClick() returns true.
						if (!ExecuteOne.isFastClick()) {
							// The picker reports back by broadcast; RunUpdateReceiver then reloads
							// the industry ids and sets both industry labels from preferences,
							// whichever label opened the picker.
							Intent intent = new Intent(NearbyActivity.this, XiangLinPopHangyeListActivity.class);
							intent.putExtra("flag", "hangyechooseid_tv");
							NearbyActivity.this.startActivity(intent);
						}
					}
				});

				// 情感信息
				qinggan_ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clicked) {
						if (!ExecuteOne.isFastClick()) {
							qgdialog = new QingGanDialog(context,
									new QingGanDialog.QingGanDialogListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position,
										Object object) {
									if (!ExecuteOne.isFastClick()) {
										TextView tv = (TextView) view
												.findViewById(R.id.simpletextview_tv);
										if (qingganchoose_tv.getText() != tv.getText()) {
											qingganchoose_tv.setText(tv.getText());
											qinganstring = tv.getText().toString();
										}
										// The list position becomes the code sent as type5, e.g.
										// the third row gives "2"; the label text is kept
										// separately for display and saving.
										radio5 = position + "";
										qgdialog.dismiss();
									}
								}
							});
							qgdialog.show();
						}
					}
				});
				// 年龄信息
				age_ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clicked) {
						if (!ExecuteOne.isFastClick()) {
							agedialog = new AgeDialog(context,
									new AgeDialog.AgeDialogListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position,
										Object object) {
									if (!ExecuteOne.isFastClick()) {
										TextView tv = (TextView) view
												.findViewById(R.id.simpletextview_tv);

										if (agechoose_tv.getText() != tv.getText()) {
											// 显示在TextView上的内容
											agechoose_tv.setText(tv.getText());
											agestring = tv.getText().toString();
										}
										// 将要传递给后台的值
										radio6 = position + "";
										agedialog.dismiss();
									}
								}
							});
							agedialog.show();
						}
					}
				});

				hangyeListprefer = new CopyOfPersonmarkListPreferences(NearbyActivity.this);
				params = hangyeListprefer.getPerferences();
				// Stored industry names are shown unless null, empty or "无"; missing ids mean "0".
				if (null != params.get("names") && !"".equals(params.get("names"))
						&& !"无".equals(params.get("names"))) {
					hangyechooseid_tv.setText(params.get("names"));
				} else {
					hangyechooseid_tv.setText("不限");
				}
				if (null != params.get("industryIds") && !"".equals(params.get("industryIds"))) {
					hangyechooseid = params.get("industryIds");
				} else {
					hangyechooseid = "0";
				}
				// 其它条件行业赋值
				hangyechooseid_tv1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (!ExecuteOne.isFastClick()) {
							Intent intent = new Intent(NearbyActivity.this, XiangLinPopHangyeListActivity.class);
							intent.putExtra("flag", "hangyechooseid_tv1");
							NearbyActivity.this.startActivity(intent);
						}
					}
				});

				hangyeListprefer = new CopyOfPersonmarkListPreferences(NearbyActivity.this);
				params = hangyeListprefer.getPerferences();
				if (null != params.get("names") && !"".equals(params.get("names"))
						&& !"无".equals(params.get("names"))) {
					hangyechooseid_tv1.setText(params.get("names"));
				} else {
					hangyechooseid_tv1.setText("不限");
				}
				// This second read also fills hangyechooseid1; when no ids are stored it keeps its
				// earlier value, which popYES turns into "0" if it is still null or empty.
				if (null != params.get("industryIds") && !"".equals(params.get("industryIds"))) {
					hangyechooseid = params.get("industryIds");
					hangyechooseid1 = params.get("industryIds");
				} else {
					hangyechooseid = "0";
				}
				// 其它条件行业赋值结束
				// 确定取消
				popYES = (TextView) filterView.findViewById(R.id.yes_keyword_filterview);
				popNO = (TextView) filterView.findViewById(R.id.no_keyword_filterview);
				popYES.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ExecuteOne.isFastClick()) {
							// Dismissing first also runs the dismiss listener, which restores the
							// window alpha before the request starts.
							pop.dismiss();
							// 判断是否为选中或为null
							if ("".equals(radio) || null == radio) {
								radio = "0";
							}
							if ("".equals(radio1) || null == radio1) {
								radio1 = "0";
							}
							if ("".equals(radio2) || null == radio2) {
								radio2 = "0";
							}
							if ("".equals(radio3) || null == radio3) {
								radio3 = "0";
							}
							if ("".equals(radio4) || null == radio4) {
								radio4 = "0";
							}
							if ("".equals(radio5) || null == radio5) {
								radio5 = "0";
							}
							if ("".equals(radio6) || null == radio6) {
								radio6 = "0";
							}
							if ("".equals(hangyechooseid1) || null == hangyechooseid1) {
								hangyechooseid1 = "0";
							}
							if ("".equals(hangyechooseid) || null == hangyechooseid) {
								hangyechooseid = "0";
							}
							// Age and qinggan display labels are saved so the next opening can
							// show them beside the saved codes.
							hangyeListprefer = new CopyOfPersonmarkListPreferences(NearbyActivity.this);
							hangyeListprefer.saveMarktxt("ageNum", agestring);
							hangyeListprefer.saveMarktxt("qingganNum", qinganstring);
							keyword = hangyeganjianzi_et.getText().toString();
							// 当熟人条件时
							if ("1" == radio) {
								PreferencesService.save_filter(radio, radio1, radio2, radio3,
										hangyechooseid1, "", radio4, radio5, radio6, keyword,
										NearbyActivity.this.context);
								getHttpUrl(1, radio, radio1, radio2, hangyechooseid1, radio4, radio5,
										radio6, keyword);
							} else {
								// Non-social choices are saved with hangyechooseid as the industry
								// value, whatever is sent as type3.
								PreferencesService.save_filter(radio, radio1, radio2, radio3,
										hangyechooseid, "", radio4, radio5, radio6, keyword,
										NearbyActivity.this.context);
								if (radio == "2") {
									getHttpUrl(1, radio, radio1, radio2, radio3, radio4, radio5, radio6,
											keyword);
								} else {
									getHttpUrl(1, radio, radio1, radio2, hangyechooseid, radio4, radio5,
											radio6, keyword);
								}
							}
							Log.v("radio3", radio3);
						}
					}
				});
				popNO.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ExecuteOne.isFastClick()) {
							pop.dismiss();
						}
					}
				});
			}
		});
	}

	/**
	 * Network-change callbacks are received only while in the foreground; onPause removes the
	 * registration.
	 */
	public void onResume() {
		super.onResume();
		XXBroadcastReceiver.mListeners.add(this); // 增加监听
	}

	public void onPause() {
		super.onPause();
		XXBroadcastReceiver.mListeners.remove(this); // 取消监听
	}

	/**
	 * Loads credentials, coordinates and filter codes, paints the cached first page if nothing has
	 * loaded yet, then requests page 1. Called from onCreate, from the "getHttpStart" broadcast
	 * and after a successful avatar upload.
	 */
	public void getHttpStart() {
		userId = hpu.getUserId();
		Html_Acc = hpu.getHtml_Acc();
		Html_Pass = hpu.getHtml_Pass();
		geolng = hpu.getGeolng();
		// 获得经纬度
		geolat = hpu.getGeolat();
		// Lists from hpu replace the ones built in onCreate only when they are non-empty.
		if (!"".equals(hpu.getLinlinaccountList()) && null != hpu.getLinlinaccountList()) {
			linlinaccountList = hpu.getLinlinaccountList();
		}
		if (!"".equals(hpu.getShopIdList()) && null != hpu.getShopIdList()) {
			shopIdList = hpu.getShopIdList();
		}
		guanzhuhangye_filter = PreferencesService.getGuanzhuhangye_filter(NearbyActivity.this);
		guanxin_filter = PreferencesService.getGuanxin_filter(NearbyActivity.this);
		zuijin_filter = PreferencesService.getZuijin_filter(NearbyActivity.this);
		guanzhujiankang_filter = PreferencesService.getguanzhujiankang_filter(NearbyActivity.this);
		hangye_filter = PreferencesService.getHangye_filter(NearbyActivity.this);
		sex_filter = PreferencesService.getSex_filter(NearbyActivity.this);
		qinggan_filter = PreferencesService.getQingGan(NearbyActivity.this);
		age_filter = PreferencesService.getAge_filter(NearbyActivity.this);
		qita_keyword_filter = PreferencesService.getQita_keyword_filter(NearbyActivity.this);
		// 为空时使用默认值
		if ("".equals(guanzhuhangye_filter) || null == guanzhuhangye_filter) {
			guanzhuhangye_filter = "2";
		}
		if ("".equals(guanxin_filter) || null == guanxin_filter) {
			guanxin_filter = "0";
		}
		// 最近
		if ("".equals(zuijin_filter) || null == zuijin_filter) {
			zuijin_filter = "2";
		}
		if ("".equals(sex_filter) || null == sex_filter) {
			sex_filter = "0";
		}
		if ("".equals(qinggan_filter) || null == qinggan_filter) {
			qinggan_filter = "0";
		}
		if ("".equals(age_filter) || null == age_filter) {
			age_filter = "0";
		}
		// 先显示缓存的第一页数据
		if (!bresult) {
			// getHttpUrl stores each successful reply under this key for seven days, whatever page
			// it was for.
			String result = mCache.getAsString("xianglinfragt_1cachejson");
			if (null != result && !"".equals(result)) {
				mJson = JSON.parseObject(result, JsonXiangLinMsg.class);
				if (mJson.getUserList() == null || "null".equals(mJson.getUserList())
						|| "".equals(mJson.getUserList())) {
				} else {
					if (currentPage == 1) {
						mMyBaseAdapter.setData(mJson.getUserList());
						int size = mJson.getUserList() == null ? 0 : mJson.getUserList().size();
						// Fewer than five cached rows, e.g. 3, disables load-more; five or more
						// enables it.
						if (size < 5) {
							nearbyperson_lv.setPullLoadEnable(false);
						} else {
							nearbyperson_lv.setPullLoadEnable(true);
						}
					} else {
						mMyBaseAdapter.addListData(mJson.getUserList());
					}
				}
			}
		}
		// parseInt needs a numeric saved category, and an empty one has already become "2".
		// Category "2" sends guanzhujiankang_filter as type3; the others send hangye_filter, with
		// "不限" mapped to "0".
		if (Integer.parseInt(guanzhuhangye_filter) == 2) {
			if ("".equals(guanzhujiankang_filter) || null == guanzhujiankang_filter) {
				guanzhujiankang_filter = "0";
			}
			this.getHttpUrl(1, guanzhuhangye_filter, guanxin_filter, zuijin_filter,
					guanzhujiankang_filter, sex_filter, qinggan_filter, age_filter, qita_keyword_filter);
		} else {
			// hangye_filter默认为全部
			if ("".equals(hangye_filter) || null == hangye_filter || "不限".equals(hangye_filter)) {
				hangye_filter = "0";
			}
			this.getHttpUrl(1, guanzhuhangye_filter, guanxin_filter, zuijin_filter, hangye_filter,
					sex_filter, qinggan_filter, age_filter, qita_keyword_filter);
		}
		Log.v("guanzhujiankang_filter", guanzhujiankang_filter);

	}

	/**
	 * Builds and sends one page request after a location fix. currentPage is set before the fix
	 * arrives; a null type4 or type6 becomes "0" and a null type5 becomes "1", e.g. three nulls
	 * give type4=0, type5=1, type6=0.
	 */
	public void getHttpUrl(int currentPages, String radio, String radio1, String radio2, String radio3,
			String radio4, String radio5, String radio6, String keyword) {
		currentPage = currentPages;
		final String finalRadio5 = radio5 == null ? "1" : radio5;
		final String finalRadio4 = radio4 == null ? "0" : radio4;
		final String finalRadio6 = radio6 == null ? "0" : radio6;

		// The request starts only in the LbsUtils success callback; on a location error nothing is
		// sent.
		LbsUtils gps = new LbsUtils(NearbyActivity.this, new LbsUtils.LocationCallBack() {
			@Override
			public void onSuccess(Double latitude, Double longitude) {
				// Ten rows per page; longitude goes in loca_x and latitude in loca_y. Only the
				// keyword goes through Uri.encode; the other values are concatenated as they are.
				String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApigetNearUser" + "?userId=" + userId
						+ "&Html_Acc=" + Html_Acc + "&Html_Pass=" + Html_Pass + "&currentPage="
						+ currentPage + "&perNumPage=10" + "&loca_x=" + longitude + "&loca_y=" + latitude + "&type0=" + radio
						+ "&type1=" + radio1 + "&type2=" + radio2 + "&type3=" + radio3 + "&type4=" + finalRadio4
						+ "&type5=" + finalRadio5 + "&type6=" + finalRadio6 + "&keyword=" + Uri.encode(keyword) + "&noToken=true";
				// 不记录带账号密码的查询参数
				Log.e("请求", url.substring(0, url.indexOf('?')) + "!");
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

					public void onFailure(HttpException error, String message) {
						dialog.dismiss();
						T.showLong(context, "网络不给力");
						// Stepping back keeps the next load-more on the failed page: a failed page
						// 3 leaves currentPage at 2, so the next attempt asks for 3 again; page 1
						// is left unchanged.
						if (currentPage > 1) {
							currentPage--;
						}
					}

					public void onSuccess(ResponseInfo<String> result) {
						dialog.dismiss();
						if (null != result && result.result != null && !"".equals(result.result)) {
							L.i("kklv", "result:" + result.result);
							mJson = JSON.parseObject(result.result, JsonXiangLinMsg.class);
							Log.v("mListmJson", "" + mJson);
							// Only a "success" reply is cached, sets bresult and touches the
							// adapter; any other response steps the page back and clears bresult.
							if ("success".equals(mJson.getResponse())) {
								mCache.put("xianglinfragt_" + "1" + "cachejson", result.result,
										SaveTime.SEVENDAYS);
								bresult = true;
								mlist = mJson.getUserList();
								// A page counts as empty when the list is null or prints as "[]".
								if (mlist == null || "null".equals(mlist) || "".equals(mlist.toString())
										|| "[]".equals(mlist.toString())) {
									// An empty first page clears the adapter and disables
									// load-more; an empty later page restores load-more from the
									// marker tag set when page 1 had five or more rows. Either way
									// currentPage drops by one, so an empty page 1 leaves it at 0.
									if (currentPage == 1) {
										mMyBaseAdapter.setData(null);
										nearbyperson_lv.setPullLoadEnable(false);
									} else {
										if ("size大于等于5".equals(nearbyperson_lv.getTag())) {
											nearbyperson_lv.setPullLoadEnable(true);
										} else {
											nearbyperson_lv.setPullLoadEnable(false);
										}
										//优化没有更多数据可以加载
										mMyBaseAdapter.addListData(null);
									}
									T.showLong(context, "没有更多结果");
									currentPage--;
								} else {
									// Page 1 replaces the adapter data and sets load-more from its
									// size: 4 rows disables it and sets an empty tag, 10 rows
									// enables it and sets the marker tag. Later pages are
									// appended.
									if (currentPage == 1) {
										mMyBaseAdapter.setData(mlist);
										int msglength = mlist != null ? mlist.size() : 0;
										// 不足5条
										if (msglength < 5) {
											nearbyperson_lv.setPullLoadEnable(false);
											nearbyperson_lv.setTag("");
										} else {
											nearbyperson_lv.setPullLoadEnable(true);
											nearbyperson_lv.setTag("size大于等于5");
										}
									} else {
										Log.v("mListoooo", "" + currentPage + mlist);
										mMyBaseAdapter.addListData(mlist);
									}
								}
							} else {
								currentPage--;
								bresult = false;
							}
						} else {
							// An empty body is handled like a failure: the page is stepped back
							// and bresult cleared.
							T.showLong(context, "网络不给力");
							currentPage--;
							bresult = false;
						}
					}
				});

			}

			@Override
			public void onError(String error) {
				// A location error also dismisses the loading dialog and steps back any page after
				// the first.
				dialog.dismiss();
				if (currentPage > 1) {
					currentPage--;
				}
				T.showShort(NearbyActivity.this, "定位失败，请稍后重试！！！");
			}
		});

	}

	/**
	 * Re-reads the saved filters after a 2-second delay on the main handler and requests page 1;
	 * the refresh indicator is stopped right after dispatch, before the reply arrives.
	 */
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 刷新时清空holder对象
				mMyBaseAdapter.clearViewHolder();
				guanzhuhangye_filter = PreferencesService.getGuanzhuhangye_filter(NearbyActivity.this);
				guanxin_filter = PreferencesService.getGuanxin_filter(NearbyActivity.this);
				zuijin_filter = PreferencesService.getZuijin_filter(NearbyActivity.this);
				guanzhujiankang_filter = PreferencesService.getguanzhujiankang_filter(NearbyActivity.this);
				hangye_filter = PreferencesService.getHangye_filter(NearbyActivity.this);
				sex_filter = PreferencesService.getSex_filter(NearbyActivity.this);
				qinggan_filter = PreferencesService.getQingGan(NearbyActivity.this);
				age_filter = PreferencesService.getAge_filter(NearbyActivity.this);
				qita_keyword_filter = PreferencesService.getQita_keyword_filter(NearbyActivity.this);
				// 为空时使用默认值
				if ("".equals(guanzhuhangye_filter) || null == guanzhuhangye_filter) {
					guanzhuhangye_filter = "2";
				}
				// 关心新店
				if ("".equals(guanxin_filter) || null == guanxin_filter) {
					guanxin_filter = "0";
				}
				// 最近
				if ("".equals(zuijin_filter) || null == zuijin_filter) {
					zuijin_filter = "0";
				}
				if ("".equals(sex_filter) || null == sex_filter) {
					sex_filter = "0";
				}
				// 情感指数
				if ("".equals(qinggan_filter) || null == qinggan_filter) {
					qinggan_filter = "0";
				}
				// 年龄
				if ("".equals(age_filter) || null == age_filter) {
					age_filter = "0";
				}
				// Categories "0" and "2" send guanzhujiankang_filter as type3, the others
				// hangye_filter; unlike getHttpStart, "不限" is not mapped to "0" here.
				if ("0".equals(guanzhuhangye_filter)) {// 全部
					if ("".equals(guanzhujiankang_filter) || null == guanzhujiankang_filter) {
						guanzhujiankang_filter = "0";
					}
					NearbyActivity.this.getHttpUrl(1, guanzhuhangye_filter, guanxin_filter, zuijin_filter,
							guanzhujiankang_filter, sex_filter, qinggan_filter, age_filter,
							qita_keyword_filter);
				} else if ("2".equals(guanzhuhangye_filter)) {// 电器
					if ("".equals(guanzhujiankang_filter) || null == guanzhujiankang_filter) {
						guanzhujiankang_filter = "0";
					}
					NearbyActivity.this.getHttpUrl(1, guanzhuhangye_filter, guanxin_filter, zuijin_filter,
							guanzhujiankang_filter, sex_filter, qinggan_filter, age_filter,
							qita_keyword_filter);
				} else {
					// hangye_filter默认为全部
					if ("".equals(hangye_filter) || null == hangye_filter) {
						hangye_filter = "0";
					}
					NearbyActivity.this.getHttpUrl(1, guanzhuhangye_filter, guanxin_filter, zuijin_filter,
							hangye_filter, sex_filter, qinggan_filter, age_filter, qita_keyword_filter);
				}

				// The previously stored time is shown, then the current time is committed under
				// "updated_at-1" for the next refresh.
				nearbyperson_lv.setRefreshTime(xlvf.refreshUpdatedAtValue(UPDATED_AT, mId));
				onLoad();
				preferences.edit().putLong(UPDATED_AT + mId, System.currentTimeMillis()).commit();
			}
		}, 2000);
	}

	/**
	 * Advances currentPage, re-reads the saved filters after 2 seconds and requests that page;
	 * getHttpUrl steps the counter back if the page fails or comes back empty.
	 */
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				currentPage = currentPage + 1;
				Log.v("currentPage_____", "" + currentPage);
				guanzhuhangye_filter = PreferencesService.getGuanzhuhangye_filter(NearbyActivity.this);
				guanxin_filter = PreferencesService.getGuanxin_filter(NearbyActivity.this);
				zuijin_filter = PreferencesService.getZuijin_filter(NearbyActivity.this);
				guanzhujiankang_filter = PreferencesService.getguanzhujiankang_filter(NearbyActivity.this);
				hangye_filter = PreferencesService.getHangye_filter(NearbyActivity.this);
				sex_filter = PreferencesService.getSex_filter(NearbyActivity.this);
				qinggan_filter = PreferencesService.getQingGan(NearbyActivity.this);
				age_filter = PreferencesService.getAge_filter(NearbyActivity.this);
				qita_keyword_filter = PreferencesService.getQita_keyword_filter(NearbyActivity.this);

				if ("".equals(guanxin_filter) || null == guanxin_filter) {
					guanxin_filter = "0";
				}
				if ("".equals(zuijin_filter) || null == zuijin_filter) {
					zuijin_filter = "0";
				}
				if ("".equals(guanzhujiankang_filter) || null == guanzhujiankang_filter) {
					guanzhujiankang_filter = "0";
				}
				if (null == guanzhuhangye_filter || "".equals(guanzhuhangye_filter)) {
					guanzhuhangye_filter = "2";
				}
				if ("".equals(hangye_filter) || null == hangye_filter) {
					hangye_filter = "0";
				}
				if (null == sex_filter || "".equals(sex_filter)) {
					sex_filter = "0";
				}
				// 情感指数
				if ("".equals(qinggan_filter) || null == qinggan_filter) {
					qinggan_filter = "0";
				}
				// 年龄
				if (null == age_filter || "".equals(age_filter)) {
					age_filter = "0";
				}
				// Same category split as onRefresh: "0" and "2" send guanzhujiankang_filter, the
				// others hangye_filter.
				if ("0".equals(guanzhuhangye_filter) || "2".equals(guanzhuhangye_filter)) {// 全部、电器
					if ("".equals(guanzhujiankang_filter) || null == guanzhujiankang_filter) {
						guanzhujiankang_filter = "0";
					}
					NearbyActivity.this.getHttpUrl(currentPage, guanzhuhangye_filter, guanxin_filter,
							zuijin_filter, guanzhujiankang_filter, sex_filter, qinggan_filter, age_filter,
							qita_keyword_filter);
				} else {
					// hangye_filter默认为全部
					if ("".equals(hangye_filter) || null == hangye_filter) {
						hangye_filter = "0";
					}
					NearbyActivity.this.getHttpUrl(currentPage, guanzhuhangye_filter, guanxin_filter,
							zuijin_filter, hangye_filter, sex_filter, qinggan_filter, age_filter,
							qita_keyword_filter);
				}
				// The footer indicator stops as soon as the request is dispatched.
				onLoad();
			}
		}, 2000);
	}

	/**
	 * Stops both indicators; onRefresh and onLoadMore call it right after sending their request.
	 */
	private void onLoad() {
		nearbyperson_lv.stopRefresh();
		nearbyperson_lv.stopLoadMore();
	}

	/**
	 * Position 0 is the list header, so rows are shifted by one: with 10 adapter rows, position 10
	 * maps to item 9 and position 11 is ignored. The signed-in account opens PersonInfoActivity;
	 * anyone else opens XianglinpersonActivity with flag and account.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position != 0 && position <= mMyBaseAdapter.getCount()) {
			msg = (ListXiangLinMessage) mMyBaseAdapter.getItem(position - 1);
			msg.getId();
			Linlinaccount = msg.getLinlinaccount();
			// 判断登录人跟附近的人是否是橡邻聊好友（是的话不能查看，相当于自己）
			if (!"".equals(linlinaccountList) && null != linlinaccountList) {
				// 判断附近友人跟橡邻聊好友的关系，判断是否为橡邻聊好友
				if (("," + linlinaccountList).contains("," + Linlinaccount + ",")) {
					if (Html_Acc.equals(Linlinaccount)) {
						flag = "wo";
						Intent intent = new Intent(this, PersonInfoActivity.class);
						startActivity(intent);
						return;
					} else {
						// 橡邻聊好友（进入橡邻聊不能点击大拇哥和关注）
						flag = "0";
					}

				} else {
					// 不在橡邻聊好友里面（可以点击大拇哥和关注）
					flag = "1";
				}
			} else {
				flag = "1";
			}
			// Reached only for contacts and strangers, since the own account has already returned
			// above.
			if (flag != "wo") {
				// 进入个人信息界面
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("flag", flag);
				bundle.putString("Linlinaccount", Linlinaccount);
				intent.putExtras(bundle);
				intent.setClass(this, XianglinpersonActivity.class);
				this.startActivity(intent);
			}

		}
	}

	/**
	 * 网络变化
	 */
	@Override
	public void onNetChange() {
		// A NetUtil.getNetworkState result of 0 is treated as no connection; other states show
		// nothing.
		if (NetUtil.getNetworkState(this) == 0) {
			T.showShort(this, "当前网络不可用，请检查你的网络设置");
		}
	}

	@Override
	public void onDestroy() {
		// cmdReceiver is always registered in onCreate; popReceiver only if the filter popup was
		// opened.
		super.onDestroy();
		unregisterReceiver(cmdReceiver);
		if (popReceiver != null) {
			unregisterReceiver(popReceiver);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// While the list moves, the adapter is told so; once it stops, each visible row's logo
		// whose tag still holds a URL is loaded and its tag set to "1" so it is not loaded again.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			mMyBaseAdapter.setScrollState(false);
			// 停止滚动时加载可见项的头像
			int count = view.getChildCount();
			for (int i = 0; i < count; i++) {
				View ll = view.getChildAt(i);
				ImageView iv_show = (ImageView) ll.findViewById(R.id.logo_iv);
				if (iv_show != null) {
					// A null tag means nothing to load and "1" marks an image already loaded.
					if (iv_show.getTag() != null && !iv_show.getTag().equals("1")) {
						String image_url = iv_show.getTag().toString();
						XXApp xx = new XXApp();
						xx.ImageLoaderCache(image_url, iv_show);
						iv_show.setTag("1");
					}
				}
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			mMyBaseAdapter.setScrollState(true);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			mMyBaseAdapter.setScrollState(true);
			break;
		}
	}

	/**
	 * Handles both registered actions: "getHttpStart" reloads the list, and any other action,
	 * which only popReceiver listens for, refreshes the industry ids and both labels. The label
	 * views exist by then because popReceiver is registered only after the popup has been built.
	 */
	private class RunUpdateReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if ("getHttpStart".equals(intent.getAction())) {
				getHttpStart();
				return;
			}
			hangyeListprefer = new CopyOfPersonmarkListPreferences(NearbyActivity.this);
			params = hangyeListprefer.getPerferences();
			hangyechooseid = params.get("industryIds");
			// Both ids take the same value, so social and non-social requests both use the newly
			// picked industries.
			hangyechooseid1 = hangyechooseid;
			String hangyename = params.get("names");
			if (null != hangyename && !"".equals(hangyename) && !"无".equals(hangyename)) {
				hangyechooseid_tv.setText(hangyename);
				hangyechooseid_tv1.setText(hangyename);
			} else {
				hangyechooseid_tv.setText("不限");
				hangyechooseid_tv1.setText("不限");
			}
		}
	}

	/**
	 * Drives the avatar change: 1 crops the picked gallery image, 2 crops the camera file when
	 * resultCode is -1 (RESULT_OK), 3 saves the cropped image, builds the upload URL and starts
	 * MyThread, and 4 reports an image too small.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap head ;

		switch (requestCode) {
		case 1:// 如果是直接从相册获取
			if (data != null) {
				//裁切图片到头像大小
				PictureUtils.photoClip(data.getData(), this);
			}
			return;
		case 2:// 如果是调用相机拍照时
			switch (resultCode) {
			case -1:
				//裁切图片到头像大小
				File file = new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio/userLogo.jpg");
				if (file.exists()) {
					PictureUtils.photoClip(Uri.fromFile(file), this);
				}
				break;
			default:
				break;
			}
			return;
		case 3:// 读取裁剪后的图片
			// 从tempimg读取临时文件
			head = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/syreRioUpLogo/tempimg.jpg", null);
			if (head != null) {
				try {
					PictureUtils.saveFile(head, "cachePicSyreRio", "userLogo.jpg");
					// 1.上传文件请求路径+名称（名称必须和服务器端这个接口要求的一致）
					// 2.封装好_map（前面的key也是和服务器端要一致）
					// 3.封装好file（找到文件）
					String uploadPath = "cachePicSyreRio";
					File filetmp = new File(Environment.getExternalStorageDirectory() + "/" + uploadPath + "/",
							"userLogo.jpg");
					// 头像文件
					filemap = new HashMap<String, File>();
					filemap.put("userLogo", filetmp);
					// 头像路径
					urlimg = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiupdateUserFirstLogo?Html_Acc="
							+ hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass() + "&userId="
							+ hpu.getUserId() + "&linlinacc=" + hpu.getHtml_Acc() + "&noToken=true";
					mapxxx = new HashMap<String, String>();
					// myHandler is created here on the main thread, so its handleMessage runs
					// there.
					myHandler = new MyHandler();
					m = new MyThread();
					new Thread(m).start();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(NearbyActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 4:
			Toast.makeText(NearbyActivity.this, "图片太小不能作为头像", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
	/**
	 * Posts the avatar through HttpFileandUrlMapUtil.post off the main thread and sends one
	 * message to myHandler carrying the reply, or null after an IOException.
	 */
	class MyThread implements Runnable {
		public void run() {
			try {
				result = HttpFileandUrlMapUtil.post(urlimg, mapxxx, filemap);
			} catch (IOException e) {
				e.printStackTrace();
				result = null;
			}
			// 通过消息机制
			Message msg = new Message();
			// 声明bundle来接收消息
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * On the main thread, a null or unparsable reply shows a network hint. On "success" the
	 * uploaded image is copied to linlinlogo.jpg, passed to SmackImpl.changeImage with the account
	 * and password, and the list reloaded through getHttpStart; any other reply shows the server's
	 * "msg".
	 */
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper l) {
			super(l);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			if (null == result) {
				Toast.makeText(NearbyActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			} else {
				JSONObject newjson = new JSONObject();
				newjson = JSON.parseObject(result);
				if (newjson == null) {
					Toast.makeText(NearbyActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					return;
				}
				String response = newjson.getString("response");
				if ("success".equals(response)) {
					Bitmap phototo = BitmapFactory.decodeFile(
							Environment.getExternalStorageDirectory() + "/cachePicSyreRio/userLogo.jpg", null);
					String logopath = "cachePicSyreRio";
					String linlinaccount = hpu.getHtml_Acc();
					String logoname = "linlinlogo.jpg";
					// The copy, the SmackImpl call and the reload happen only when the local
					// userLogo.jpg can be decoded.
					if (phototo != null) {
						try {
							PictureUtils.saveFile(phototo, logopath, logoname);
						} catch (IOException e) {
							e.printStackTrace();
						}
						File logofile = new File(Environment.getExternalStorageDirectory() + "/"
								+ logopath + "/", logoname);
						SmackImpl.changeImage(logofile, linlinaccount, hpu.getHtml_Pass());
						// 刷新一遍界面
						getHttpStart();
					}
				} else {
					Toast.makeText(NearbyActivity.this, newjson.getString("msg"), Toast.LENGTH_SHORT)
					.show();
				}
			}
		}
	}

}

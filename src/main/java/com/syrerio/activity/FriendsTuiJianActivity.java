/*
 * Finds phone contacts who already have accounts on the service and lets the user follow them. A
 * background thread reads the device contacts into `list` and joins every number into `phonelist`,
 * then posts message 0 to `handler`. On the main thread the handler builds a signed recommendation
 * URL and passes `phonelist` to `getSyreRioUserAndMailList`, which POSTs it. The returned
 * accounts, minus those already in the followed list, go into `phoneal` and the adapter. `phoneal`
 * and `list` are serialized to a per-account cache file, which `loadArray` reads back to fill the
 * screen before a fresh request. Tapping a row adds that account to the XMPP roster and appends it
 * to the followed-accounts preference.
 */
package com.syrerio.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.customcontrol.MyListView;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.erweima.HttpConnectUtil.HttpConnectInterface;
import com.syrerio.fragment.XiangLinFragment_1;
import com.syrerio.jsonmessge.JsonMailList;
import com.syrerio.jsonmessge.JsonMailMsg;
import com.syrerio.maillist.MailListInfo;
import com.syrerio.maillist.PersonAddtongxunMsg;
import com.syrerio.service.XXService;
import com.syrerio.smack.SmackImpl;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The screen and its list adapter share `phoneal` (server results) and `list` (device contacts);
 * each server response or follow rewrites both the adapter data and the cache file.
 */
public class FriendsTuiJianActivity extends BaseStatusBarActivity{
	private TextView addtongxun_back;

	private MyListView Lv_searchuser;

	private HtmlParamsUtil htmlutil;
	private HttpConnectUtil mHttpConnectUtil;
	private PersonmailListAdapter maillistAdapter;
	private ArrayList<PersonAddtongxunMsg> list;// 手机通讯录原始list
	/**
	 * Every contact number, each followed by a comma, rebuilt by `getPhoneList` and sent as the
	 * `jsonData` body parameter.
	 */
	private String phonelist = "";
	private PersonAddtongxunMsg msg;// 每个联系人msg
	private ArrayList<String> alist;// 每个联系人的电话，以逗号拼接
	private ArrayList<JsonMailMsg> phoneal;// post返回的所有linlin账号
	private MailListInfo mailListInfo;
	TextView maillinlinacc_tv;
	TextView mailaddfriends_tv;
	TextView tuijianfriendsnumb_tv;
	String Linlinaccountother;
	private XXService xxservice;
	MyProgressDialog myprogress;
	/**
	 * Pull-from-start only; each pull re-reads contacts and repeats the server request, and both
	 * HTTP callbacks end the refresh animation.
	 */
	PullToRefreshScrollView refresh_root;
	TextView notfriends_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reset on entry; it is set to 1 only after a follow made on this screen.
		XianglinpersonActivity.refresh_flag = 0;
		// Window features must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendstuijian_layout);
		myprogress = new MyProgressDialog(this);
		refresh_root  = (PullToRefreshScrollView) findViewById(R.id.xianglin_0_ptr);
		refresh_root.setBackgroundColor(getResources().getColor(R.color.titlechoose));
		refresh_root.setMode(Mode.PULL_FROM_START);
		refresh_root.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Reading contacts goes through a content resolver and can be slow, so it runs off
				// the main thread and hands back through `handler`.
				new Thread(new Runnable() {	
					@Override
					public void run() {
						try {	
							ArrayList<PersonAddtongxunMsg> contacts = mailListInfo.getPersonMailList();// 获取通讯录
							// The same lock guards the read of `phonelist` in `handler`, so the
							// main thread sees the string this thread built.
							synchronized (FriendsTuiJianActivity.this) {
								list = contacts;
								getPhoneList();// 获取通讯录中的电话
							}
							handler.sendEmptyMessage(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}					
				}).start();		
			}
		});
		notfriends_tv = (TextView) findViewById(R.id.notfriends_tv);

		addtongxun_back = (TextView) findViewById(R.id.addtongxun_back);
		tuijianfriendsnumb_tv = (TextView) findViewById(R.id.tuijianfriendsnumb_tv);
		Lv_searchuser = (MyListView) findViewById(R.id.Lv_searchuser);
		mHttpConnectUtil = new HttpConnectUtil();
		htmlutil = new HtmlParamsUtil(FriendsTuiJianActivity.this);
		mailListInfo = new MailListInfo(this);// 联系人
		alist = new ArrayList<String>();

		// The text view acts as the back button.
		addtongxun_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		maillistAdapter = new PersonmailListAdapter(this);
		Lv_searchuser.setAdapter(maillistAdapter);
		// Fills the list from the cache file if one exists; otherwise it shows the progress dialog
		// and starts the first contact scan.
		loadArray();//推荐给我的好友	
		
		Lv_searchuser.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					maillinlinacc_tv= (TextView) view.findViewById(R.id.maillinlinaccf_tv);
					mailaddfriends_tv = (TextView) view.findViewById(R.id.mailaddfriendsf_tv);
					// The account comes from the clicked row's text view, which `getView` filled
					// with `getLinlinaccount()`.
					Linlinaccountother = maillinlinacc_tv.getText().toString();
					HtmlParamsUtil htmlutil = new HtmlParamsUtil(FriendsTuiJianActivity.this);
					// Following adds a roster entry over XMPP, so nothing happens without a live
					// connection.
					if (SmackImpl.mXMPPConnection == null) {
						Toast.makeText(FriendsTuiJianActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
					}else if(!SmackImpl.mXMPPConnection.isConnected()){
						Toast.makeText(FriendsTuiJianActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
					}else{			
						// Rows marked "已关注" by `getHttpUrlquxiao` stay in the list, and this check
						// makes tapping them again do nothing.
						if(!"已关注".equals(mailaddfriends_tv.getText().toString())){
							String BlackLinlinaccList = htmlutil.getBlacklistlinlinacc();
							if (BlackLinlinaccList != null) {
								// The blacklist preference is comma-separated, so split tokens are
								// compared against the account exactly.
								List<String> tempList = Arrays.asList(BlackLinlinaccList.split(","));
								if (tempList.contains(Linlinaccountother)) {
									// A blacklisted account must be removed from the server
									// blacklist first; that path follows inside its callback and
									// marks the row instead of removing it.
									getHttpUrlquxiao(Linlinaccountother);					
								} else {
									xxservice = BottomMainActivity.getService2();
									// The roster JID is the account followed by the host suffix
									// from `HttpUrl`.
									xxservice.addRosterItem(Linlinaccountother
											+ HttpUrl.getHOSTNAME(), "", "",
											htmlutil.getAccName());
									// Accounts are stored comma-terminated, e.g. "a,b," plus "c"
									// gives "a,b,c,", matching how `onSuccess` splits the list.
									String idString = htmlutil.getLinlinaccountList() + Linlinaccountother + ",";
									PreferenceUtils.setPrefString(FriendsTuiJianActivity.this,
											"linlinaccountlist", idString);
									XiangLinFragment_1.linlinaccountList = idString;
									XianglinpersonActivity.refresh_flag = 1;
									// Removes the row at the clicked index, refreshes the count
									// and rewrites the cache.
									updateList(position);
								}
							} else {
								xxservice = BottomMainActivity.getService2();
								xxservice.addRosterItem(Linlinaccountother
										+ HttpUrl.getHOSTNAME(), "", "",
										htmlutil.getAccName());
								String idString = htmlutil.getLinlinaccountList() + Linlinaccountother + ",";
								PreferenceUtils.setPrefString(FriendsTuiJianActivity.this, "linlinaccountlist", idString);
								XiangLinFragment_1.linlinaccountList = idString;
								XianglinpersonActivity.refresh_flag = 1;
								updateList(position);
							}		
						}
					}
			}
		});	
	}
	/**
	 * The position must be an index into `phoneal`, since the adapter shows `phoneal` in order.
	 */
	private void updateList(int position) {
		if (phoneal != null) {
			// The title count follows the new size, e.g. 3 rows drop to "(2)", and an empty list
			// clears the text.
			phoneal.remove(position);	
			maillistAdapter.setData(phoneal, list);
			maillistAdapter.notifyDataSetChanged();
			if(phoneal.size()>0){
				tuijianfriendsnumb_tv.setText("("+phoneal.size()+")");
			}else{
				tuijianfriendsnumb_tv.setText("");
			}	
		}
		// Re-saving keeps the cache from bringing the followed account back on the next
		// `loadArray`.
		saveArray(phoneal,list,alist);
		T.showShort(this, "关注成功");
	}

	// 联系人电话
	public String getPhoneList() {
		// Both outputs are rebuilt from scratch on every call; callers hold the activity lock
		// because `list` and `phonelist` are also read on the main thread.
		alist.clear();
		phonelist = "";
		// A contact with numbers ["123","456"] yields "123,456,", which goes into `alist` and is
		// appended to `phonelist`.
		for (int n = 0; n < list.size(); n++) {
			msg = list.get(n);
			List<String> tempList = msg.getPhone();
			String phoneStr = "";
			if (tempList != null && tempList.size() > 0) {
				for (String str : tempList) {
					if (phoneStr == null && "null".equals(phoneStr)) {
						phoneStr = str + ",";
					} else {
						phoneStr = phoneStr + str + ",";
					}
				}
			}
			// Contacts with no numbers give an empty string and are skipped.
			if (!"".equals(phoneStr)) {
				alist.add(phoneStr);
				if (phonelist == null) {
					phonelist = phoneStr;
				} else {
					phonelist += phoneStr;
				}
			}
		}
		return phonelist;
	}

	/**
	 * `url` already carries the user id, credentials and location; only the joined phone numbers
	 * travel in the POST body.
	 */
	public void getSyreRioUserAndMailList(String url, String jsonlist) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("jsonData", jsonlist);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						// The callbacks run on the main thread, so they may touch views; failure
						// just stops the spinners and leaves the previous list shown.
						refresh_root.onRefreshComplete();
						if (myprogress!=null&&myprogress.isShowing()) {
							myprogress.dismiss();
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						refresh_root.onRefreshComplete();

						String phoneinfo = responseInfo.result;
						// The body must deserialize to `JsonMailList`, whose `getSyrerio()` list
						// holds one entry per registered contact.
						JsonMailList mJson = JSON.parseObject(phoneinfo,
								JsonMailList.class);
						phoneal = mJson.getSyrerio(); // 获取linlin账号的通讯录
						HtmlParamsUtil hpu = new HtmlParamsUtil(FriendsTuiJianActivity.this);
						// Splitting "a,b," gives ["a","b"], so accounts already followed are
						// matched exactly.
						List<String> tempList = Arrays.asList(hpu.getLinlinaccountList().split(","));
						ArrayList<JsonMailMsg> phonelafter = new ArrayList<JsonMailMsg>();
						if (phoneal != null && phoneal.size() > 0) {
							for (int n = 0; n < phoneal.size(); n++) {
								JsonMailMsg phoneItem = phoneal.get(n);
								String linlinf = phoneItem.getLinlinaccount();
								// Matches are collected first and removed afterwards, so the loop
								// never removes from the list it is iterating.
								if (tempList.contains(linlinf)) {
									phonelafter.add(phoneal.get(n));
								}
							}
							phoneal.removeAll(phonelafter);
						}
							// An empty or null result hands the adapter null, which `getCount`
							// treats as zero rows, and shows the empty-state text.
							if (phoneal != null && phoneal.size() > 0) {
								notfriends_tv.setVisibility(View.GONE);
								maillistAdapter.setData(phoneal, list);
								tuijianfriendsnumb_tv.setText("("+phoneal.size()+")");
							}else{
								maillistAdapter.setData(null, list);
								tuijianfriendsnumb_tv.setText("");
								notfriends_tv.setVisibility(View.VISIBLE);
							}
						// The filtered results and contacts are cached so the next launch can show
						// them before the network answers.
						saveArray(phoneal,list,null);
				        if (myprogress!=null&&myprogress.isShowing()) {
				        	myprogress.dismiss();
						}
					}
				});
	}

	/**
	 * Calls the delete-blacklist endpoint and, on success, removes the account from the local
	 * blacklist, adds the roster entry and marks the tapped row followed.
	 */
	public void getHttpUrlquxiao(final String addlinlinacc) {
		mHttpConnectUtil = new HttpConnectUtil();
		final HtmlParamsUtil htmlutil = new HtmlParamsUtil(FriendsTuiJianActivity.this);
		// The row view is captured now because `mailaddfriends_tv` is overwritten by the next
		// click before the response arrives.
		final TextView addfriendsTv = mailaddfriends_tv;
		// The credentials and target account go in the query string, and the whole URL is signed
		// by `Utils.getSignedUrl`.
		final String urldelete = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApideleteBlackForAdd?Html_Acc="
				+ htmlutil.getHtml_Acc() + "&Html_Pass="
				+ htmlutil.getHtml_Pass() + "&userId=" + htmlutil.getUserId()
				+ "&addlinlinacc=" + addlinlinacc;
		final String urlr = Utils.getSignedUrl(urldelete);
		mHttpConnectUtil.asyncConnect(urlr, HttpConnectUtil.HttpMethod.GET);
		HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {
			@Override
			public void execute(String result) {
				// A null or empty response does nothing; a non-success JSON reply shows the
				// network-error toast.
				if (result != null && !"".equals(result)) {
					JSONObject jb = JSON.parseObject(result);
					String response = jb.getString("response");
					if ("success".equals(response)) {
						String black = htmlutil.getBlacklistlinlinacc();
						// Padding with a leading comma lets the first entry match too, e.g.
						// "a,b,c," without "b" becomes ",a,c," and then "a,c,".
						String blacks = ("," + black).replace("," + addlinlinacc + ",", ",").substring(1);
						PreferenceUtils.setPrefString(FriendsTuiJianActivity.this,
								"blacklistlinlinacc", blacks);

						// The XMPP connection is checked again here because it may have dropped
						// while the HTTP call was pending.
						if (!SmackImpl.mXMPPConnection.isConnected()) {
							Toast.makeText(FriendsTuiJianActivity.this, "网络不给力", Toast.LENGTH_LONG)
									.show();
						} else {
							xxservice = BottomMainActivity.getService2();
							xxservice.addRosterItem(addlinlinacc
									+ HttpUrl.getHOSTNAME(), "", "",
									htmlutil.getAccName());
							// The row is marked followed in place rather than removed, and the
							// `onItemClick` check then ignores it.
							addfriendsTv.setText("已关注");
							addfriendsTv
									.setBackgroundResource(R.drawable.background_gray);
							String idString = htmlutil.getLinlinaccountList() + addlinlinacc + ",";
							PreferenceUtils.setPrefString(FriendsTuiJianActivity.this,
									"linlinaccountlist", idString);
							XiangLinFragment_1.linlinaccountList = idString;
						}
					} else {
						Toast.makeText(FriendsTuiJianActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
					}
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}

	/**
	 * Shows the server entries in `mList` and uses the device contacts in `personlist` only to
	 * turn a returned phone number into the contact's own name.
	 */
	public class PersonmailListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		private int index;
		private List<JsonMailMsg> mList = new ArrayList<JsonMailMsg>();
		private ArrayList<PersonAddtongxunMsg> personlist = new ArrayList<PersonAddtongxunMsg>();

		public PersonmailListAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}

		public PersonmailListAdapter(Context context, List<JsonMailMsg> list) {
			mContext = context;
			mList = list;
			inflater = LayoutInflater.from(mContext);
		}
		/**
		 * Both references are stored as given, not copied, so later changes to `phoneal` show once
		 * the adapter is notified.
		 */
		public void setData(List<JsonMailMsg> list,ArrayList<PersonAddtongxunMsg> personlists) {
			mList = list;
			personlist = personlists;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as empty, which `setData(null, ...)` relies on to clear the
			// screen.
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

		public void setListData(List<JsonMailMsg> listmap) {
			mList = listmap;
			notifyDataSetChanged();
		}

		/**
		 * Adds to the current list in place, which needs `mList` to be non-null.
		 */
		public void addListData(List<JsonMailMsg> listmap) {
			if (listmap != null) {
				mList.addAll(listmap);
			}
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are built only for positions below `getCount()`, so `mList` is non-null here.
			JsonMailMsg msg = (JsonMailMsg) getItem(position);
			ViewHolder holder = null;
			// Recycled rows keep their `ViewHolder` in the tag, so child views are looked up only
			// once per inflated row.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.mailfriendlistadapatershop_layout, parent,
						false);
				holder = new ViewHolder();
				holder.maillistlogo_iv = (ImageView) convertView
						.findViewById(R.id.maillistlogof_iv);
				holder.linlinikename_tv = (TextView) convertView
						.findViewById(R.id.linlinikenamef_tv);
				holder.mailfriendname_tv = (TextView) convertView
						.findViewById(R.id.mailfriendnamef_tv);
				holder.maillinlinacc_tv = (TextView) convertView
						.findViewById(R.id.maillinlinaccf_tv);
				holder.gongsiname_tv = (TextView) convertView
						.findViewById(R.id.gongsinamef_tv);
				holder.jobname_tv = (TextView) convertView
						.findViewById(R.id.jobnamef_tv);
				holder.updatetime_tv = (TextView) convertView
						.findViewById(R.id.updatetimef_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String linlinacc = msg.getLinlinaccount();
			String name = msg.getNikename();
			String phonenumb = msg.getPhonenum();
			String tongxunName = null;
			holder.maillinlinacc_tv.setText(linlinacc);
			holder.linlinikename_tv.setText(name);
			holder.gongsiname_tv.setText(msg.getShopName());
			holder.jobname_tv.setText(msg.getJob());
			// A nonzero flag shows only the part after the slash, e.g. "a/b" shows "b"; any other
			// number of parts shows nothing.
			if(msg.getIsInvisible() == 0){
				holder.updatetime_tv.setText(msg.getUpdate());
			}else{
				String[] s = msg.getUpdate().split("/");
				String time = "";
				if(s != null && s.length == 2){
					time = s[1];
				}
				holder.updatetime_tv.setText(time);
			}
			// Each row loads its logo from the image host plus the entry's path into the row's
			// image view.
			XXApp xxApp = new XXApp();
			xxApp.ImageLoaderCache5(HtmlConfig.LOCALHOST_IMAGE + msg.getLogopath(), holder.maillistlogo_iv);
			// Scans contacts in order and stops at the first number equal to the trimmed returned
			// number, so the first matching contact supplies the name.
			for(int n = 0;n<personlist.size();n++){				
				PersonAddtongxunMsg tongxunMsg = personlist.get(n);
				List<String> phonelist = tongxunMsg.getPhone();
				if(phonelist != null && phonelist.size() > 0){
					for(int i = 0;i<phonelist.size();i++){
						String phonetx = phonelist.get(i);
						if(phonetx.equals(phonenumb.trim())){							
							tongxunName = tongxunMsg.getName();
							break;
						}
					}
					if(tongxunName != null){
						break;
					}
				}
			}
			// A blank contact name falls back to the raw phone number from the server.
			if(tongxunName != null && !"".equals(tongxunName.trim())){
				holder.mailfriendname_tv.setText(tongxunName);
			}else{
				holder.mailfriendname_tv.setText(phonenumb);
			}
			return convertView;
		}

		class ViewHolder {
			public ImageView maillistlogo_iv = null;
			public TextView linlinikename_tv = null;
			public TextView mailfriendname_tv = null;
			public TextView maillinlinacc_tv = null;
			public TextView gongsiname_tv = null;
			public TextView updatetime_tv = null;
			public TextView jobname_tv = null;
		}
	}
	/**
	 * Created on the main thread, so `handleMessage` runs there; every background scan ends by
	 * sending message 0.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The recommendation URL carries user id, credentials and the stored longitude and
			// latitude.
			String url = HtmlConfig.LOCALHOST_CLIENT_API
					+ "/clientApigetByUserRecShop?userId="
					+ htmlutil.getUserId() + "&Html_Acc="
					+ htmlutil.getHtml_Acc() + "&Html_Pass="
					+ htmlutil.getHtml_Pass() + "&loca_x="
					+ htmlutil.getGeolng() + "&loca_y="
					+ htmlutil.getGeolat();//推荐
			String signedUrl = Utils.getSignedUrl(url);
			String jsonlist;
			// The copy is taken under the lock because a newer scan may be rewriting `phonelist`
			// at the same time.
			synchronized (FriendsTuiJianActivity.this) {
				jsonlist = phonelist;
			}
			getSyreRioUserAndMailList(signedUrl,jsonlist);
		}
	};
	FileOutputStream fileOutputStream = null;
	ObjectOutputStream objectOutputStream = null;
    FileInputStream fileInputStream = null;
    ObjectInputStream objectInputStream = null;
	//推荐给我的好友
    private void loadArray(){
		try {
			// The cache path is `files/mailfriends/<Html_Acc>tuijian.dat`, so each account has its
			// own file; `saveArray` must use the same path.
			File file = new File(getFilesDir().toString()+File.separator+"mailfriends"+File.separator+htmlutil.getHtml_Acc()+"tuijian.dat");
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			// A missing file means first use: an empty file is created and the list waits for the
			// network, behind a non-cancelable progress dialog.
			if(!file.exists()){
				file.createNewFile();
				myprogress.show();
				myprogress.setCancelable(false);
				new Thread(new Runnable() {	
					@Override
					public void run() {
						try {	
							ArrayList<PersonAddtongxunMsg> contacts = mailListInfo.getPersonMailList();// 获取通讯录
							synchronized (FriendsTuiJianActivity.this) {
								list = contacts;
								getPhoneList();
							}
							handler.sendEmptyMessage(0);
						} catch (Exception e) {
							e.printStackTrace();
							myprogress.dismiss(); // a dialog may be dismissed from any thread
						}
					}					
				}).start();		
			}else{
				fileInputStream = new FileInputStream(file.toString());
				// `resolveClass` is overridden so only classes passing `isCacheClass` can be
				// created while reading the cache.
				objectInputStream  = new ObjectInputStream(fileInputStream) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc)
							throws IOException, ClassNotFoundException {
						if (!isCacheClass(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "unexpected class");
						}
						return super.resolveClass(desc);
					}
				};
				// The two objects must be read in the order `saveArray` writes them: results, then
				// contacts.
				phoneal = (ArrayList<JsonMailMsg>) objectInputStream.readObject();
				list = (ArrayList<PersonAddtongxunMsg>) objectInputStream.readObject();
				if (phoneal != null && phoneal.size() > 0) {
					notfriends_tv.setVisibility(View.GONE);
					maillistAdapter.setData(phoneal, list);
					tuijianfriendsnumb_tv.setText("("+phoneal.size()+")");
				}else{
					maillistAdapter.setData(null, list);
					notfriends_tv.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
		}finally{
			if(objectInputStream != null){
				try {
					objectInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fileInputStream != null){
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
    /**
     * The name is a class name or array descriptor, e.g. "[Ljava.lang.String;" unwraps to
     * "java.lang.String" and is accepted, while "[I" is a primitive array and passes at once.
     */
    private static boolean isCacheClass(String name) {
		String n = name;
		boolean array = false;
		// Every array dimension is stripped, so "[[I" and "[I" are judged alike.
		while (n.startsWith("[")) {
			n = n.substring(1);
			array = true;
		}
		if (array) {
			// A one-character remainder is a primitive element type code.
			if (n.length() == 1) {
				return true;
			}
			// An object array element must have the "L...;" form; any other remainder is refused.
			if (n.startsWith("L") && n.endsWith(";")) {
				n = n.substring(1, n.length() - 1);
			} else {
				return false;
			}
		}
		// Only these package prefixes may be deserialized, which covers the collections and the
		// app's own message classes.
		return n.startsWith("java.lang.") || n.startsWith("java.util.")
				|| n.startsWith("java.math.") || n.startsWith("com.syrerio.");
    }
    /**
     * Overwrites the account's cache file with `phoneal`, then `list`; the third argument is not
     * written.
     */
    private void saveArray(ArrayList<JsonMailMsg> phoneal,ArrayList<PersonAddtongxunMsg> list,ArrayList<String> unlinlinlist){
		try {
			File file = new File(getFilesDir().toString()+File.separator+"mailfriends"+File.separator+htmlutil.getHtml_Acc()+"tuijian.dat");
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			if(!file.exists()){
				file.createNewFile();
			}			
			// Opening a `FileOutputStream` truncates the file, so each save fully replaces the
			// previous cache.
			fileOutputStream = new FileOutputStream(file.toString());
			objectOutputStream = new ObjectOutputStream(fileOutputStream);    				
			// A null `phoneal` is written as null and reads back as null, which `loadArray` shows
			// as the empty state.
			objectOutputStream.writeObject(phoneal);  
			objectOutputStream.writeObject(list); 
		} catch (Exception e) {

		}finally{
			if(objectOutputStream != null){
				try {
					objectOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fileOutputStream != null){
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
    /**
     * Starts the same contact scan and request as a pull-to-refresh, but without the progress
     * dialog.
     */
    private void refreshList(){
    	new Thread(new Runnable() {	
			@Override
			public void run() {
				try {	
					ArrayList<PersonAddtongxunMsg> contacts = mailListInfo.getPersonMailList();// 获取通讯录
					synchronized (FriendsTuiJianActivity.this) {
						list = contacts;
						getPhoneList();
					}
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}			
		}).start();		
    }
	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after `onCreate`, so the list is refreshed from the network each
		// time the screen becomes visible.
		refreshList();
	}
}

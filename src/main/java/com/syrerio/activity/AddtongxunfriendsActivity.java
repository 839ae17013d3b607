/*
 * Shows which phone contacts can be added as friends and which can be invited by SMS. A worker
 * thread reads the contacts through MailListInfo and joins their numbers with getPhoneList, then
 * signals the main-thread handler. The handler posts the numbers to a signed URL through
 * SendHttpUrl, whose callback drops accounts already in the stored account list, fills both
 * adapters and caches the three lists per account in a file that loadArray shows on the next
 * start. Tapping a registered row adds a roster item through XXService, first asking the server to
 * lift a block if the account is blacklisted. The fields list, phonelist and alist are rewritten
 * by worker threads.
 */
package com.syrerio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.syrerio.R;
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
import com.syrerio.maillist.PersonmailListAdapter;
import com.syrerio.maillist.PersonmailUnListAdapter;
import com.syrerio.service.XXService;
import com.syrerio.smack.SmackImpl;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AddtongxunfriendsActivity extends BaseTitleBarActivity{
	/**
	 * Its refresh listener repeats the contact load, and SendHttpUrl's callback ends the pull
	 * animation.
	 */
	PullToRefreshScrollView refresh_root;
	
	private TextView addfriends_tv;
	private TextView yaoqingfriends_tv;
	private MyListView Lv_searchuser;
	private MyListView Lv_searchunlinlinuser;
	private PersonmailListAdapter maillistAdapter;
	private PersonmailUnListAdapter mailunlinlinlistAdapter;
	/**
	 * Holds one joined number string per contact with numbers, rebuilt by each getPhoneList call.
	 */
	private ArrayList<String> alist;
	/**
	 * The joined numbers sent as the jsonData POST field.
	 */
	private String phonelist="";
	private HashMap<String, String> phonemap;
	private HttpConnectUtil mHttpConnectUtil;
	private TextView maillinlinacc_tv;
	/**
	 * Set on each tap of a registered row; getHttpUrlquxiao captures the label view at call time
	 * because the next tap overwrites these fields.
	 */
	private String Linlinaccountother;
	private TextView mailaddfriends_tv;
	private HtmlParamsUtil htmlutil;
	private XXService xxservice;
	private MyProgressDialog myprogress;
    /**
     * Contacts last read by a worker thread; passed to both adapters next to the server's results.
     */
    private ArrayList<PersonAddtongxunMsg> list;
	private PersonAddtongxunMsg msg;
	private MailListInfo mailListInfo;
	
	/**
	 * Stream fields shared by loadArray and saveArray and closed in their finally blocks.
	 */
	FileOutputStream fileOutputStream = null; 
	ObjectOutputStream objectOutputStream = null;
	FileInputStream fileInputStream = null;
	ObjectInputStream objectInputStream = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Cleared on each creation and set to 1 below only after a roster item is added here.
		XianglinpersonActivity.refresh_flag=0;
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addtongxun_layout);
		setTitleText("添加通讯录好友");
		
		myprogress = new MyProgressDialog(this);
		
		//下拉刷新
	    refresh_root = (PullToRefreshScrollView)findViewById(R.id.xianglin_0_ptr);
	    refresh_root.setBackgroundColor(getResources().getColor(R.color.titlechoose));
	    refresh_root.setMode(Mode.PULL_FROM_START);
	    refresh_root.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
				new Thread(new Runnable(){
					@Override
					public void run() {
						try {
							// Same three steps as refresh(): read contacts, join numbers, then let
							// the handler make the request on the main thread.
							list=mailListInfo.getPersonMailList();
							getPhoneList();
							handler.sendEmptyMessage(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	    
	    addfriends_tv=(TextView) findViewById(R.id.addfriends_tv);
	    yaoqingfriends_tv=(TextView) findViewById(R.id.yaoqingfriends_tv);
	    Lv_searchuser=(MyListView)findViewById(R.id.Lv_searchuser);
	    Lv_searchunlinlinuser=(MyListView)findViewById(R.id.Lv_searchunlinlinuser);
	    mHttpConnectUtil = new HttpConnectUtil();
	    htmlutil = new HtmlParamsUtil(this);
	    //读取手机通讯录
	    mailListInfo = new MailListInfo(this);
	   
	    //初始化
	    alist=new ArrayList<String>();
	    maillistAdapter=new PersonmailListAdapter(AddtongxunfriendsActivity.this);
	    Lv_searchuser.setAdapter(maillistAdapter);
	    mailunlinlinlistAdapter=new PersonmailUnListAdapter(AddtongxunfriendsActivity.this);
	    Lv_searchunlinlinuser.setAdapter(mailunlinlinlistAdapter);
	    
	    //读取缓存的通讯录好友数据
 		loadArray();
		
	    //单击item 添加好友
	    Lv_searchuser.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped row's account text and its button label drive the add.
				maillinlinacc_tv=(TextView) view.findViewById(R.id.maillinlinacc_tv);
				mailaddfriends_tv=(TextView) view.findViewById(R.id.mailaddfriends_tv);
				Linlinaccountother=maillinlinacc_tv.getText().toString();
				final HtmlParamsUtil htmlutil = new HtmlParamsUtil(AddtongxunfriendsActivity.this);
				// Rows already labelled as added ignore taps.
				if(!"已添加".equals(mailaddfriends_tv.getText().toString())){
					String BlackLinlinaccList=htmlutil.getBlacklistlinlinacc();
					// A null connection returns early; a disconnected one only shows the toast in
					// the next branch.
					if (SmackImpl.mXMPPConnection == null) {
						Toast.makeText(AddtongxunfriendsActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
						return;
					}
					if(!SmackImpl.mXMPPConnection.isConnected()){
						Toast.makeText(AddtongxunfriendsActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
					}else {
						xxservice = BottomMainActivity.getService2();
						if (BlackLinlinaccList != null) {
							// Exact entry match: "a,b," splits to [a, b], since split drops the
							// trailing empty entry.
							List<String> tempList = Arrays.asList(BlackLinlinaccList.split(","));
							if (tempList.contains(Linlinaccountother)) {
								//请求解除拉黑
								getHttpUrlquxiao(Linlinaccountother);
							}else {
								// The roster JID is the account plus the host-name suffix; the
								// account is then appended with a trailing comma, keeping the
								// comma-ended format that SendHttpUrl splits.
								xxservice.addRosterItem(Linlinaccountother+HttpUrl.getHOSTNAME(), "", "", htmlutil.getAccName());
								mailaddfriends_tv.setText("已添加");
								mailaddfriends_tv.setBackgroundResource(R.drawable.background_gray);
								String idString = htmlutil.getLinlinaccountList()+Linlinaccountother+",";
								PreferenceUtils.setPrefString(AddtongxunfriendsActivity.this, "linlinaccountlist", idString);
								XiangLinFragment_1.linlinaccountList=idString;
								XianglinpersonActivity.refresh_flag=1;
							}
						}else {
							xxservice.addRosterItem(Linlinaccountother+HttpUrl.getHOSTNAME(), "", "", htmlutil.getAccName());
							mailaddfriends_tv.setText("已添加");
							mailaddfriends_tv.setBackgroundResource(R.drawable.background_gray);
							String idString = htmlutil.getLinlinaccountList()+Linlinaccountother+",";
							PreferenceUtils.setPrefString(AddtongxunfriendsActivity.this, "linlinaccountlist", idString);
							XiangLinFragment_1.linlinaccountList=idString;
							XianglinpersonActivity.refresh_flag=1;
						}
					}
				}
			}
		});
	    
	  //邀请加入邻邻
	    Lv_searchunlinlinuser.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TextView phonenumber_tv=(TextView) view.findViewById(R.id.phonenumber_tv);
				String phonenumb=phonenumber_tv.getText().toString();
				//使用系统短信发送邀请
				String smstext="我现在加入了邻邻在线平台，里面可以帮助我快捷的发现身边的商家，有兴趣的话你也来邻邻找我吧！www.invite.example";
				// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number,
				// and sms_body prefills the invite text.
				Uri smsToUri = Uri.parse("smsto:"+phonenumb); 
				Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri); 
				mIntent.putExtra("sms_body", smstext); 
				startActivity(mIntent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, including the first, reloads contacts and queries the server again.
		refresh();
	}
	
	/**
	 * This joins every contact's numbers, each followed by a comma. A with ["123","456"] and B
	 * with ["789"] give "123,456,789,". Contacts with no numbers add nothing. It runs on a worker
	 * thread, on the first start on two at once (loadArray's and onResume's): it and the handler's
	 * read hold the activity's lock, so no request sends a list another thread is rebuilding.
	 */
	public synchronized String getPhoneList(){
		// Both results are reset so repeated calls don't append to the last run.
		alist.clear();
		phonelist="";
		for (int n = 0; n < list.size(); n++) {
			msg = list.get(n);
			List<String> tempList = msg.getPhone();
			String phoneStr="";
			if (tempList!=null && tempList.size() > 0) {
				for (String str: tempList) {
					if(phoneStr==null&&"null".equals(phoneStr)){
						phoneStr = str+",";
						}else{
						phoneStr = phoneStr+str+",";
						}
				}
			}
			// Contacts without numbers leave phoneStr empty and are skipped.
			if(!"".equals(phoneStr)){
				alist.add(phoneStr);
				if(phonelist==null){
					phonelist=phoneStr;
				}else {
					phonelist=phonelist+phoneStr;
				}
			}
		}
		return phonelist;
	}
	

	/**
	 * 发送URL连接
	 * @param url ： URL 地址
	 */
	public void SendHttpUrl(String url,HashMap<String, String> map){
		// The callback is attached to the same HttpConnectUtil right after the request starts;
		// getHttpUrlquxiao swaps this field for a new instance, which later requests then use.
		mHttpConnectUtil.asyncConnectJson(url, HttpConnectUtil.HttpMethod.POST,map);
		
		HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {
			
			@Override
			public void execute(String result) {
				// The pull animation stops for every reply, empty ones included.
				refresh_root.onRefreshComplete();
				if(result != null && !"".equals(result))
				{
					JsonMailList mJson=JSON.parseObject(result, JsonMailList.class);
					String response = mJson.getResponse();
					// Non-success replies change nothing and show no toast; only an empty reply
					// shows one.
					if("success".equals(response)){
						ArrayList<JsonMailMsg> phoneal=mJson.getSyrerio();
						//筛掉已添加好友
						HtmlParamsUtil hpu = new HtmlParamsUtil(AddtongxunfriendsActivity.this);
						// Example: stored "u1,u2," and a reply with u1 and u3 leave only u3, shown
						// as "1位好友可以添加".
						List<String> tempList = Arrays.asList(hpu.getLinlinaccountList().split(","));
						ArrayList<JsonMailMsg> phonelafter = new ArrayList<JsonMailMsg>();
						for (int n = 0; phoneal != null && n < phoneal.size(); n++) {
							JsonMailMsg phoneItem = phoneal.get(n);
							String linlinf=phoneItem.getLinlinaccount();
							if(tempList.contains(linlinf)){
								phonelafter.add(phoneal.get(n));
							}
						}
						if(phoneal != null){
							// phonelafter holds the very objects taken from phoneal, so removeAll
							// drops them even under identity equality.
							phoneal.removeAll(phonelafter);//去掉相同的数据
						}
						if(phoneal != null && phoneal.size() >0){
							maillistAdapter.setData(phoneal,list);
							addfriends_tv.setVisibility(View.VISIBLE);
							addfriends_tv.setText(phoneal.size()+"位好友可以添加");
						}else{
							maillistAdapter.setData(null,list);
							addfriends_tv.setVisibility(View.GONE);
						}
						
						//不是邻邻注册用户引导页面列表
						String unlins[]=mJson.getUnlinlin();
						final ArrayList<String> unlinlinlist=new ArrayList<String>();
						if(unlins!=null){
							for (int i = 0; i < unlins.length; i++) {
								unlinlinlist.add(unlins[i]);
							}
							mailunlinlinlistAdapter.setData(unlinlinlist,list);
							yaoqingfriends_tv.setVisibility(View.VISIBLE);
							yaoqingfriends_tv.setText(unlinlinlist.size()+"位好友可以邀请");
						}else{
							mailunlinlinlistAdapter.setData(null,list);
							yaoqingfriends_tv.setVisibility(View.GONE);
						}
						
						//邻邻用户好友缓存，不是邻邻用户缓存
						saveArray(phoneal,list,unlinlinlist);
					}
				}else{
					Toast.makeText(AddtongxunfriendsActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
				}
				// Closes the dialog loadArray opens on first start.
				if(null != myprogress && myprogress.isShowing()){
					myprogress.dismiss();
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
		
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A fresh map per request; phonelist is read under the lock getPhoneList holds while
			// rebuilding it.
			phonemap=new HashMap<String, String>();
			synchronized (AddtongxunfriendsActivity.this) {
				phonemap.put("jsonData", phonelist);
			}
			// Credentials go in the query string, which is then signed; the numbers travel in the
			// POST body.
			String url = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApigetPhonePerson?"
					+"userId="+htmlutil.getUserId()
					+"&Html_Acc="+htmlutil.getHtml_Acc()
					+"&Html_Pass="+htmlutil.getHtml_Pass();
			url = Utils.getSignedUrl(url);
			SendHttpUrl(url,phonemap);
		}
	};

	/**
	 *  拉黑解除
	 * @param addlinlinacc
	 */
	public void getHttpUrlquxiao(final String addlinlinacc) {
		// A separate instance gives this request its own callback instead of replacing the contact
		// request's listener.
		mHttpConnectUtil = new HttpConnectUtil();
		final HtmlParamsUtil htmlutil = new HtmlParamsUtil(AddtongxunfriendsActivity.this);
		// Captured now because mailaddfriends_tv points at whichever row was tapped last.
		final TextView addfriendsTv = mailaddfriends_tv;
		String urldelete = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApideleteBlackForAdd?Html_Acc="
				+ htmlutil.getHtml_Acc() + "&Html_Pass="
				+ htmlutil.getHtml_Pass()
				+ "&userId=" + htmlutil.getUserId()
				+ "&addlinlinacc="+addlinlinacc;
		urldelete = Utils.getSignedUrl(urldelete);
		mHttpConnectUtil.asyncConnect(urldelete, HttpConnectUtil.HttpMethod.GET);
		HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {

			@Override
			public void execute(String result) {
				if (result != null && !"".equals(result)) {
					JSONObject jo = JSON.parseObject(result);
					String response = jo.getString("response");
					if ("success".equals(response)) {
						String black=htmlutil.getBlacklistlinlinacc();
						// The leading comma lets the first entry match: "a,b,c," minus b gives
						// ",a,b,c," then ",a,c," then "a,c,".
						String blacks=(","+black).replace(","+addlinlinacc+",",",").substring(1);
						PreferenceUtils.setPrefString(AddtongxunfriendsActivity.this, "blacklistlinlinacc", blacks);
						if(!SmackImpl.mXMPPConnection.isConnected()){
							Toast.makeText(AddtongxunfriendsActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
						}else {
							xxservice = BottomMainActivity.getService2();
							// addlinlinacc and addfriendsTv hold the row that started this request.
							xxservice.addRosterItem(addlinlinacc+HttpUrl.getHOSTNAME(), "", "", htmlutil.getAccName());
							addfriendsTv.setText("已添加");
							addfriendsTv.setBackgroundResource(R.drawable.background_gray);
							// Same comma-ended append as the direct add path.
							String idString = htmlutil.getLinlinaccountList()+addlinlinacc+",";
							PreferenceUtils.setPrefString(AddtongxunfriendsActivity.this, "linlinaccountlist", idString);
							XiangLinFragment_1.linlinaccountList=idString;
						}
					}else{
						Toast.makeText(AddtongxunfriendsActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
					}
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
	
	/**
     * 读取通讯录好友缓存，无缓存时从通讯录加载
     */
	private void loadArray() {
		try {
					// One cache file per account: filesDir/mailfriends/<Html_Acc>mail.dat.
					File file = new File(getFilesDir().toString()
							+ File.separator + "mailfriends" + File.separator
							+ htmlutil.getHtml_Acc()
							+ "mail.dat");
					if (!file.getParentFile().exists())
						file.getParentFile().mkdirs();

					// No file means first run: an empty file is created, a non-cancelable dialog
					// is shown and contacts are fetched. If nothing is saved later, the empty file
					// makes readObject throw on the next start, and the catch leaves the lists
					// blank until onResume's fetch answers.
					if (!file.exists()) {
						file.createNewFile();
						myprogress.show();
						myprogress.setCancelable(false);
						new Thread(new Runnable(){
							@Override
							public void run() {
								try {
									list=mailListInfo.getPersonMailList();
									getPhoneList();
									handler.sendEmptyMessage(0);
								} catch (Exception e) {
									e.printStackTrace();
									myprogress.dismiss(); // a dialog may be dismissed from any thread
								}
							}
						}).start();
					}else{
						// The three lists are read back in saveArray's order and shown at once,
						// before the fetch from onResume replaces them.
						fileInputStream = new FileInputStream(file.toString());
						objectInputStream = new ObjectInputStream(fileInputStream);
						ArrayList<JsonMailMsg> phoneal = (ArrayList<JsonMailMsg>) objectInputStream.readObject();
						ArrayList<PersonAddtongxunMsg> list = (ArrayList<PersonAddtongxunMsg>) objectInputStream.readObject();
						ArrayList<String> unlinlinlist = (ArrayList<String>) objectInputStream.readObject();
						// Same visibility and count rules as SendHttpUrl.
						if(phoneal != null && phoneal.size() >0){
							maillistAdapter.setData(phoneal,list);
							addfriends_tv.setVisibility(View.VISIBLE);
							addfriends_tv.setText(phoneal.size()+"位好友可以添加");
						}else{
							maillistAdapter.setData(null,list);
							addfriends_tv.setVisibility(View.GONE);
						}
						if(unlinlinlist != null){
							mailunlinlinlistAdapter.setData(unlinlinlist,list);
							yaoqingfriends_tv.setVisibility(View.VISIBLE);
							yaoqingfriends_tv.setText(unlinlinlist.size()+"位好友可以邀请");
						}else{
							mailunlinlinlistAdapter.setData(null,list);
							yaoqingfriends_tv.setVisibility(View.GONE);
						}
					}
		} catch (Exception e) {
		} finally {
			if (objectInputStream != null) {
				try {
					objectInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
     * 通讯录好友缓存储存
     */
	private void saveArray(ArrayList<JsonMailMsg> phoneal,ArrayList<PersonAddtongxunMsg> list,ArrayList<String> unlinlinlist) {
		try {
					// Must match loadArray's path so the cache is found again.
					File file = new File(getFilesDir().toString()
							+ File.separator + "mailfriends" + File.separator
							+ htmlutil.getHtml_Acc()
							+ "mail.dat");
					if (!file.getParentFile().exists())
						file.getParentFile().mkdirs();

					if (!file.exists()) {
						file.createNewFile();
					}

					// FileOutputStream truncates, so each save replaces the whole cache.
					fileOutputStream = new FileOutputStream(file.toString());
					objectOutputStream = new ObjectOutputStream(fileOutputStream);
					objectOutputStream.writeObject(phoneal);
					objectOutputStream.writeObject(list);
					objectOutputStream.writeObject(unlinlinlist);
		} catch (Exception e) {
		} finally {
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Exceptions are only printed, so a failed read leaves the screen unchanged.
	 */
	private void refresh(){
    	new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					list=mailListInfo.getPersonMailList();
					getPhoneList();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
    }
}

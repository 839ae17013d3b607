/*
 * Shows one friend's profile card and the memo notes the user has kept about them, and lets the
 * user add a new note or open a chat with that friend. onCreate reads the profile from the
 * launching intent's extras, fills the header through infoview, then loads the note list from the
 * server. Saving posts the note and reloads the list when the server confirms it. Both network
 * calls go through one shared HttpConnectUtil, so each call replaces the result listener set by
 * the one before.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.adapter.FriendsMemoAdapter;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.jsonmessge.JsonfrendsMemo;
import com.syrerio.smack.SmackImpl;
import com.syrerio.util.Utils;
import com.syrerio.util.XMPPHelper;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.HashMap;

//好友备注
public class FriendmemoActivity extends Activity implements View.OnClickListener{
	private TextView friendmemo_back; //返回按钮
	private ImageView friendmemo_action; //发起会话
	private TextView frendsmomo_save; //保存
	
	private ListView frendsmomoinfo_lv; //记事列表
	private EditText frendsmomoContent_et; //备忘录
	
    /**
     * One connection helper serves both the list load and the save, and its single result listener
     * is swapped each time a request is made.
     */
    private HttpConnectUtil mHttpConnectUtil; 
    private String url ;
	/**
	 * Every value from here to IndustryTag comes from the intent extras in onCreate, and all of
	 * them are kept as strings, including flags, sex and age.
	 */
	private String Linlinaccountother;  //好友联联号
	private String Logo; //头像
	private String Nikename; //昵称
	private String Job; //职务
	private String IsRrealName; //是否通过个人信息认证
	private String IsRrealShop; // 是否通过店铺认证
	private String IsRrealJob; //是否通过工作认证
	private String Tag;
	private String RGB; //标签颜色
	private String Sex;
	private String Age; //年龄

	private String IndustryTag;
	

	private String EnterpriseName; //企业名称
 
	private String accName ; //我的账号
	/**
	 * Built again on each save and holds only the jsonData entry for the POST body.
	 */
	HashMap<String, String> postmap ;

	private JSONObject savejson;
	private String cardurl;
	private HtmlParamsUtil paramsurl;
	private FriendsMemoAdapter memoAdapter;
	
	private ImageView logo_iv; //联系人头像
	private TextView name_tv; //联系人姓名
	private TextView job_tv; // 联系人职务
	private TextView rShop_tv; //是否通过认证
	private TextView rJop_tv;
	private TextView rName_tv;
	private TextView tag_tv; //标签
	private TextView industryTag_tv1; //行业 //标签
	private TextView industryTag_tv2; //行业 //标签
	private TextView industryTag_tv3; //行业 //标签
	
	private TextView enterprise_tv; //所在企业
	private ImageView sex_iv;
	private TextView age_tv;
	private LinearLayout sex_llll;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.friendmemo_layout);
		
		friendmemo_back = (TextView)findViewById(R.id.friendmemo_back);
		friendmemo_action = (ImageView)findViewById(R.id.friendmemo_action);
		frendsmomo_save = (TextView)findViewById(R.id.frendsmomo_save);
		frendsmomoinfo_lv = (ListView)findViewById(R.id.frendsmomoinfo_lv);
		frendsmomoContent_et = (EditText)findViewById(R.id.frendsmomoContent_et);
		
		logo_iv = (ImageView)findViewById(R.id.friendmemologo_iv);
		name_tv = (TextView)findViewById(R.id.friendmemoname_tv);
		job_tv = (TextView)findViewById(R.id.friendmemojob_tv);
		rShop_tv = (TextView)findViewById(R.id.friendmemorShop_tv);
		rJop_tv = (TextView)findViewById(R.id.friendmemorJop_tv);
		rName_tv = (TextView)findViewById(R.id.friendmemorShi_tv);
		tag_tv = (TextView)findViewById(R.id.friendmemotag_tv);
		enterprise_tv = (TextView)findViewById(R.id.friendmemoenterprise_tv);
		sex_iv = (ImageView)findViewById(R.id.friendmemosex_iv);
		age_tv = (TextView)findViewById(R.id.friendmemoage_tv);
		industryTag_tv1 = (TextView)findViewById(R.id.friendmemoindustryTag_tv);
		industryTag_tv2 = (TextView)findViewById(R.id.friendmemoindustryTag_tv2);
		industryTag_tv3 = (TextView)findViewById(R.id.friendmemoindustryTag_tv3);
		sex_llll = (LinearLayout)findViewById(R.id.friendmemosex_ll);
		// The profile is read from extras with the same key names as the fields, except that the
		// tag colour arrives as TagRGB.
		Bundle bundle = getIntent().getExtras();
		Linlinaccountother = bundle.getString("Linlinaccountother");
		Logo = bundle.getString("Logo");
		Nikename = bundle.getString("Nikename");
		Job = bundle.getString("Job");
		IsRrealJob = bundle.getString("IsRrealJob");
		IsRrealName = bundle.getString("IsRrealName");
		IsRrealShop = bundle.getString("IsRrealShop");
		Tag= bundle.getString("Tag");
		EnterpriseName = bundle.getString("EnterpriseName");
		Sex = bundle.getString("Sex");
		Age= bundle.getString("Age");
		RGB= bundle.getString("TagRGB");

		IndustryTag= bundle.getString("IndustryTag");
		

		mHttpConnectUtil = new HttpConnectUtil();		
		paramsurl = new HtmlParamsUtil(this);

		accName = paramsurl.getAccName();   //我的账号

		infoview(); //显示这个朋友的信息
		memoAdapter = new FriendsMemoAdapter(this);
		frendsmomoinfo_lv.setAdapter(memoAdapter);
		
		friendmemo_back.setOnClickListener(this);
		friendmemo_action.setOnClickListener(this);
		frendsmomo_save.setOnClickListener(this);
		// The list is loaded only after the adapter is attached, because the response handler
		// writes into memoAdapter.
		getHttpUrl(); //从后台把该好友的所有记录拿下来
		
	}
	
	/* 初始化  信息view */
	private void infoview(){ 
		// The avatar value is a path relative to the image host, so it is prefixed with
		// LOCALHOST_IMAGE before it is loaded.
		new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE + Logo, logo_iv);

        HtmlParamsUtil hpu = new HtmlParamsUtil(this);
        String alias = hpu.getAlias();
		
		// When no nickname was passed, the name falls back to the locally stored alias, a JSON
		// object keyed by friend account. For example, {"1001":"Li"} shows "Li" for account 1001.
		if (Nikename != null && !Nikename.equals("")) {
			name_tv.setText(Nikename);
		}else{
			if (alias !=null && !alias.equals("")) {
				JSONObject json = JSON.parseObject(alias);
				String aliasName = json.getString(Linlinaccountother);
				name_tv.setText(aliasName);
			}
		}
		
		// The literal text "null" is handled the same way as a missing job, since the value can
		// arrive as that string.
		if("".equals(Job) || Job == null || "null".equals(Job)){
			job_tv.setVisibility(View.GONE);
		}else{
			job_tv.setText(Job);
		}
		if("0".equals(IsRrealJob)){
			rJop_tv.setVisibility(View.GONE);
		}
		if("0".equals(IsRrealName)){
			rName_tv.setVisibility(View.GONE);
		}
		if (Tag != null && ! "".equals(Tag)) {
			tag_tv.setVisibility(View.VISIBLE);
			tag_tv.setText(Tag);
			// The tag view's background is cast to GradientDrawable so that only its fill colour
			// changes and its shape is kept. An empty or missing colour leaves the default fill.
			GradientDrawable tagBackground = (GradientDrawable)tag_tv.getBackground();
			if (RGB == null || "".equals(RGB)) {
			}else{
				tagBackground.setColor(Color.parseColor(RGB));
			}
		}else{
			tag_tv.setVisibility(View.GONE);
		}
		if("".equals(EnterpriseName) || EnterpriseName == null || "null".equals(EnterpriseName)){
			enterprise_tv.setVisibility(View.GONE);
		}else{
			enterprise_tv.setText(EnterpriseName);
		}
		
		// A sex of "0" or null hides the whole sex/age badge. "1" gives a blue background, and any
		// other value gives pink.
		if("0".equals(Sex) || Sex == null){
			sex_iv.setVisibility(View.GONE);
			sex_llll.setVisibility(View.GONE);
		}else{
			if("1".equals(Sex)){
				sex_llll.setBackgroundResource(R.drawable.background_blue);
			}else{
				sex_llll.setBackgroundResource(R.drawable.background_fenhong);
			}
			// The badge stays visible only with a real age, so an age of "0" or an empty age also
			// hides it even when the sex is known.
			if (Age == null || "".equals(Age) || "0".equals(Age)) {
				sex_llll.setVisibility(View.GONE);
				age_tv.setVisibility(View.GONE);
			}else{
				sex_llll.setVisibility(View.VISIBLE);
				age_tv.setVisibility(View.VISIBLE);
				age_tv.setText(Age);
			}
		}
		
		 // Each certification badge is shown unless its flag is exactly "0".
		 if (IsRrealShop.equals("0")) {
			 rShop_tv.setVisibility(View.GONE);
		 }else{
			 rShop_tv.setVisibility(View.VISIBLE);
		 }
		 
		 if (IsRrealJob.equals("0")) {
			 rJop_tv.setVisibility(View.GONE);		 }else{
			 rJop_tv.setVisibility(View.VISIBLE);
		 }
		 
		 if (IsRrealName.equals("0")) {
			 rName_tv.setVisibility(View.GONE);
		 }else{
			 rName_tv.setVisibility(View.VISIBLE);
		 }
		 
		 // Only the first three comma-separated entries can be shown, one per view by position,
		 // and blank entries leave their view untouched. For example, "IT,,Finance" fills tv1 with
		 // "IT", skips tv2 and fills tv3 with "Finance".
		 if (!"".equals(IndustryTag) && IndustryTag != null) {
			 String[] industryTags = IndustryTag.split(",");
			 for (int i = 0; i < industryTags.length; i++) {
				 if(industryTags[i]!=null && !"".equals(industryTags[i].trim()))
				 {
					 switch (i) {
					 	case 0:
					 		industryTag_tv1.setVisibility(View.VISIBLE);
					 		industryTag_tv1.setText(industryTags[i]);
					 		break;
					 	case 1:
					 		industryTag_tv2.setVisibility(View.VISIBLE);
					 		industryTag_tv2.setText(industryTags[i]);
					 		break;
					 	case 2:
					 		industryTag_tv3.setVisibility(View.VISIBLE);
					 		industryTag_tv3.setText(industryTags[i]);
					 		break;
					}
				 }
			}
		 }
		 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friendmemo_back: //返回
			finish();
			break;
		case R.id.friendmemo_action: //发起对话
			// Opening a chat is blocked while the shared XMPP connection is down.
			if (!SmackImpl.mXMPPConnection.isConnected()) {
				Toast.makeText(this, "网络不给力", Toast.LENGTH_LONG).show();
			}else{
				Intent mIntent = new Intent(this,ChatActivity.class);
				// The chat partner's JID is the friend account followed by the server host name.
				// It is passed both as the intent data URI and under the FRIENDID and user extras.
				String userJid = Linlinaccountother+ HttpUrl.getHOSTNAME();
				String userName = Nikename;
				Uri userNameUri = Uri.parse(userJid);
				mIntent.setData(userNameUri);
				mIntent.putExtra(ChatActivity.class.getName()+".username", userName);

				mIntent.putExtra("FRIENDID", userJid);
				mIntent.putExtra("user", userJid);
				mIntent.putExtra("myName", accName);
				mIntent.putExtra("otherName", userName);

				// An empty position string is passed for the dingweiPositon extra.
				mIntent.putExtra("dingweiPositon","");
				startActivity(mIntent);
			}
			break;
		case R.id.frendsmomo_save: //保存
			// The button is disabled at once so that repeated taps cannot post the same note
			// twice. Every outcome below, including empty input and each response path, enables it
			// again.
			frendsmomo_save.setEnabled(false);
			//保存内容
			if(frendsmomoContent_et.getText()==null || frendsmomoContent_et.getText().toString().equals("")){
				Toast.makeText(this, "保存内容不能为空", Toast.LENGTH_SHORT).show();
				frendsmomo_save.setEnabled(true);
			}else{
				savejson = new JSONObject();
				// The raw input is run through XMPPHelper's spannable conversion and then turned
				// back into a plain string before it is stored as content.
				String msg = ""+XMPPHelper.convertNormalStringToSpannableString(this, ""+frendsmomoContent_et.getText(), true);
				savejson.put("content", msg);
				savejson.put("friendLinlinacc", Linlinaccountother);
				url = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiaddSaveMemo?userId="+paramsurl.getUserId()+"&Html_Acc="+paramsurl.getHtml_Acc()+"&Html_Pass="+paramsurl.getHtml_Pass();
				postmap = new HashMap<String, String>();
				postmap.put("jsonData", savejson.toJSONString());
				// The URL is signed only after every query parameter has been appended.
				url = Utils.getSignedUrl(url);
				SendHttpUrl(url, postmap);
			}
			
			break;
		default:
			break;
		}
	}
	
	//获取数据
	public void getHttpUrl(){
		// The request is scoped to one friend by the friendLinlinacc parameter, on top of the
		// user's id and credentials.
		cardurl = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApigetFriendMemoList?userId="+paramsurl.getUserId()+"&Html_Acc="+paramsurl.getHtml_Acc()+"&Html_Pass="+paramsurl.getHtml_Pass() +"&friendLinlinacc=" + Linlinaccountother; 
		cardurl = Utils.getSignedUrl(cardurl);
        // A GET request is used here, while saving uses a POST with a JSON body.
        mHttpConnectUtil.asyncConnect(cardurl, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				// An empty result is ignored without any message, unlike the save path, which
				// reports it.
				if(result != null && !"".equals(result)){
					JsonfrendsMemo memoListJson = JSON.parseObject(result,JsonfrendsMemo.class);
					String str = memoListJson.getResponse();
					if("success".equals(str)){
						memoAdapter.setData(memoListJson.getMemoList());
	                    // Selecting the position equal to the count scrolls the list to its last
	                    // note.
	                    frendsmomoinfo_lv.setSelection(memoAdapter.getCount());
					}else{
						Toast.makeText(FriendmemoActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
	
	//发送数据
	public void  SendHttpUrl(String url,HashMap<String, String> map){
		// The POST form carries a single field, jsonData, whose value is the memo JSON built in
		// onClick.
		mHttpConnectUtil.asyncConnectJson(url, HttpConnectUtil.HttpMethod.POST,map);
		 HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

			@Override
			public void execute(String result) {
				if(result != null && !"".equals(result)){
					try {
						JSONObject json = JSON.parseObject(result);
						String response = json.getString("response");
						if("success".equals(response)){
							Toast.makeText(FriendmemoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
							frendsmomoContent_et.setText("");
							frendsmomo_save.setEnabled(true);
							// After a successful save, the input is cleared and the list is
							// fetched again. That call also swaps the shared listener back to the
							// list handler.
							getHttpUrl();
						}else{
							// On failure, the server's msg field is shown as it is.
							Toast.makeText(FriendmemoActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
							frendsmomo_save.setEnabled(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(FriendmemoActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
						frendsmomo_save.setEnabled(true);
					}
				}else{
					Toast.makeText(FriendmemoActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
					frendsmomo_save.setEnabled(true);
				}
			}
		}; 
		
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	
	}
	
}

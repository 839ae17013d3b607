/*
 * Shows the signed-in user's own profile. onResume calls getHttpUrl each time the screen returns,
 * which posts a signed request through xUtils HttpUtils. A "success" reply is cached, then fills
 * the text views, tag, age, sex icon and real-info labels, and loads the avatar. Only after that
 * reply does tapping the avatar open ViewPagerActivity. The right title button passes the raw JSON
 * to PersonDataActivity whenever a reply has been parsed. A non-success reply shows the server
 * message and closes the screen, while a network failure only shows a toast.
 */
package com.syrerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.RoundImageView;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.jsonmessge.PersonInfoJson;
import com.syrerio.util.ACache;
import com.syrerio.util.SaveTime;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: PersonInfoActivity
* @Description: 个人信息
*/
public class PersonInfoActivity extends BaseRightBtnTitleBarActivity {
	private TextView person_main_gerenjianjian;
	private TextView personinfoname_tv;
	private TextView school_tv;
	private TextView realshop_tv;
	private TextView infoTag_tv;
	private TextView infoage_iv;
	private TextView infobook_tv;
	private TextView infomovie_tv;
	private TextView infomusic_tv;
	
	RoundImageView userhead_iv;
	private TextView creattime_tv;
	private TextView personzhiwei_tv;
	private TextView danwei_tv;
	private TextView userhome_tv;
	private TextView useralwaydi_tv;
	private TextView realname_tv;
	private TextView realjob_tv;
	private ImageView seximg_iv;
	/** 网络连接 **/
	private HttpConnectUtil mHttpConnectUtil;
	private ACache mCache;
	private boolean bresult;
	private PersonInfoJson mJson;
	/**
	 * Raw JSON text of the last reply, passed unchanged to PersonDataActivity by the right button.
	 */
	private String resultmsg;
	/**
	 * Becomes true only after a successful load, which guarantees mJson is set by the time the
	 * avatar click reads it.
	 */
	private boolean isClick;
	private List<String> mlist;
	private String[] strimg;
	/**
	 * Starts as "1" and is replaced by the server's emotion status on every successful load.
	 */
	String emotion_status = "1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_main);
		setTitleText("个人信息");
		setRightBtnImageResource(R.drawable.baoguochakan);
		
		person_main_gerenjianjian = (TextView)findViewById(R.id.person_main_gerenjianjian);
		school_tv = (TextView)findViewById(R.id.school_tv);
		creattime_tv = (TextView)findViewById(R.id.creattime_tv);
		personzhiwei_tv = (TextView)findViewById(R.id.personzhiweiinfo_tv);
		danwei_tv = (TextView)findViewById(R.id.danwei_tv);
		userhead_iv = (RoundImageView)findViewById(R.id.userhead_iv);
		userhome_tv = (TextView)findViewById(R.id.userhome_tv);
		useralwaydi_tv = (TextView)findViewById(R.id.useralwaydi_tv);
		/** 用户的真实信息 **/
		realname_tv = (TextView)findViewById(R.id.realname_tv);
		realjob_tv = (TextView)findViewById(R.id.realjob_tv);
		realshop_tv = (TextView)findViewById(R.id.realshop_tv);
		seximg_iv = (ImageView)findViewById(R.id.seximg_iv);
		
		infoage_iv = (TextView)findViewById(R.id.infoage_iv);
		infoTag_tv = (TextView)findViewById(R.id.infoTag_tv);
		infobook_tv = (TextView)findViewById(R.id.infobook_tv);
		infomovie_tv = (TextView)findViewById(R.id.infomovie_tv);
		infomusic_tv = (TextView)findViewById(R.id.infomusic_tv);
		
		
		
		
		personinfoname_tv = (TextView)findViewById(R.id.personinfoname_tv);
		mCache = ACache.get(PersonInfoActivity.this);
		mHttpConnectUtil = new HttpConnectUtil();
		userhead_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Until the first successful reply, tapping the avatar does nothing.
				if(isClick){
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					ArrayList<String> mList = new ArrayList<String>();
					// The viewer gets a single entry and starts at position 0. The entry is the
					// raw logo path from the reply, without the LOCALHOST_IMAGE prefix used when
					// the avatar is loaded below.
					mList.add(mJson.getLogo());
					bundle.putStringArrayList("mList", mList);
					bundle.putInt("position", 0);
					intent.putExtras(bundle);
					intent.setClass(PersonInfoActivity.this, ViewPagerActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
			// Fetching here rather than in onCreate refreshes the profile each time the user comes
			// back, for example from PersonDataActivity.
			getHttpUrl();
	}
	
	public void getHttpUrl(){
		HtmlParamsUtil htmlutil = new HtmlParamsUtil(PersonInfoActivity.this);
		/** 获取个人信息 **/
		final String cacheurl = HtmlConfig.LOCALHOST_CLIENT_API +"/clientApigetUserInfo?userId="+htmlutil.getUserId()
				+"&Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+htmlutil.getHtml_Pass()
				+"&loca_x="+htmlutil.getGeolng()+"&loca_y="+htmlutil.getGeolat()+
				"&linlinacc="+htmlutil.getHtml_Acc();
		final String fullUrl = Utils.getSignedUrl(cacheurl);
		HttpUtils http = new HttpUtils();
		// Sets the default HTTP cache expiry of this new HttpUtils instance to 3000 ms.
		http.configDefaultHttpCacheExpiry(3000L);
		http.send(HttpRequest.HttpMethod.POST,
			    fullUrl,
			    new RequestCallBack<String>(){

			        @Override
			        public void onSuccess(ResponseInfo<String> result) {
			        	if(result==null){
			        		bresult=false;
			        	}else{
	        				// result.result is the response body; it is parsed first, and its
	        				// response field is checked after that.
	        				mJson = JSON.parseObject(result.result, PersonInfoJson.class);
	        				resultmsg = result.result;
	        				if("success".equals(mJson.getResponse())){
	        					isClick = true;
	        					// 配置结果存入Cache中
	        					mCache.put("cachejson",result.result, SaveTime.SEVENDAYS);
			        			// The raw body has just been cached under the fixed key
			        			// "cachejson" for seven days, before any view is filled.
			        			bresult = true;
			        			/** 将获取到的数据并显示到界面上 **/
			        			personinfoname_tv.setText(mJson.getNikename());//显示个人名称
			        			school_tv.setText(mJson.getSchool());//显示毕业学校
			        			creattime_tv.setText(mJson.getCreattime());//创建时间
			        			personzhiwei_tv.setText(mJson.getJob());//显示职位
			        			userhome_tv.setText(mJson.getHomeaddress());//显示家乡地址
			        			useralwaydi_tv.setText(mJson.getOftenappear());//显示常出现的地址
			        			danwei_tv.setText(mJson.getEnterpriseName());//显示单位
			        			infobook_tv.setText(mJson.getBooks());
			        			infomovie_tv.setText(mJson.getMovies());
			        			infomusic_tv.setText(mJson.getMusics());

			        			emotion_status = mJson.getEmotion_status();
			        			
			            		//显示个人简介
			        			person_main_gerenjianjian.setText(mJson.getIntroduction());
			            		//得到标签数据，判断是否返回标签的数据，等于null就隐藏不显示
			        			if(mJson.getTag()!=null){			
			        				infoTag_tv.setVisibility(View.VISIBLE);
			        				infoTag_tv.setText(mJson.getTag());
			        			}else{
			        				infoTag_tv.setVisibility(View.GONE);
			        			}
			        			
			        			//显示头像数据
								XXApp imgloader = new XXApp();
			        			// The avatar URL is LOCALHOST_IMAGE followed by the logo path from
			        			// the reply.
			        			imgloader.ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE+
			        									mJson.getLogo(), userhead_iv);
			        			
			        			//显示用户的真实信息
			        			if(Integer.parseInt(mJson.getIsRrealName().toString())==1){
			        				// A flag value of 1 hides the matching label; INVISIBLE rather
			        				// than GONE keeps its space, so the row layout does not shift.
			        				realname_tv.setVisibility(View.INVISIBLE);
			        				
			        			}
			        			// Each flag and the sex field must be numeric text, because
			        			// Integer.parseInt throws NumberFormatException on anything else.
			        			if(Integer.parseInt(mJson.getIsRrealJob().toString())==1){
			        				realjob_tv.setVisibility(View.INVISIBLE);
			        			}
			        			if(Integer.parseInt(mJson.getIsRrealShop().toString())==1){
			        				realshop_tv.setVisibility(View.INVISIBLE);
			        			}	
			        			
			        			//显示性别和年龄的数据
			        			if(mJson.getAge()!=null&&!"".equals(mJson.getAge())){
			        				// Age is shown only when it is non-null and non-empty;
			        				// otherwise the view is removed from the layout.
			        				infoage_iv.setVisibility(View.VISIBLE);
									infoage_iv.setText(mJson.getAge());
			        			}
			        			else{
			        				infoage_iv.setVisibility(View.GONE);
			        			}
			        			
								// Sex 1 shows the man icon, 2 shows the woman icon, and any other
								// number hides the icon.
								if(Integer.parseInt(mJson.getSex().toString())==1){
									seximg_iv.setVisibility(View.VISIBLE);
									seximg_iv.setImageResource(R.drawable.man);
								}
								else if(Integer.parseInt(mJson.getSex().toString())==2){
									seximg_iv.setVisibility(View.VISIBLE);
									seximg_iv.setImageResource(R.drawable.woman);
								}
								else{
									seximg_iv.setVisibility(View.GONE);
								}			     				
	        				}else{
	        					// On a non-success response, the server's msg is shown and the
	        					// screen closes.
	        					bresult = false;
	        					Toast.makeText(PersonInfoActivity.this, mJson.getMsg(), Toast.LENGTH_SHORT).show();
	        					finish();
	        				}
				        }
			            
			        }

			        @Override
			        public void onFailure(HttpException error, String msg) {
			        	// A transport failure leaves the views as they were, so data from an
			        	// earlier successful load stays visible.
			        	bresult = false;
			        	Toast.makeText(PersonInfoActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			        }
			});
	}
	
	@Override
	protected void onRightBtnClick() {
		// mJson stays null until a reply has been parsed; before that, the button does nothing.
		if(mJson!=null){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("resultmsg", resultmsg);
			intent.putExtras(bundle);
			intent.setClass(this, PersonDataActivity.class);
			startActivity(intent);
		}
	}
	
}

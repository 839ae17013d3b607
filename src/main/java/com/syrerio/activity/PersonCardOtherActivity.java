/*
 * Shows the card list of another user, whose account comes in the "Linlinaccount" extra. onCreate
 * first fills the list adapter from a cache entry kept for that account. It then calls getHttpUrl
 * to ask the client API for the same list. A "success" reply overwrites that cache entry for seven
 * days and refreshes the adapter. The back image is the only click handled.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.syrerio.R;
import com.syrerio.adapter.PersonCardOtherAdapter;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.jsonmessge.PersonNewCardJson;
import com.syrerio.util.ACache;
import com.syrerio.util.SaveTime;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

/**
* @ClassName: PersonCardOtherActivity
* @Description: 他人的名片列表
*/
public class PersonCardOtherActivity extends Activity implements View.OnClickListener{
	
	private ImageView personcardother_fanhui;
	private ListView personcardother_lv;
	private ACache mCache;
	/** 网络连接 **/
	private HttpConnectUtil mHttpConnectUtil;
	private HtmlParamsUtil htmlutil;
	private PersonCardOtherAdapter pcadapter;
	/**
	 * Account of the other user; it is both part of the cache key and the linlinacc query
	 * parameter.
	 */
	private String Linlinaccountother;
	/**
	 * Set true only by a successful reply, so a fresh instance still holds false while onCreate
	 * runs.
	 */
	private boolean bresult;
	private PersonNewCardJson mJson;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personcardother_layout);
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }

		personcardother_fanhui = (ImageView)findViewById(R.id.personcardother_fanhui);
		personcardother_lv = (ListView)findViewById(R.id.personcardother_lv);
		
		personcardother_fanhui.setOnClickListener(this);
		
		mCache = ACache.get(this);
		mHttpConnectUtil = new HttpConnectUtil();
		htmlutil = new HtmlParamsUtil(PersonCardOtherActivity.this);
		
		//传入的对方账号
		Linlinaccountother = getIntent().getExtras().getString("Linlinaccount");
		
		//设置名片列表的初始化
		 pcadapter = new PersonCardOtherAdapter(PersonCardOtherActivity.this);
		 personcardother_lv.setAdapter(pcadapter);
		 
		//优先加载缓存的名片数据
			if (!bresult)
			{
        		// The key is "personcardothercachejson" plus the account, so each account keeps
        		// its own cached list; getHttpUrl writes the same key.
        		String result = mCache.getAsString("personcardothercachejson" + Linlinaccountother);
    			if (result != null && !"".equals(result))
    			{
    				mJson = JSON.parseObject(result, PersonNewCardJson.class);
    				// If the parsed JSON has no card list, the adapter is left untouched.
    				if(mJson.getCardList()!=null)
    				{
    				pcadapter.setData(mJson.getCardList(),mJson.getNikeName());  
    				}
				}
			}
			
		//请求数据
		getHttpUrl();
	}

	/** 获取对方的名片列表 */
	public void getHttpUrl(){
		// The viewer is identified by userId, Html_Acc and Html_Pass, and the other user by
		// linlinacc; the whole string goes through Utils.getSignedUrl before it is sent.
		final String cacheurl = HtmlConfig.LOCALHOST_CLIENT_API +"/clientApigetUserCardList?userId="+htmlutil.getUserId()
				+"&Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+htmlutil.getHtml_Pass()
				+"&linlinacc="+Linlinaccountother;
		
		String fullUrl = Utils.getSignedUrl(cacheurl);
		mHttpConnectUtil.asyncConnect(fullUrl,  HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				// A null or empty reply, or any response other than "success", leaves the list
				// showing whatever the cache supplied.
				if (result != null && !"".equals(result)) {
					mJson = JSON.parseObject(result, PersonNewCardJson.class);
					if ("success".equals(mJson.getResponse())) {
						// 配置结果存入Cache中
						mCache.put("personcardothercachejson" + Linlinaccountother, result, SaveTime.SEVENDAYS);
						bresult = true;
    					if(mJson.getCardList()!=null)
    					{
    						pcadapter.setData(mJson.getCardList(),mJson.getNikeName());  
    					}
					} else {
						bresult = false;
					}
				}else{
					bresult = false;
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.personcardother_fanhui:
			finish();
			break;
		}
	}

}

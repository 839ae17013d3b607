/*
 * Lets the user pick an industry from a server list and edit an industry description. The list is
 * first filled from a cached JSON reply, then a GET request runs; a successful reply replaces both
 * the list and the cache. Row highlighting starts from the position preference. The save button
 * writes only the description to the shared preferences and closes, and the card screen shows that
 * value in its onResume.
 */
package com.syrerio.bianjimark;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrerio.R;
import com.syrerio.adapter.MarkseListBaseAdapter;
import com.syrerio.customcontrol.CopyOfPersonmarkListPreferences;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.jsonmessge.PersonHangyeListJsonMsg;
import com.syrerio.util.ACache;
import com.syrerio.util.SaveTime;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

public class RevisePersonHangyechooseActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {
	private ListView hangyechoose_lv;
	private TextView bianjihangye_action;
	private ImageView bianjihangye_fanhui;
	private EditText hangyexijie_et;//行业详情
	private MarkseListBaseAdapter adapter;
	private PersonHangyeListJsonMsg mJson;
	private ACache mCache;
	private HttpConnectUtil mHttpConnectUtil;
	/**
	 * Set true only after a reply whose response is success, and false after any other reply.
	 */
	private boolean bresult = false;
	private HtmlParamsUtil paramsurl;
	CopyOfPersonmarkListPreferences  marklistprefer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revisehangyechoose_layout);
		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		hangyechoose_lv = (ListView) findViewById(R.id.hangyechoose_lv2);
		bianjihangye_action = (TextView) findViewById(R.id.bianjihangye_action2);
		bianjihangye_fanhui = (ImageView) findViewById(R.id.bianjihangye_fanhui2);
		// Giving the back icon focus keeps the description box from taking initial focus.
		bianjihangye_fanhui.setFocusable(true);
		bianjihangye_fanhui.setFocusableInTouchMode(true);
		bianjihangye_fanhui.requestFocus();
		
		hangyexijie_et= (EditText) findViewById(R.id.hangyexijie_et2);
		// Prefilled with the description the card screen passed; it is null if the extra is
		// missing.
		String description = getIntent().getStringExtra("description");
		hangyexijie_et.setText(description);
		hangyechoose_lv.setOnItemClickListener(this);
		bianjihangye_fanhui.setOnClickListener(this);
		bianjihangye_action.setOnClickListener(this);

		mHttpConnectUtil = new HttpConnectUtil();
		mCache = ACache.get(this);

		paramsurl = new HtmlParamsUtil(this);

		adapter = new MarkseListBaseAdapter(this);
		hangyechoose_lv.setAdapter(adapter);
		marklistprefer = new CopyOfPersonmarkListPreferences(this);
		// The position preference must hold a decimal integer string, or Integer.parseInt throws
		// NumberFormatException.
		int position = Integer.parseInt(marklistprefer.getPerferences().get("position"));
		adapter.setMySelection(position);

		// bresult is still false during creation, so any cached list stored under
		// revisehangyechoosecachejson is shown before the network reply arrives.
		if(!bresult){
			String result = mCache.getAsString("revisehangyechoosecachejson");
			if (result != null && !"".equals(result)) {
				mJson = JSON.parseObject(result, PersonHangyeListJsonMsg.class);
				adapter.setData(mJson.getIndustryList());
			}
		}

		getHttpUrl();


	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only moves the adapter's highlighted row; this screen does not write the choice to the
		// preferences.
		adapter.setMySelection(position);
		TextView hangyename = (TextView) view.findViewById(R.id.hangyename);
		hangyename.getText();

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//返回上一界面
		case R.id.bianjihangye_fanhui2:
			finish();
			break;
		//保存行业详细信息
		case R.id.bianjihangye_action2:
			// Writes the description preference, using an empty string when there is no text, then
			// closes.
			if(hangyexijie_et.getText() == null){
				marklistprefer.saveMarktxt("description","");
			}else{
				marklistprefer.saveMarktxt("description",hangyexijie_et.getText().toString());
			}
			finish();
			break;
		}
	}
	/**拿到数据请求地址*/
	public void getHttpUrl() {

		// Unlike the card save requests, this one carries no userId, only Html_Acc and Html_Pass.
		String url0 =  HtmlConfig.LOCALHOST_CLIENT_API  + "/clientApigetIndustryList?" + "Html_Acc=" + paramsurl.getHtml_Acc()
				+ "&Html_Pass=" + paramsurl.getHtml_Pass();
		String url = Utils.getSignedUrl(url0);
		mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

			@Override
			public void execute(String result) {
				if (result != null && !"".equals(result)) {

					mJson = JSON.parseObject(result, PersonHangyeListJsonMsg.class);
					// Only a reply whose response is success is cached and shown, so a failed
					// reply leaves the earlier cache and list in place.
					if ("success".equals(mJson.getResponse())) {
						bresult =true;
						/**把数据存入缓存中，保存7天*/
						mCache.put("revisehangyechoosecachejson", result, SaveTime.SEVENDAYS);
						adapter.setData(mJson.getIndustryList());
					}else{
						bresult = false;
					}
				}else{
					bresult = false;
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
}

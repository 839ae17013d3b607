/*
 * Shows a selectable industry list. At start the list is filled from JSON cached in ACache, and a
 * network request then replaces it when the server answers with "success", caching the raw
 * response for seven days. Both paths drop the first four entries before handing the list to the
 * adapter. The highlighted row comes from the saved "positions" preference. Tapping a row marks
 * it, broadcasts the action "XiangLinPopHangyeListActivity" carrying the caller's flag, and closes
 * the screen.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrerio.R;
import com.syrerio.adapter.XianglinhangyeListBaseAdapter;
import com.syrerio.customcontrol.CopyOfPersonmarkListPreferences;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.jsonmessge.PersonHangyeListIndustryListMsg;
import com.syrerio.jsonmessge.PersonHangyeListJsonMsg;
import com.syrerio.util.ACache;
import com.syrerio.util.SaveTime;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;

public class XiangLinPopHangyeListActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {

	ListView hangyelist_lv;
	private XianglinhangyeListBaseAdapter adapter;
	private PersonHangyeListJsonMsg mJson;
	private ACache mCache;
	/**
	 * Starts false in every new instance, so onCreate always tries the cache; it becomes true only
	 * after a successful network response.
	 */
	private boolean bresult = false;
	/**
	 * Static, but re-created on every onCreate, so the newest instance's objects replace earlier
	 * ones.
	 */
	private static HttpConnectUtil mHttpConnectUtil;
	private static HtmlParamsUtil hpu;
	private TextView bianjihangye_action;
	private ImageView bianjihangye_fanhui;
	/**
	 * Taken from the launching Intent and echoed back in the broadcast so the receiver can tell
	 * which caller asked.
	 */
	String flag;
	
	CopyOfPersonmarkListPreferences marklistprefer;
	int positions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xianglinpophangyelist_layout);
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		hangyelist_lv = (ListView) findViewById(R.id.hangyelist_lv);
		bianjihangye_action = (TextView) findViewById(R.id.bianjihangye_actions);
		bianjihangye_fanhui = (ImageView) findViewById(R.id.bianjihangye_fanhuis);
		hangyelist_lv.setOnItemClickListener(this);
		bianjihangye_fanhui.setOnClickListener(this);
		bianjihangye_action.setOnClickListener(this);
		
		flag = getIntent().getStringExtra("flag");
		
		mHttpConnectUtil = new HttpConnectUtil();
		hpu = new HtmlParamsUtil(this);
		adapter = new XianglinhangyeListBaseAdapter(this);
		hangyelist_lv.setAdapter(adapter);
		
		marklistprefer = new CopyOfPersonmarkListPreferences(XiangLinPopHangyeListActivity.this);
		// A missing or empty preference selects row 0; a present value must be a plain integer
		// string for parseInt.
		if(marklistprefer.getPerferences().get("positions") != null &&!"".equals(marklistprefer.getPerferences().get("positions"))){
			positions = Integer.parseInt(marklistprefer.getPerferences().get("positions"));
		}else {
			positions = 0;
		}
		adapter.setMySelection(positions);
		mCache = ACache.get(this);
		if (!bresult) {
			String result = mCache.getAsString("xianglinpophangyechoosecachejson");
			if (result != null && !"".equals(result)) {
				mJson = JSON.parseObject(result, PersonHangyeListJsonMsg.class);
				// Four remove(0) calls drop the original indices 0 to 3; for example 10 entries
				// leave 6, and a list with fewer than four entries throws
				// IndexOutOfBoundsException.
				ArrayList<PersonHangyeListIndustryListMsg> cachedlist = mJson.getIndustryList();
				// 去掉列表前四项
				cachedlist.remove(0);
				cachedlist.remove(0);
				cachedlist.remove(0);
				cachedlist.remove(0);
				adapter.setData(cachedlist);
			}
		}
		getHttpUrl();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position counts rows after the four dropped entries, so row 0 is the server's fifth
		// industry.
		adapter.setMySelection(position);
		Intent intent = new Intent();
		intent.setAction("XiangLinPopHangyeListActivity");
		intent.putExtra("flag", flag);
		sendBroadcast(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bianjihangye_fanhuis:
			finish();
			break;
		default:
			break;
		}
	}

	public void getHttpUrl() {
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApigetIndustryList?Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass="+ hpu.getHtml_Pass()+"";
		url = Utils.getSignedUrl(url);
		mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

			@Override
			public void execute(String result) {
				// On an empty result or a non-success response, whatever the cache already showed
				// stays on screen.
				if (result != null && !"".equals(result)) {
					mJson = JSON.parseObject(result, PersonHangyeListJsonMsg.class);
					if ("success".equals(mJson.getResponse())) {
						bresult = true;

						// The unfiltered response is cached, which is why the cache reader in
						// onCreate also drops the first four entries.
						mCache.put("xianglinpophangyechoosecachejson", result, SaveTime.SEVENDAYS);
						ArrayList<PersonHangyeListIndustryListMsg> hangyelist = mJson.getIndustryList();
						
						// 去掉列表前四项
						hangyelist.remove(0);
						hangyelist.remove(0);
						hangyelist.remove(0);
						hangyelist.remove(0);
						adapter.setData(hangyelist);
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
}

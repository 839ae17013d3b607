/*
 * Lets the user pick a shop category in a list. onCreate builds a GET URL for the categories with
 * parent id 1, adding the account and password from HtmlParamsUtil, then signs it and fires it
 * through HttpConnectUtil. The callback parses the reply into NewShopleixingJson and hands its
 * category list to the adapter. The adapter first marks the row given by the static
 * NewShopActivity.position0. Tapping a row marks that row and closes the screen; the back and
 * action views also just close it.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syrerio.R;
import com.syrerio.adapter.NewShopleixingListAdapter;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.jsonmessge.NewShopleixingJson;
import com.syrerio.jsonmessge.NewShopleixingListMsg;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

public class ShenchanqiyeActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener{
    private HttpConnectUtil mHttpConnectUtil;
    private HtmlParamsUtil htmlutil;
    private NewShopleixingListAdapter adapter;
    private NewShopleixingListMsg msg;
    
	private ListView cailiaoList_lv;
	private ImageView shenchanqiye_action;
	private TextView leixingnewshop_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopleixing_layout);
		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		cailiaoList_lv = (ListView)findViewById(R.id.cailiaoList_lv);
		shenchanqiye_action = (ImageView) findViewById(R.id.shenchanqiye_action);
		leixingnewshop_back = (TextView) findViewById(R.id.leixingnewshop_back);
		
		mHttpConnectUtil = new HttpConnectUtil();
		htmlutil = new HtmlParamsUtil(this);
		adapter = new NewShopleixingListAdapter(this);		
		cailiaoList_lv.setAdapter(adapter);
		adapter.setMySelection(NewShopActivity.position0);
		cailiaoList_lv.setOnItemClickListener(this);
		shenchanqiye_action.setOnClickListener(this);
		leixingnewshop_back.setOnClickListener(this);
		getHttpUrl();
		
	}
    public void getHttpUrl(){
    	// The parent id is fixed at 1, and the credentials travel as plain query parameters.
    	String url0 = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApigetShopCategory?Html_Acc="
	    		+htmlutil.getHtml_Acc()+"&Html_Pass="
	    		+htmlutil.getHtml_Pass()+"&categoryParentId=1";
    	// Signing happens after the full URL is assembled, so every query parameter above is
    	// covered by the signature.
    	url0 = Utils.getSignedUrl(url0);
    	mHttpConnectUtil.asyncConnect(url0, HttpConnectUtil.HttpMethod.GET);
    	HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				// A null or empty reply is silently ignored; only a reply that fails to parse
				// produces the "category load failed" toast.
				if (result != null && !"".equals(result)) {
					try {
						NewShopleixingJson json = JSON.parseObject(result, NewShopleixingJson.class);
						adapter.setData(json.getCategoryList());
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ShenchanqiyeActivity.this, "分类加载失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// The tapped row's item is cast to NewShopleixingListMsg and kept in msg, and the adapter
    	// marks that position before the screen closes.
    	msg = (NewShopleixingListMsg)adapter.getItem(position);
    	adapter.setMySelection(position);
		finish();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leixingnewshop_back:
			finish();
			break;
		case R.id.shenchanqiye_action:
			finish();
			break;
		}
	}
}

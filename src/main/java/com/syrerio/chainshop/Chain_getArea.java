/*
 * Lists the districts of one city and hands the tapped one to ModifyShop. The city id and a
 * display name arrive as intent extras from Chain_getCity. getData builds a signed GET URL from
 * the account fields, the user id and that city id, then parses the areaList reply into mList and
 * attaches MyAdapter to show it. A row tap joins the incoming name with the area text and passes
 * it, with the area id, to ModifyShop.getArea; the back image closes the screen. init must run
 * before getData, because getData uses the views that init looks up.
 */
package com.syrerio.chainshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Chain_getArea extends Activity {

	private JSONObject mJsonObject;
	/**
	 * Rows for the list, each a map with "id" (Integer) and "area" (String). It is recreated empty
	 * on every getData call, and both the adapter and the click handler read it.
	 */
	private List<Map<String,Object>> mList;
	/**
	 * Assigned in init to the newest instance; public and static so other classes can reach the
	 * screen without holding a reference.
	 */
	public static Chain_getArea intance;
	
	private String id;
	private String city;
	private ListView chainArea_listView;
	private ImageView chainArea_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chain_getarea);
		Utils.setStatusBar(this);
		// The title bar view is shown only above API 18 (JELLY_BEAN_MR2) and hidden on older
		// versions.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		init();
		getData();
	}
	
	private void getData(){
		mList = new ArrayList<Map<String,Object>>();
		Intent intent = getIntent();
		// Both extras are strings; city already holds the province and city names joined together
		// by Chain_getCity.
		id = intent.getStringExtra("id_city");
		city = intent.getStringExtra("city");
		HtmlParamsUtil hpu = new HtmlParamsUtil(Chain_getArea.this);
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetAreaList?Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass() + "&user_id=" + hpu.getUserId() + "&city_id=" + id;
		url = Utils.getSignedUrl(url);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(1000L);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.showShort(getApplicationContext(), "连接服务器失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A malformed body throws during parsing. It is caught and treated like no reply,
				// so nothing is listed and no message is shown.
				try {
					mJsonObject = JSON.parseObject(responseInfo.result);
				} catch (RuntimeException e) {
					mJsonObject = null;
				}
				if (mJsonObject == null) {
					return;
				}
				// Only a response field equal to "success" fills the list; any other value leaves
				// the ListView without an adapter.
				if("success".equals(mJsonObject.getString("response"))){
					int size = mJsonObject.getJSONArray("areaList").size();
					for(int i=0;i<size;i++){
						Map<String,Object> map = new HashMap<String,Object>();
						// Each array element is turned back into text and parsed again to get a
						// JSONObject for its id and area fields.
						JSONObject jsonObj = JSONObject.parseObject(mJsonObject.getJSONArray("areaList").get(i) + "");
						map.put("id", jsonObj.getInteger("id"));
						map.put("area", jsonObj.getString("area"));
						mList.add(map);
					}
					
					// The adapter is attached only after every row is added, so getCount reports
					// the full size from the start.
					MyAdapter myAdapter = new MyAdapter(Chain_getArea.this);
					chainArea_listView.setAdapter(myAdapter);
				}
			}
			
		});
		
		// The request runs asynchronously, so this listener is set before any reply arrives; until
		// then the list has no rows to tap.
		chainArea_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
				String area = (String) mList.get(position).get("area");
				// With city "ProvinceCity" and a row area of "District", name becomes
				// "ProvinceCityDistrict".
				String name = city + area;
				// The id is stored as an Integer, so it goes to text and back: 12 becomes "12",
				// then 12.
				int chainArea_id = Integer.parseInt(mList.get(position).get("id") + "");
				ModifyShop.getArea(name, chainArea_id);
			}
			
		});
		
		chainArea_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private class MyAdapter extends BaseAdapter {
		ViewHolder holder;
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position, not the server's area id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows inflate the item layout and keep their TextView in a ViewHolder stored as
			// the tag; recycled rows get the holder back from the tag instead of searching again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.chainregion_item, null);
				holder.chianRegion_item = (TextView) convertView.findViewById(R.id.chianRegion_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.chianRegion_item.setText(mList.get(position).get("area") + "");
			return convertView;
		}

		public class ViewHolder {
			public TextView chianRegion_item;
		}
	}
	
	private void init() {
		intance = this;
		chainArea_listView = (ListView) findViewById(R.id.chainArea_listView);
		chainArea_back = (ImageView) findViewById(R.id.chainArea_back);
	}
}

/*
 * Middle step of the province, city and area picker: lists the cities of one province and opens
 * Chain_getArea for the tapped city. The province id and name come as extras from
 * Chain_getProvince. getData sends a signed GET with the account fields, the user id and that
 * province id, copies each cityList element's id and city into mList, and then attaches MyAdapter.
 * A row tap forwards the city id as a string together with the province and city names joined into
 * one display name. The back image finishes only this screen.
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

public class Chain_getCity extends Activity {

	private JSONObject mJsonObject;
	/**
	 * Rows of "id" (Integer) and "city" (String), rebuilt empty on each getData call.
	 */
	private List<Map<String,Object>> mList;
	public static Chain_getCity intance;
	
	private String id;
	/**
	 * Kept so a tap can prefix the city name with the province name.
	 */
	private String province;
	
	private ListView chainCity_listView;
	private ImageView chainCity_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chain_getcity);
		Utils.setStatusBar(this);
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
		// Both extras are read as strings; id is placed into the query unchanged.
		id = intent.getStringExtra("id_province");
		province = intent.getStringExtra("province");
		HtmlParamsUtil hpu = new HtmlParamsUtil(Chain_getCity.this);
		// Every query parameter is added before the URL goes to Utils.getSignedUrl, so a new
		// parameter also has to be appended before that call.
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetCityList?Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass() + "&user_id=" + hpu.getUserId() + "&province_id=" + id;
		url = Utils.getSignedUrl(url);
		HttpUtils httpUtils = new HttpUtils();
		// Sets a 1000 ms cache expiry on this HttpUtils instance for the request below.
		httpUtils.configCurrentHttpCacheExpiry(1000L);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.showShort(getApplicationContext(), "连接服务器失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A parse failure sets mJsonObject to null, and the check below returns without
				// listing anything.
				try {
					mJsonObject = JSON.parseObject(responseInfo.result);
				} catch (RuntimeException e) {
					mJsonObject = null;
				}
				if (mJsonObject == null) {
					return;
				}
				if("success".equals(mJsonObject.getString("response"))){
					int size = mJsonObject.getJSONArray("cityList").size();
					for(int i=0;i<size;i++){
						Map<String,Object> map = new HashMap<String,Object>();
						// Each element is turned into text and parsed again so that its id and
						// city can be read.
						JSONObject jsonObj = JSONObject.parseObject(mJsonObject.getJSONArray("cityList").get(i) + "");
						map.put("id", jsonObj.getInteger("id"));
						map.put("city", jsonObj.getString("city"));
						mList.add(map);
					}
					
					MyAdapter myAdapter = new MyAdapter(Chain_getCity.this);
					chainCity_listView.setAdapter(myAdapter);
				}
			}
			
		});
		
		// Set right after the asynchronous send, so it is in place before rows appear; with no
		// rows, nothing can be tapped.
		chainCity_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
				String city = (String) mList.get(position).get("city");
				Intent intent = new Intent(Chain_getCity.this, Chain_getArea.class);
				// The id is sent as a String because Chain_getArea reads it with getStringExtra;
				// an Integer 5 travels as "5".
				intent.putExtra("id_city", mList.get(position).get("id") + "");
				// With province "P" and city "C", Chain_getArea receives "PC" and later appends
				// the area name to it.
				intent.putExtra("city", province + city);
				startActivity(intent);
			}
			
		});
		
		chainCity_back.setOnClickListener(new View.OnClickListener(){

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row inflates the layout and stores a ViewHolder in its tag; a recycled row
			// reads the holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.chainregion_item, null);
				holder.chianRegion_item = (TextView) convertView.findViewById(R.id.chianRegion_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.chianRegion_item.setText(mList.get(position).get("city") + "");
			return convertView;
		}

		public class ViewHolder {
			public TextView chianRegion_item;
		}
	}
	
	private void init() {
		// Static handle to the newest instance, assigned before the views are looked up.
		intance = this;
		chainCity_listView = (ListView) findViewById(R.id.chainCity_listView);
		chainCity_back = (ImageView) findViewById(R.id.chainCity_back);
	}
}

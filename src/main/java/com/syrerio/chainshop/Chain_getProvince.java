/*
 * First step of the province, city and area picker: lists provinces and opens Chain_getCity for
 * the tapped one. getData sends a signed GET carrying only the account fields, with no user or
 * parent id. On a success reply it copies each provinceList element's id and province into mList
 * and then attaches MyAdapter. A row tap passes the province name and its id, as a string, to the
 * next screen, and the back image finishes this one. init must run before getData, because getData
 * uses the views that init looks up.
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

public class Chain_getProvince extends Activity {

	private JSONObject mJsonObject;
	/**
	 * One map per province with "id" (Integer) and "province" (String); positions here match the
	 * ListView rows.
	 */
	private List<Map<String,Object>> mList;
	/**
	 * Static handle to the most recently created instance, set in init.
	 */
	public static Chain_getProvince intance;
	
	private ListView chainRegion_listView;
	private ImageView chainRegion_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chain_getregion);
		Utils.setStatusBar(this);
		// The title bar is shown only when the API level is above 18; otherwise it is hidden.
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
		HtmlParamsUtil hpu = new HtmlParamsUtil(Chain_getProvince.this);
		// Unlike the city and area requests, this query has no user_id and no parent id.
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetProvinceList?Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass();
		url = Utils.getSignedUrl(url);
		HttpUtils httpUtils = new HttpUtils();
		// The cache expiry is set to 1000 ms on this instance before the request is sent.
		httpUtils.configCurrentHttpCacheExpiry(1000L);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.showShort(getApplicationContext(), "连接服务器失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A body that fastjson cannot parse leaves mJsonObject null, so the callback stops
				// without any message.
				try {
					mJsonObject = JSON.parseObject(responseInfo.result);
				} catch (RuntimeException e) {
					mJsonObject = null;
				}
				if (mJsonObject == null) {
					return;
				}
				// Any response value other than "success" leaves the screen empty.
				if("success".equals(mJsonObject.getString("response"))){
					int size = mJsonObject.getJSONArray("provinceList").size();
					for(int i=0;i<size;i++){
						Map<String,Object> map = new HashMap<String,Object>();
						// Each array element is converted to text and parsed again to read its
						// fields.
						JSONObject jsonObj = JSONObject.parseObject(mJsonObject.getJSONArray("provinceList").get(i) + "");
						map.put("id", jsonObj.getInteger("id"));
						map.put("province", jsonObj.getString("province"));
						mList.add(map);
					}
					
					// The adapter is built only after the loop, so it sees every province at once.
					MyAdapter myAdapter = new MyAdapter(Chain_getProvince.this);
					chainRegion_listView.setAdapter(myAdapter);
				}
			}
			
		});
		
		// Attached right after the asynchronous send and before any rows exist; taps can only
		// happen once the adapter is set.
		chainRegion_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
				String province = (String) mList.get(position).get("province");
				Intent intent = new Intent(Chain_getProvince.this, Chain_getCity.class);
				intent.putExtra("province", province);
				// The id is sent as a String: Integer 3 becomes "3", which Chain_getCity reads
				// back with getStringExtra.
				intent.putExtra("id_province", mList.get(position).get("id") + "");
				startActivity(intent);
			}
			
		});
		
		chainRegion_back.setOnClickListener(new View.OnClickListener(){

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
			// The row id is the list position, not the province id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and then recycled; the ViewHolder stored in the tag saves a
			// second findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.chainregion_item, null);
				holder.chianRegion_item = (TextView) convertView.findViewById(R.id.chianRegion_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Appending "" converts the stored province value to text for the TextView.
			holder.chianRegion_item.setText(mList.get(position).get("province") + "");
			return convertView;
		}

		public class ViewHolder {
			public TextView chianRegion_item;
		}
	}
	
	private void init() {
		intance = this;
		chainRegion_listView = (ListView) findViewById(R.id.chainRegion_listView);
		chainRegion_back = (ImageView) findViewById(R.id.chainRegion_back);
	}
}

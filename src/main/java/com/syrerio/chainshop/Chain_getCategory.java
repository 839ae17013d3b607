/*
 * Lists chain categories fetched from a URL supplied by the caller and hands the tapped one to
 * ModifyShop.getType. getData reads the url_catrhory extra, sends a GET to that URL, and on a
 * success reply copies each categoryList element's id and name into mList before attaching
 * MyAdapter. A row tap turns the id back into an int and passes it with the name. The back image
 * finishes the activity. The URL is used exactly as received, with no parameters added here.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 获取连锁信息的分类信息
 */
public class Chain_getCategory extends Activity {
	
	private JSONObject mJsonObject;
	/**
	 * One map per category with "id" (Integer) and "name" (String); the adapter and the click
	 * handler both index into it by position.
	 */
	private List<Map<String,Object>> mList;
	
	private ListView chainCategory_listView;
	private ImageView chainCategory_back;
	/**
	 * Set in onCreate before init, so it points at this instance while the views are being found.
	 */
	public static Chain_getCategory intance;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chain_getcategory);
		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		intance = this;
		init();
		getData();
	}
	
	private void getData(){
		mList = new ArrayList<Map<String,Object>>();
		Intent intent = getIntent();
		// The key is spelled url_catrhory, so the caller must use that exact spelling; a missing
		// extra makes url null.
		url = intent.getStringExtra("url_catrhory");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(1000L);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mJsonObject = JSON.parseObject(responseInfo.result);
				// Rows are added only when the response field is "success"; any other value leaves
				// the list without an adapter.
				if("success".equals(mJsonObject.getString("response"))){
					int size = mJsonObject.getJSONArray("categoryList").size();
					for(int i=0;i<size;i++){
						Map<String,Object> map = new HashMap<String,Object>();
						// Each element is converted to text and parsed again to read its id and
						// name.
						JSONObject jsonObj = JSONObject.parseObject(mJsonObject.getJSONArray("categoryList").get(i) + "");
						map.put("id", jsonObj.getInteger("id"));
						map.put("name", jsonObj.getString("name"));
						mList.add(map);
					}
					
					// The adapter is created only after all rows are in mList, so the first layout
					// already shows the full list.
					MyAdapter myAdapter = new MyAdapter(Chain_getCategory.this);
					chainCategory_listView.setAdapter(myAdapter);
				}
			}
			
			// A failed request shows a toast and the list stays empty.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(Chain_getCategory.this, "获取分类失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
		
		chainCategory_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
				// A stored Integer 7 becomes "7" and then 7 before it is passed on with the
				// category name.
				int chainType = Integer.parseInt(mList.get(position).get("id") + "");
				String name = mList.get(position).get("name") + "";
				ModifyShop.getType(name, chainType);
			}
			
		});
		
		chainCategory_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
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
			// The position doubles as the row id; the category id lives in the map.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the same row layout and TextView id as the region screens; the holder is kept
			// in the view's tag so recycled rows avoid another lookup.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.chainregion_item, null);
				holder.chianRegion_item = (TextView) convertView.findViewById(R.id.chianRegion_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Appending "" turns the stored value into text before it is set.
			holder.chianRegion_item.setText(mList.get(position).get("name") + "");
			return convertView;
		}

		public class ViewHolder {
			public TextView chianRegion_item;
		}
	}
	
	private void init() {
		chainCategory_listView = (ListView) findViewById(R.id.chainCategory_listView);
		chainCategory_back = (ImageView) findViewById(R.id.chainCategory_back);
	}
}

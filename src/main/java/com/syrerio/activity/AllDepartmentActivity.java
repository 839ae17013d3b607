/*
 * Fetches a shop's grade list from the server and shows each entry's name and count in a list;
 * tapping an entry opens Department_DoctorActivity for that shop and entry. onCreate reads the
 * shop id from the launching intent and attaches an empty adapter. It then starts the request,
 * whose success callback fills that adapter. The list stays empty until a successful response
 * arrives; a failure or a non-success response only shows a toast.
 */
package com.syrerio.activity;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.department_doctor.Department_DoctorActivity;
import com.syrerio.ui.view.SyreRioTitleBar;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

public class AllDepartmentActivity extends Activity implements AdapterView.OnItemClickListener{

    SyreRioTitleBar mTitleBar;
	ListView alldepartment_lv;
	DepartmentAdapter adapter;
	int shop_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.alldepartment_layout);
	     Utils.setStatusBar(this);
	     // The view with id apptitlebar is shown only on API levels above JELLY_BEAN_MR2 (API 18),
	     // so from API 19 on, and removed from layout below that.
	     if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
	     	findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
         }else{
	     	findViewById(R.id.apptitlebar).setVisibility(View.GONE);
         }
		 alldepartment_lv = (ListView) findViewById(R.id.alldepartment_lv);
        mTitleBar = (SyreRioTitleBar) findViewById(R.id.title_bar);
		 alldepartment_lv.setOnItemClickListener(this);
		 // The launching intent must carry extras, or getExtras() returns null and this line
		 // throws; if the "shop_id" key is absent, getInt returns 0.
		 shop_id = getIntent().getExtras().getInt("shop_id");
		 // The adapter is attached before the request starts, so the asynchronous callback only
		 // has to swap in data.
		 adapter = new DepartmentAdapter(this);
		 alldepartment_lv.setAdapter(adapter);
		 getShopGradeList(shop_id);
         mTitleBar.setOnBackClickListener(new SyreRioTitleBar.OnBackClickListener() {
             @Override
             public void onClick() {
                 finish();
             }
         });

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each item is one JSONObject from the server's gradeList array, at the same position as
		// the tapped row.
		JSONObject msg = (JSONObject) adapter.getItem(position);
		Intent intent = new Intent(this.getApplicationContext(),Department_DoctorActivity.class);
		// NEW_TASK is required because the activity is started from the application context rather
		// than from this activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("shop_id", shop_id);
		// The grade id goes out as a String, for example an id of 7 becomes "7", while shop_id
		// stays an int extra.
		intent.putExtra("grade_id", ""+msg.getIntValue("id"));
		startActivity(intent);
	}
	private void getShopGradeList(int shop_id) {
		HttpUtils http = new HttpUtils();
		// Both cache expiries are zero so each call reaches the server instead of returning a
		// cached response.
		http.configCurrentHttpCacheExpiry(0);
		http.configDefaultHttpCacheExpiry(0);
		HtmlParamsUtil hpu = new HtmlParamsUtil(this);
		// The account and password from HtmlParamsUtil are appended as query parameters, then the
		// whole URL is passed to Utils.getSignedUrl.
		String url = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiGetShopGradeList?shop_id="+shop_id+"&Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass();
		url = Utils.getSignedUrl(url);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(AllDepartmentActivity.this, msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				JSONObject mJson = JSON.parseObject(result.result);
				// Only a "response" field equal to "success" counts as success; any other value,
				// including a missing one, shows the server's "msg" text.
				if ("success".equals(mJson.getString("response"))) {
					JSONArray list = mJson.getJSONArray("gradeList");
					adapter.setData(list);
				} else {
					Toast.makeText(AllDepartmentActivity.this, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	public class DepartmentAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		/**
		 * Starts as an empty array so getCount returns 0 before any data arrives.
		 */
		private JSONArray mList = new JSONArray();
		private Context mContext;
		public DepartmentAdapter(Context context){
			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}
		/**
		 * Replaces the stored reference and redraws the list; the list must not be null because
		 * getCount calls size() on it.
		 */
		public void setData(JSONArray list){
			mList = list;
			notifyDataSetChanged();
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
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JSONObject msg = (JSONObject) getItem(position);
			ViewHolder holder =null;
			// A new row view is inflated only when there is none to recycle; its TextViews are
			// cached in a ViewHolder tag so reused rows skip findViewById.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.departitem_adapter, parent, false);
					 holder = new ViewHolder();
					holder.depertitem_name = (TextView) convertView.findViewById(R.id.depertitem_name);
					holder.depertitem_num = (TextView) convertView.findViewById(R.id.depertitem_num);
					convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.depertitem_name.setText(msg.getString("name"));
			holder.depertitem_num.setText(msg.getString("count"));
			return convertView;
		}
		class ViewHolder{
			TextView depertitem_name = null;
			TextView depertitem_num = null;
		 }
	}

}

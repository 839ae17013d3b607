/*
 * Shows a merchant's real-name submission and lets a verified merchant choose whether it is
 * public. onCreate reads the enterprise details, image descriptions, authen_id, authen_status and
 * is_open from the extras, fills the texts and list, and picks the status icon, text and re-verify
 * action from authen_status. The open and close buttons first flip the shared is_open field and
 * the switch's look, then getOpenOrOff posts the new value. If that request fails and no newer
 * toggle has happened, restoreOpenState turns the switch back. The re-verify action broadcasts a
 * finish request and opens the merchant verification form.
 */
package com.syrerio.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.activity.BaseTitleBarActivity;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.List;

public class RealnameShangJiaOkActivity extends BaseTitleBarActivity implements View.OnClickListener{
	private TextView enterprise_name_tv;// 企业名称
	private TextView license_tv;// 营业执照号
	private TextView legal_tv;// 法人姓名
	private TextView city_tv;// 所在城市
	/**
	 * Replaced in onCreate by the list from the extras, which may be null; the adapter's getCount
	 * allows for that.
	 */
	ArrayList<String> imgDescList = new ArrayList<String>();
	private ListView imgDescList_lv;
	private RelativeLayout realnamezhuantai_rl;
	private TextView realname_action;//认证状态text
	private TextView realnameok_action;//重新认证button
	private TextView realnameok_et;
	private TextView realcardok_et;
	private TextView reallinlinaccok_et;
	private ImageView renzhenchenggong_iv;// 认证状态图标
	private int authen_status;// 实名状态 0表示 待认证 1表示成功 2表示失败
	private HtmlParamsUtil htmlutil;
	private TextView enterprise_name_blow_tv;//  企业名称2
	private String authen_id;
	private String enterprise_name, license, legal, city;// 注册所需信息
	/**
	 * 1 means public and 0 not; kept in step with which of open_bt and off_bt is visible.
	 */
	private int is_open = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realnameshangjiaok_layout);
		setTitleText("商家实名认证");
		htmlutil = new HtmlParamsUtil(RealnameShangJiaOkActivity.this);
		Intent intent = getIntent();
		enterprise_name = intent.getExtras().getString("enterprise_name");
		license = intent.getExtras().getString("license");
		legal = intent.getExtras().getString("legal");
		city = intent.getExtras().getString("city");
		imgDescList = intent.getExtras().getStringArrayList("imgDescList");
		authen_id = intent.getExtras().getString("authen_id");
		// Defaults to 0 when absent, which selects the pending state below.
		authen_status = intent.getIntExtra("authen_status", 0);
		is_open = intent.getIntExtra("is_open", 0);// 是否公开1公开  0 不公开
		enterprise_name_tv = (TextView) findViewById(R.id.enterprise_name_tv);
		license_tv = (TextView) findViewById(R.id.license_tv);
		legal_tv = (TextView) findViewById(R.id.legal_tv);
		city_tv = (TextView) findViewById(R.id.city_tv);
		imgDescList_lv = (ListView) findViewById(R.id.imgDescList_lv);
		realnameok_action = (TextView) findViewById(R.id.realnameok_action);
		
		renzhenchenggong_iv = (ImageView) findViewById(R.id.renzhenchenggong_iv);
		realnamezhuantai_rl = (RelativeLayout) findViewById(R.id.realnamezhuantai_rl);
		realname_action = (TextView) findViewById(R.id.realname_action);
		
		enterprise_name_blow_tv = (TextView) findViewById(R.id.enterprise_name_blow_tv);
		
		enterprise_name_tv.setText(enterprise_name);
		enterprise_name_blow_tv.setText(enterprise_name);
		license_tv.setText(license);
		legal_tv.setText(legal);
		city_tv.setText(city);
		MySimpBaseAdapter adapter = new MySimpBaseAdapter(RealnameShangJiaOkActivity.this);
		imgDescList_lv.setAdapter(adapter);
		adapter.setData(imgDescList);
		// 认证状态
		if (authen_status == 0) {
			renzhenchenggong_iv.setImageDrawable(getResources().getDrawable(
					R.drawable.realing));
			realname_action.setText("认证审核中");
			realnameok_action.setVisibility(View.GONE);
		}else if(authen_status == 1){
			realname_action.setText("认证成功");
			realname_action.setTextColor(getResources().getColor(R.color.green1));
			renzhenchenggong_iv.setImageDrawable(getResources().getDrawable(
					R.drawable.realok));
			realnameok_action.setVisibility(View.VISIBLE);
		}else if(authen_status == 2){
			realname_action.setText("认证失败");
			renzhenchenggong_iv.setImageDrawable(getResources().getDrawable(
					R.drawable.realfalse));
			realnameok_action.setVisibility(View.VISIBLE);
		}
		realnameok_action.setOnClickListener(this);
		
		//是否公开
		final LinearLayout openOff_ll= (LinearLayout) findViewById(R.id.openOff_ll);
		final Button open_bt= (Button) findViewById(R.id.open_bt);
		final Button off_bt= (Button) findViewById(R.id.off_bt);
		// For 0 nothing is changed here, so the layout's own visibility and background stand.
		if (is_open==1) {
			open_bt.setVisibility(View.INVISIBLE);
			off_bt.setVisibility(View.VISIBLE);
			openOff_ll.setBackground(getResources().getDrawable(R.drawable.background_green669900));
		}
		//开启
		open_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Toggling works only after verification succeeded; otherwise the tap does
				// nothing. The field and look change before the request, so the switch responds at
				// once and is reverted only on failure.
				if (authen_status == 1) {// 如果已经成功了
					is_open = 1;
					getOpenOrOff();
					open_bt.setVisibility(View.INVISIBLE);
					off_bt.setVisibility(View.VISIBLE);
					openOff_ll.setBackground(getResources().getDrawable(R.drawable.background_green669900));
				}
			}
		});
		//关闭
		off_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					if (authen_status == 1) {// 如果已经成功了
						is_open = 0;
						getOpenOrOff();
						open_bt.setVisibility(View.VISIBLE);
						off_bt.setVisibility(View.INVISIBLE);
						openOff_ll.setBackground(getResources().getDrawable(R.drawable.background_huise));
					}
			}
		});
		
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		case R.id.realnameok_action:
			Intent intentf=new Intent();
			// Broadcasts this action so any registered receiver can react, then opens the form and
			// finishes this screen.
			intentf.setAction("ToPersonDataActivityDofinish");
			sendBroadcast(intentf);
			Intent intent1 = new Intent(RealnameShangJiaOkActivity.this,RealnameoneShangJiaActivity.class);
			startActivity(intent1);
			finish();
			break;
		default:
			break;
		}
		
	}
	
	private void getOpenOrOff(){
		
		// The user id goes into the signed query, while authen_id and the new is_open value go
		// into the POST body.
		String url0 = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiOpenAuthen?id="+htmlutil.getUserId()+"&Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+htmlutil.getHtml_Pass();
		String url = Utils.getSignedUrl(url0);
		HttpUtils http = new HttpUtils();
		RequestParams paramss = new RequestParams();
		paramss.addBodyParameter("authen_id", authen_id);
		paramss.addBodyParameter("is_open", is_open+"");
		// Captures the value this request sends, since is_open may change again before the reply
		// arrives.
		final int sentOpen = is_open;
		http.send(HttpRequest.HttpMethod.POST, url, paramss, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(RealnameShangJiaOkActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
				restoreOpenState(sentOpen);
			}
			@Override
			public void onSuccess(ResponseInfo<String> rsp) {
				String result = rsp.result;
				JSONObject json = JSON.parseObject(result);
				String response = json.getString("response");
				if ("success".equals(response)) {
					Toast.makeText(RealnameShangJiaOkActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
				} else {
					// A non-success reply shows the server's msg and reverts just like a network
					// failure.
					Toast.makeText(RealnameShangJiaOkActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					restoreOpenState(sentOpen);
                    
				}
			}
		});
	}
	
	/**
	 * Reverts only if is_open still equals what was sent. Example: tapping open sends 1, and on
	 * failure is_open is still 1, so it becomes 0 with the open button shown and the grey
	 * background. If the user tapped close in the meantime, is_open is 0 and the newer choice
	 * stays.
	 */
	private void restoreOpenState(int sentOpen) {
		if (is_open != sentOpen) {
			return;
		}
		is_open = sentOpen == 1 ? 0 : 1;
		// The views are looked up again because the final locals from onCreate are out of scope
		// here.
		findViewById(R.id.open_bt).setVisibility(is_open == 1 ? View.INVISIBLE : View.VISIBLE);
		findViewById(R.id.off_bt).setVisibility(is_open == 1 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.openOff_ll).setBackground(getResources().getDrawable(
				is_open == 1 ? R.drawable.background_green669900 : R.drawable.background_huise));
	}
	
	/**
	 * List adapter that shows each image-description string in one text row.
	 */
	public class MySimpBaseAdapter extends BaseAdapter {
		private Context mContext;
		private List<String> mList = new ArrayList<String>();
		private LayoutInflater inflater;
		public MySimpBaseAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}
		public void setData(List<String> list) {
			// Keeps the given list itself, not a copy, and refreshes the list view.
			this.mList = list;
			this.notifyDataSetChanged();
		}
        @Override
		public int getCount() {
        	// A null list counts as empty, so a missing extra shows no rows.
        	return mList ==null ? 0 : mList.size();
		}
		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position ;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row and its holder only when no recycled view is given; recycled rows
			// reuse the holder stored in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listview_simpadapter_layout, parent, false);
                holder = new ViewHolder();
				holder.listview_simpadapter_tv = (TextView) convertView.findViewById(R.id.listview_simpadapter_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			holder.listview_simpadapter_tv.setText(mList.get(position));
			return convertView;
		}
		
		class ViewHolder {
			TextView listview_simpadapter_tv = null;
		}
		
	}
	
}

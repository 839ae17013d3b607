/*
 * Lists the licence entries of one shop, each a title and an image, fetched from the client API.
 * onCreate reads shop_id and PaperNum from the intent extras and attaches an empty
 * SimpBaseAdapter. It then calls getTitleandImage, which posts a signed request and, on a
 * "success" response, passes the licence list to the adapter. When that list is null or empty a
 * prompt text is shown, with a no-permission message when PaperNum is above zero. The inner
 * adapter inflates one row per item and reuses rows through a ViewHolder.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.jsonmessge.DianpuxiangqiMessage;
import com.syrerio.jsonmessge.TitleAndImageMsg;
import com.syrerio.ui.view.SyreRioTitleBar;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 证书
 * 
 */
public class LicenceActivity extends Activity {

	private ListView licence_lv;
	private TextView prompt_tv;
	private SimpBaseAdapter adapter;
	private int shop_id;
	/**
	 * From the "PaperNum" extra; a positive count combined with an empty returned list is shown as
	 * having no permission to view.
	 */
	private int paperNum;
	SyreRioTitleBar mTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.licence_layout);
		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){  
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}

		licence_lv = (ListView) findViewById(R.id.licence_lv);
		mTitleBar = (SyreRioTitleBar) findViewById(R.id.title_bar);
		prompt_tv = (TextView) findViewById(R.id.prompt_tv);
		// getExtras() has to return a Bundle, so callers must pass extras; a missing key reads as
		// 0.
		shop_id = this.getIntent().getExtras().getInt("shop_id");
		paperNum = this.getIntent().getExtras().getInt("PaperNum");
		Log.i("kklv", shop_id+"");
		// The adapter is attached before the request, so the list stays empty until a response
		// arrives.
		adapter = new SimpBaseAdapter(this);
		licence_lv.setAdapter(adapter);
		mTitleBar.setOnBackClickListener(new SyreRioTitleBar.OnBackClickListener() {
			@Override
			public void onClick() {
				finish();
			}
		});
		getTitleandImage();
	}

	public void getTitleandImage(){
		HtmlParamsUtil hpu = new HtmlParamsUtil(LicenceActivity.this);
		// Parameters are user, shop, account and password, in that order, and signing is applied
		// only after all of them are appended.
		String url=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiGetLicenseList?user_id="+hpu.getUserId()+
				"&shop_id="+shop_id+
				"&Html_Acc="+hpu.getHtml_Acc()+
				"&Html_Pass="+hpu.getHtml_Pass();
		url = Utils.getSignedUrl(url);
		HttpUtils http = new HttpUtils();
		// A zero default cache expiry means no response is kept as fresh, so each call fetches
		// from the server.
		http.configDefaultHttpCacheExpiry(0);
		// xUtils delivers these callbacks on the UI thread, which lets onSuccess update views
		// directly.
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				if (result != null) {
					DianpuxiangqiMessage mJson = JSON.parseObject(result.result, DianpuxiangqiMessage.class);
					// Any other response value leaves the prompt and the adapter unchanged.
					if ("success".equals(mJson.getResponse())) {
						// For example, an empty list with paperNum 2 shows the prompt with
						// "你没有权限查看该证件！", while paperNum 0 shows the prompt with its layout text.
						if(mJson.getLicenseList() == null || mJson.getLicenseList().size() == 0){
							Log.i("kklv", "licenseList 为空");
							prompt_tv.setVisibility(View.VISIBLE);
							if (paperNum > 0) {
								prompt_tv.setText("你没有权限查看该证件！");
							}
						}else{
							prompt_tv.setVisibility(View.GONE);
						}
						// This is called even when the list is null, since getCount treats null as
						// zero rows.
						adapter.setData(mJson.getLicenseList());
					}
				}

			}
		});
	}
	public class SimpBaseAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater inflater;
		private List<TitleAndImageMsg> mList = new ArrayList<TitleAndImageMsg>();

		public SimpBaseAdapter(Context context) {

			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}

		/**
		 * Keeps the given reference rather than a copy and asks the list view to redraw.
		 */
		public void setData(List<TitleAndImageMsg> list) {
			mList = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			// The null check lets setData(null) show an empty list instead of failing.
			return mList == null ? 0 : mList.size();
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
			TitleAndImageMsg msg = (TitleAndImageMsg) getItem(position);
			ViewHolder holder = null;
			// Rows are inflated with attachToRoot false so they take the parent's layout params
			// without being added to it. The holder is cached in the tag so recycled rows skip the
			// findViewById lookups.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.licenselist_layout, parent, false);
				holder = new ViewHolder();
				holder.zhengshutitle_tv = (TextView) convertView
						.findViewById(R.id.zhengshutitle_tv);
				holder.zhengshuimage_iv = (ImageView) convertView
						.findViewById(R.id.zhengshuimage_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.zhengshutitle_tv.setText(msg.getTitle());

			// The URL is LOCALHOST_IMAGE plus the item's image path, and it is set again on every
			// bind, so a recycled row gets the image of its new item.
			new XXApp().ImageLoaderCacheL(HtmlConfig.LOCALHOST_IMAGE + msg.getImage(), holder.zhengshuimage_iv);
			return convertView;
		}

		class ViewHolder {
			TextView zhengshutitle_tv = null;
			ImageView zhengshuimage_iv = null;
		}
	}
}

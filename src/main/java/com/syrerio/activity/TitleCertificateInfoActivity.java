/*
 * Lists the user's job certificates fetched from the client API and lets each row toggle, delete
 * or redo one. getData builds a signed GET URL, parses the JSON reply into list and installs a
 * fresh adapter; it runs from onCreate, from the event bus message, and when a child activity
 * returns result code 66666. Rows render from that shared list, and their switch and delete
 * callbacks call infoSwitch and deleteTitleCerficateRequest, which post signed requests and update
 * the same list. The bus registration made in onCreate is undone in onDestroy.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.addgoods.universal.DialogUtils;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.entity.TitleCertificateInfoEntity;
import com.syrerio.ui.view.SlideSwitch;
import com.syrerio.util.Utils;
import com.syrerio.util.ViewHolderUtils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.AnyEventType;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TitleCertificateInfoActivity extends Activity implements View.OnClickListener {

	private PullToRefreshListView lv;
	/**
	 * Replaced wholesale on each successful getData; the adapter, the delete callback and the
	 * toggle rollback all read it, so it stays null until the first successful load.
	 */
	private List<TitleCertificateInfoEntity> list;
	/**
	 * Recreated on each successful load; the delete and toggle callbacks call notifyDataSetChanged
	 * on whichever instance is current.
	 */
	private TitleCertificateInfoAdapter adapter;
	/**
	 * Created just after the first load request is sent; shown in infoSwitch's onStart and
	 * dismissed in both of its outcomes.
	 */
	private MyProgressDialog myProgressDialog;
	@Override
	protected void onDestroy() {
		// Balances the register call at the end of onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_cer_info);
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		lv = (PullToRefreshListView)findViewById(R.id.title_cer_info_lv);
		// Pulling is turned off, so the listener below is wired but user pulls do not start it;
		// reloads come from the other callers of getData.
		lv.setMode(PullToRefreshBase.Mode.DISABLED);
		lv.getHeaderLoadingLayout().getHeaderTextView().setTextColor(getResources().getColor(R.color.lightgray));
		lv.getHeaderLoadingLayout().getSubHeaderTextView().setTextColor(getResources().getColor(R.color.lightgray));
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});
		getData();
		myProgressDialog = new MyProgressDialog(this);
		// Registration follows the first load request, so bus events posted before this point are
		// not delivered here.
		EventBus.getDefault().register(this);
	}
	@Subscribe
    public void onEventMainThread(AnyEventType event) {
        // The message must match this string exactly; any other message is ignored.
        if(event.getMsg().equals("refresg_title_cer_info")){
        	getData();
        }
    }
	
	private void getData(){
		HtmlParamsUtil paramsurl = new HtmlParamsUtil(this);
		// Credentials and user id travel as query parameters, and the whole string is then signed,
		// so any extra parameter has to be appended before signing.
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiGetJobAuthenList?Html_Acc=" + paramsurl.getHtml_Acc() + "&Html_Pass="+ paramsurl.getHtml_Pass()
				+ "&user_id=" + paramsurl.getUserId();
		url = Utils.getSignedUrl(url);
		HttpUtils httpUtils = new HttpUtils();
		// Setting cache expiry 0 on both the default and current settings keeps this GET from
		// being answered from the HttpUtils cache.
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// The refresh indicator is closed on either outcome.
				lv.onRefreshComplete();
				Toast.makeText(TitleCertificateInfoActivity.this, msg,Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				lv.onRefreshComplete();
				JSONObject jsonObject = JSON.parseObject(arg0.result);
				if (jsonObject != null) {
					// Only a response of "success" replaces the data; otherwise the server's msg
					// is toasted and the previous list and adapter stay.
					if(jsonObject.getString("response").equals("success")){
						list = new ArrayList<>();
						// The parsed array replaces list, and a new adapter is set rather than
						// notifying the old one.
						list = JSON.parseArray(jsonObject.getString("list"), TitleCertificateInfoEntity.class);
						adapter = new TitleCertificateInfoAdapter();
						lv.setAdapter(adapter);
					}else{
						Toast.makeText(TitleCertificateInfoActivity.this, jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	/**
	 * Reads straight from the activity's list field, so any change to that list must be followed
	 * by notifyDataSetChanged.
	 */
	class TitleCertificateInfoAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled and children are looked up on convertView, so every view state set
			// below must be set for each position or a previous row's values show through.
			if(convertView==null){
				convertView = View.inflate(TitleCertificateInfoActivity.this, R.layout.item_title_cer_info, null);
			}
			final TitleCertificateInfoEntity entity = list.get(position);
			TextView name = ViewHolderUtils.get(convertView, R.id.item_title_cer_name);
			TextView bianhao = ViewHolderUtils.get(convertView, R.id.item_title_cer_number);
			TextView zhuanye = ViewHolderUtils.get(convertView, R.id.item_title_cer_zhuanye);
			SlideSwitch sw = ViewHolderUtils.get(convertView, R.id.item_title_cer_switch);
			
			// drop the recycled row's listener so setState below does not trigger a request
			sw.setSlideListener(null);
			
			LinearLayout region1 = ViewHolderUtils.get(convertView, R.id.item_title_cer_region_case1);
			LinearLayout region2 = ViewHolderUtils.get(convertView, R.id.item_title_cer_region_case2);
			LinearLayout region3 = ViewHolderUtils.get(convertView, R.id.item_title_cer_region_case3);
			name.setText(entity.getTitle());
			bianhao.setText(entity.getNumber());
			zhuanye.setText(entity.getMajor());
			// is_open 0 means off and any other value on; for example 2 shows the switch open.
			if(entity.getIs_open()==0){
				sw.setState(false);
			}else{
				sw.setState(true);
			}
			// The listener captures this row's entity: a toggle sends the request and writes the
			// new state into the entity at once, so a rebind before the reply already shows the
			// requested state; infoSwitch reverts it if the request fails.
			sw.setSlideListener(new SlideSwitch.SlideListener() {
				@Override
				public void open() {
					infoSwitch(1,entity.getId());
					entity.setIs_open(1);
				}

				@Override
				public void close() {
					infoSwitch(0,entity.getId());
					entity.setIs_open(0);
				}
			});
			// status chooses one of three regions: 0 shows region2, 1 shows region1 with delete
			// and change, 2 shows region3 with retry.
			if(entity.getStatus()==0){
				region2.setVisibility(View.VISIBLE);
				region1.setVisibility(View.GONE);
				region3.setVisibility(View.GONE);
			}else if(entity.getStatus()==1){
				region1.setVisibility(View.VISIBLE);
				region2.setVisibility(View.GONE);
				region3.setVisibility(View.GONE);
				
				TextView deleteTv = (TextView) region1.findViewById(R.id.item_title_cer_region_case1_delete);
				TextView changeTv = (TextView) region1.findViewById(R.id.item_title_cer_region_case1_change);
				deleteTv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Deletion goes through a confirmation dialog; cancel does nothing.
						DialogUtils.showDialog(TitleCertificateInfoActivity.this, "确认删除此认证?", new DialogUtils.DialogSureBtnClickCallback(){

							@Override
							public void clickSureBtnCallback() {
								deleteTitleCerficateRequest(entity);
							}

							@Override
							public void clickCancelBtnCallback() {
								
							}
						});
					}
				});
				changeTv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Change and retry open the entry form with no extras, so the user
						// re-enters the certificate from scratch.
						startActivity(new Intent(TitleCertificateInfoActivity.this, TitleCertificateActivity.class));
					}
				});
			}else if (entity.getStatus() == 2) {
				region3.setVisibility(View.VISIBLE);
				region2.setVisibility(View.GONE);
				region1.setVisibility(View.GONE);
				
				TextView reTry = (TextView) region3.findViewById(R.id.item_title_cer_region_case3_retry);
				reTry.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(TitleCertificateInfoActivity.this, TitleCertificateActivity.class));
					}
				});
			}
			return convertView;
		}
		
	}
	
	/**
	 * Posts a signed delete for the entity's id; on success it removes that same object from list
	 * and refreshes the rows, while a non-success reply leaves the list untouched and shows no
	 * message.
	 */
	private void deleteTitleCerficateRequest(final TitleCertificateInfoEntity entity){
		HtmlParamsUtil paramsurl = new HtmlParamsUtil(this);
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiDeleteJobAuthen?Html_Acc=" + paramsurl.getHtml_Acc() + "&Html_Pass="+ paramsurl.getHtml_Pass()
				+ "&authen_id=" + entity.getId();
		url = Utils.getSignedUrl(url);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(TitleCertificateInfoActivity.this, msg,Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				JSONObject jsonObject = JSON.parseObject(arg0.result);
				if (jsonObject.getString("response").equals("success")) {
					list.remove(entity);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * Sends the new open state for one certificate. By the time the reply arrives the row has
	 * already stored is_open in its entity, so on a network failure the loop sets every entity
	 * with that id to the opposite value, e.g. a request for 1 stores 0, and rebinds so the switch
	 * moves back.
	 */
	private void infoSwitch(int is_open ,int authen_id){
		HtmlParamsUtil paramsurl = new HtmlParamsUtil(this);
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiOpenJobAuthen?Html_Acc=" + paramsurl.getHtml_Acc() + "&Html_Pass="+ paramsurl.getHtml_Pass()
				+ "&authen_id=" + authen_id+ "&is_open=" + is_open;
		url = Utils.getSignedUrl(url);
		// Copied into finals so the anonymous callback can read them.
		final int requestedOpen = is_open;
		final int requestedId = authen_id;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				myProgressDialog.show();
				super.onStart();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				myProgressDialog.dismiss();
				Toast.makeText(TitleCertificateInfoActivity.this, msg,Toast.LENGTH_SHORT).show();
				if (list != null) {
					for (TitleCertificateInfoEntity e : list) {
						if (e.getId() == requestedId) {
							e.setIs_open(requestedOpen == 1 ? 0 : 1);
						}
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				myProgressDialog.dismiss();
				JSONObject jsonObject = JSON.parseObject(arg0.result);
				// On success the server's msg is shown only when present; the state already
				// written to the entity is kept.
				if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("msg"))) {
					Toast.makeText(TitleCertificateInfoActivity.this, jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_certificate_info_back:
			finish();
			break;
		case R.id.create_title_cer:
			Intent intent = new Intent(this, TitleCertificateActivity.class);
			// The request code is not checked in onActivityResult; the reload depends only on the
			// result code.
			startActivityForResult(intent, 874512);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child result with code 66666 reloads the list, whatever the request code.
		if(resultCode == 66666){
			getData();
		}
	}
	class TitleCerRefreDataReceriver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads on the same message string the event bus path uses, here read from the
			// intent's action.
			if(intent.getAction().equals("refresg_title_cer_info")){
				getData();
			}
		}
		
	}
}

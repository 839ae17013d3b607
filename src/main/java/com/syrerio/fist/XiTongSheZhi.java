/*
 * Drives the system-settings screen. Most rows open another activity, the help and feedback rows
 * share one activity told apart by the "hORm" extra, and the exit button shows a dialog anchored
 * at the bottom of the window. The channel row runs getChannelType, a signed GET whose "type"
 * value picks which channel web page to open with a signed URL. An "error" reply instead opens an
 * invitation dialog that leads to the channel product page. A static reference to the latest
 * instance lets other code close this screen through onfinish.
 */
package com.syrerio.fist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.syrerio.activity.BaseTitleBarActivity;
import com.syrerio.activity.HelpDocumentActivity;
import com.syrerio.customcontrol.LijizhuceDialog;
import com.syrerio.ui.view.DotTagView;
import com.syrerio.util.Utils;
import com.syrerio.webview.channel.HtmlChannelActivity;
import com.syrerio.webview.channel.HtmlChannelInfoActivity;
import com.syrerio.webview.channel.HtmlChannelProductActivity;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

public class XiTongSheZhi extends BaseTitleBarActivity {


	/**
	 * Holds the most recently constructed instance, so onfinish can reach it without a reference;
	 * onDestroy clears it.
	 */
	private static Context mContext;
	LijizhuceDialog channelDialog;
	private DotTagView mMyChannelDTV;
	private DotTagView mAccountSecurityDTV;
	private DotTagView mStealthModeDTV;
	private DotTagView mBlacklistDTV;
	private DotTagView mSuggestDTV;
	private DotTagView mHelpDTV;
	private DotTagView cleandata_rl;
	private Button mTuichuylrl;
	private AlertDialog dialog11;
	private DotTagView mAboutSyreRioDTV;

	/**
	 * The instance is recorded here at construction, before onCreate runs.
	 */
	public XiTongSheZhi() {
		mContext = this;
	}

	/**
	 * Does nothing when no instance is recorded, for example after the screen has been destroyed.
	 */
	public static void onfinish(){//关闭系统设置页面
		if (mContext != null) {
			((Activity)mContext).finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the reference only when it still points to this instance, so destroying an older
		// copy does not forget a newer one.
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xi_tong_she_zhi);
		setTitleText("系统设置");
		mMyChannelDTV= (DotTagView) findViewById(R.id.mylinlinqudao_ll);
		mAccountSecurityDTV = (DotTagView) findViewById(R.id.zh_anquan);
		mStealthModeDTV = (DotTagView) findViewById(R.id.Yinshenmoshi);
		mBlacklistDTV = (DotTagView) findViewById(R.id.heimindans);
		mSuggestDTV = (DotTagView) findViewById(R.id.message_rl);
		mHelpDTV = (DotTagView) findViewById(R.id.helpdocument_rl);
		cleandata_rl=(DotTagView) findViewById(R.id.cleandata_rl);
		mTuichuylrl=(Button) findViewById(R.id.Tuichuylrl);
		mAboutSyreRioDTV = (DotTagView) findViewById(R.id.guanyulinlin_rl);


		mMyChannelDTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getChannelType();
			}
		});
		mAccountSecurityDTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(XiTongSheZhi.this, ZhangHuAnQuan.class);
				startActivity(intent);
			}
		});
		mStealthModeDTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(XiTongSheZhi.this, YinShenMoShi.class);
				startActivity(intent);
			}
		});
		mBlacklistDTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(XiTongSheZhi.this, Heimingdan.class);
				startActivity(intent);
			}
		});
		// The dialog is shown first and then its window is moved to the bottom of the screen.
		mTuichuylrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAlertDialog dialog = new MyAlertDialog(XiTongSheZhi.this);
				dialog.show();
				dialog.getWindow().setGravity(Gravity.BOTTOM);
			}
		});
		mAboutSyreRioDTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(XiTongSheZhi.this, GuanYuSyreRio2.class);
				startActivity(intent);
			}
		});
		mHelpDTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(XiTongSheZhi.this, HelpDocumentActivity.class);
				//用于传递参数的意义与0:帮助文档1:意见反馈
				intent.putExtra("hORm", 0);
				startActivity(intent);
			}
		});
		mSuggestDTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(XiTongSheZhi.this, HelpDocumentActivity.class);
				//用于传递参数的意义与0:帮助文档1:意见反馈
				intent.putExtra("hORm", 1);
				startActivity(intent);
			}
		});

	}

	/**
	 * The user id and account fields from HtmlParamsUtil go into both the type query and every
	 * page URL built from the reply. Each URL is passed through Utils.getSignedUrl before use.
	 */
	public void getChannelType(){
		//用于手机端到服务端通信帮助类
		final HtmlParamsUtil htmlutil = new HtmlParamsUtil(this);
		String url0 = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApigetChannelType?userId=" +
				htmlutil.getUserId()+"&Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+htmlutil.getHtml_Pass();
		String url = Utils.getSignedUrl(url0);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configDefaultHttpCacheExpiry(10);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(XiTongSheZhi.this,"网络错误",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A null or empty body gets the same "网络错误" toast as a transport failure.
				if (null != responseInfo.result && !"".equals(responseInfo.result)) {
					JSONObject json = JSON.parseObject(responseInfo.result);
					if ("success".equals(json.getString("response"))) {
						// fastjson's getIntValue yields 0 when the key is absent, so a success
						// reply with no "type" takes the type 0 branch. Values other than 0, 1 and
						// 2 open nothing.
						int type = json.getIntValue("type");
						// Type 2 opens the channel management page, which needs only the user's
						// credentials.
						if(type == 2){
							Intent intent = new Intent(XiTongSheZhi.this,HtmlChannelActivity.class);
							String url0 = "/htmlChannelShow?id=" + htmlutil.getUserId() +
									"&Html_Acc=" + htmlutil.getHtml_Acc() + "&Html_Pass="+htmlutil.getHtml_Pass();
							String url = Utils.getSignedUrl(url0);
							intent.putExtra("url", url);
							intent.putExtra("title", "渠道商管理");
							startActivity(intent);
						}else if(type == 1){
							int channelId = json.getIntValue("channelId");
							Intent intent = new Intent(XiTongSheZhi.this,HtmlChannelInfoActivity.class);
							String url0 = "/htmlChannelLookInfo?id=" + htmlutil.getUserId()+
									"&Html_Acc="+ htmlutil.getHtml_Acc()+"&Html_Pass="+ htmlutil.getHtml_Pass()+"&channelId=" + channelId;
							String url = Utils.getSignedUrl(url0);
							intent.putExtra("url", url);
							intent.putExtra("title", "普通渠道商");
							intent.putExtra("channelId", channelId);
							intent.putExtra("type",1);
							startActivity(intent);
						}else if(type ==0){
							int channelId = json.getIntValue("channelId");
							Intent intent = new Intent(XiTongSheZhi.this,HtmlChannelActivity.class);
							String url0 = "/htmlChannelOrderShow?id=" + htmlutil.getUserId()+
									"&Html_Acc="+ htmlutil.getHtml_Acc()+"&Html_Pass="+ htmlutil.getHtml_Pass()+
									"&channelId=" + channelId+"&status=0&keyword=";
							String url = Utils.getSignedUrl(url0);
							intent.putExtra("url", url);
							intent.putExtra("channelId",channelId);
							intent.putExtra("title", "授权订单管理");
							startActivity(intent);
						}
					}else if ("error".equals(json.getString("response"))) {
						//跳转到邀请渠道商页面
						//弹出对话框提示是否跳转
						channelDialog = new LijizhuceDialog(XiTongSheZhi.this,new LijizhuceDialog.LijizhuceDialogListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {

									// The exit button only closes the dialog.
									case R.id.exitBtnlj:
										channelDialog.dismiss();
										break;
									// The confirm button opens the product page with a signed URL
									// and then closes the dialog.
									case R.id.confirmBtnlj:
										//采购产品
										//邀请渠道商
										Intent intent = new Intent(XiTongSheZhi.this,HtmlChannelProductActivity.class);
										String url0 = "/htmlUserChannelProductShow?id=" + htmlutil.getUserId()+
												"&Html_Acc="+ htmlutil.getHtml_Acc()+"&Html_Pass="+ htmlutil.getHtml_Pass();
										String url = Utils.getSignedUrl(url0);
										intent.putExtra("url", url);
										startActivity(intent);
										channelDialog.dismiss();
										break;
								}
							}
						});
						// The dialog's layout also has phone-confirmation fields. Here those
						// fields are hidden and the message and confirm label are replaced, so the
						// dialog reads as an invitation to become a channel.
						channelDialog.show();
						channelDialog.setCanceledOnTouchOutside(true);
						TextView querenphone = (TextView) channelDialog.findViewById(R.id.querenphone);
						TextView sendmsgtophone = (TextView) channelDialog.findViewById(R.id.sendmsgtophone);
						TextView phonenumb2 =(TextView) channelDialog.findViewById(R.id.phonenumb);
						querenphone.setText("您还不是我们平台的渠道商哦。马上去我们的渠道商授权平台看看有没有合适自己的授权吧！");
						TextView confirmbtnlj = (TextView) channelDialog.findViewById(R.id.confirmBtnlj);
						confirmbtnlj.setText("去看看");
						sendmsgtophone.setVisibility(View.GONE);
						phonenumb2.setVisibility(View.GONE);

					}
				}else{
					Toast.makeText(XiTongSheZhi.this,"网络错误",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}

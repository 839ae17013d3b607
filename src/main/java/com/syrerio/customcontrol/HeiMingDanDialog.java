/*
 * Shows a small menu for one target account that offers blocking it or reporting it. Blocking
 * opens a confirmation dialog whose confirm button calls sendLaheiInfo with type 1 and report type
 * 0. Reporting opens HeiMingDanJuBaoDialog, which calls sendLaheiInfo with type 2 and the chosen
 * reason. sendLaheiInfo checks the cached blacklist and posts a JSON body, and SendHttpUrl handles
 * the reply. On success it refreshes the cached blacklist through getBlackList and sends the
 * "finishXianglinperson" broadcast. It also removes the target account and any returned shopId
 * from the chat roster and from the comma-separated id lists kept in preferences and in
 * XiangLinFragment_1.
 */
package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.fragment.XiangLinFragment_1;
import com.syrerio.jsonmessge.HeiMingDanListJson;
import com.syrerio.jsonmessge.HeiMingDanListMsg;
import com.syrerio.service.XXService;
import com.syrerio.smack.SmackImpl;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class HeiMingDanDialog extends AlertDialog {

	private Context context;
	/**
	 * Static, so each new HeiMingDanDialog overwrites the account that every instance's click
	 * handlers and the confirm callback read.
	 */
	private static String tolinlinacc;
	private static XXService xxservice;
	private Button heiexitBtn_bt;
	private TextView heijiaruheimingdan_tv,heijubaolahei_tv;
	private MyrenzhengDialog laheiqueding;
	private HeiMingDanJuBaoDialog jubaodialog;
	public HeiMingDanDialog(Context context,String tolinlinacc) {
		super(context);
		this.context = context;
		HeiMingDanDialog.tolinlinacc=tolinlinacc;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.heimingdandialog_layout);
		
		heiexitBtn_bt = (Button) findViewById(R.id.heiexitBtn_bt);
		heijiaruheimingdan_tv = (TextView) findViewById(R.id.heijiaruheimingdan_tv);
		heijubaolahei_tv = (TextView) findViewById(R.id.heijubaolahei_tv);
		
		heiexitBtn_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
		// The block entry asks for confirmation first, and only the confirm button reaches the
		// server.
		heijiaruheimingdan_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				laheiqueding= new MyrenzhengDialog(context,
						new MyrenzhengDialog.MyrenzhengDialogListener() {
							@Override
							public void onClick(View view) {

								switch (view.getId()) {
								case R.id.myexitBtnlj:
									laheiqueding.dismiss();
									break;

								case R.id.myconfirmBtnlj:
									laheiqueding.dismiss();
									sendLaheiInfo(1,0,tolinlinacc,context);
									break;
								}
							}
						});
				// show() runs the confirm dialog's onCreate, which inflates its views, so the
				// texts can only be set after this call.
				laheiqueding.show();
				TextView mysendmsgtophone = (TextView) laheiqueding
						.findViewById(R.id.mysendmsgtophone);
				Button myconfirmBtnlj = (Button) laheiqueding
						.findViewById(R.id.myconfirmBtnlj);
				Button myexitBtnlj = (Button) laheiqueding
						.findViewById(R.id.myexitBtnlj);
				
				mysendmsgtophone.setText("拉黑后将不会收到该用户发来的消息，你可以在设置页中解除黑名单。确定拉黑？");
				myconfirmBtnlj.setText("拉黑");
				myexitBtnlj.setText("取消");
				
				// Only this menu closes; the confirmation stays open on the same context.
				dismiss();
				
			}
		});
		
		heijubaolahei_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The report dialog's window is moved to the bottom after show(), once the window
				// has been set up.
				dismiss();
				jubaodialog=new HeiMingDanJuBaoDialog(context, tolinlinacc);
				jubaodialog.show();
				Window jubaoWindow=jubaodialog.getWindow();
				jubaoWindow.setGravity(Gravity.BOTTOM);
				
			}
		});
	}
	//1:骚扰;2:资料不真实;3:垃圾广告;4:虚假
	public static void sendLaheiInfo(int type,int reportType,String tolinlinacc,final Context context){
		// If the target already appears in the cached list, nothing is sent and a toast is shown;
		// this applies to reports as well as blocks. With no cached list, the request always goes
		// out.
		final HtmlParamsUtil htmlutil=new HtmlParamsUtil(context);
		JSONObject savejson = new JSONObject();
		savejson.put("type", type);
		savejson.put("reportType", reportType);//1:骚扰;2:资料不真实;3:垃圾广告;4:虚假
		savejson.put("tolinlinacc", tolinlinacc);
		savejson.put("fromlinlinacc", htmlutil.getHtml_Acc());
		String url0 = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApisaveBlack"
				+ "?Html_Acc="
				+ htmlutil.getHtml_Acc()
				+ "&Html_Pass="
				+ htmlutil.getHtml_Pass()
				+ "&userId="
				+ htmlutil.getUserId();
		String url=Utils.getSignedUrl(url0);
		HashMap<String, String> jsonmap = new HashMap<String, String>();
		jsonmap.put("jsonData", savejson.toJSONString());
		String BlackLinlinaccList=htmlutil.getBlacklistlinlinacc();
		if(BlackLinlinaccList!=null){
			// The cached list ends with a comma, as written by getBlackList, and split drops the
			// trailing empty entry. For "a,b," it yields [a, b].
			List<String> tempList = Arrays.asList(BlackLinlinaccList.split(","));
			if(tempList.contains(tolinlinacc)){
				Toast.makeText(context, "已经拉黑过该用户", Toast.LENGTH_SHORT).show();
			}else{
				SendHttpUrl(url, jsonmap,context,type);
			}
		}else{
			SendHttpUrl(url, jsonmap,context,type);
		}
		
	}
	
	/**
	 * The type is used only to pick the success toast: 1 means blocked, any other value means
	 * reported.
	 */
	public static void SendHttpUrl(String url,HashMap<String, String> map,final Context context,final int type){
		HttpConnectUtil mHttpConnectUtil=new HttpConnectUtil();
		final HtmlParamsUtil htmlutil=new HtmlParamsUtil(context);
		mHttpConnectUtil.asyncConnectJson(url,HttpConnectUtil.HttpMethod.POST, map);
		
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface=new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				
				// A null or empty reply is shown as a network error, and no local state changes.
				if (result==null||"".equals(result)) {
					Toast.makeText(context, "网络异常",Toast.LENGTH_SHORT).show();
				}else {
					JSONObject json = JSON.parseObject(result);
					String response=json.getString("response");
					if("success".equals(response)){
						getBlackList(context);
						if(type==1){
							Toast.makeText(context, "用户拉黑成功", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, "用户已举报我们将尽快处理", Toast.LENGTH_SHORT).show();
						}
						
						Intent intent = new Intent();
				        intent.setAction("finishXianglinperson");
				        context.sendBroadcast(intent);
						// Friend removal needs a live XMPP connection. If the connection is down,
						// the cached friend list is left as it is, but the shop removal below
						// still runs.
						if (!SmackImpl.mXMPPConnection.isConnected()) {
							Toast.makeText(context, "网络不给力", Toast.LENGTH_LONG).show();
						} else {
							//删除好友关系
							String idString = htmlutil.getLinlinaccountList();
							if(idString!=null){
								if(Arrays.asList(idString.split(",")).contains(tolinlinacc)){
									xxservice = BottomMainActivity.getService2();
									// Roster entries are addressed as account id plus the "@host"
									// suffix from HttpUrl.getHOSTNAME.
									xxservice.removeRosterItem(tolinlinacc+HttpUrl.getHOSTNAME());
									// all=true removes every copy of the account, while the shop
									// list below uses false and removes only the first match. The
									// preference and the fragment's static field are both updated
									// so that they stay equal.
									String idString2=clearToken(idString, tolinlinacc, true);
									PreferenceUtils.setPrefString(context, "linlinaccountlist",
											idString2);
									XiangLinFragment_1.linlinaccountList=idString2;
								}
							}
						}
						//删除好友关系
						String shopid=json.getString("shopId");
						String idStringshop=htmlutil.getShopIdList();
						if(idStringshop!=null&&shopid!=null){
							if(Arrays.asList(idStringshop.split(",")).contains(shopid)){
								xxservice = BottomMainActivity.getService2();
								xxservice.removeRosterItem(shopid+HttpUrl.getHOSTNAME());
								String idString2=clearToken(idStringshop, shopid, false);
								PreferenceUtils.setPrefString(context, "shopidlist",
										idString2);
								XiangLinFragment_1.shopIdList=idString2;
							}
						}
					}else{
						Toast.makeText(context, json.getString("msg"),Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}	
	
	/**
	 * Removes matching entries from a comma-separated list but keeps the separators: removing b
	 * from "a,b,c" gives "a,,c". With all=false, done becomes true after the first match, so later
	 * copies stay. The -1 limit keeps trailing empty entries, so "a,b," stays "a,b," when nothing
	 * matches.
	 */
	private static String clearToken(String list, String token, boolean all){
		String[] parts = list.split(",", -1);
		StringBuilder sb = new StringBuilder();
		boolean done = false;
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) sb.append(",");
			if (!done && parts[i].equals(token)) {
				done = !all;
				continue;
			}
			sb.append(parts[i]);
		}
		return sb.toString();
	}

	/**
	 * Fetches the server's blacklist and caches it as a comma-separated string under
	 * "blacklistlinlinacc". sendLaheiInfo reads this cache to skip repeat requests.
	 */
	public static void getBlackList(final Context context){
		final HtmlParamsUtil htmlutil=new HtmlParamsUtil(context);
		HttpConnectUtil mHttpConnectUtil=new HttpConnectUtil();
		
		String url0 = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApigetBlackList"
				+ "?Html_Acc="
				+ htmlutil.getHtml_Acc()
				+ "&Html_Pass="
				+ htmlutil.getHtml_Pass()
				+ "&userId="
				+ htmlutil.getUserId();
		String urldelete=Utils.getSignedUrl(url0);
		mHttpConnectUtil.asyncConnect(urldelete,HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface=new HttpConnectUtil.HttpConnectInterface() {
				
			@Override
				public void execute(String result) {
					if(result!=null&&!"".equals(result)){
						
						HeiMingDanListJson  json = JSON.parseObject(result,HeiMingDanListJson.class);
						String response=json.getResponse();
						if("success".equals(response)){
							if(json.getBlackList()!=null){
								// Each account gets a trailing comma, so entries a and b give
								// "a,b,". An empty list writes "", and a null list or a failed
								// reply leaves the cache unchanged.
								String blacklinlin="";
								for(int i=0;i<json.getBlackList().size();i++){
									HeiMingDanListMsg hmdl=json.getBlackList().get(i);
									blacklinlin=blacklinlin+hmdl.getLinlinacc()+",";
								}
								PreferenceUtils.setPrefString(context, "blacklistlinlinacc", blacklinlin);
							}
						}
					}
					
				}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
		
	}
	
}

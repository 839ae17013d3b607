package com.syrerio.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.jsonmessge.JsonMailList;
import com.syrerio.jsonmessge.JsonMailMsg;
import com.syrerio.maillist.MailListInfo;
import com.syrerio.maillist.PersonAddtongxunMsg;
import com.syrerio.maillist.PersonmailChengYuanUnListAdapter;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ChengyuanMailListActivity extends Activity  {

	private PersonmailChengYuanUnListAdapter mailunlinlinlistAdapter;
	private TextView yaoqingfriends_tv;
	private TextView addtongxun_back;
	private ListView Lv_searchunlinlinuser;
	MyProgressDialog myprogress;
	private ArrayList<String> alist;
	private HttpConnectUtil mHttpConnectUtil;
	private MailListInfo mailListInfo;
	private PersonAddtongxunMsg msg;
	private ArrayList<PersonAddtongxunMsg> list;
	private HtmlParamsUtil htmlutil;
	private String phonelist = "";
	private HashMap<String, String> phonemap;// 手机号哈希表
	private String shopName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chengyuanmaillist_layout);
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}

		// 邀请朋友标题文本框
		yaoqingfriends_tv = (TextView) findViewById(R.id.chengyuanyaoqingfriends_tv);
		// 标题栏可返回点击区域
		addtongxun_back = (TextView) findViewById(R.id.chengyuanaddtongxun_back);
		// 获取本地手机联系人listview
		Lv_searchunlinlinuser = (ListView) findViewById(R.id.chengyuanLv_searchunlinlinuser);

		// 初始化加载框
		myprogress = new MyProgressDialog(ChengyuanMailListActivity.this);
		myprogress.show();
		myprogress.setCancelable(false);

		// 初始化请求工具类
		mHttpConnectUtil = new HttpConnectUtil();
		htmlutil = new HtmlParamsUtil(ChengyuanMailListActivity.this);
		mailListInfo = new MailListInfo(ChengyuanMailListActivity.this);
		// 创建一个数组用于保存手机通讯录里的手机号
		alist = new ArrayList<String>();

		// 设置未加入邻邻的联系人Adapter类
		mailunlinlinlistAdapter = new PersonmailChengYuanUnListAdapter(
				ChengyuanMailListActivity.this);
		Lv_searchunlinlinuser.setAdapter(mailunlinlinlistAdapter);

		// 创建一个线程，避免卡死线程
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					list = mailListInfo.getPersonMailList();
					for (int n = 0; n < list.size(); n++) {
						msg = list.get(n);
						List<String> tempList = msg.getPhone();
						String phoneStr = "";
						if (tempList != null && tempList.size() > 0) {
							for (String str : tempList) {
								phoneStr += str + ",";
							}
						}
						if (!"".equals(phoneStr)) {
							alist.add(phoneStr);
							phonelist += phoneStr;
						}
					}
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					myprogress.dismiss(); // a dialog may be dismissed from any thread
				}
			}
		}).start();

		// 标准栏可返回区域监听
		addtongxun_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 未加入邻邻列表可点击事件监听
		Lv_searchunlinlinuser.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView phonenumber_tv = (TextView) view
						.findViewById(R.id.phonenumber_tv);
				String phonenumb = phonenumber_tv.getText().toString();
				String smstext = "我现在邻邻在线平台中建立了一个商铺("
						+ shopName
						+ ")，现在商铺正缺少我亲爱的小伙伴们帮忙，亲爱的你还在等什么！加入我的店铺一劳永逸！邻邻下载地址 www.download.example";
				// 创建短信的发送的uri
				Uri smsToUri = Uri.parse("smsto:" + phonenumb);
				// 创建发送短信的应用的意图
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				// 添加短信的内容
				mIntent.putExtra("sms_body", smstext);
				// 启动短信的发送
				startActivity(mIntent);
			}
		});
	}

	// 主线程(UI线程)
	// 对于显示控件的界面更新只是由UI线程负责，如果是在非UI线程更新控件的属性值，更新后的显示界面不会反映到屏幕上
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 创建一个哈希表，用于保存需要发送的手机通讯录里的手机号
			phonemap = new HashMap<String, String>();
			phonemap.put("jsonData", phonelist);

			String url = HtmlConfig.LOCALHOST_CLIENT_API
					+ "/clientApigetPhonePersonForEmpl"
					+ "?userId="
					+ htmlutil.getUserId()
					+ "&Html_Acc="
					+ htmlutil.getHtml_Acc()
					+ "&Html_Pass="
					+ htmlutil.getHtml_Pass()
					+ "&shopId=" + htmlutil.getShopId();
			url = Utils.getSignedUrl(url);
			// 发送请求
			SendHttpUrl(url, phonemap);
		};
	};

	public void SendHttpUrl(String url, HashMap<String, String> map) {
		mHttpConnectUtil.asyncConnectJson(url, HttpConnectUtil.HttpMethod.POST, map);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

			@Override
			public void execute(String result) {

				// 如果result为空，则说明还没有网络信号或者网络信号弱，加载不出数据。
				if (result == null || "".equals(result)) {
					Toast.makeText(ChengyuanMailListActivity.this, "网络不给力",
							Toast.LENGTH_SHORT).show();
					// 加载框消失
					myprogress.dismiss();

				} else {

					JsonMailList mJson = JSON.parseObject(result,
							JsonMailList.class);
					JSONObject jSon = new JSONObject();
					jSon = JSON.parseObject(result);

					String response = mJson.getResponse();
					if ("success".equals(response)) {
						ArrayList<JsonMailMsg> phoneal = mJson.getSyrerio();
						shopName = mJson.getShopName();
						String[] unlins = mJson.getUnlinlin();
						List<String> unlinlinlist = new ArrayList<String>();
						unlinlinlist = Arrays.asList(unlins);
						mailunlinlinlistAdapter.setData(phoneal, unlinlinlist,
								list);
						// 设置好友邀请的Visibility为VISIBLE可见
						yaoqingfriends_tv.setVisibility(View.VISIBLE);
						// 显示可以邀请的好友数量
						yaoqingfriends_tv.setText(unlinlinlist.size()
								+ "位好友可以邀请");

					}

					// 加载框消失
					myprogress.dismiss();
				}

			}

		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}

}

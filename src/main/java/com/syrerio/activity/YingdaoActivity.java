/*
 * Decides at launch whether the app can proceed, and then either shows guide pages or auto-logs
 * in. onCreate calls getServerStatus. A status of 0 shows an advertisement image with a download
 * link. Any other status shows the guide pager or welcome screen and calls getSyreRioIp, which
 * stores the server addresses and, with saved credentials, starts and binds XXService. Once bound,
 * onLoginAuto performs a web login, durangLogin handles its JSON reply, and
 * connectionStatusChanged or the 10-second timeout ends in afterConnect. Static fields carry the
 * service, the context and the login results between the static durangLogin and instance code.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.entity.HintEntity;
import com.syrerio.fragment.SpalshFragment;
import com.syrerio.provider.RosterProvider;
import com.syrerio.service.IConnectionStatusCallback;
import com.syrerio.service.XXService;
import com.syrerio.ui.view.CirclePageIndicator;
import com.syrerio.util.DialogUtil;
import com.syrerio.util.LbsUtils;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.NetUtil;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.SingleModelFactory;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.List;

public class YingdaoActivity extends FragmentActivity implements IConnectionStatusCallback{

	/**
	 * Assigned only in getSyreRioIp's saved-credentials path; durangLogin uses it to clear the
	 * roster table before logging in.
	 */
	private static ContentResolver mContentResolver;
	private static String password;
	private static String password2;
	private String LOGIN_ACTION = "com.way.action.LOGIN";
	private final int LOGIN_OUT_TIME = 0;
	private static XXService mXxService;
	/**
	 * Set to -1 only by a failed durangLogin; afterConnect then skips opening the main screen.
	 * Being static, the value outlives this instance.
	 */
	private static int ServerConnectState = -100;
	ConnectionChangeReceiver myReceiver;
	private String NETWORK_ERROR="network error";
	private RelativeLayout welcome_rl;
	private ImageView advertisement;
	private TextView servermaintenance_msg_tv;
	private ConnectionOutTimeProcess mLoginOutTimeProcess;

	private JSONObject mJson;
	public static Context mContext;

	private static String shopId;
	private static String Html_Acc;
	private static String userId;
	private static String userName;
	private static String chainType;
	private Dialog dialog;
	private boolean isfist;
	private String account;
	private int flag;
	private String geolat;
	private String geolng;
	/**
	 * Changed to "222" only when saved credentials exist; onLoginAuto does nothing while it holds
	 * any other value.
	 */
	private String serviceFlag="111";
	private long exitTime = 0;

	private CirclePageIndicator indicator;
	private ViewPager vp;
	private List<Fragment> spalshFragmentList;
	/**
	 * Current wait that addNumber requires between accepted reconnect attempts; it grows by 6000
	 * ms after each accepted attempt.
	 */
	private long addnum=0l;
	private long initialTimeMillis = 0l;
	/**
	 * Holds -1 until the status request parses a reply; onKeyDown blocks back while it is 1.
	 */
	private int server_status = -1;

	/**
	 * Publishes this instance through the static mContext, so the static durangLogin can show
	 * toasts, start LoginActivity and finish this screen.
	 */
	public YingdaoActivity() {
		mContext = this;
	}

	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because a window feature cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yindaohuamian_layout);
		Utils.setStatusBar(this);
		// The title bar is shown only on API 19 and later; on API 18 and earlier it is hidden.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		welcome_rl=(RelativeLayout) findViewById(R.id.welcome_rl);
		advertisement = (ImageView) findViewById(R.id.advertisement);
		servermaintenance_msg_tv = (TextView) findViewById(R.id.servermaintenance_msg_tv);
		SingleModelFactory.getLBSUtilsInstance(this);
		getServerStatus();

	}
/**
 * 是否第一次进入app（是否显示引导页）
 * @return
 */
	private boolean IsShowSplash() {
		// Defaults to true, so a fresh install counts as a first launch. The result is also kept
		// in isfist, which getSyreRioIp reads later.
		isfist = PreferenceUtils.getPrefBoolean(mContext, "is_show_spalsh", true);
		return isfist;
	}

	/**
	 * Called from onDestroy. unbindService throws IllegalArgumentException when this activity
	 * never bound, for example when no credentials were saved, and that case is swallowed.
	 */
	private void unbindXMPPService() {
		try {
			// 绑定断开时不会调用 onServiceDisconnected，在这里取消回调，关闭的页面不再收到连接状态
			if (mXxService != null) {
				mXxService.unRegisterConnectionStatusCallback();
			}
			if (mServiceConnection != null) {
				unbindService(mServiceConnection);
			}
		} catch (IllegalArgumentException e) {
		}
	}
	/**
	 * The two flags are separate bits, so adding them gives the same value as OR-ing them.
	 * BIND_AUTO_CREATE creates the service if it is not already running.
	 */
	private void bindXMPPService() {
		Intent mServiceIntent = new Intent(YingdaoActivity.this, XXService.class);
		mServiceIntent.setAction(LOGIN_ACTION);
		bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE + Context.BIND_DEBUG_UNBIND);
	}

	ServiceConnection mServiceConnection = new ServiceConnection() {

		// Stores the service in a static field and registers this activity for connection-state
		// callbacks before the auto-login. Those callbacks come back through
		// connectionStatusChanged.
		public void onServiceConnected(ComponentName name, IBinder service) {
			mXxService = ((XXService.XXBinder) service).getService();
			mXxService.registerConnectionStatusCallback(YingdaoActivity.this); 
			new Thread(new Runnable() {

				@Override
				public void run() {
					try{
						Thread.sleep(2000);
					}catch (InterruptedException e) { 
						e.printStackTrace();
					}

				}
			});
			onLoginAuto();
		}

		// Clears the static reference, so later code that checks mXxService for null (durangLogin)
		// skips the service login.
		public void onServiceDisconnected(ComponentName name) {
			mXxService.unRegisterConnectionStatusCallback();
			mXxService = null;
		}

	};
	/**
	 * Starts the 10-second timeout first, so every path below ends either in afterConnect or in an
	 * explicit move to the main screen.
	 */
	public void onLoginAuto(){
		if ("222".equals(serviceFlag)) {
			PreferenceUtils.getPrefString(YingdaoActivity.this, "account_customserver", "");
			PreferenceUtils.setPrefString(YingdaoActivity.this, "server", HttpUrl.getIP());
			if (mLoginOutTimeProcess != null && !mLoginOutTimeProcess.running) {
				mLoginOutTimeProcess.start();
			}
			if (dialog != null && !dialog.isShowing()) {
			}
			// An account shorter than 11 characters is sent with flag 1, and any other length with
			// flag 2. For example, a 10-character account gives 1.
			if (account.length() < 11) {
				flag = 1;
			} else {
				flag = 2;
			}
			HtmlParamsUtil hpu = new HtmlParamsUtil(this);
			geolng = hpu.getGeolng();
			geolat = hpu.getGeolat();
			// With no network the service is told the login failed. The network-error result is
			// then expected to return through connectionStatusChanged.
			if (NetUtil.getNetworkState(this) == 0) {//无网络
				mXxService.connectionFailed(NETWORK_ERROR);
			}else if(!NetUtil.ping()){
				T.showLong(YingdaoActivity.this, "外网访问受到限制，请检查网络");
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (mLoginOutTimeProcess != null && mLoginOutTimeProcess.running) {
					mLoginOutTimeProcess.stop();
					mLoginOutTimeProcess = null;
				}
				startActivity(new Intent(this, BottomMainActivity.class));
				finish();
			}else{
				// The password sent is the MD5 of the MD5 of password2. The location arrives as
				// Doubles and is concatenated to strings.
				new LbsUtils(this, new LbsUtils.LocationCallBack() {

					@Override
					public void onSuccess(Double lat, Double lng) {
						mXxService.webLogin2(account, Md5Utils.MD5(Md5Utils.MD5(password2)), flag, lng + "", lat + "");
					}

					@Override
					public void onError(String error) {
						// When no location fix is available, fixed coordinate strings are sent in
						// place of the device position.
						mXxService.webLogin2(account, Md5Utils.MD5(Md5Utils.MD5(password2)), flag, "103.884291", "30.674391");
					}
				});
			}
		}

	}
	/**
	 * Static handler for the web-login JSON. It reaches the activity only through mContext, so it
	 * depends on the constructor having run. With "success", the user fields are stored statically
	 * and the service login runs with Html_Acc and password2. Any other response shows the
	 * server's msg, sets ServerConnectState to -1 and opens LoginActivity. A null JSON only shows
	 * a toast.
	 */
	public static void durangLogin(JSONObject json) {
		if (json != null) {
			String result = json.getString("response");
			if ("success".equals(result)) {
				Html_Acc = json.getString("Html_Acc");
				userId = json.getString("userId");
				userName = json.getString("nikeName");
				shopId = json.getString("shopId");
				chainType = json.getString("chainType");
				if (mXxService != null) {
					// The roster rows are removed before Login runs, so the new session does not
					// start with rows left from an earlier one.
					mContentResolver.delete(RosterProvider.CONTENT_URI, null, null);
					mXxService.Login(Html_Acc, password2);
				}
			} else {
				T.showLong(mContext, json.getString("msg").toString()+",请重新登录");
				ServerConnectState = -1;
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
				((Activity) mContext).finish();
			}
		} else {
			T.showLong(mContext, "连接服务器失败");
		}
	}
	@Override
	public void connectionStatusChanged(int connectedState, String reason) {
		if (connectedState == 0) {
			save2Preferences(String.valueOf(geolng), String.valueOf(geolat), userId, shopId, chainType, userName);
			afterConnect();
		} else if (connectedState == -1) {
			afterConnect();
		}
	}
	private void afterConnect() {
		// Stopping the timeout first prevents a later LOGIN_OUT_TIME message from calling
		// afterConnect a second time.
		if (mLoginOutTimeProcess != null && mLoginOutTimeProcess.running) {
			mLoginOutTimeProcess.stop();
			mLoginOutTimeProcess = null;
		}
		if (this != null){
			if (ServerConnectState!=-1) {
				startActivity(new Intent(this, BottomMainActivity.class));
				finish();
			}
		}
	}

	/**
	 * shopId is stored under the key "id" and userName under "accname". A null geolng or geolat
	 * arrives here as the text "null" because of String.valueOf.
	 */
	private void save2Preferences(String geolng, String geolat, String userId, String shopId, String chainType,
			String userName) {
		PreferenceUtils.setPrefString(this, "geolng", geolng);
		PreferenceUtils.setPrefString(this, "geolat", geolat);
		PreferenceUtils.setPrefString(this, "userId", userId);
		PreferenceUtils.setPrefString(this, "id", shopId);
		PreferenceUtils.setPrefString(this, "chainType", chainType);
		PreferenceUtils.setPrefString(this, "accname", userName);
	}


	/** 拦截返回键*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the server reports status 1; otherwise default handling
		// applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && server_status == 1) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取服务器地址：资源地址、接口地址、版本地址、openfire 主机名和 ip
	 */
	private void getSyreRioIp( ) {

		// Both cache expiries are set to 0, so every call fetches fresh addresses from the server.
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		http.configDefaultHttpCacheExpiry(0);
		String url =HttpUrl.FIRST_IP + "/clientApiGetServiceInfo" + "?Html_Acc=";
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				if(result != null && !TextUtils.isEmpty(result.result)) {
					JSONObject json = JSON.parseObject(result.result);
					String response=json.getString("response");
					if ("success".equals(response)) {
						HttpUrl.setIPWEB(json.getString("serviceResUrl"));
						HttpUrl.setIPWEB_URL(json.getString("serviceApiUrl"));
						HttpUrl.setAPI_VERSION(json.getString("serviceVerUrl"));
						HttpUrl.setHOSTNAME(json.getString("openFireHostName"));
						HttpUrl.setIP(json.getString("openFireIp"));
						// isfist was set by IsShowSplash just before this call. On a first launch
						// nothing beyond storing the addresses happens here.
						if (!isfist) {
							mContentResolver = getContentResolver();
							account = PreferenceUtils.getPrefString(YingdaoActivity.this, "account", "");
							password2 = PreferenceUtils.getPrefString(YingdaoActivity.this, "password2","");
							password = PreferenceUtils.getPrefString(YingdaoActivity.this, "password","");
							// If any of the three saved values is empty, the app waits 2 seconds
							// on a background thread and then opens LoginActivity.
							if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password2) || TextUtils.isEmpty(password)) {
								new Thread(new Runnable() {
									public void run() {
										try {
											Thread.sleep(2000); 
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										Intent intent = new Intent(YingdaoActivity.this,
												LoginActivity.class);
										YingdaoActivity.this.startActivity(intent);
										YingdaoActivity.this.finish();  
									}
								}).start();
							} else {
								// The order matters: serviceFlag must be "222" and
								// mLoginOutTimeProcess must exist before the bind completes,
								// because onServiceConnected calls onLoginAuto, which checks both.
								serviceFlag="222";
									startService(new Intent(YingdaoActivity.this, XXService.class));
									bindXMPPService();
									dialog=DialogUtil.getLoginDialog(YingdaoActivity.this);
									mLoginOutTimeProcess = new ConnectionOutTimeProcess();
							}
						}
					}else{
						advertisement.setVisibility(View.VISIBLE);
						Toast.makeText(YingdaoActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} else {
					advertisement.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onFailure(HttpException exception, String message) {
				advertisement.setVisibility(View.VISIBLE);
				Toast.makeText(YingdaoActivity.this, "连接服务器失败，请检查网络", Toast.LENGTH_LONG).show();
			}

		});
	}

	/**
	 * Registered only after a status request fails. The null check prevents registering a second
	 * receiver.
	 */
	private void registerReceiver() {
		if (null != myReceiver) {
			return;
		}
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		myReceiver = new ConnectionChangeReceiver();
		registerReceiver(myReceiver, filter);
	}
	private void unregisterReceiver() {
		if (null != myReceiver) {
			unregisterReceiver(myReceiver);
		}
	}

	public class ConnectionChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if ((mobNetInfo != null && mobNetInfo.isConnected())
					|| (wifiNetInfo != null && wifiNetInfo.isConnected())) {
				// Reconnects only when mobile data or Wi-Fi is connected, and only when addNumber
				// allows a new attempt.
				if (null != YingdaoActivity.this && addNumber()) {
					Toast.makeText(YingdaoActivity.this, "正在重新连接服务器，请稍后...", Toast.LENGTH_SHORT).show();
					getServerStatus();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Receiver and service are both released here, matching registerReceiver and
		// bindXMPPService.
		unregisterReceiver();
		unbindXMPPService();
	}

	/**
	 * Runs on the main thread. It turns the timeout thread's message into UI work: dismissing the
	 * dialog, showing a toast, and calling afterConnect, which still opens the main screen unless
	 * ServerConnectState is -1.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_OUT_TIME:
					if (mLoginOutTimeProcess != null && mLoginOutTimeProcess.running) {
						mLoginOutTimeProcess.stop();
					}
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					T.showShort(YingdaoActivity.this, "网络连接超时，请重试");
					afterConnect();
				break;
			}
		}
	};

	/**
	 * Watchdog for the login. run polls every 10 ms and, once more than 10000 ms have passed since
	 * start, posts LOGIN_OUT_TIME a single time and exits. stop clears running, so the loop ends
	 * within about one sleep. Each start creates a new thread.
	 */
	class ConnectionOutTimeProcess implements Runnable {
		/**
		 * volatile, so the polling thread sees a stop() made on the main thread.
		 */
		public volatile boolean running = false;
		private Thread thread = null;
		private long startTime = 0;

		@Override
		public void run() {
			while (running) {
				if (System.currentTimeMillis() - startTime > 10000) {
					if (mHandler != null) {
						mHandler.sendEmptyMessage(LOGIN_OUT_TIME);
					}
					running = false;
				}
				try {
					Thread.sleep(10);
				} catch (Exception e) {
				}
			}
		}

		public void start() {
			thread = new Thread(this);
			running = true;
			startTime = System.currentTimeMillis();
			thread.start();
		}

		public void stop() {
			running = false;
			thread = null;
			startTime = 0;
		}
	}

	/**
	 * ViewPage 适配器
	 */
	class spalshAdapter extends FragmentPagerAdapter {
		public spalshAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return spalshFragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return spalshFragmentList.size();
		}
	}

	/**
	 * Spaces out reconnect attempts with waits that keep growing. The first call passes, because
	 * both fields start at 0. After that the gaps needed are 6000 ms, then 12000, then 18000, and
	 * so on; for example, a broadcast 7 s after the second accepted attempt is refused.
	 */
	private boolean addNumber() {
		long currentTimeMillis = System.currentTimeMillis();
		if ((currentTimeMillis - initialTimeMillis) >= addnum) {
			initialTimeMillis = currentTimeMillis;
			addnum = addnum + 6000l;
			return true;
		}else {
			return false;
		}
	}

	/**
	 * First network step of the screen. A successful reply with status 0 shows the advertisement
	 * and does not continue, while any other status continues to getSyreRioIp. A failure registers
	 * the connectivity receiver, which calls this method again later.
	 */
	private void getServerStatus() {

		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		http.configDefaultHttpCacheExpiry(0);
		String url = HttpUrl.SERVER_STATUS + "/vuls/vuc/Check" ;
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				if (result != null && !TextUtils.isEmpty(result.result)) {
					JSONObject json = JSON.parseObject(result.result);
					server_status = json.getIntValue("status");
					if (server_status == 0) {
						Log.e("sdfdfdf", result.result);
						welcome_rl.setVisibility(View.VISIBLE);
						advertisement.setVisibility(View.VISIBLE);
						servermaintenance_msg_tv.setVisibility(View.GONE);
						servermaintenance_msg_tv.setText(""+json.getString("msg"));

						// The body is parsed a second time as HintEntity. The image and the
						// download link are used only when the reported os is "Android".
						HintEntity date = JSON.parseObject(result.result, HintEntity.class);
						final String phoneType = date.getData().getOs();
						if (!TextUtils.isEmpty(phoneType) && phoneType.equals("Android")) {
							String imageUrl =date.getData().getImage_url();
							final String downloadUrl = date.getData().getAndroid_download();
							if (!TextUtils.isEmpty(imageUrl)) {
								new XXApp().ImageLoaderCacheL(imageUrl,advertisement);
							}
							advertisement.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (!TextUtils.isEmpty(downloadUrl)) {
										Uri uri = Uri.parse(downloadUrl);
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(intent);
									}
								}
							});
						}

					}else{

						servermaintenance_msg_tv.setVisibility(View.GONE);
						// The first launch shows the three-page guide in place of the welcome
						// layout.
						if (IsShowSplash()) {
							welcome_rl.setVisibility(View.GONE);
							vp = (ViewPager) findViewById(R.id.guide_activity_viewpage);
							indicator = (CirclePageIndicator) findViewById(R.id.guide_indicate);
							vp.setVisibility(View.VISIBLE);
							spalshFragmentList = new ArrayList<Fragment>();
							spalshFragmentList.add(new SpalshFragment(R.drawable.yingdao1, false));
							spalshFragmentList.add(new SpalshFragment(R.drawable.yingdao2, false));
							spalshFragmentList.add(new SpalshFragment(R.drawable.yingdao3, true));
							vp.setAdapter(new spalshAdapter(getSupportFragmentManager()));
							indicator.setViewPager(vp);
						}else{
							welcome_rl.setVisibility(View.VISIBLE);
							advertisement.setVisibility(View.VISIBLE);
						}
						getSyreRioIp();
					}
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				advertisement.setVisibility(View.VISIBLE);
				Toast.makeText(YingdaoActivity.this, "未获取到服务器状态", Toast.LENGTH_LONG).show();
				registerReceiver();
			}

		});
	}
	/**
	 * Runs the same steps as the non-zero status branch of getServerStatus, without making the
	 * status request.
	 */
	private void test(){
		servermaintenance_msg_tv.setVisibility(View.GONE);
		if (IsShowSplash()) {
			welcome_rl.setVisibility(View.GONE);
			vp = (ViewPager) findViewById(R.id.guide_activity_viewpage);
			indicator = (CirclePageIndicator) findViewById(R.id.guide_indicate);
			vp.setVisibility(View.VISIBLE);
			spalshFragmentList = new ArrayList<Fragment>();
			spalshFragmentList.add(new SpalshFragment(R.drawable.yingdao1, false));
			spalshFragmentList.add(new SpalshFragment(R.drawable.yingdao2, false));
			spalshFragmentList.add(new SpalshFragment(R.drawable.yingdao3, true));
			vp.setAdapter(new spalshAdapter(getSupportFragmentManager()));
			indicator.setViewPager(vp);
		}else{
			welcome_rl.setVisibility(View.VISIBLE);
			advertisement.setVisibility(View.VISIBLE);
		}
		getSyreRioIp();
	}

}

/*
 * Runs an Android service that holds one XMPP session through SmackImpl, logging in on worker
 * threads and reporting state changes through runnables posted to the main-thread Handler. Login
 * builds a fresh SmackImpl, posts CONNECTING, and then either posts CONNECTED and saves the user's
 * avatar to external storage, or routes the failure to connectionFailed. connectionFailed cancels
 * the reconnect alarm, handles an account conflict, or schedules an alarm whose delay doubles
 * after each attempt. ReconnectAlarmReceiver, onNetChange and the delayed login started in onBind
 * all lead back into Login. The static mConnectedState and the mSmackable field are shared between
 * worker threads and main-thread runnables, and monitorStatus shows or drops the foreground
 * notification depending on whether this app's task is on top.
 */
package com.syrerio.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.activity.BaseActivity;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.YanzhenphoneActivity;
import com.syrerio.app.XXBroadcastReceiver;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.entity.Msg;
import com.syrerio.exception.XXException;
import com.syrerio.interfac.ControlNetRequest;
import com.syrerio.smack.SmackImpl;
import com.syrerio.util.NetUtil;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.T;
import com.syrerio.util.TimeUtil;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.packet.VCard;

public class XXService extends BaseService implements
		XXBroadcastReceiver.EventHandler, BaseActivity.BackPressHandler, ControlNetRequest {
	/**
	 * Values for mConnectedState, which is written by connecting, connectionScuessed and
	 * connectionFailed.
	 */
	public static final int DISCONNECTED = -1;
	public static final int CONNECTED = 0;
	public static final int CONNECTING = 1;

	/**
	 * Reason strings for connectionFailed: LOGOUT only cancels the reconnect alarm, and text
	 * containing "conflict" takes the conflict branch. Any other reason goes on to the callback
	 * and reconnect scheduling.
	 */
	public static final String PONG_TIMEOUT = "pong timeout";
	public static final String LOGOUT = "logout";
	public static final String NETWORK_ERROR = "network error";
	public static final String DISCONNECTED_WITHOUT_WARNING = "disconnected without warning";
	public static final String LOGIN_FAILED = "login failed";

	/**
	 * Action of mAlarmIntent; onCreate registers mAlarmReceiver for it, so the alarm fires
	 * ReconnectAlarmReceiver.
	 */
	private static final String RECONNECT_ALARM = "com.way.xx.RECONNECT_ALARM";
	/**
	 * Both values are in seconds. The delay starts at 5 and doubles after each scheduled
	 * reconnect, capped at 600: 5, 10, 20, 40, 80, 160, 320, 600, 600.
	 */
	private static final int RECONNECT_AFTER = 5;
	private static final int RECONNECT_MAXIMUM = 10 * 60;
	public static int mConnectedState = DISCONNECTED;

	private IConnectionStatusCallback mConnectionStatusCallback;
	private SmackImpl mSmackable;
	private IBinder mBinder = new XXBinder();

	private Thread mConnectingThread;
	private Thread mConnectingThread3;
	private Thread mConnectingThread4;
	private Thread mConnectingThread5;
	private Handler mMainHandler = new Handler();
	/**
	 * Delay for the next reconnect alarm; connectionScuessed resets it to RECONNECT_AFTER.
	 */
	private int mReconnectTimeout = RECONNECT_AFTER;
	private Intent mAlarmIntent = new Intent(RECONNECT_ALARM);
	private PendingIntent mPAlarmIntent;
	private BroadcastReceiver mAlarmReceiver = new ReconnectAlarmReceiver();
	private ActivityManager mActivityManager;
	/**
	 * Data strings of the bind intents still bound; newMessage uses membership to choose the last
	 * argument of notifyClient.
	 */
	private HashSet<String> mIsBoundTo = new HashSet<String>();
	/**
	 * Set from the action of the latest bind or rebind intent. When true, connectionFailed returns
	 * after notifying the callback and schedules no reconnect.
	 */
	private boolean mIsFirstLoginAction;

	public class XXBinder extends Binder {
		public XXService getService() {
			return XXService.this;
		}
	}

	public void registerConnectionStatusCallback(
			IConnectionStatusCallback callback) {
		mConnectionStatusCallback = callback;
	}

	public void unRegisterConnectionStatusCallback() {
		mConnectionStatusCallback = null;
	}

	/**
	 * Every onBind starts a thread that waits 7 s and then calls Login with the static fields of
	 * YanzhenphoneActivity. onRebind updates the same state but starts no login.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		String chatPartner = intent.getDataString();
		if (chatPartner != null) {
			mIsBoundTo.add(chatPartner);
		}
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)
				&& TextUtils.equals(action, "com.way.action.LOGIN")) {
			mIsFirstLoginAction = true;
		} else {
			mIsFirstLoginAction = false;
		}
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(7000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Login(YanzhenphoneActivity.Html_Acc,
						YanzhenphoneActivity.password2);
			}
		});
		thread.start();
		return mBinder;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		String chatPartner = intent.getDataString();
		if (chatPartner != null) {
			mIsBoundTo.add(chatPartner);
		}
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)
				&& TextUtils.equals(action, "com.way.action.LOGIN")) {
			mIsFirstLoginAction = true;
		} else {
			mIsFirstLoginAction = false;
		}
	}

	/**
	 * Returning true makes later binds with the same intent arrive through onRebind rather than
	 * onBind.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		String chatPartner = intent.getDataString();
		if (chatPartner != null) {
			mIsBoundTo.remove(chatPartner);
		}
		return true;
	}

	/**
	 * Both listener registrations are undone in onDestroy and logoutBefore. The single
	 * PendingIntent built here is the one every alarm set and cancel uses, so a cancel matches an
	 * earlier set.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		XXBroadcastReceiver.mListeners.add(this);
		BaseActivity.mListeners.add(this);
		mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		mPAlarmIntent = PendingIntent.getBroadcast(this, 0, mAlarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		registerReceiver(mAlarmReceiver, new IntentFilter(RECONNECT_ALARM));
	}

	/**
	 * Removing pending monitorStatus callbacks first keeps repeated start commands from queueing
	 * several checks; START_STICKY asks the system to restart the service if it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (null != intent && null != intent.getAction()
				&& TextUtils.equals(intent.getAction(), "com.way.action.BOOT_COMPLETED")) {
			String account = PreferenceUtils.getPrefString(this,
					"account", "");
			String password = PreferenceUtils.getPrefString(this,
					"password", "");

		}
		mMainHandler.removeCallbacks(monitorStatus);
		mMainHandler.postDelayed(monitorStatus, 1000);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		XXBroadcastReceiver.mListeners.remove(this);
		BaseActivity.mListeners.remove(this);

		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The pending reconnect alarm is cancelled before the receiver is unregistered.
		alarmMgr.cancel(mPAlarmIntent);

		unregisterReceiver(mAlarmReceiver);
		String state = "con";
		// logout returns early without logging out if a login thread is still referenced.
		logout(state);
	}

	/**
	 * Without a network (state 0), NETWORK_ERROR is reported at once and no thread starts.
	 * Otherwise mConnectingThread is replaced; an earlier thread keeps running and only loses the
	 * reference.
	 */
	public void Login(final String account, final String password) {
		if (NetUtil.getNetworkState(this) == 0) {
			connectionFailed(NETWORK_ERROR);
			return;
		}
		if (mConnectingThread != null) {
			mConnectingThread = null;
		}

		mConnectingThread = new Thread() {

			public void run() {
				try {
					// CONNECTING is posted before the session is built; the Handler runs posts in
					// order, so it precedes the success or failure post.
					postConnecting();
					mSmackable = new SmackImpl(XXService.this);

					if (mSmackable.login(account, password, "nimei")) {
						postConnectionScuessed();
						// The avatar comes from the vCard bytes, or from the default image through
						// ImageLoader when the vCard has none. If no vCard is returned, bitmap
						// keeps the value left by an earlier login.
						VCard vc = null;
						if (mSmackable != null) {
							try {
								vc = mSmackable.getUserVCard(account
										+ HttpUrl.getHOSTNAME());
								if (vc != null) {
									byte[] vcard = vc.getAvatar();
									if (vcard != null) {
										bitmap = BitmapFactory
												.decodeStream(new ByteArrayInputStream(
														vcard));
									} else {
										bitmap = ImageLoader
												.getInstance()
												.loadImageSync(
														HtmlConfig.LOCALHOST_IMAGE
																+ "llmsDefault/userlogo.png");
									}
								}
							} catch (XMPPException e) {
								e.printStackTrace();
							}

						}
						// The avatar is written to cachePicSyreRio/linlinlogo.jpg on external
						// storage as a JPEG at quality 80, replacing the previous file on every
						// successful login.
						File dirFile = new File(
								Environment.getExternalStorageDirectory()
										+ "/cachePicSyreRio");
						if (!dirFile.exists()) {
							// mkdir creates only the final directory, which sits directly under
							// the external storage root.
							dirFile.mkdir();
						}

						File myCaptureFile = new File(
								Environment.getExternalStorageDirectory()
										+ "/cachePicSyreRio/",
								"linlinlogo" + ".jpg");
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(myCaptureFile));
						// Last fallback is the bundled drawable, so compress always has a bitmap.
						if (bitmap == null) {
							bitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.moren);
						}
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
						bos.flush();
						bos.close();

					} else {
						postConnectionFailed(LOGIN_FAILED);
					}
				} catch (XXException e) {
					// The cause's message is appended after a newline. For example, a cause whose
					// message contains "conflict" sends connectionFailed into its conflict branch.
					String message = e.getLocalizedMessage();
					if (e.getCause() != null) {
						message += "\n" + e.getCause().getLocalizedMessage();
					}
					postConnectionFailed(message);
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// The field is cleared only if it still points at this thread. An older thread
					// finishing late therefore does not clear the reference to a newer login.
					if (mConnectingThread == this) {
						mConnectingThread = null;
					}
				}
			}
		};
		mConnectingThread.start();
	}

	/**
	 * Leaving both listener lists first means later network changes no longer call onNetChange,
	 * which could log back in.
	 */
	public void logoutBefore(String con) {
		XXBroadcastReceiver.mListeners.remove(this);
		BaseActivity.mListeners.remove(this);
		logout(con);
	}

	/**
	 * Returns false and does nothing while mConnectingThread is set. Otherwise the session is
	 * logged out and dropped before connectionFailed(LOGOUT), so that call skips setStatusOffline
	 * and only cancels the alarm.
	 */
	public boolean logout(String con) {
		boolean isLogout = false;
		if (mConnectingThread != null) {
			return isLogout;
		}
		if (mSmackable != null) {
			isLogout = mSmackable.logout(con);
			mSmackable = null;
		}
		connectionFailed(LOGOUT);
		return isLogout;
	}

	public void sendMessage(String user, String message, String mWithJabberusername, String type, String oldMsg) {
		// Without a session, the message is stored through the content resolver as an offline
		// message rather than sent.
		if (mSmackable != null) {
			mSmackable.sendMessage(user, message,mWithJabberusername,type,oldMsg);
		} else {
			SmackImpl.saveAsOfflineMessage(getContentResolver(), user, message,
					mWithJabberusername, type,oldMsg);
		}
	}

	/**
	 * 
	 * @param user
	 *            发送目标
	 * @param result
	 *            json对象
	 */
	public void sendGoodsMessage(String user, String mWithJabberusername,
			String myName, String result) {
		// Does nothing without a session. Unlike sendMessage, the host name is appended to user
		// here.
		if (mSmackable != null) {
			user = user + HttpUrl.getHOSTNAME();
			JSONObject json = JSON.parseObject(result);
			String packName = json.getString("packName");
			String totalPrice = json.getString("totalPrice");
			String payType = json.getString("payType");
			String logoPath = json.getString("logoPath");
			String productList = json.getString("productList");
			String tolinlinacc = json.getString("tolinlinacc");
			String shopid = json.getString("shopId");
			// The body joins seven JSON fields with "*$*" in the order packName, totalPrice,
			// payType, logoPath, tolinlinacc, shopId, productList. For example
			// "P*$*9.9*$*1*$*a.png*$*u*$*7*$*[...]". A missing key concatenates as "null".
			Msg oldMsg = new Msg(user, "打包包裹", TimeUtil.getTime(new Date()
					.getTime()), Msg.FROM_TYPE[0], Msg.TYPE[1], Msg.STATUS[3],
					packName + "*$*" + totalPrice + "*$*" + payType + "*$*"
							+ logoPath + "*$*" + tolinlinacc + "*$*" + shopid
							+ "*$*" + productList, "为空没用path", myName);
			mSmackable.sendMessage(user, "打包包裹", mWithJabberusername, "goods",
					Msg.toJson(oldMsg));
		}
	}

	/**
	 * Reports false whenever no session exists.
	 */
	public boolean isAuthenticated() {
		if (mSmackable != null) {
			return mSmackable.isAuthenticated();
		}
		return false;
	}

	public void clearNotifications(String Jid) {
		clearNotification(Jid);
	}

	/**
	 * Moves failure handling onto the main thread; worker threads report through this method.
	 */
	public void postConnectionFailed(final String reason) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				connectionFailed(reason);
			}
		});
	}

	public void setStatusFromConfig() {
		// This and the roster methods below call mSmackable directly, so a session must exist
		// before they are called.
		mSmackable.setStatusFromConfig();
	}

	public void addRosterItem(String user, String alias, String group,
			String myName) {
		try {
			mSmackable.addRosterItem(user, alias, group);
			// The notice is sent only after the roster add succeeds; on XXException only a toast
			// is shown and nothing is sent.
			Msg chatMsg = new Msg(user, myName + "刚刚关注了你",
					TimeUtil.getTime(new Date().getTime()), Msg.FROM_TYPE[0],
					myName);
			sendMessage(user, myName + "刚刚关注了你", "", "text",
					Msg.toJson(chatMsg));
		} catch (XXException e) {
			T.showShort(this, "添加好友失败，请重试");
		}
	}

	public void addRosterGroup(String group) {
		mSmackable.addRosterGroup(group);
	}

	public void removeRosterItem(String user) {
		try {
			mSmackable.removeRosterItem(user);
		} catch (XXException e) {
			T.showShort(this, "取消关注失败，请重试");
		}
	}

	public void moveRosterItemToGroup(String user, String group) {
		try {
			mSmackable.moveRosterItemToGroup(user, group);
		} catch (XXException e) {
			T.showShort(this, "将联系人移动到其他组异常");
		}
	}

	public void renameRosterItem(String user, String newName) {
		try {
			mSmackable.renameRosterItem(user, newName);
		} catch (XXException e) {
			T.showShort(this, "重命名联系人异常");
		}
	}

	public void renameRosterGroup(String group, String newGroup) {
		mSmackable.renameRosterGroup(group, newGroup);
	}

	public void requestAuthorizationForRosterItem(String user) {
		mSmackable.requestAuthorizationForRosterItem(user);
	}

	/**
	 * The state becomes DISCONNECTED before any branch runs, and a live session is marked offline.
	 */
	public void connectionFailed(String reason) {
		mConnectedState = DISCONNECTED;

		if (mSmackable != null) {
			mSmackable.setStatusOffline();
		}

		if (TextUtils.equals(reason, LOGOUT)) {
			AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarmMgr.cancel(mPAlarmIntent);
		} else if (!TextUtils.isEmpty(reason) && reason.contains("conflict")) {
			// On a conflict, the stored "password" is cleared and the alarm cancelled. Later
			// reconnect checks that read "password" then find it empty.
			PreferenceUtils.setPrefString(getBaseContext(),
					"password", null);
			AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarmMgr.cancel(mPAlarmIntent);

			// 账号冲突时发送广播
			Intent intent = new Intent();
			intent.setAction("danliedenglu");
			sendBroadcast(intent);
		} else {
			// After the callback runs, a bind made with the login action stops handling here, so
			// no reconnect is scheduled.
			if (mConnectionStatusCallback != null) {
				mConnectionStatusCallback.connectionStatusChanged(
						mConnectedState, reason);
				if (mIsFirstLoginAction) {
					return;
				}
			}
			// Without a network, no reconnect is scheduled; onNetChange handles recovery when
			// connectivity returns.
			if (NetUtil.getNetworkState(this) == 0) {
				AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				alarmMgr.cancel(mPAlarmIntent);
			} else {
				String account = PreferenceUtils.getPrefString(this,
						"account", "");
				String password = PreferenceUtils.getPrefString(this,
						"password", "");
				if (!TextUtils.isEmpty(account)
						&& !TextUtils.isEmpty(password)) {
					if (PreferenceUtils.getPrefBoolean(this,
							"reconnect", true)) {
						AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						// With a delay of 5, the alarm fires in 5 s and the next failure waits 10
						// s. The doubling stops at RECONNECT_MAXIMUM, so the value never grows
						// past 600.
						alarmMgr.set(AlarmManager.RTC_WAKEUP,
								System.currentTimeMillis()
										+ (mReconnectTimeout * 1000),
								mPAlarmIntent);
						mReconnectTimeout = mReconnectTimeout * 2;
						if (mReconnectTimeout > RECONNECT_MAXIMUM)
							mReconnectTimeout = RECONNECT_MAXIMUM;
					} else {
						AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						alarmMgr.cancel(mPAlarmIntent);
					}
				}
			}
		}
	}

	private void postConnectionScuessed() {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				connectionScuessed();
			}
		});
	}

	/**
	 * Resetting the delay means the first failure after a successful connection retries after 5 s
	 * again.
	 */
	private void connectionScuessed() {
		mConnectedState = CONNECTED;

		mReconnectTimeout = RECONNECT_AFTER;
		if (mConnectionStatusCallback != null) {
			mConnectionStatusCallback.connectionStatusChanged(mConnectedState,
					"");
		}
	}

	private void postConnecting() {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				connecting();
			}
		});
	}

	private void connecting() {
		mConnectedState = CONNECTING;
	}

	/**
	 * Time of the last notification sound; starting at 0 lets the first message ring.
	 */
	private long dateMilliseconds2;

	public void newMessage(final String from, final String nickname,
			final String message) {
		mMainHandler.post(new Runnable() {

			@Override
			public void run() {
				long dateMilliseconds = System.currentTimeMillis();
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(dateMilliseconds - dateMilliseconds2);
				// Sound plays at most once per second. A "ringtone" preference of true mutes it,
				// and the timestamp advances even when muted.
				if (dateMilliseconds - dateMilliseconds2 >= 1000) {
					boolean isMute = PreferenceUtils.getPrefBoolean(
							XXService.this, "ringtone", false);
					if (!isMute) {
						final MediaPlayer player = MediaPlayer.create(
								XXService.this, R.raw.office);
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mp.release();
							}
						});
						player.start();
					}
					dateMilliseconds2 = dateMilliseconds;
				}
				// Notifies only while the app is not on top and the sender is not the "10000"
				// account on the host. The flag is true when no bound intent carries this sender.
				if (!isAppOnForeground()
						&& !(10000 + HttpUrl.getHOSTNAME()).equals(from)) {
					notifyClient(from, nickname, message,
							mIsBoundTo.contains(from) ? false : true);
				}
			}
		});
	}

	public void rosterChanged() {
		if (mSmackable != null) {
			// A session that exists but is no longer authenticated is treated as an unannounced
			// disconnect.
			if (mSmackable != null && !mSmackable.isAuthenticated())
				connectionFailed(DISCONNECTED_WITHOUT_WARNING);
		}
	}

	public void updateServiceNotification(String message) {
		// Skipped when the "foregroundService" preference is false (default true). The title falls
		// back to a fixed string when the account name is null or empty.
		if (PreferenceUtils.getPrefBoolean(this,
				"foregroundService", true)) {
			String title = new HtmlParamsUtil().getAccName();
			Intent notificationIntent = new Intent(this, BottomMainActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (title == null || "".equals(title)) {
				title = "邻邻";
			}
			Notification notification = new Notification.Builder(this)
					.setSmallIcon(R.drawable.ic_launcher).setTicker(title)
					.setContentTitle(title).setContentText(message)
					.setWhen(System.currentTimeMillis()).build();
			// The notification is ongoing and cannot be cleared by the user. Tapping it opens
			// BottomMainActivity with FLAG_ACTIVITY_CLEAR_TOP.
			notification.flags = Notification.FLAG_ONGOING_EVENT
					| Notification.FLAG_NO_CLEAR;
			notification.contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			startForeground(SERVICE_NOTIFICATION, notification);
		}
	}

	/**
	 * In the background with an authenticated session, the service goes foreground with a
	 * notification. In the foreground it stops being foreground and removes the notification.
	 * Pending copies are removed first so only one check is queued.
	 */
	Runnable monitorStatus = new Runnable() {

		@Override
		public void run() {
			try {
				mMainHandler.removeCallbacks(monitorStatus);
				if (!isAppOnForeground()) {
					if (isAuthenticated()) {
						updateServiceNotification(getString(R.string.run_bg_ticker));
					}
				} else {
					stopForeground(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public boolean isAppOnForeground() {
		// Only the single most recent task is inspected; the app counts as on top when that task's
		// top activity is in this package.
		List<ActivityManager.RunningTaskInfo> taskInfos = mActivityManager
				.getRunningTasks(1);
		return taskInfos.size() > 0
				&& TextUtils.equals(getPackageName(), taskInfos.get(0).topActivity
						.getPackageName());
	}

	@Override
	public void onNetChange() {
		if (NetUtil.getNetworkState(this) == 0) {
			connectionFailed(NETWORK_ERROR);
		} else {
			// Reconnects only when unauthenticated, with stored account and password and the
			// reconnect preference true (default). logout runs first, and it does nothing while a
			// login thread is still referenced.
			if (!isAuthenticated()) {
				String account = PreferenceUtils.getPrefString(this,
						"account", "");
				String password = PreferenceUtils.getPrefString(this,
						"password", "");
				if (!TextUtils.isEmpty(account)
						&& !TextUtils.isEmpty(password)
						&& PreferenceUtils.getPrefBoolean(this,
								"reconnect", true)) {
					logout("con");
					// 聊天服务器用的是明文密码 password2（"password" 是两次 MD5 后的网页密码）
					Login(account, PreferenceUtils.getPrefString(this, "password2", ""));
				}
			}
		}
	}

	@Override
	public void activityOnResume() {
		// Resume checks at once. Pause waits a second, so moving between this app's own activities
		// is checked after the next one is on top.
		mMainHandler.post(monitorStatus);
	}

	@Override
	public void activityOnPause() {
		mMainHandler.postDelayed(monitorStatus, 1000);
	}

	private class ReconnectAlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent i) {
			// Acts only while still DISCONNECTED. It checks "password2", whereas connectionFailed
			// requires "password" before setting the alarm.
			if (PreferenceUtils.getPrefBoolean(XXService.this,
					"reconnect", true)
					&& XXService.mConnectedState == DISCONNECTED) {
				String account = PreferenceUtils.getPrefString(XXService.this,
						"account", "");
				String password = PreferenceUtils.getPrefString(XXService.this,
						"password2", "");
				if (!TextUtils.isEmpty(account)
						&& !TextUtils.isEmpty(password)) {
					if (mSmackable != null) {
						mSmackable.logout("con");
					}
					Login(account, password);
				}
			}
		}
	}

	/**
	 * Results written by the worker threads of rePass and regist and read after join.
	 */
	String recall = null;
	String recall2 = null;
	private Bitmap bitmap;

	/**
	 * Replaces mSmackable and blocks the caller until the worker finishes. If the call throws,
	 * this returns null.
	 */
	public String regist(final String username, final String phonenumb,
			final String password, final String filename,
			final String idcode, final String sessionid) {
		// Reset before each call, so regist returns null if the worker throws. This thread also
		// posts CONNECTING.
		recall2 = null;
		mConnectingThread3 = new Thread() {
			public void run() {
				postConnecting();
				mSmackable = new SmackImpl(XXService.this);

				try {
					recall2 = mSmackable.regist(username, phonenumb, password,
							filename, idcode, sessionid);
				} catch (Exception e) {
					e.printStackTrace();
				}

			};

		};
		mConnectingThread3.start();
		try {
			// If the caller is interrupted while waiting, the method returns whatever recall2
			// holds at that moment.
			mConnectingThread3.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return recall2;

	}

	public String rePass(final String linlinaccount, final String oldpass,
			final String pass) {

		// Blocks the caller like regist and also replaces mSmackable with a new session, but posts
		// no CONNECTING state.
		mConnectingThread4 = new Thread() {
			public void run() {
				mSmackable = new SmackImpl(XXService.this);

				try {
					recall = mSmackable.rePass(linlinaccount, oldpass, pass);
				} catch (Exception e) {
					e.printStackTrace();
				}

			};

		};
		mConnectingThread4.start();
		try {
			mConnectingThread4.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return recall;

	}

	public boolean changeImage(File file, String account, String password) {
		// Static SmackImpl call that uses no session held by this service.
		return SmackImpl.changeImage(file, account, password);
	}

	public Drawable getUserImage(String user) {
		return SmackImpl.getUserImage(user);
	}

	public void webLogin(final String mAccount, final String mPassword,
			final int flag, final String extra1, final String extra2) {
		// Starts without waiting for a result; the new SmackImpl replaces mSmackable and
		// CONNECTING is posted first. webLogin2 follows the same path with SmackImpl.webLogin2.
		mConnectingThread5 = new Thread() {
			public void run() {
				postConnecting();
				mSmackable = new SmackImpl(XXService.this);
				mSmackable.webLogin(mAccount, mPassword, flag, extra1, extra2);
			};
		};
		mConnectingThread5.start();
	}

	public void webLogin2(final String mAccount, final String mPassword,
			final int flag, final String extra1, final String extra2) {
		mConnectingThread5 = new Thread() {
			public void run() {
				postConnecting();
				mSmackable = new SmackImpl(XXService.this);
				mSmackable.webLogin2(mAccount, mPassword, flag, extra1, extra2);
			};
		};
		mConnectingThread5.start();
	}

	@Override
	public void cancleNetRequest() {
		// Only the references are dropped; a running web-login thread continues, and
		// isAuthenticated reports false from then on.
		mConnectingThread5 = null;
		mSmackable = null;
	}

}

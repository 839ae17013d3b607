/*
 * Posts one system notification per sender of incoming chat messages and removes it on request.
 * Subclasses call notifyClient for each message and clearNotification when that conversation is
 * opened. Both use a jid-to-id map, so a new message from the same jid replaces that sender's
 * notification instead of adding another. Ids come from a counter that only grows and starts just
 * after SERVICE_NOTIFICATION.
 */
package com.syrerio.service;

import java.util.HashMap;
import java.util.Map;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.syrerio.R;
import com.syrerio.activity.ChatActivity;

import org.jivesoftware.smack.util.StringUtils;

/**
 * XXService 的基类：新消息通知栏提醒。每个聊天对象占一条通知，打开聊天窗口时清除。
 */
public abstract class BaseService extends Service {
	/** 前台服务常驻通知的 id，聊天通知的 id 从它之后开始分配 */
	protected static final int SERVICE_NOTIFICATION = 1;

	private NotificationManager mNotificationManager;
	/**
	 * The jid string is the key exactly as passed, so callers must use the same form in
	 * notifyClient and clearNotification.
	 */
	private Map<String, Integer> mNotificationIds = new HashMap<String, Integer>();
	private int mLastNotificationId = SERVICE_NOTIFICATION;

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	/**
	 * @param fromJid
	 *            发消息的人
	 * @param fromUserName
	 *            发消息人的昵称
	 * @param message
	 *            消息的文字
	 * @param showNotification
	 *            为 false 时（正在和此人聊天）不提醒
	 */
	protected void notifyClient(String fromJid, String fromUserName,
			String message, boolean showNotification) {
		if (!showNotification) {
			return;
		}
		String title = TextUtils.isEmpty(fromUserName) ? StringUtils
				.parseName(fromJid) : fromUserName;

		Intent chatIntent = new Intent(this, ChatActivity.class);
		chatIntent.setData(Uri.parse(fromJid));
		chatIntent.putExtra(ChatActivity.INTENT_EXTRA_USERNAME, title);
		chatIntent.putExtra("user", fromJid);
		chatIntent.putExtra("otherName", title);
		chatIntent.putExtra("dingweiPositon", "");
		chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		int notifyId = getNotificationId(fromJid);
		// The notification id is also the request code, so each sender gets its own PendingIntent.
		// FLAG_UPDATE_CURRENT puts the latest extras into it on each new message.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyId,
				chatIntent, PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_IMMUTABLE);

		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher).setTicker(title + ": " + message)
				.setContentTitle(title).setContentText(message)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(pendingIntent).setAutoCancel(true).build();
		mNotificationManager.notify(notifyId, notification);
	}

	private int getNotificationId(String jid) {
		Integer id = mNotificationIds.get(jid);
		if (id == null) {
			// The first id handed out is 2, and each new jid takes the next number.
			mLastNotificationId++;
			id = mLastNotificationId;
			mNotificationIds.put(jid, id);
		}
		return id;
	}

	protected void clearNotification(String Jid) {
		// Removing the entry means the next message from this jid gets a new, higher id.
		Integer id = mNotificationIds.remove(Jid);
		if (id != null) {
			mNotificationManager.cancel(id);
		}
	}
}

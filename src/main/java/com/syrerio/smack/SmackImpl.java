/*
 * Holds the app's single chat connection in a static field and wraps it for login, sending, roster
 * upkeep, avatars and a few web account calls. login closes any earlier connection and connects
 * with encryption and SASL turned off. It adds the message and connection listeners before
 * authenticating, then copies the server roster into RosterProvider and sends the messages queued
 * while offline. Incoming messages pass through ChatPacketListener into ChatProvider and on to
 * XXService; roster and presence changes pass through XXRosterListener into RosterProvider. The
 * web login and register calls are plain HTTP GETs, and login results are posted to the main
 * thread.
 */
package com.syrerio.smack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Collection;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.activity.LoginActivity;
import com.syrerio.activity.YingdaoActivity;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.entity.Msg;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.exception.XXException;
import com.syrerio.provider.ChatProvider;
import com.syrerio.provider.RosterProvider;
import com.syrerio.service.XXService;
import com.syrerio.util.L;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.StatusMode;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.jivesoftware.smackx.provider.VCardProvider;

/**
 * 聊天服务器（Openfire）的连接，用 Smack 3.1。
 * <p>
 * 连接是静态的 mXMPPConnection：XXService 每次登录、网页登录都会 new 一个 SmackImpl，各个页面也直接读
 * mXMPPConnection 判断是否在线（null 表示没有连接）。收到的消息存进 ChatProvider，好友存进 RosterProvider，
 * 再通知 XXService。
 */
public class SmackImpl {
	/** Openfire 客户端端口 */
	private static final int XMPP_PORT = 5222;
	/**
	 * Used for both the connect timeout and the read timeout in httpGet, in milliseconds. A GET
	 * can therefore wait about 15 s to connect and up to 15 s more for each read.
	 */
	private static final int HTTP_TIMEOUT = 15000;

	/** ChatProvider 的 from_me */
	private static final int INCOMING = 0;
	/**
	 * Works together with read: an outgoing row whose read is DS_NEW is exactly what
	 * sendOfflineMessages queries for. Changing either value changes which rows get resent.
	 */
	private static final int OUTGOING = 1;
	/** ChatProvider 的 read：收到未读 / 发出未发送为 0，已读 / 已发出为 1 */
	private static final int DS_NEW = 0;
	private static final int DS_SENT_OR_READ = 1;

	/**
	 * Shared by every SmackImpl instance. login replaces it under the class lock and logout sets
	 * it to null. Several readers copy it into a local first, so a logout on another thread
	 * between the null check and the use cannot hit a null.
	 */
	public static XMPPConnection mXMPPConnection;

	static {
		// Android 上不一定能从 jar 的 META-INF 读到 smackx 的 provider 配置，这里直接注册用到的两个
		ProviderManager pm = ProviderManager.getInstance();
		// The vCard provider lets the vCard and avatar methods parse vCard replies. The delay
		// provider lets ChatPacketListener read the original timestamp on offline messages.
		pm.addIQProvider("vCard", "vcard-temp", new VCardProvider());
		pm.addExtensionProvider("x", "jabber:x:delay", new DelayInformationProvider());
	}

	private XXService mService;
	/**
	 * Bound to the main looper, so webLogin results computed on a worker thread reach the
	 * activities on the UI thread.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	public SmackImpl(XXService service) {
		mService = service;
	}

	/**
	 * 登录聊天服务器，成功后同步好友、发出离线时保存的消息。
	 * <p>
	 * 账号或密码为 null 时不做任何事，只返回当前是否已登录：XXService.onBind 7 秒后会用
	 * YanzhenphoneActivity 的静态账号再登录一次，正常登录时它们是 null，不能因此断开已有的连接。
	 */
	public boolean login(String account, String password, String resource)
			throws XXException {
		if (account == null || password == null) {
			return isAuthenticated();
		}
		// The class is locked rather than this instance because the connection is static and each
		// login may come from a different SmackImpl. Two concurrent logins would otherwise both
		// close and replace the shared field.
		synchronized (SmackImpl.class) {
			if (mXMPPConnection != null) {
				closeConnection(mXMPPConnection);
			}
			// The XMPP domain is HttpUrl.getHOSTNAME() with its first character dropped, while the
			// socket itself goes to HttpUrl.getIP().
			String serviceName = HttpUrl.getHOSTNAME().substring(1);
			ConnectionConfiguration config = new ConnectionConfiguration(
					HttpUrl.getIP(), XMPP_PORT, serviceName);
			// 断线重连由 XXService 的闹钟负责
			config.setReconnectionAllowed(false);
			// Android 没有 javax.security.sasl，也没有 Smack 默认的证书库：用不加密的旧式认证
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			config.setSASLAuthenticationEnabled(false);
			XMPPConnection connection = new XMPPConnection(config);
			// Published before connect, so logout or a later login can close a connection that is
			// still connecting. XXConnectionListener's identity check also relies on this field
			// pointing at the newest connection.
			mXMPPConnection = connection;
			try {
				connection.connect();
				// The listener remembers this particular connection, so errors from a connection
				// that a newer login has already replaced are ignored.
				connection.addConnectionListener(new XXConnectionListener(connection));
				// 登录时服务器马上推送离线消息，监听要在登录前加上
				connection.addPacketListener(new ChatPacketListener(),
						new PacketTypeFilter(Message.class));
				connection.login(account, password, resource);
			} catch (XMPPException e) {
				// The failed connection is closed but stays in mXMPPConnection. isAuthenticated
				// then reports false because that connection never authenticated.
				closeConnection(connection);
				throw new XXException(e.getLocalizedMessage(),
						e.getWrappedThrowable());
			} catch (IllegalStateException e) {
				// 连接在登录过程中断开
				closeConnection(connection);
				throw new XXException(e.getLocalizedMessage(), e);
			}
			// login can return without an exception and still be unauthenticated. That case counts
			// as a failure instead of syncing a roster from an unauthenticated connection.
			if (!connection.isAuthenticated()) {
				closeConnection(connection);
				return false;
			}
			Roster roster = connection.getRoster();
			// The roster listener is added before syncRoster, so a push that arrives during the
			// full copy is also written. updateEntries replaces rows by jid.
			roster.addRosterListener(new XXRosterListener(roster));
			syncRoster(roster);
			// Runs only after authentication and the roster sync, so queued messages go out on the
			// new connection.
			sendOfflineMessages(connection);
			return true;
		}
	}

	/**
	 * 断开连接。con 是退出的原因（"con" 主动退出，"conflict" 账号在别处登录，此时服务器已经关闭了连接）。
	 */
	public boolean logout(String con) {
		// The shared field is cleared before closing. XXConnectionListener then sees a replaced
		// connection and does not report this closure as a failure.
		XMPPConnection connection = mXMPPConnection;
		if (connection == null) {
			return false;
		}
		L.i("SmackImpl", "logout: " + con);
		mXMPPConnection = null;
		closeConnection(connection);
		return true;
	}

	/**
	 * 在后台线程里断开：disconnect 会往 socket 写数据，不能在主线程做
	 */
	private static void closeConnection(final XMPPConnection connection) {
		// A connection that never connected, or was already dropped by the server (as on
		// conflict), is left alone, and no thread is started for it.
		if (!connection.isConnected()) {
			return;
		}
		new Thread() {
			public void run() {
				try {
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public boolean isAuthenticated() {
		// The field is read once, so the three checks all apply to the same connection even if
		// another thread replaces it.
		XMPPConnection connection = mXMPPConnection;
		return connection != null && connection.isConnected()
				&& connection.isAuthenticated();
	}

	/**
	 * 发送一条消息并记入聊天记录。消息体是整条消息的 JSON（msgJson，包含文字、类型、文件路径、发送人昵称），
	 * 没有登录时只存为离线消息，下次登录后发出。
	 * 
	 * @param toJid
	 *            对方的 jid
	 * @param message
	 *            消息的文字（已包含在 msgJson 里）
	 * @param toName
	 *            对方的昵称，存入聊天记录
	 * @param type
	 *            text / image / voice / goods（已包含在 msgJson 里）
	 * @param msgJson
	 *            Msg.toJson 的结果
	 */
	public void sendMessage(String toJid, String message, String toName,
			String type, String msgJson) {
		// msgJson is the only text sent on the wire and stored in ChatProvider, both here and in
		// the offline path.
		ContentResolver cr = mService.getContentResolver();
		if (isAuthenticated()) {
			Message newMessage = new Message(toJid, Message.Type.chat);
			newMessage.setBody(msgJson);
			try {
				// sendPacket throws IllegalStateException when the connection dropped after
				// isAuthenticated was checked. The message is then queued instead of lost.
				mXMPPConnection.sendPacket(newMessage);
			} catch (IllegalStateException e) {
				// 连接已断开，存为离线消息
				saveAsOfflineMessage(cr, toJid, message, toName, type, msgJson);
				return;
			}
			// Sent messages are stored with read = 1, so sendOfflineMessages does not pick them up
			// again.
			addChatMessageToDB(cr, OUTGOING, toJid, toName, msgJson,
					DS_SENT_OR_READ, System.currentTimeMillis());
		} else {
			saveAsOfflineMessage(cr, toJid, message, toName, type, msgJson);
		}
	}

	/**
	 * 没有连接时把要发的消息存入聊天记录，标为未发出，登录后由 sendOfflineMessages 发出
	 */
	public static void saveAsOfflineMessage(ContentResolver cr, String toJid,
			String message, String toName, String type, String msgJson) {
		addChatMessageToDB(cr, OUTGOING, toJid, toName, msgJson, DS_NEW,
				System.currentTimeMillis());
	}

	private void sendOfflineMessages(XMPPConnection connection) {
		ContentResolver cr = mService.getContentResolver();
		// Selects outgoing rows still marked 0, which were queued while offline. Each row is sent
		// and then marked 1 on its own, so if sending stops midway, the rows not yet reached stay
		// queued for the next login.
		Cursor cursor = cr.query(ChatProvider.CONTENT_URI, new String[] {
				"_id", "jid", "message" }, "from_me = " + OUTGOING
				+ " AND read = " + DS_NEW, null, null);
		try {
		while (cursor.moveToNext()) {
			long id = cursor.getLong(0);
			// The stored message column holds the full msgJson, so it is resent unchanged as the
			// body.
			Message newMessage = new Message(cursor.getString(1),
					Message.Type.chat);
			newMessage.setBody(cursor.getString(2));
			connection.sendPacket(newMessage);
			ContentValues values = new ContentValues();
			values.put("read", DS_SENT_OR_READ);
			cr.update(ContentUris.withAppendedId(ChatProvider.CONTENT_URI, id),
					values, null, null);
		}
		} finally {
			cursor.close();
		}
	}

	private static void addChatMessageToDB(ContentResolver cr, int direction,
			String jid, String nickname, String message, int deliveryStatus,
			long ts) {
		ContentValues values = new ContentValues();
		values.put("from_me", direction);
		// Stores the bare jid in lower case, e.g. "User@Host/res" becomes "user@host". All rows
		// for one contact then match, whatever resource or case the server used.
		values.put("jid", StringUtils.parseBareAddress(jid).toLowerCase());
		values.put("nickname", nickname);
		values.put("message", message);
		values.put("read", deliveryStatus);
		values.put("date", ts);
		cr.insert(ChatProvider.CONTENT_URI, values);
	}

	/**
	 * 发出在线状态
	 */
	public void setStatusFromConfig() {
		if (!isAuthenticated()) {
			return;
		}
		// A bare available presence is sent, with no mode or status text.
		mXMPPConnection.sendPacket(new Presence(Presence.Type.available));
	}

	/**
	 * 断线后把所有好友标为离线
	 */
	public void setStatusOffline() {
		ContentValues values = new ContentValues();
		// A null selection updates every roster row. syncRoster on the next login rewrites the
		// rows with fresh presence.
		values.put("status_mode", StatusMode.offline.ordinal());
		mService.getContentResolver().update(RosterProvider.CONTENT_URI,
				values, null, null);
	}

	public VCard getUserVCard(String jid) throws XMPPException {
		VCard vCard = new VCard();
		// Unlike the static avatar helpers, this method does not check the connection first, so it
		// must be called while logged in.
		vCard.load(mXMPPConnection, jid);
		return vCard;
	}

	/*************************** 好友 ***************************/

	private Roster getRoster() throws XXException {
		// Roster operations throw when offline instead of returning quietly, so callers such as
		// removeRosterItem stop before touching the database.
		if (!isAuthenticated()) {
			throw new XXException("not logged in");
		}
		return mXMPPConnection.getRoster();
	}

	private RosterEntry getEntry(String user) throws XXException {
		RosterEntry entry = getRoster().getEntry(user);
		// Every caller gets an exception for an unknown user instead of a null entry.
		if (entry == null) {
			throw new XXException("no roster entry " + user);
		}
		return entry;
	}

	/**
	 * @param alias
	 *            备注名，关注店铺时为 "linlindianpu"
	 * @param group
	 *            分组，"" 为不分组
	 */
	public void addRosterItem(String user, String alias, String group)
			throws XXException {
		// A null or empty group becomes a null array, which createEntry treats as no group.
		String[] groups = TextUtils.isEmpty(group) ? null : new String[] { group };
		try {
			// The new row is not written here. It reaches RosterProvider through XXRosterListener
			// when the server pushes the roster change.
			getRoster().createEntry(user, alias, groups);
		} catch (XMPPException e) {
			throw new XXException(e.getLocalizedMessage(), e.getWrappedThrowable());
		}
	}

	public void addRosterGroup(String group) {
		if (!isAuthenticated()) {
			return;
		}
		mXMPPConnection.getRoster().createGroup(group);
	}

	public void removeRosterItem(String user) throws XXException {
		RosterEntry entry = getEntry(user);
		try {
			getRoster().removeEntry(entry);
		} catch (XMPPException e) {
			throw new XXException(e.getLocalizedMessage(), e.getWrappedThrowable());
		}
		// The row is deleted at once, using the same lowercased jid the rows are stored under, so
		// the list updates without waiting for entriesDeleted. That callback later deletes the
		// same row again and matches nothing.
		mService.getContentResolver().delete(RosterProvider.CONTENT_URI,
				"jid = ?", new String[] { entry.getUser().toLowerCase() });
		mService.rosterChanged();
	}

	/**
	 * 移到 group 分组（"" 为不分组）
	 */
	public void moveRosterItemToGroup(String user, String group)
			throws XXException {
		Roster roster = getRoster();
		RosterEntry entry = getEntry(user);
		try {
			// Leaving every old group first makes this a move rather than an addition. getGroup
			// only stores one group name anyway.
			for (RosterGroup oldGroup : entry.getGroups()) {
				oldGroup.removeEntry(entry);
			}
			// An empty group leaves the entry in no group, which getGroup stores as an empty
			// string.
			if (!TextUtils.isEmpty(group)) {
				RosterGroup newGroup = roster.getGroup(group);
				if (newGroup == null) {
					// A missing group is created on demand, and addEntry then sends the change to
					// the server.
					newGroup = roster.createGroup(group);
				}
				newGroup.addEntry(entry);
			}
		} catch (XMPPException e) {
			throw new XXException(e.getLocalizedMessage(), e.getWrappedThrowable());
		}
	}

	public void renameRosterItem(String user, String newName) throws XXException {
		// The new name reaches RosterProvider through entriesUpdated once the server pushes the
		// updated item.
		getEntry(user).setName(newName);
	}

	public void renameRosterGroup(String group, String newGroup) {
		if (!isAuthenticated()) {
			return;
		}
		RosterGroup rosterGroup = mXMPPConnection.getRoster().getGroup(group);
		if (rosterGroup != null) {
			// An unknown group name is ignored without an error.
			rosterGroup.setName(newGroup);
		}
	}

	/**
	 * 重新请求对方同意加为好友
	 */
	public void requestAuthorizationForRosterItem(String user) {
		if (!isAuthenticated()) {
			return;
		}
		// Asks the contact again to approve the subscription. Nothing is stored locally.
		Presence request = new Presence(Presence.Type.subscribe);
		request.setTo(user);
		mXMPPConnection.sendPacket(request);
	}

	/**
	 * 用服务器上的好友列表替换 RosterProvider 的内容
	 */
	private void syncRoster(Roster roster) {
		ContentResolver cr = mService.getContentResolver();
		// All rows are cleared first, so contacts removed on the server while offline disappear.
		// Rows are then rebuilt with one insert per entry, and the service is notified once at the
		// end.
		cr.delete(RosterProvider.CONTENT_URI, null, null);
		for (RosterEntry entry : roster.getEntries()) {
			cr.insert(RosterProvider.CONTENT_URI, getRosterValues(roster, entry));
		}
		mService.rosterChanged();
	}

	private static ContentValues getRosterValues(Roster roster, RosterEntry entry) {
		// Lowercasing keeps the key the same as in the listener's deletes and updates, which also
		// lowercase.
		String jid = entry.getUser().toLowerCase();
		ContentValues values = new ContentValues();
		values.put("jid", jid);
		// 没有备注名时用账号，这样 "alias != 'linlindianpu'" 也能查到
		values.put("alias", TextUtils.isEmpty(entry.getName()) ? StringUtils
				.parseName(jid) : entry.getName());
		// Smack returns an unavailable presence for an offline contact rather than null.
		// getStatusMode maps that presence to offline.
		Presence presence = roster.getPresence(entry.getUser());
		values.put("status_mode", getStatusMode(presence));
		values.put("status_message", presence.getStatus());
		values.put("roster_group", getGroup(entry.getGroups()));
		return values;
	}

	/**
	 * 第一个分组的名字，没有分组为 ""
	 */
	private static String getGroup(Collection<RosterGroup> groups) {
		// Only the first group of an entry in several groups is kept, and the collection's
		// iteration order decides which one that is.
		for (RosterGroup group : groups) {
			return group.getName();
		}
		return "";
	}

	private static int getStatusMode(Presence presence) {
		// Any type other than available, including unavailable, maps to offline, and an available
		// presence with no mode counts as plain available. For example, type available with mode
		// away gives StatusMode.valueOf("away").ordinal(). StatusMode needs a constant for every
		// Presence.Mode name, or valueOf throws IllegalArgumentException.
		if (presence.getType() != Presence.Type.available) {
			return StatusMode.offline.ordinal();
		}
		Presence.Mode mode = presence.getMode();
		if (mode == null) {
			mode = Presence.Mode.available;
		}
		return StatusMode.valueOf(mode.name()).ordinal();
	}

	private class XXRosterListener implements RosterListener {
		private Roster mRoster;

		XXRosterListener(Roster roster) {
			mRoster = roster;
		}

		@Override
		public void entriesAdded(Collection<String> entries) {
			updateEntries(entries);
		}

		@Override
		public void entriesUpdated(Collection<String> entries) {
			updateEntries(entries);
		}

		private void updateEntries(Collection<String> entries) {
			ContentResolver cr = mService.getContentResolver();
			for (String jid : entries) {
				// An entry can already be gone when this callback runs. Such entries are skipped,
				// and their removal arrives through entriesDeleted.
				RosterEntry entry = mRoster.getEntry(jid);
				if (entry != null) {
					// jid 列是唯一的，插入即替换
					cr.insert(RosterProvider.CONTENT_URI,
							getRosterValues(mRoster, entry));
				}
			}
			mService.rosterChanged();
		}

		@Override
		public void entriesDeleted(Collection<String> entries) {
			ContentResolver cr = mService.getContentResolver();
			for (String jid : entries) {
				cr.delete(RosterProvider.CONTENT_URI, "jid = ?",
						new String[] { jid.toLowerCase() });
			}
			mService.rosterChanged();
		}

		@Override
		public void presenceChanged(Presence presence) {
			// Presence arrives per resource, so the bare jid is looked up again and the roster's
			// best presence is stored. If a phone goes offline while a desktop stays online, the
			// contact stays online.
			String jid = StringUtils.parseBareAddress(presence.getFrom());
			Presence best = mRoster.getPresence(jid);
			ContentValues values = new ContentValues();
			values.put("status_mode", getStatusMode(best));
			values.put("status_message", best.getStatus());
			// Only the status columns are updated, so a contact with no row yet is not added here.
			mService.getContentResolver().update(RosterProvider.CONTENT_URI,
					values, "jid = ?", new String[] { jid.toLowerCase() });
		}
	}

	/*************************** 收消息 ***************************/

	private class ChatPacketListener implements PacketListener {
		@Override
		public void processPacket(Packet packet) {
			// The cast holds because the listener was registered with a Message type filter.
			Message message = (Message) packet;
			String body = message.getBody();
			// 出错回执带着的是自己发出去的消息体，不记录
			if (body == null || message.getType() == Message.Type.error) {
				return;
			}
			String fromJID = StringUtils.parseBareAddress(message.getFrom())
					.toLowerCase();
			// The whole JSON body is stored; it is parsed here only for the sender's display name
			// and for the text passed to newMessage. When the name is empty, the local part of the
			// jid is used instead, e.g. "shop12@host" gives "shop12".
			Msg chatMsg = Msg.analyseMsgBody(body);
			String nickname = TextUtils.isEmpty(chatMsg.getName()) ? StringUtils
					.parseName(fromJID) : chatMsg.getName();
			long ts = System.currentTimeMillis();
			// 离线消息带有原来的发送时间
			DelayInformation delay = (DelayInformation) message.getExtension(
					"x", "jabber:x:delay");
			if (delay != null && delay.getStamp() != null) {
				ts = delay.getStamp().getTime();
			}
			// Incoming rows start with read = 0. Their from_me = 0 keeps them out of
			// sendOfflineMessages' query.
			addChatMessageToDB(mService.getContentResolver(), INCOMING,
					fromJID, nickname, body, DS_NEW, ts);
			mService.newMessage(fromJID, nickname, chatMsg.getMsg());
		}
	}

	/**
	 * 连接出错断开时通知 XXService（账号在别处登录时原因里含 "conflict"）。主动断开和已被替换的连接不通知。
	 */
	private class XXConnectionListener implements ConnectionListener {
		private XMPPConnection mConnection;

		XXConnectionListener(XMPPConnection connection) {
			mConnection = connection;
		}

		@Override
		public void connectionClosed() {
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			// After logout sets the field to null, or a new login replaces it, this test fails. A
			// disconnect that this class started itself is therefore not reported as a failure.
			if (mConnection == mXMPPConnection) {
				mService.postConnectionFailed(e.getMessage());
			}
		}

		@Override
		public void reconnectingIn(int seconds) {
		}

		@Override
		public void reconnectionSuccessful() {
		}

		@Override
		public void reconnectionFailed(Exception e) {
		}
	}

	/*************************** 头像 ***************************/

	/**
	 * 把 logo 文件设为自己 vCard 的头像。需要已登录；account、password 是网页账号，聊天连接已经用它们登录。
	 */
	public static boolean changeImage(File logo, String account, String password) {
		// The field is read once, so the checks and the vCard calls all use the same connection.
		XMPPConnection connection = mXMPPConnection;
		if (connection == null || !connection.isAuthenticated()) {
			return false;
		}
		try {
			VCard vCard = new VCard();
			try {
				// Loading first keeps the other vCard fields. Saving a new empty VCard would
				// replace them with only the avatar.
				vCard.load(connection);
			} catch (XMPPException e) {
				// 还没有 vCard，保存一个新的；其他错误不保存
				XMPPError error = e.getXMPPError();
				// A null error, as on a timeout, is rethrown too, and the method ends with false.
				if (error == null || !XMPPError.Condition.item_not_found
						.toString().equals(error.getCondition())) {
					throw e;
				}
			}
			// The whole file is read into memory, and setAvatar takes the raw bytes.
			vCard.setAvatar(readFile(logo));
			vCard.save(connection);
			return true;
		} catch (XMPPException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Both network errors and file errors are logged and returned as false rather than thrown.
		return false;
	}

	private static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return readAll(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1. For example, a 10,000-byte file takes
	 * reads of 4096, 4096 and 1808 bytes.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	/**
	 * 好友 vCard 里的头像，没有时返回 null
	 */
	public static Drawable getUserImage(String user) {
		XMPPConnection connection = mXMPPConnection;
		// Returns null when offline, when there is no avatar, when the bytes do not decode as an
		// image, or on an XMPP error, so callers need only one null check.
		if (connection == null || !connection.isAuthenticated()) {
			return null;
		}
		try {
			VCard vCard = new VCard();
			vCard.load(connection, user);
			byte[] avatar = vCard.getAvatar();
			if (avatar == null) {
				return null;
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
			// This static method has no Context, so the drawable takes its density from the system
			// Resources.
			return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
		} catch (XMPPException e) {
			e.printStackTrace();
			return null;
		}
	}

	/*************************** 账号（网页接口） ***************************/

	/**
	 * 登录页的网页登录：结果在主线程交给 LoginActivity.durangLogin（失败时为 null），
	 * 成功后由它再登录聊天服务器。在 XXService 的工作线程里调用。
	 * 
	 * @param account
	 *            邻邻号或手机号
	 * @param password
	 *            两次 MD5 后的密码
	 * @param flag
	 *            1 邻邻号，2 手机号
	 * @param loca_x
	 *            经度
	 * @param loca_y
	 *            纬度
	 */
	public void webLogin(String account, String password, int flag,
			String loca_x, String loca_y) {
		// The HTTP request runs on the calling thread, and only the callback is posted to the main
		// thread. A null result is passed on too, so the activity can show the failure.
		final JSONObject json = requestUserLogin(account, password, flag,
				loca_x, loca_y);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				LoginActivity.durangLogin(json);
			}
		});
	}

	/**
	 * 启动页的自动登录，结果交给 YingdaoActivity.durangLogin，其余同 webLogin
	 */
	public void webLogin2(String account, String password, int flag,
			String loca_x, String loca_y) {
		final JSONObject json = requestUserLogin(account, password, flag,
				loca_x, loca_y);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				YingdaoActivity.durangLogin(json);
			}
		});
	}

	/**
	 * GET /clientApiuserLogin，返回解析后的 JSON，网络或格式错误时返回 null
	 */
	private static JSONObject requestUserLogin(String account, String password,
			int flag, String loca_x, String loca_y) {
		// The query string is built by concatenation and passed through Utils.getSignedUrl before
		// the GET.
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiuserLogin?Html_AccOrPhone=" + account
				+ "&Html_Pass=" + password + "&flag=" + flag + "&loca_x="
				+ loca_x + "&loca_y=" + loca_y;
		try {
			String result = httpGet(Utils.getSignedUrl(url), null);
			// A non-200 status gives null, and text that fails to parse throws and is caught
			// below, so a failure reaches the caller as null.
			return result == null ? null : JSON.parseObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 同步 GET，返回响应内容，HTTP 状态不是 200 时返回 null
	 */
	private static String httpGet(String url, String cookie) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) HttpConnectUtil.toUrl(url).openConnection();
		// Both timeouts are set before getResponseCode, which is the call that first touches the
		// network.
		conn.setConnectTimeout(HTTP_TIMEOUT);
		conn.setReadTimeout(HTTP_TIMEOUT);
		if (cookie != null) {
			conn.setRequestProperty("Cookie", cookie);
		}
		try {
			// The body of an error response is not read, and the finally block still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				// The body is decoded as UTF-8 whatever the response's Content-Type says.
				return new String(readAll(in), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 注册（GET /clientApiRegisterUser，与 YanzhenphoneActivity 相同），返回服务器的 JSON 文本
	 * 
	 * @param filename
	 *            注册接口不收头像，不使用
	 * @param idcode
	 *            短信验证码
	 * @param sessionid
	 *            取验证码时服务器给的会话
	 */
	public String regist(String username, String phonenumb, String password,
			String filename, String idcode, String sessionid) throws IOException {
		// userName is URL-encoded, and the password is hashed twice with Md5Utils.MD5, the same
		// double hash webLogin's password parameter carries.
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiRegisterUser?phoneCode=" + idcode + "&userName="
				+ Uri.encode(username) + "&passWord="
				+ Md5Utils.MD5(Md5Utils.MD5(password)) + "&phoneNum=" + phonenumb;
		// The session goes in as a JSESSIONID cookie. A non-200 reply returns null rather than
		// throwing.
		return httpGet(Utils.getSignedUrl(url), "JSESSIONID=" + sessionid);
	}

	/**
	 * 修改聊天服务器上的密码（需要已登录），成功返回 "success"
	 */
	public String rePass(String linlinaccount, String oldpass, String pass)
			throws XXException, XMPPException {
		if (!isAuthenticated()) {
			throw new XXException("not logged in");
		}
		// The change runs through the account manager of the current connection, and a refusal
		// from the server surfaces as an XMPPException.
		mXMPPConnection.getAccountManager().changePassword(pass);
		return "success";
	}
}

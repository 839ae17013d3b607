/*
 * Builds the recent chat list from the ChatProvider URI. One query takes the row with the highest
 * _id for each jid, newest date first, and this CursorAdapter binds each row. For every bound row,
 * a second query counts that jid's received unread messages. The adapter owns its cursor: requery
 * swaps in a fresh one, and changeCursor closes the old one. A one-shot receiver on the
 * application context drops the cursor when a "closecursor" broadcast arrives.
 */
package com.syrerio.adapter;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.entity.Msg;
import com.syrerio.provider.ChatProvider;
import com.syrerio.util.TimeUtil;
import com.syrerio.util.ViewHolderUtils;
import com.syrerio.util.XMPPHelper;

/**
 * 最近聊天列表：每个联系人一行，显示和他的最新一条消息与未读条数。
 * 收到 "closecursor" 广播（XiaoXiFragment 销毁时发出）时关闭游标。
 */
public class RecentChatAdapter extends CursorAdapter {
	/**
	 * _id has to be among the columns because CursorAdapter uses it for item ids.
	 */
	private static final String[] FROM = { "_id", "date", "from_me", "jid", "nickname", "message", "read" };
	// 每个联系人的最新一条
	private static final String NEWEST = "_id IN (SELECT MAX(_id) FROM " + ChatProvider.TABLE_NAME + " GROUP BY jid)";
	// 收到的且未读
	private static final String UNREAD = "jid = ? AND from_me = 0 AND read = 0";
	/**
	 * Puts the contact with the latest message at the top.
	 */
	private static final String SORT_ORDER = "date DESC";

	private final ContentResolver mContentResolver;
	private final LayoutInflater mInflater;

	public RecentChatAdapter(Context context) {
		// Starts with no cursor, and flag 0 registers no content observer, so updates show only
		// when requery() is called.
		super(context, null, 0);
		mContentResolver = context.getContentResolver();
		mInflater = LayoutInflater.from(context);
		// Registered on the application context; it unregisters itself on the first broadcast, so
		// each adapter reacts once.
		context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				c.unregisterReceiver(this);
				// Closes the current cursor and leaves the list empty.
				changeCursor(null);
			}
		}, new IntentFilter("closecursor"));
		requery();
	}

	/** 重新查询最近聊天 */
	public void requery() {
		// Takes the row with the largest _id for each jid as that contact's latest message.
		changeCursor(mContentResolver.query(ChatProvider.CONTENT_URI, FROM, NEWEST, null, SORT_ORDER));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return mInflater.inflate(R.layout.recent_chat_item, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String jid = cursor.getString(cursor.getColumnIndex("jid"));
		String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
		Msg msg = Msg.analyseMsgBody(cursor.getString(cursor.getColumnIndex("message")));
		long date = cursor.getLong(cursor.getColumnIndex("date"));

		TextView name = ViewHolderUtils.get(view, R.id.recent_list_item_name);
		// Falls back to the jid split by XMPPHelper when the nickname is null or empty.
		name.setText(nickname == null || nickname.length() == 0 ? XMPPHelper.splitJidAndServer(jid) : nickname);
		TextView text = ViewHolderUtils.get(view, R.id.recent_list_item_msg);
		text.setText(XMPPHelper.convertNormalStringToSpannableString(context, describe(msg), true));
		TextView time = ViewHolderUtils.get(view, R.id.recent_list_item_time);
		time.setText(TimeUtil.getChatTime(date));

		TextView unread = ViewHolderUtils.get(view, R.id.recent_list_item_unread);
		// One extra query per bound row; a null cursor counts as 0, and the cursor is closed right
		// after counting.
		Cursor c = mContentResolver.query(ChatProvider.CONTENT_URI, new String[] { "_id" }, UNREAD,
				new String[] { jid }, null);
		int count = c == null ? 0 : c.getCount();
		if (c != null) {
			c.close();
		}
		unread.setText(String.valueOf(count));
		// The badge is hidden at zero and otherwise shows the count, e.g. 3 for three unread
		// received messages.
		unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/** 列表中显示的消息摘要 */
	private static String describe(Msg msg) {
		// Types at TYPE indexes 0, 1 and 3 show a bracketed label. Any other type shows its text,
		// or an empty string when the text is null.
		String type = msg.getType();
		if (Msg.TYPE[0].equals(type)) {
			return "[语音]";
		} else if (Msg.TYPE[1].equals(type)) {
			return "[商品]";
		} else if (Msg.TYPE[3].equals(type)) {
			return "[图片]";
		}
		return msg.getMsg() == null ? "" : msg.getMsg();
	}
}

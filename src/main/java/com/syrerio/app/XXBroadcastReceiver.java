/*
 * Handles two broadcasts: a connectivity change calls onNetChange on every registered
 * EventHandler, and boot completion starts XXService with the custom action. Handlers join and
 * leave by editing the public static mListeners list directly.
 */
package com.syrerio.app;

import java.util.ArrayList;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.syrerio.service.XXService;

/**
 * 网络变化时通知 mListeners 里的每个监听者；开机后启动 XXService。
 */
public class XXBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Put on the service intent so XXService can tell a boot start apart from other starts.
	 */
	public static final String BOOT_COMPLETED_ACTION = "com.way.action.BOOT_COMPLETED";
	/**
	 * Shared across all receiver instances; callers add and remove handlers themselves, and a
	 * handler left in the list keeps being called.
	 */
	public static ArrayList<EventHandler> mListeners = new ArrayList<EventHandler>();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
			// 复制一份再遍历：监听者在回调里可能把自己移出列表
			for (EventHandler handler : new ArrayList<EventHandler>(mListeners)) {
				handler.onNetChange();
			}
		} else if (TextUtils.equals(action, Intent.ACTION_BOOT_COMPLETED)) {
			Intent xxIntent = new Intent(context, XXService.class);
			xxIntent.setAction(BOOT_COMPLETED_ACTION);
			context.startService(xxIntent);
		}
	}

	public interface EventHandler {
		public void onNetChange();
	}
}

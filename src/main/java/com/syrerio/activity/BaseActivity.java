/*
 * Keeps one static list of handlers that every subclass's onResume and onPause notify, so code
 * outside the activities can follow foreground changes.
 */
package com.syrerio.activity;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.FragmentActivity;

/**
 * onResume / onPause 时通知 mListeners（XXService 据此判断应用是否在前台）
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * Static and shared by all subclasses; entries stay until someone removes them.
	 */
	public static List<BackPressHandler> mListeners = new ArrayList<BackPressHandler>();

	@Override
	protected void onResume() {
		super.onResume();
		// Iterates over a copy, so a handler may add or remove itself during the callback without
		// a ConcurrentModificationException.
		for (BackPressHandler handler : new ArrayList<BackPressHandler>(mListeners)) {
			handler.activityOnResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (BackPressHandler handler : new ArrayList<BackPressHandler>(mListeners)) {
			handler.activityOnPause();
		}
	}

	public interface BackPressHandler {
		public void activityOnResume();

		public void activityOnPause();
	}
}

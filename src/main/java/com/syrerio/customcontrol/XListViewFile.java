/*
 * Turns the last refresh time saved in SharedPreferences into a localized "updated … ago" text for
 * a pull-down refresh header. The constructor must run first, because refreshUpdatedAtValue reads
 * the context and preferences it stores. Elapsed time is sorted into minute, hour, day, month or
 * year buckets, and the count is truncated.
 */
package com.syrerio.customcontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrerio.R;

public class XListViewFile {
	public static final int STATUS_REFRESH_FINISHED = 3;
	/**
	 * Times are in milliseconds. A month counts as 30 days and a year as 12 such months, so the
	 * year bucket starts at 360 days.
	 */
	public static final long ONE_MINUTE = 60 * 1000;
	public static final long ONE_HOUR = 60 * ONE_MINUTE;
	public static final long ONE_DAY = 24 * ONE_HOUR;
	public static final long ONE_MONTH = 30 * ONE_DAY;
	public static final long ONE_YEAR = 12 * ONE_MONTH;
	private int currentStatus=STATUS_REFRESH_FINISHED;
	/**
	 * 记录上一次的状态是什么，避免进行重复操作
	 */
	private int lastStatus = currentStatus;
	/**
	 * 下拉头控件
	 */
	private View header;
	private ListView listView;
	private TextView description;
	private ImageView arrow;
	private ProgressBar progressBar;
	private float yDown;
	
	/**
	 * 用于更新下拉刷新的时间
	 */
	private long lastUpdateTime;
	private SharedPreferences preferences;
	private Context mContext;
	/**
	 * 下拉头的布局参数
	 */
	private ViewGroup.MarginLayoutParams headerLayoutParams;

	/**
	 * 下拉头的高度
	 */
	private int hideHeaderHeight;
	/**
	 * 在被判定为滚动之前用户手指可以移动的最大值。
	 */
	private int touchSlop;

	private boolean loadOnce;

	/**
	 * 是否可以进行下拉刷新
	 */
	private boolean ableToPull;

	public String refreshUpdatedAtValue(final String UPDATED_AT, int mId) {
		// The key joins UPDATED_AT with mId; for example, "upd" and 7 give "upd7", so each list
		// keeps its own time. The default of -1 marks a time that was never saved.
		lastUpdateTime = preferences.getLong(UPDATED_AT + mId, -1);
		long currentTime = System.currentTimeMillis();
		long timePassed = currentTime - lastUpdateTime;
		long timeIntoFormat;
		String updateAtValue;
		if (lastUpdateTime == -1) {
			updateAtValue = mContext.getString(R.string.not_updated_yet);
		} else if (timePassed < 0) {
			updateAtValue = mContext.getString(R.string.time_error);
		} else if (timePassed < ONE_MINUTE) {
			updateAtValue = mContext.getString(R.string.updated_just_now);
		} else if (timePassed < ONE_HOUR) {
			// Integer division truncates. For example, 150000 ms gives 2, and "2分钟" is inserted
			// into the updated_at format string.
			timeIntoFormat = timePassed / ONE_MINUTE;
			String value = timeIntoFormat + "分钟";
			updateAtValue = String.format(
					mContext.getString(R.string.updated_at), value);
		} else if (timePassed < ONE_DAY) {
			timeIntoFormat = timePassed / ONE_HOUR;
			String value = timeIntoFormat + "小时";
			updateAtValue = String.format(
					mContext.getString(R.string.updated_at), value);
		} else if (timePassed < ONE_MONTH) {
			timeIntoFormat = timePassed / ONE_DAY;
			String value = timeIntoFormat + "天";
			updateAtValue = String.format(
					mContext.getString(R.string.updated_at), value);
		} else if (timePassed < ONE_YEAR) {
			// For example, 45 days is at least ONE_MONTH (30 days) and below ONE_YEAR, so 45/30
			// gives 1 and the text reads "1个月".
			timeIntoFormat = timePassed / ONE_MONTH;
			String value = timeIntoFormat + "个月";
			updateAtValue = String.format(
					mContext.getString(R.string.updated_at), value);
		} else {
			// For example, 400 days divided by ONE_YEAR (360 days) gives 1, so the text reads
			// "1年".
			timeIntoFormat = timePassed / ONE_YEAR;
			String value = timeIntoFormat + "年";
			updateAtValue = String.format(
					mContext.getString(R.string.updated_at), value);
		}
		return updateAtValue;
	}
	public XListViewFile(Context context, SharedPreferences spf) {
		mContext = context;
		preferences = spf;
	}
}

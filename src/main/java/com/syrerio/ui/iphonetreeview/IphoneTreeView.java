/*
 * Pins the current group's header over the top of an expandable list. On scroll and layout, the
 * first visible position is turned into a group and child for configureHeaderView. That method
 * asks the adapter for a state and then hides the header, lays it at the top, or shifts it up and
 * fades it as the next group's row pushes in. dispatchDraw paints the header over the children,
 * and a tap inside it reaches headerViewClick, which toggles the group using the adapter's click
 * status. The adapter given to setAdapter must also implement IphoneTreeHeaderAdapter.
 */
package com.syrerio.ui.iphonetreeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组列表：当前分组的组头固定在列表顶部，下一组的组头到来时把它推上去；点击固定的组头收起该组。
 */
public class IphoneTreeView extends ExpandableListView implements AbsListView.OnScrollListener {

	/** 由列表的适配器实现：告诉列表组头怎样显示，并填写组头的内容 */
	public interface IphoneTreeHeaderAdapter {
		/** 组头状态：0 不显示，1 显示在顶部，2 正被下一组推上去 */
		int getTreeHeaderState(int groupPosition, int childPosition);

		/**
		 * alpha runs from 0 to 255 and falls as the header is pushed off the top.
		 */
		void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha);

		void onHeadViewClick(int groupPosition, int status);

		/**
		 * A return of 1 makes a header click collapse the group, and any other value makes it
		 * expand.
		 */
		int getHeadViewClickStatus(int groupPosition);

		int getChildCount(int groupPosition);
	}

	private static final int MAX_ALPHA = 255;

	private IphoneTreeHeaderAdapter mAdapter;
	private View mHeaderView;
	/**
	 * Set by configureHeaderView and read by both drawing and touch handling, so a hidden header
	 * neither draws nor takes taps.
	 */
	private boolean mHeaderVisible;
	private int mHeaderWidth;
	private int mHeaderHeight;
	private float mDownX, mDownY;

	public IphoneTreeView(Context context) {
		super(context);
		// The view listens to its own scrolling. A caller's setOnScrollListener would replace this
		// and stop the header updates.
		setOnScrollListener(this);
	}

	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	/** 固定在顶部的组头，通常和组的布局相同 */
	public void setHeaderView(View view) {
		mHeaderView = view;
		// The header is not added as a child, so it is measured and laid out by hand in onMeasure
		// and configureHeaderView.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		setFadingEdgeLength(0);
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast throws ClassCastException unless the adapter also implements
		// IphoneTreeHeaderAdapter.
		mAdapter = (IphoneTreeHeaderAdapter) adapter;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeaderVisible) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				// A down on the header is consumed, so the list does not start a press on the row
				// underneath.
				if (mDownX <= mHeaderWidth && mDownY <= mHeaderHeight) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				float x = ev.getX();
				float y = ev.getY();
				// A click needs both the down and the up inside the header bounds. A gesture that
				// ends elsewhere goes on to the list.
				if (mDownX <= mHeaderWidth && mDownY <= mHeaderHeight && x <= mHeaderWidth && y <= mHeaderHeight) {
					headerViewClick();
					return true;
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** 点击固定的组头：收起这一组并回到组的位置 */
	private void headerViewClick() {
		// The header belongs to the group of the first visible row.
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int groupPosition = ExpandableListView.getPackedPositionGroup(packed);
		if (mAdapter.getHeadViewClickStatus(groupPosition) == 1) {
			collapseGroup(groupPosition);
			mAdapter.onHeadViewClick(groupPosition, 0);
		} else {
			expandGroup(groupPosition);
			mAdapter.onHeadViewClick(groupPosition, 1);
		}
		// Jumping to the group's own row keeps it in view after the collapse or expand.
		setSelectedGroup(groupPosition);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// Measured with the list's own specs, so the header's width follows the list.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = ExpandableListView.getPackedPositionGroup(packed);
		int child = ExpandableListView.getPackedPositionChild(packed);
		// group is -1 when the first position is neither a group nor a child, such as a list
		// header, and then nothing is configured.
		if (mHeaderView != null && mAdapter != null && group >= 0) {
			configureHeaderView(group, child);
		}
	}

	/** 按适配器给出的状态摆放组头 */
	public void configureHeaderView(int groupPosition, int childPosition) {
		if (mHeaderView == null || mAdapter == null || ((ExpandableListAdapter) mAdapter).getGroupCount() == 0) {
			return;
		}
		switch (mAdapter.getTreeHeaderState(groupPosition, childPosition)) {
		case 0:
			mHeaderVisible = false;
			break;
		case 1:
			mAdapter.configureTreeHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
			if (mHeaderView.getTop() != 0 || mHeaderView.getWidth() != mHeaderWidth
					|| mHeaderView.getHeight() != mHeaderHeight) {
				// The header is laid out again only when its position or size changed, which
				// avoids a layout on every scroll.
				mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			}
			mHeaderVisible = true;
			break;
		case 2:
			View firstView = getChildAt(0);
			// In state 2, with header height 60 and the first row's bottom at 45, y = -15 and
			// alpha = 255 × 45 / 60 = 191. The header slides up 15 px and fades, and at bottom 0
			// it is fully transparent.
			int bottom = firstView == null ? mHeaderHeight : firstView.getBottom();
			int y;
			int alpha;
			if (bottom < mHeaderHeight) {
				y = bottom - mHeaderHeight;
				alpha = MAX_ALPHA * (mHeaderHeight + y) / mHeaderHeight;
			} else {
				y = 0;
				alpha = MAX_ALPHA;
			}
			mAdapter.configureTreeHeader(mHeaderView, groupPosition, childPosition, alpha);
			if (mHeaderView.getTop() != y || mHeaderView.getWidth() != mHeaderWidth
					|| mHeaderView.getHeight() != mHeaderHeight) {
				mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
			}
			mHeaderVisible = true;
			break;
		default:
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			// Drawn after the children, so the header covers the first row.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		long packed = getExpandableListPosition(firstVisibleItem);
		int group = ExpandableListView.getPackedPositionGroup(packed);
		int child = ExpandableListView.getPackedPositionChild(packed);
		// Positions outside any group give -1 and leave the header as it was.
		if (group >= 0) {
			configureHeaderView(group, child);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

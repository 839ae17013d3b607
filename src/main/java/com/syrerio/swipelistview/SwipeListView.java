/*
 * Adds swipe-to-reveal rows to a ListView. onInterceptTouchEvent records the touched row's front
 * view on down and takes over the gesture once it moves sideways past the touch slop. onTouchEvent
 * then drags that front view left and snaps it open or shut on release. Open rows are kept as
 * header-free positions in a set: the item-click listener reads it to choose the front or back
 * callback, and onScrollChanged reapplies it to recycled row views.
 */
package com.syrerio.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrerio.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 可左滑的列表：每行的前景（id front）向左滑开后露出背景（id back）。
 * 点击未滑开的行回调 onClickFrontView，点击已滑开的行回调 onClickBackView。
 */
public class SwipeListView extends ListView {
	private BaseSwipeListViewListener mListener;
	/**
	 * Keys are positions without the header rows, the same index passed to the listener. Views are
	 * recycled, so the open state lives here rather than in the views.
	 */
	private final Set<Integer> mOpened = new HashSet<Integer>();
	private final int mTouchSlop;
	private float mDownX, mDownY;
	private int mSwipePosition = INVALID_POSITION;
	private View mSwipeFront;
	private boolean mSwiping;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// This class installs its own click listener to route clicks. A caller's
		// setOnItemClickListener would replace it.
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener == null) {
					return;
				}
				// For example, with one header view, tapping list position 3 reports row 2.
				int row = position - getHeaderViewsCount();
				if (mOpened.contains(row)) {
					mListener.onClickBackView(row);
				} else {
					mListener.onClickFrontView(row);
				}
			}
		});
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		mListener = listener;
	}

	/** 把所有已滑开的行收回 */
	public void closeOpenedItems() {
		mOpened.clear();
		for (int i = 0; i < getChildCount(); i++) {
			View front = getChildAt(i).findViewById(R.id.front);
			if (front != null) {
				front.setTranslationX(0);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			// Down only records state and does not intercept, so taps still reach the row and item
			// clicks work.
			mSwipePosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			View row = mSwipePosition == INVALID_POSITION ? null
					: getChildAt(mSwipePosition - getFirstVisiblePosition());
			mSwipeFront = row == null ? null : row.findViewById(R.id.front);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
			mSwiping = true;
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mSwipeFront == null || !(mSwiping || isSwipe(ev))) {
			return super.onTouchEvent(ev);
		}
		if (!mSwiping) {
			// When the swipe is first detected here rather than in intercept, ListView's own tap
			// and scroll handling is cancelled with a copied event. Otherwise it could fire a
			// click on release.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		mSwiping = true;
		int row = mSwipePosition - getHeaderViewsCount();
		float start = mOpened.contains(row) ? -openOffset() : 0;
		// dx is clamped to the range from -openOffset to 0. With a 120 px back view, an open row
		// dragged 50 px right gives -120 + 50 = -70, and any drag past closed stays at 0.
		float dx = Math.min(0, Math.max(-openOffset(), start + ev.getX() - mDownX));
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mSwipeFront.setTranslationX(dx);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release the row snaps open past half the offset: with 120 px, -70 opens fully and
			// -50 closes.
			boolean open = dx < -openOffset() / 2;
			mSwipeFront.setTranslationX(open ? -openOffset() : 0);
			if (open) {
				mOpened.add(row);
			} else {
				mOpened.remove(row);
			}
			mSwiping = false;
			mSwipeFront = null;
			return true;
		default:
			return true;
		}
	}

	private boolean isSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		// Horizontal travel must exceed both the slop and the vertical travel, so vertical
		// scrolling keeps priority.
		return mSwipeFront != null && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
	}

	/** 滑开的距离：背景的宽度，没有背景时为行宽的三分之一 */
	private float openOffset() {
		return openOffset(mSwipeFront);
	}

	private float openOffset(View front) {
		View back = ((View) front.getParent()).findViewById(R.id.back);
		int width = back == null ? 0 : back.getWidth();
		return width > 0 ? width : front.getWidth() / 3f;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (int i = 0; i < getChildCount(); i++) {
			View front = getChildAt(i).findViewById(R.id.front);
			if (front == null || (mSwiping && front == mSwipeFront)) {
				continue;
			}
			// A recycled view takes its translation from mOpened for its new position, so an open
			// state does not follow the view to another row.
			boolean open = mOpened.contains(getFirstVisiblePosition() + i - getHeaderViewsCount());
			front.setTranslationX(open ? -openOffset(front) : 0);
		}
	}
}

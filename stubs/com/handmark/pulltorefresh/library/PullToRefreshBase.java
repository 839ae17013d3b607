// Stand-in for Android-PullToRefresh's PullToRefreshBase, in the form of the modified fork this project used
// (public getHeaderLoadingLayout/getFooterLoadingLayout); no registry serves it. Written from this project's callers.
// A vertical LinearLayout holding [header LoadingLayout][refreshable view][footer LoadingLayout]; the loading
// layouts sit outside the visible area (negative padding) and are scrolled into view while the user pulls.
// Pulling past the loading layout's height and releasing starts a refresh and calls the listener;
// onRefreshComplete() scrolls back.
package com.handmark.pulltorefresh.library;

import java.util.ArrayList;
import java.util.List;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Pull-to-refresh container whose touch handling, four states, friction of 2 and 200 ms smooth
 * scroll follow the library's PullToRefreshBase for the members shown, but none of the library's
 * layout attributes (ptrMode and the others) are read here, so layout XML cannot set the mode or
 * any other option.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 可以从哪一端拉动刷新 */
	public enum Mode {
		/** 只能从顶部下拉 */
		PULL_FROM_START,
		/** 只能从底部上拉 */
		PULL_FROM_END,
		/** 两端都可以 */
		BOTH,
		/** 不能拉动 */
		DISABLED
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 手指移动距离与视图移动距离之比 */
	private static final float FRICTION = 2.0f;
	private static final int SMOOTH_SCROLL_DURATION = 200;

	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	private int mTouchSlop;
	private float mLastMotionX, mLastMotionY;
	private float mInitialMotionY;
	private boolean mIsBeingDragged;

	private int mState = STATE_RESET;
	/**
	 * Only setMode changes this; a ptrMode written in the layout has no effect in this stub,
	 * unlike the library, which reads it in its constructor.
	 */
	private Mode mMode = Mode.PULL_FROM_START;
	/** 当前这次拉动的方向：PULL_FROM_START 或 PULL_FROM_END */
	Mode mCurrentMode = Mode.PULL_FROM_START;

	T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private ValueAnimator mScrollAnimator;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		updateUIForMode();
	}

	/** 创建被包裹的可滚动视图（ScrollView、ListView） */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 被包裹的视图是否已滚到顶部，可以下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 被包裹的视图是否已滚到底部，可以上拉 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final LoadingLayout getHeaderLoadingLayout() {
		return mHeaderLayout;
	}

	public final LoadingLayout getFooterLoadingLayout() {
		return mFooterLayout;
	}

	/**
	 * 返回一个同时设置所选头部/尾部文字的 ILoadingLayout。
	 */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();
		addLoadingLayouts(layouts, includeStart, includeEnd);
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence pullLabel) {
				for (LoadingLayout layout : layouts) {
					layout.setPullLabel(pullLabel);
				}
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				for (LoadingLayout layout : layouts) {
					layout.setRefreshingLabel(refreshingLabel);
				}
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				for (LoadingLayout layout : layouts) {
					layout.setReleaseLabel(releaseLabel);
				}
			}
		};
	}

	/** 供 getLoadingLayoutProxy 收集要设置文字的加载视图；子类可以加上自己的 */
	void addLoadingLayouts(List<LoadingLayout> layouts, boolean includeStart, boolean includeEnd) {
		if (includeStart) {
			layouts.add(mHeaderLayout);
		}
		if (includeEnd) {
			layouts.add(mFooterLayout);
		}
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			updateUIForMode();
		}
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/** 刷新结束：收起头部/尾部 */
	public final void onRefreshComplete() {
		if (mState == STATE_REFRESHING) {
			setState(STATE_RESET);
		}
	}

	/** 写在布局文件里的子视图加到被包裹的视图里 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED) {
			return false;
		}
		final int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE: {
			// 刷新过程中不让里面的视图滚动
			if (mState == STATE_REFRESHING) {
				return true;
			}
			if (isReadyForPull()) {
				final float y = event.getY(), x = event.getX();
				final float diff = y - mLastMotionY;
				final float absDiff = Math.abs(diff);
				if (absDiff > mTouchSlop && absDiff > Math.abs(x - mLastMotionX)) {
					if (showHeader() && diff >= 1f && isReadyForPullStart()) {
						mLastMotionY = y;
						mLastMotionX = x;
						mIsBeingDragged = true;
						mCurrentMode = Mode.PULL_FROM_START;
					} else if (showFooter() && diff <= -1f && isReadyForPullEnd()) {
						mLastMotionY = y;
						mLastMotionX = x;
						mIsBeingDragged = true;
						mCurrentMode = Mode.PULL_FROM_END;
					}
				}
			}
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			if (isReadyForPull()) {
				mLastMotionY = mInitialMotionY = event.getY();
				mLastMotionX = event.getX();
				mIsBeingDragged = false;
			}
			break;
		}
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED) {
			return false;
		}
		if (mState == STATE_REFRESHING) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE: {
			if (mIsBeingDragged) {
				mLastMotionY = event.getY();
				mLastMotionX = event.getX();
				pullEvent();
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			if (isReadyForPull()) {
				mLastMotionY = mInitialMotionY = event.getY();
				mLastMotionX = event.getX();
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				if (mState == STATE_RELEASE_TO_REFRESH
						&& (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
					setState(STATE_REFRESHING);
				} else {
					setState(STATE_RESET);
				}
				return true;
			}
			break;
		}
		}
		return false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refreshLoadingViewsSize();
		// 被包裹的视图占满本视图的高度，头部和尾部在可见区域之外
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableViewWrapper.getLayoutParams();
		if (lp.height != h) {
			lp.height = h;
			mRefreshableViewWrapper.setLayoutParams(lp);
		}
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	/** 刷新开始：滚到只露出加载视图的位置，然后回调监听 */
	void onRefreshing() {
		final LoadingLayout layout = currentLoadingLayout();
		layout.refreshing();
		final int target = mCurrentMode == Mode.PULL_FROM_END ? layout.getContentSize() : -layout.getContentSize();
		smoothScrollTo(target, new Runnable() {
			@Override
			public void run() {
				callRefreshListener();
			}
		});
	}

	/** 复位：收起头部和尾部 */
	void onReset() {
		mIsBeingDragged = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
		smoothScrollTo(0, null);
	}

	final void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			} else {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	final LoadingLayout currentLoadingLayout() {
		return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
	}

	final void setHeaderScroll(int value) {
		final int maximumPullScroll = getMaximumPullScroll();
		value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
		scrollTo(0, value);
	}

	final void smoothScrollTo(int scrollValue, final Runnable onFinished) {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
			mScrollAnimator = null;
		}
		if (getScrollY() == scrollValue) {
			if (onFinished != null) {
				onFinished.run();
			}
			return;
		}
		mScrollAnimator = ValueAnimator.ofInt(getScrollY(), scrollValue);
		mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION);
		mScrollAnimator.setInterpolator(new DecelerateInterpolator());
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderScroll((Integer) animation.getAnimatedValue());
			}
		});
		if (onFinished != null) {
			mScrollAnimator.addListener(new AnimatorListenerAdapter() {
				private boolean mCanceled;

				@Override
				public void onAnimationCancel(Animator animation) {
					mCanceled = true;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (!mCanceled) {
						onFinished.run();
					}
				}
			});
		}
		mScrollAnimator.start();
	}

	private void setState(int state) {
		mState = state;
		switch (state) {
		case STATE_RESET:
			onReset();
			break;
		case STATE_PULL_TO_REFRESH:
			currentLoadingLayout().pullToRefresh();
			break;
		case STATE_RELEASE_TO_REFRESH:
			currentLoadingLayout().releaseToRefresh();
			break;
		case STATE_REFRESHING:
			onRefreshing();
			break;
		}
	}

	/** 跟着手指移动头部/尾部，并在拉过加载视图高度时切换提示 */
	private void pullEvent() {
		final int newScrollValue;
		final int itemDimension;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			itemDimension = mFooterLayout.getContentSize();
		} else {
			newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			itemDimension = mHeaderLayout.getContentSize();
		}
		setHeaderScroll(newScrollValue);
		if (newScrollValue != 0) {
			if (mState != STATE_PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
				setState(STATE_PULL_TO_REFRESH);
			} else if (mState == STATE_PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
				setState(STATE_RELEASE_TO_REFRESH);
			}
		}
	}

	private boolean isReadyForPull() {
		switch (mMode) {
		case PULL_FROM_START:
			return isReadyForPullStart();
		case PULL_FROM_END:
			return isReadyForPullEnd();
		case BOTH:
			return isReadyForPullEnd() || isReadyForPullStart();
		default:
			return false;
		}
	}

	private boolean showHeader() {
		return mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH;
	}

	private boolean showFooter() {
		return mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH;
	}

	private int getMaximumPullScroll() {
		return Math.round(getHeight() / FRICTION);
	}

	/** 按模式放上或拿掉头部和尾部 */
	private void updateUIForMode() {
		if (this == mHeaderLayout.getParent()) {
			removeView(mHeaderLayout);
		}
		if (showHeader()) {
			super.addView(mHeaderLayout, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
		if (this == mFooterLayout.getParent()) {
			removeView(mFooterLayout);
		}
		if (showFooter()) {
			super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
		refreshLoadingViewsSize();
		mCurrentMode = mMode != Mode.PULL_FROM_END ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
	}

	/** 头部和尾部的高度取最大拉动距离，并用负的内边距把它们推到可见区域之外 */
	private void refreshLoadingViewsSize() {
		final int maximumPullScroll = getMaximumPullScroll();
		int pTop = 0, pBottom = 0;
		if (showHeader()) {
			setLoadingLayoutHeight(mHeaderLayout, maximumPullScroll);
			pTop = -maximumPullScroll;
		}
		if (showFooter()) {
			setLoadingLayoutHeight(mFooterLayout, maximumPullScroll);
			pBottom = -maximumPullScroll;
		}
		setPadding(getPaddingLeft(), pTop, getPaddingRight(), pBottom);
	}

	private static void setLoadingLayoutHeight(LoadingLayout layout, int height) {
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		if (lp != null && lp.height != height) {
			lp.height = height;
			layout.setLayoutParams(lp);
		}
	}
}

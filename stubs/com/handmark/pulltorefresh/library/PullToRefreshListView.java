// Stand-in for Android-PullToRefresh's PullToRefreshListView (the modified fork this project used is not served
// by any registry): written from this project's callers. Wraps a ListView that carries one header row and one
// footer row (not selectable) of its own, so adapter positions in item clicks start at 1 as the callers expect.
// Those rows show the refreshing indicator inside the list while a refresh is running.
package com.handmark.pulltorefresh.library;

import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Follows the library's list variant: when the adapter has items, the ListView's own header and
 * footer rows take over the refreshing indicator. The library's ptrListViewExtrasEnabled attribute
 * is not read, so these rows are always added, as with the library's default.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	// 不能写初始值：它们在父类构造方法里的 createRefreshableView 中赋值
	private LoadingLayout mHeaderLoadingView;
	private LoadingLayout mFooterLoadingView;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// 布局里的 id 留给外层的 PullToRefreshListView
		listView.setId(android.R.id.list);

		FrameLayout headerFrame = new FrameLayout(context);
		mHeaderLoadingView = new LoadingLayout(context, true);
		mHeaderLoadingView.setVisibility(View.GONE);
		headerFrame.addView(mHeaderLoadingView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		listView.addHeaderView(headerFrame, null, false);

		FrameLayout footerFrame = new FrameLayout(context);
		mFooterLoadingView = new LoadingLayout(context, false);
		mFooterLoadingView.setVisibility(View.GONE);
		footerFrame.addView(mFooterLoadingView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		listView.addFooterView(footerFrame, null, false);
		return listView;
	}

	@Override
	void addLoadingLayouts(List<LoadingLayout> layouts, boolean includeStart, boolean includeEnd) {
		super.addLoadingLayouts(layouts, includeStart, includeEnd);
		if (includeStart) {
			layouts.add(mHeaderLoadingView);
		}
		if (includeEnd) {
			layouts.add(mFooterLoadingView);
		}
	}

	/**
	 * 刷新时改由列表自己的头/尾行显示“正在刷新”，外层的头部/尾部换成它并滚回原位。
	 */
	@Override
	void onRefreshing() {
		ListAdapter adapter = mRefreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			super.onRefreshing();
			return;
		}
		final boolean fromEnd = mCurrentMode == Mode.PULL_FROM_END;
		final LoadingLayout outer = currentLoadingLayout();
		final LoadingLayout inner = fromEnd ? mFooterLoadingView : mHeaderLoadingView;
		final int contentSize = outer.getContentSize();

		outer.setVisibility(View.INVISIBLE);
		inner.setVisibility(View.VISIBLE);
		inner.refreshing();
		// 列表里多出一行，外层滚动量相应减去这一行，画面不跳
		setHeaderScroll(getScrollY() + (fromEnd ? -contentSize : contentSize));
		mRefreshableView.setSelection(fromEnd ? mRefreshableView.getCount() - 1 : 0);
		smoothScrollTo(0, new Runnable() {
			@Override
			public void run() {
				callRefreshListener();
			}
		});
	}

	@Override
	void onReset() {
		final LoadingLayout inner;
		final LoadingLayout outer;
		final boolean fromEnd;
		if (mHeaderLoadingView.getVisibility() == View.VISIBLE) {
			inner = mHeaderLoadingView;
			outer = getHeaderLoadingLayout();
			fromEnd = false;
		} else if (mFooterLoadingView.getVisibility() == View.VISIBLE) {
			inner = mFooterLoadingView;
			outer = getFooterLoadingLayout();
			fromEnd = true;
		} else {
			super.onReset();
			return;
		}
		final int contentSize = inner.getHeight();
		final int lastPosition = mRefreshableView.getCount() - 1;
		// 刷新行还在屏幕上时，先让外层的头部/尾部顶替它的位置，再一起滚回去
		final boolean atEdge = fromEnd ? mRefreshableView.getLastVisiblePosition() == lastPosition
				: mRefreshableView.getFirstVisiblePosition() == 0;
		inner.setVisibility(View.GONE);
		inner.reset();
		outer.setVisibility(View.VISIBLE);
		if (atEdge) {
			mRefreshableView.setSelection(fromEnd ? lastPosition : 0);
			setHeaderScroll(fromEnd ? contentSize : -contentSize);
		}
		super.onReset();
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListAdapter adapter = mRefreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// 第 0 行是自己的头部行（平时高度为 0）
		if (mRefreshableView.getFirstVisiblePosition() <= 1) {
			View firstVisibleChild = mRefreshableView.getChildAt(0);
			if (firstVisibleChild != null) {
				return firstVisibleChild.getTop() >= mRefreshableView.getPaddingTop();
			}
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListAdapter adapter = mRefreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// 最后一行是自己的尾部行（平时高度为 0）
		final int lastItemPosition = mRefreshableView.getCount() - 1;
		final int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
		if (lastVisiblePosition >= lastItemPosition - 1) {
			final int childIndex = lastVisiblePosition - mRefreshableView.getFirstVisiblePosition();
			View lastVisibleChild = mRefreshableView.getChildAt(childIndex);
			if (lastVisibleChild != null) {
				return lastVisibleChild.getBottom() <= mRefreshableView.getHeight()
						- mRefreshableView.getPaddingBottom();
			}
		}
		return false;
	}
}

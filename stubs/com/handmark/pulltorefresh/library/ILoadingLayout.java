// Stand-in for Android-PullToRefresh's ILoadingLayout (the modified fork this project used is not served by any
// registry): written from this project's callers. The labels shown by a header/footer loading view.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	/** 刚开始拉动时显示的文字 */
	void setPullLabel(CharSequence pullLabel);

	/** 正在刷新时显示的文字 */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/** 拉到一定距离、松手即可刷新时显示的文字 */
	void setReleaseLabel(CharSequence releaseLabel);
}

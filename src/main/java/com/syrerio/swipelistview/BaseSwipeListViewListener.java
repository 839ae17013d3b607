package com.syrerio.swipelistview;

/**
 * SwipeListView 的回调：点击一行的前景（未滑开）或背景（已滑开）。按需覆盖。
 */
public class BaseSwipeListViewListener {

	/** 点击了第 position 行的前景 */
	public void onClickFrontView(int position) {
	}

	/** 点击了第 position 行已滑开露出的背景 */
	public void onClickBackView(int position) {
	}
}

// Stand-in for Android-PullToRefresh's internal LoadingLayout, in the form of the modified fork this project used
// (public getHeaderImage/getHeaderTextView/getSubHeaderTextView); no registry serves it. Written from this
// project's callers. The views (arrow image, progress, label and sub label) are built in code, no resources.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;

/**
 * Concrete here, whereas the library's LoadingLayout is abstract with rotate and flip subclasses.
 * This one acts only like the flip style: the arrow turns 180 degrees on release and is hidden
 * behind a progress spinner while refreshing. No animation style can be chosen.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private static final int ROTATE_DURATION = 150;

	private static final int SHOWING_PULL = 0;
	private static final int SHOWING_RELEASE = 1;
	private static final int SHOWING_REFRESHING = 2;

	private final LinearLayout mInnerLayout;
	private final ImageView mHeaderImage;
	private final ProgressBar mHeaderProgress;
	private final TextView mHeaderText;
	private final TextView mSubHeaderText;

	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;
	private int mShowing = SHOWING_PULL;

	/**
	 * @param fromStart true 为顶部（下拉）的头部，false 为底部（上拉）的尾部
	 */
	public LoadingLayout(Context context, boolean fromStart) {
		super(context);
		final float density = getResources().getDisplayMetrics().density;
		final int padding = (int) (10 * density + 0.5f);
		final int imageSize = (int) (30 * density + 0.5f);

		mInnerLayout = new LinearLayout(context);
		mInnerLayout.setOrientation(LinearLayout.HORIZONTAL);
		mInnerLayout.setGravity(Gravity.CENTER_VERTICAL);
		mInnerLayout.setPadding(padding, padding, padding, padding);

		FrameLayout imageFrame = new FrameLayout(context);
		mHeaderImage = new ImageView(context);
		mHeaderImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mHeaderImage.setImageResource(fromStart ? android.R.drawable.arrow_down_float
				: android.R.drawable.arrow_up_float);
		imageFrame.addView(mHeaderImage, new FrameLayout.LayoutParams(imageSize, imageSize, Gravity.CENTER));
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(GONE);
		imageFrame.addView(mHeaderProgress, new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mInnerLayout.addView(imageFrame, new LinearLayout.LayoutParams(imageSize, imageSize));

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mHeaderText = new TextView(context);
		mHeaderText.setSingleLine(true);
		mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textLayout.addView(mHeaderText, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mSubHeaderText = new TextView(context);
		mSubHeaderText.setSingleLine(true);
		mSubHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mSubHeaderText.setVisibility(GONE);
		textLayout.addView(mSubHeaderText, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = padding;
		mInnerLayout.addView(textLayout, textParams);

		// 头部的内容贴着底边（紧挨列表顶部），尾部的内容贴着顶边
		addView(mInnerLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | (fromStart ? Gravity.BOTTOM : Gravity.TOP)));

		// The library takes these labels from its string resources; here they are fixed Chinese
		// text, so only the label setters can change them.
		if (fromStart) {
			mPullLabel = "下拉刷新";
			mReleaseLabel = "释放即可刷新";
			mRefreshingLabel = "正在刷新中...";
		} else {
			mPullLabel = "上拉加载更多";
			mReleaseLabel = "释放即可加载更多";
			mRefreshingLabel = "正在加载中...";
		}
		reset();
	}

	public ImageView getHeaderImage() {
		return mHeaderImage;
	}

	public TextView getHeaderTextView() {
		return mHeaderText;
	}

	public TextView getSubHeaderTextView() {
		return mSubHeaderText;
	}

	public void setLoadingDrawable(Drawable imageDrawable) {
		mHeaderImage.setImageDrawable(imageDrawable);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		if (mShowing == SHOWING_PULL) {
			mHeaderText.setText(pullLabel);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
		if (mShowing == SHOWING_REFRESHING) {
			mHeaderText.setText(refreshingLabel);
		}
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
		if (mShowing == SHOWING_RELEASE) {
			mHeaderText.setText(releaseLabel);
		}
	}

	/** 内容（图标加文字）的高度：拉过这个距离松手才会刷新 */
	public int getContentSize() {
		return mInnerLayout.getHeight();
	}

	public void pullToRefresh() {
		mShowing = SHOWING_PULL;
		mHeaderText.setText(mPullLabel);
		mHeaderImage.animate().rotation(0).setDuration(ROTATE_DURATION);
	}

	public void releaseToRefresh() {
		mShowing = SHOWING_RELEASE;
		mHeaderText.setText(mReleaseLabel);
		mHeaderImage.animate().rotation(180).setDuration(ROTATE_DURATION);
	}

	public void refreshing() {
		mShowing = SHOWING_REFRESHING;
		mHeaderText.setText(mRefreshingLabel);
		mHeaderImage.animate().cancel();
		mHeaderImage.setVisibility(INVISIBLE);
		mHeaderProgress.setVisibility(VISIBLE);
		updateSubHeaderVisibility();
	}

	public void reset() {
		mShowing = SHOWING_PULL;
		mHeaderText.setText(mPullLabel);
		mHeaderImage.animate().cancel();
		mHeaderImage.setRotation(0);
		mHeaderImage.setVisibility(VISIBLE);
		mHeaderProgress.setVisibility(GONE);
		updateSubHeaderVisibility();
	}

	/** 副标题只在有文字时占位 */
	private void updateSubHeaderVisibility() {
		mSubHeaderText.setVisibility(TextUtils.isEmpty(mSubHeaderText.getText()) ? GONE : VISIBLE);
	}
}

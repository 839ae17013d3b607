/*
 * Builds a popup menu in code. Each added ActionItem becomes a white text cell in a rounded dark
 * LinearLayout, and every cell after the first gets a thin divider before it. show measures that
 * layout, places the popup horizontally according to the chosen style, clamps it to the screen,
 * and puts it above the anchor unless that would go off the top. A cell click reports its position
 * and action id to the listener, then dismisses the window. Items should be added before show,
 * since show measures whichever cells exist at that moment.
 */
package com.syrerio.ui.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 长按弹出的快捷菜单，显示在锚点View的上方（上方放不下时显示在下方）。
 */
public class QuickAction {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public static final int ANIM_GROW_FROM_LEFT = 1;
	public static final int ANIM_GROW_FROM_RIGHT = 2;
	public static final int ANIM_GROW_FROM_CENTER = 3;
	public static final int ANIM_REFLECT = 4;
	public static final int ANIM_AUTO = 5;

	private Context mContext;
	private PopupWindow mWindow;
	private LinearLayout mTrack;
	private List<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mItemClickListener;
	private int mOrientation;
	/**
	 * With the default ANIM_AUTO the popup is centered on the anchor and keeps the platform's
	 * default window animation.
	 */
	private int mAnimStyle = ANIM_AUTO;

	public QuickAction(Context context, int orientation) {
		mContext = context;
		mOrientation = orientation;

		mTrack = new LinearLayout(context);
		// Any orientation value other than VERTICAL lays the cells out in a row.
		mTrack.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#E6333333"));
		bg.setCornerRadius(dp(4));
		mTrack.setBackgroundDrawable(bg);

		// The window is focusable, so it takes input while shown; the non-null background drawable
		// set below lets PopupWindow dismiss on outside touches on older platform versions.
		mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setOutsideTouchable(true);
		mWindow.setBackgroundDrawable(new GradientDrawable());
	}

	public void addActionItem(ActionItem action) {
		// pos counts items, not child views, so dividers don't shift it: the third item reports
		// pos 2 even though it is the fifth child.
		final int pos = actionItems.size();
		final int actionId = action.getActionId();
		actionItems.add(action);

		if (pos > 0) {
			View divider = new View(mContext);
			divider.setBackgroundColor(Color.parseColor("#66FFFFFF"));
			if (mOrientation == VERTICAL) {
				mTrack.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			} else {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
				lp.topMargin = dp(8);
				lp.bottomMargin = dp(8);
				mTrack.addView(divider, lp);
			}
		}

		TextView tv = new TextView(mContext);
		tv.setText(action.getTitle());
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(dp(14), dp(10), dp(14), dp(10));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickAction.this, pos, actionId);
				}
				mWindow.dismiss();
			}
		});
		mTrack.addView(tv);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	/**
	 * 弹出动画，ANIM_* 之一，下次 show 时生效
	 */
	public void setAnimStyle(int mAnimStyle) {
		this.mAnimStyle = mAnimStyle;
	}

	public void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
				location[1] + anchor.getHeight());

		// The track is measured unconstrained so its natural size is known before placing the
		// window.
		mTrack.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = mTrack.getMeasuredWidth();
		int height = mTrack.getMeasuredHeight();
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

		int x;
		switch (mAnimStyle) {
		case ANIM_GROW_FROM_LEFT:
			x = anchorRect.left;
			break;
		case ANIM_GROW_FROM_RIGHT:
			x = anchorRect.right - width;
			break;
		default:
			x = anchorRect.centerX() - width / 2;
			break;
		}
		// x is clamped to the range 0 to screenWidth - width. An anchor centered at x=50 with a
		// 200px popup gives x=-50, which is pulled back to 0; a popup wider than the screen also
		// ends at 0.
		x = Math.max(0, Math.min(x, screenWidth - width));

		int y = anchorRect.top - height;
		// When there is not enough room above the anchor, the popup drops below it; this position
		// is not checked against the bottom of the screen.
		if (y < 0) {
			y = anchorRect.bottom;
		}
		// -1 keeps the default window animation for ANIM_AUTO; every other style uses the dialog
		// animation, so the styles differ otherwise only in horizontal placement.
		mWindow.setAnimationStyle(mAnimStyle == ANIM_AUTO ? -1 : android.R.style.Animation_Dialog);
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}

	private int dp(float v) {
		// Converts dp to pixels, rounded to the nearest pixel: dp(14) at density 1.5 is 21.5, cut
		// to 21.
		return (int) (v * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 菜单项点击回调
	 */
	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}
}

/*
 * Overrides ScrollView touch handling. When the scroll position is at the top and the finger moves
 * down, or at the bottom and it moves up, the first child is laid out shifted by half the finger's
 * travel and the event is consumed. On release or cancel, the child is laid back at the rect saved
 * in onLayout, and a TranslateAnimation covers the jump. Scroll changes are passed to the optional
 * listener after ScrollView's own handling.
 */
package com.syrerio.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * ScrollView that "bounces": dragged past its top or bottom, the content follows the finger at
 * half the distance and slides back when released. Scroll changes are also reported to an
 * OnScrollChangedListener (the shop page fades its title bar with them).
 */
public class BounceScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
	}

	private static final float MOVE_FACTOR = 0.5f;
	private static final int ANIM_TIME = 300;

	private OnScrollChangedListener onScrollChangedListener;
	/**
	 * The scroll view's first child, taken in onFinishInflate; this is the view that gets shifted.
	 */
	private View inner;
	private float startY;
	private boolean dragging;
	/** where the content sits when not pulled */
	private final Rect normal = new Rect();

	public BounceScrollView(Context context) {
		super(context);
	}

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.onScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inner = getChildAt(0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Saved again after every layout, so the rest position follows size changes.
		normal.set(inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The first move re-reads startY, so the pull is measured from where the finger was on
			// that move.
			if (!dragging) {
				startY = ev.getY();
				dragging = true;
			}
			// Half the finger's travel: 120px down gives a 60px shift.
			int offset = (int) ((ev.getY() - startY) * MOVE_FACTOR);
			boolean pullDown = offset > 0 && atTop();
			boolean pullUp = offset < 0 && atBottom();
			if (pullDown || pullUp) {
				// 内容随手指移动一半的距离
				inner.layout(normal.left, normal.top + offset, normal.right, normal.bottom + offset);
				// The event is consumed, so ScrollView does not scroll while the content is being
				// pulled.
				return true;
			}
			if (inner.getTop() != normal.top) {
				inner.layout(normal.left, normal.top, normal.right, normal.bottom);
			}
			// Reset so that a later pull counts only the travel after this point, not the distance
			// already scrolled.
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (inner.getTop() != normal.top) {
				// 松手后动画回到原位
				TranslateAnimation anim = new TranslateAnimation(0, 0, inner.getTop() - normal.top, 0);
				anim.setDuration(ANIM_TIME);
				inner.startAnimation(anim);
				inner.layout(normal.left, normal.top, normal.right, normal.bottom);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean atTop() {
		return getScrollY() == 0;
	}

	private boolean atBottom() {
		// When the child is shorter than the view, the right side is negative, so a scroll
		// position of 0 counts as both top and bottom.
		return getScrollY() >= inner.getMeasuredHeight() - getHeight();
	}
}

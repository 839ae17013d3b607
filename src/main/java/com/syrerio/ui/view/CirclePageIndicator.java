/*
 * Registers itself as the pager's page-change listener, records the current page, and redraws when
 * a page is selected. Every event is forwarded to the outer listener given through
 * setOnPageChangeListener. The view's width is measured from the adapter's page count, so
 * setViewPager and notifyDataSetChanged request a new layout. The dots are drawn as rings three
 * radii apart, centered in the padded area, with the current page's dot filled on top.
 */
package com.syrerio.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewPager (the chat face pages, the guide pages): one ring per page, the
 * current page filled. It listens to the pager itself and passes every page event on to the
 * listener given to setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// The radius is 3dp; at density 2 this is 6px.
		radius = 3 * density;
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0xFFDDDDDD);
		strokePaint.setStrokeWidth(1 * density);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.GRAY);
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Attaching the same pager again is ignored; a different pager replaces the old one, which
		// is detached first so it stops calling this view.
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = view;
		viewPager.addOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Needs a pager to be set first. The dot moves immediately rather than waiting for
		// onPageSelected.
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = pageCount();
		float strokeWidth = strokePaint.getStrokeWidth();
		// With r=6px and a 2px stroke, four pages want 48 + 18 + 4 + 1 = 71px plus padding: the
		// dots, one radius of gap between each pair, the stroke at both ends, and 1px of rounding
		// room.
		int wantWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ (count - 1) * radius + 2 * strokeWidth + 1);
		int wantHeight = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 2 * strokeWidth + 1);
		setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec),
				resolveSize(wantHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = pageCount();
		if (count == 0) {
			return;
		}
		// 圆点间距为三个半径，整排在控件中水平居中
		float step = 3 * radius;
		float rowWidth = (count - 1) * step;
		// With 200px of width, no padding, four pages and r=6, step is 18 and the row is 54 wide,
		// so left is 73 and the centers fall at 73, 91, 109 and 127.
		float left = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f - rowWidth / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			canvas.drawCircle(cx, cy, radius, strokePaint);
		}
		// Drawn after all the rings, so it covers the current page's ring.
		canvas.drawCircle(left + currentPage * step, cy, radius, fillPaint);
	}

	private int pageCount() {
		// Without a pager or an adapter there are no pages, so onDraw draws nothing.
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}
}

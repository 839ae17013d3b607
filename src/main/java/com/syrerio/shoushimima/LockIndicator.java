/*
 * Draws a small 3×3 grid of dots, filling the dots whose digits occur in the string given to
 * setPath and outlining the rest. Only which digits occur matters, not their order.
 */
package com.syrerio.shoushimima;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 设置手势密码时顶部的小九宫格，显示已选的图案
 */
public class LockIndicator extends View {

	private static final int COLOR_NORMAL = Color.parseColor("#d0d0d0");
	private static final int COLOR_SELECTED = Color.parseColor("#27b3a6");

	private String lockPassStr = "";
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Layout inflation calls the two-argument constructor, so this view can be declared in XML.
	 */
	public LockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size defaults to 40 dp each way, and resolveSize fits it to the parent's limits. At
		// density 2 that is 80 px.
		int def = (int) (40 * getResources().getDisplayMetrics().density);
		int w = resolveSize(def, widthMeasureSpec);
		int h = resolveSize(def, heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float cell = size / 3f;
		// Dots fill the largest centered square inside the padding. For an 80 px square with no
		// padding, cell is about 26.7 px and each dot's radius about 8.9 px.
		float r = cell / 3f;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
		for (int i = 0; i < 9; i++) {
			float cx = left + cell * (i % 3) + cell / 2f;
			float cy = top + cell * (i / 3) + cell / 2f;
			// Digit i+1 is found by a substring check, so "1235" fills the top row and the center
			// dot.
			if (lockPassStr.contains(String.valueOf(i + 1))) {
				paint.setColor(COLOR_SELECTED);
				paint.setStyle(Paint.Style.FILL);
			} else {
				paint.setColor(COLOR_NORMAL);
				paint.setStyle(Paint.Style.STROKE);
			}
			canvas.drawCircle(cx, cy, r, paint);
		}
	}

	/**
	 * 显示选中的点，path 为点的编号串，如 "1235"
	 */
	public void setPath(String path) {
		// null counts as an empty path, which leaves every dot outlined.
		lockPassStr = path == null ? "" : path;
		invalidate();
	}
}

/*
 * Draws itself from one boolean: a pill-shaped track, green when open and light grey when closed,
 * with a white knob at the matching end. Clicks are handled by the view itself, and the listener
 * sees the state after the toggle.
 */
package com.syrerio.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击在开和关之间切换，切换后回调 SlideListener。setState 只改状态不回调。
 */
public class SlideSwitch extends View implements View.OnClickListener {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private boolean mOpen;
	private SlideListener mListener;

	public interface SlideListener {
		void open();

		void close();
	}

	public SlideSwitch(Context context) {
		this(context, null);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setState(boolean open) {
		mOpen = open;
		invalidate();
	}

	public boolean isOpen() {
		return mOpen;
	}

	public void setSlideListener(SlideListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		setState(!mOpen);
		if (mListener != null) {
			// mOpen is read after setState, so open() runs when the click turned the switch on.
			if (mOpen) {
				mListener.open();
			} else {
				mListener.close();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		mRect.set(0, 0, w, h);
		mPaint.setColor(mOpen ? Color.rgb(0x66, 0x99, 0x00) : Color.LTGRAY);
		canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
		mPaint.setColor(Color.WHITE);
		// The knob radius is half the height minus 2px: at 100x40 it is 18, centered at x=80 when
		// open and x=20 when closed.
		canvas.drawCircle(mOpen ? w - h / 2 : h / 2, h / 2, h / 2 - 2, mPaint);
	}
}

/*
 * A ViewPager that logs touch events and changes what it reports for moves. On ACTION_MOVE,
 * onTouchEvent and dispatchTouchEvent both return false after the base class has already handled
 * the event. onInterceptTouchEvent claims the gesture once the finger has moved far enough
 * sideways from where it went down.
 */
package com.syrerio.customcontrol;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	/**
	 * Recorded on ACTION_DOWN in onInterceptTouchEvent and compared against later moves.
	 */
	private float startx;
	private float starty;
	private float upoffset;
	
	public MyViewPager(Context context,AttributeSet attrs){
		super(context, attrs);
	}
	public MyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = super.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.v("MyViewPageronTouch", "ACTION_DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			Log.v("MyViewPageronTouch", "ACTION_MOVE");
			// The base pager has already processed the move; only the value returned to the caller
			// changes.
			result = false;
			break;
		case MotionEvent.ACTION_UP:
			Log.v("MyViewPageronTouch", "ACTION_UP");
			break;
		default:
		}
		Log.v("MyViewPagerresult", result + "");
		return result;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = super.dispatchTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.v("MyViewPagerdispatchTouch", "ACTION_DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			Log.v("MyViewPagerdispatchTouch", "ACTION_MOVE");
			result = false;
			break;
		case MotionEvent.ACTION_UP:
			Log.v("MyViewPagerdispatchTouch", "ACTION_UP");
			break;
		default:
		}
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = super.onInterceptTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startx=ev.getX();
			starty=ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向滑动足够远时拦截事件
			int offset=(int) (ev.getX()-startx)/3;
			// Below the threshold, the base class's own intercept decision is returned unchanged.
			if(Math.abs(offset)>10){
				result = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
		}
		return result;

	}

	
}

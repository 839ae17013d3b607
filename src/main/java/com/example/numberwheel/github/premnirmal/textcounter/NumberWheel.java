/*
 * Counts a red, centered TextView up from 0 to a target number over 1.5 seconds. A ValueAnimator
 * drives it, and its update callback rewrites the text on every frame. The constructor sizes the
 * text from the layout height and posts the first run to the view's queue. restart() can be called
 * again later and replaces any running animation. The optional listener hears start and end.
 */
package com.example.numberwheel.github.premnirmal.textcounter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 数字滚动显示：从 0 滚到给定的数，滚完回调 CallBackListener.end()。
 * 最后一个构造参数是 CounterType 的序号：NUMBER 只显示整数，DECIMAL 和 BOTH 显示两位小数。
 */
public class NumberWheel extends TextView {
	private static final long DURATION = 1500;

	private final CounterType mType;
	private CallBackListener mListener;
	private ValueAnimator mAnimator;

	/** 要滚到的数 */
	public static class NumberBean {
		private final float number;

		public NumberBean(float number) {
			this.number = number;
		}

		public float getNumber() {
			return number;
		}
	}

	public interface CallBackListener {
		void start();

		void end();
	}

	public NumberWheel(Context context, NumberBean bean, RelativeLayout.LayoutParams params, int type) {
		super(context);
		// Out-of-range ordinals are clamped instead of throwing: -1 gives the first constant and
		// 99 gives the last.
		mType = CounterType.values()[Math.max(0, Math.min(type, CounterType.values().length - 1))];
		setLayoutParams(params);
		setGravity(Gravity.CENTER);
		setTextColor(Color.RED);
		// The text is 60% of the layout height in pixels, e.g. 100 px tall gives 60 px text.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, params.height * 0.6f);
		post(() -> restart(bean.getNumber()));
	}

	public void setCallBackListener(CallBackListener listener) {
		mListener = listener;
	}

	/** 从 0 重新滚到 number */
	public void restart(float number) {
		// Listeners are removed before cancel() because cancelling also fires onAnimationEnd,
		// which would otherwise show the old target and call end() for the replaced run.
		if (mAnimator != null) {
			mAnimator.removeAllListeners();
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(0f, number);
		mAnimator.setDuration(DURATION);
		mAnimator.addUpdateListener(a -> setText(format((Float) a.getAnimatedValue())));
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (mListener != null) {
					mListener.start();
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Sets the exact target at the end, so the last frame's animated value cannot
				// leave a slightly different number on screen.
				setText(format(number));
				if (mListener != null) {
					mListener.end();
				}
			}
		});
		mAnimator.start();
	}

	private String format(float value) {
		// NUMBER truncates toward zero, e.g. 12.9 shows as 12. Other types keep two decimals, e.g.
		// 3.14159 shows as 3.14. Locale.CHINA keeps '.' as the separator whatever the device
		// locale is.
		return mType == CounterType.NUMBER ? String.valueOf((int) value) : String.format(Locale.CHINA, "%.2f", value);
	}
}

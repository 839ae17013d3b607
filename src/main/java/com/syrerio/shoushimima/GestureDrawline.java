/*
 * Draws a 3×3 grid of circles, turns a touch stroke into the ordered circles it reaches, and
 * reports the result when the finger lifts. Touch handling fills selected and pointState, and
 * onDraw reads them to draw joining lines, a line to the finger and point colors. In verify mode
 * the digit code is hashed twice with Md5Utils.MD5 and compared to the stored value. Otherwise the
 * plain code goes to the callback. The caller resets the grid through clearDrawlineState, and a
 * positive delay blocks input until the reset runs.
 */
package com.syrerio.shoushimima;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.syrerio.util.Md5Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的九个点和连线，处理触摸并把结果交给 GestureCallBack。<br/>
 * 点的编号 1~9，输入的密码就是依次经过的编号。
 */
public class GestureDrawline extends View {

	private static final int COLOR_NORMAL = Color.parseColor("#d0d0d0");
	private static final int COLOR_SELECTED = Color.parseColor("#27b3a6");
	private static final int COLOR_WRONG = Color.parseColor("#c70c1e");

	/** 校验模式：与 passWord 比较；设置模式：把输入交给 onGestureCodeInput */
	private boolean isVerify;
	/** 服务器保存的手势密码（两次MD5） */
	private String passWord;
	private GestureCallBack callBack;

	/**
	 * These hold the centers of points 0 to 8. onSizeChanged fills them, and before the first size
	 * change they are all 0.
	 */
	private final float[] pointX = new float[9];
	private final float[] pointY = new float[9];
	/**
	 * One Constants.POINT_STATE_* value per point. onDraw colors from it, and selectAt picks only
	 * points still in the normal state.
	 */
	private final int[] pointState = new int[9];
	private float radius;

	/** 依次选中的点（下标0~8） */
	private List<Integer> selected = new ArrayList<Integer>();
	private float moveX, moveY;
	private boolean drawing = false;
	/** 清除前不接受新的输入 */
	private boolean locked = false;

	private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Handler handler = new Handler();

	public GestureDrawline(Context context, boolean isVerify, String passWord, GestureCallBack callBack) {
		super(context);
		this.isVerify = isVerify;
		this.passWord = passWord;
		this.callBack = callBack;
		float density = context.getResources().getDisplayMetrics().density;
		pointPaint.setStrokeWidth(2 * density);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(4 * density);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Keeps the view square. The width is used unless the height is bounded, positive and
		// smaller: 1080 wide with at most 800 high gives 800 by 800.
		int size = width;
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > 0) {
			size = Math.min(width, height);
		}
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int size = Math.min(w, h);
		// Example: a 900 by 900 view gives cell 300 and radius 75, so point 0 is at (150, 150),
		// point 4 at (450, 450) and point 8 at (750, 750). left and top center the grid when w and
		// h differ.
		float cell = size / 3f;
		radius = cell / 4f;
		float left = (w - size) / 2f;
		float top = (h - size) / 2f;
		for (int i = 0; i < 9; i++) {
			pointX[i] = left + cell * (i % 3) + cell / 2f;
			pointY[i] = top + cell * (i / 3) + cell / 2f;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean wrong = false;
		for (int i = 0; i < 9; i++) {
			// One wrong point turns every line red, so after clearDrawlineState marks points, the
			// lines and points share the error color.
			if (pointState[i] == Constants.POINT_STATE_WRONG) {
				wrong = true;
			}
		}
		linePaint.setColor(wrong ? COLOR_WRONG : COLOR_SELECTED);
		for (int i = 1; i < selected.size(); i++) {
			int a = selected.get(i - 1);
			int b = selected.get(i);
			canvas.drawLine(pointX[a], pointY[a], pointX[b], pointY[b], linePaint);
		}
		// While the finger is down, an extra segment runs from the last chosen point to the latest
		// touch position.
		if (drawing && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(pointX[last], pointY[last], moveX, moveY, linePaint);
		}
		for (int i = 0; i < 9; i++) {
			int color;
			if (pointState[i] == Constants.POINT_STATE_SELECTED) {
				color = COLOR_SELECTED;
			} else if (pointState[i] == Constants.POINT_STATE_WRONG) {
				color = COLOR_WRONG;
			} else {
				color = COLOR_NORMAL;
			}
			pointPaint.setColor(color);
			pointPaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(pointX[i], pointY[i], radius, pointPaint);
			// Chosen and wrong points also get an inner dot one third of the radius.
			if (pointState[i] != Constants.POINT_STATE_NORMAL) {
				pointPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(pointX[i], pointY[i], radius / 3f, pointPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a delayed clear is pending, touches are consumed and change nothing.
		if (locked) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new stroke drops the previous selection, including a pattern still on screen after
			// the last ACTION_UP.
			selected.clear();
			for (int i = 0; i < 9; i++) {
				pointState[i] = Constants.POINT_STATE_NORMAL;
			}
			drawing = true;
			selectAt(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			selectAt(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			drawing = false;
			// A stroke that reached no point reports nothing to the callback.
			if (selected.isEmpty()) {
				break;
			}
			String code = getCode();
			if (isVerify) {
				// A null stored value always counts as failure, and equalsIgnoreCase accepts the
				// hash in either letter case.
				if (passWord != null && passWord.equalsIgnoreCase(Md5Utils.MD5(Md5Utils.MD5(code)))) {
					callBack.checkedSuccess();
				} else {
					callBack.checkedFail();
				}
			} else {
				callBack.onGestureCodeInput(code);
			}
			break;
		default:
			break;
		}
		// These are updated on every event so that the line drawn to the finger in onDraw follows
		// it.
		moveX = x;
		moveY = y;
		invalidate();
		return true;
	}

	private void selectAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			// Only unselected points can join, so each digit appears at most once in a code. A
			// point is hit when the touch lies inside or on its circle.
			if (pointState[i] == Constants.POINT_STATE_NORMAL) {
				float dx = x - pointX[i];
				float dy = y - pointY[i];
				if (dx * dx + dy * dy <= radius * radius) {
					pointState[i] = Constants.POINT_STATE_SELECTED;
					selected.add(i);
				}
			}
		}
	}

	private String getCode() {
		StringBuilder sb = new StringBuilder();
		for (int i : selected) {
			// Indices 0 to 8 become digits 1 to 9 in the order they were chosen, so [0, 4, 8]
			// gives "159".
			sb.append(i + 1);
		}
		return sb.toString();
	}

	/**
	 * 清除连线；delayTime>0 时先把已连的点标红，delayTime 毫秒后再清除
	 */
	public void clearDrawlineState(long delayTime) {
		// A delayTime of 0 or less clears at once and also lifts any lock.
		if (delayTime > 0) {
			locked = true;
			for (int i : selected) {
				pointState[i] = Constants.POINT_STATE_WRONG;
			}
			invalidate();
			// The Handler was created with the view, so the clear runs on that thread's looper
			// after delayTime milliseconds.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					clear();
				}
			}, delayTime);
		} else {
			clear();
		}
	}

	private void clear() {
		locked = false;
		drawing = false;
		selected.clear();
		for (int i = 0; i < 9; i++) {
			pointState[i] = Constants.POINT_STATE_NORMAL;
		}
		invalidate();
	}

	public interface GestureCallBack {

		/**
		 * 设置模式下，用户输入完成的手势密码
		 */
		void onGestureCodeInput(String inputCode);

		/**
		 * 校验成功
		 */
		void checkedSuccess();

		/**
		 * 校验失败
		 */
		void checkedFail();
	}
}

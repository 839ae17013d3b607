/*
 * Drives an ImageView in MATRIX mode. fitImage sets a base matrix that fits and centres the
 * picture; pinches multiply that matrix through the ScaleGestureDetector, and one-finger moves
 * translate it. After every change fixTranslation clamps the translation, so a zoomed picture
 * leaves no gap at an edge it overflows and stays centred on an axis it does not fill. saveScale,
 * origWidth and origHeight are the state these steps share, and they are reset whenever a new
 * picture is set or the view is resized.
 */
package com.syrerio.customcontrol;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Full-screen picture viewer: the picture starts fitted to the view, two fingers zoom it (up to
 * 4x), one finger pans a zoomed picture. A tap that does not move is a click, so the viewers'
 * OnClickListener (close) still works. While the picture can still pan sideways, a parent
 * ViewPager does not take the drag.
 */
public class TouchImageView extends ImageView {

	/**
	 * Upper zoom limit relative to the fitted size; the lower limit is 1, the fitted picture.
	 */
	private static final float MAX_SCALE = 4f;

	private Matrix matrix;
	private ScaleGestureDetector scaleDetector;
	private final PointF last = new PointF();
	private final PointF start = new PointF();
	/**
	 * dragging means a one-finger pan may run; moved means the gesture went past the touch slop or
	 * scaled, so it is no longer a click.
	 */
	private boolean dragging;
	private boolean moved;
	private int touchSlop;
	/** zoom relative to the fitted picture, 1 = fitted */
	private float saveScale = 1f;
	/** size of the picture when fitted */
	private float origWidth, origHeight;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		matrix = new Matrix();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScaleBegin(ScaleGestureDetector detector) {
						// A pinch ends the pan and rules out a click for the rest of the gesture.
						dragging = false;
						moved = true;
						return true;
					}

					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						// The new scale is clamped to the range 1 to 4, and the factor actually
						// applied is then worked out from the clamped value. Example: at saveScale
						// 3.5 a raw factor of 1.5 gives newScale 4, so the applied factor is about
						// 1.14.
						float newScale = Math.max(1f, Math.min(MAX_SCALE, saveScale * factor));
						factor = newScale / saveScale;
						saveScale = newScale;
						// Scaling about the fingers' focus point shifts the translation, so
						// fixTranslation has to run before the matrix is shown.
						matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						fixTranslation();
						setImageMatrix(matrix);
						return true;
					}
				});
		// This usually returns early because the view has no size yet; onSizeChanged does the
		// first real fit.
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Every new picture resets the zoom to the fitted size.
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	// 图片按比例缩放到控件内并居中，缩放倍数回到1
	private void fitImage() {
		Drawable drawable = getDrawable();
		// The ImageView constructor may set a picture before init() has run, and a view without
		// a size cannot fit it yet: onSizeChanged fits it later.
		if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float dw = drawable.getIntrinsicWidth();
		float dh = drawable.getIntrinsicHeight();
		// Example: a 1000x500 picture in a 400x800 view gives scale min(0.4, 1.6) = 0.4. The
		// fitted picture is 400x200, placed at a vertical offset of (800 - 200) / 2 = 300.
		float scale = Math.min(viewWidth / dw, viewHeight / dh);
		origWidth = dw * scale;
		origHeight = dh * scale;
		saveScale = 1f;
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - origWidth) / 2f, (viewHeight - origHeight) / 2f);
		setImageMatrix(matrix);
	}

	// 比控件小的方向居中，比控件大的方向不留空白
	private void fixTranslation() {
		float[] m = new float[9];
		matrix.getValues(m);
		float transX = m[Matrix.MTRANS_X];
		float transY = m[Matrix.MTRANS_Y];
		// The content size is computed as the fitted size times saveScale instead of being read
		// from the matrix, so those two values must always change together.
		float dx = fixAxis(transX, getWidth(), origWidth * saveScale) - transX;
		float dy = fixAxis(transY, getHeight(), origHeight * saveScale) - transY;
		matrix.postTranslate(dx, dy);
	}

	private static float fixAxis(float trans, float viewSize, float contentSize) {
		// Example: in a view 400 wide, content 1200 wide keeps its translation between -800 and 0,
		// while content 300 wide is placed at 50.
		if (contentSize <= viewSize) {
			return (viewSize - contentSize) / 2f;
		}
		return Math.max(viewSize - contentSize, Math.min(0, trans));
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		// At the fitted size the picture cannot pan, so the parent ViewPager may take the swipe.
		if (saveScale <= 1f) {
			return false;
		}
		float[] m = new float[9];
		matrix.getValues(m);
		float transX = m[Matrix.MTRANS_X];
		float contentWidth = origWidth * saveScale;
		if (direction < 0) {
			// The half-pixel margin stops rounding error from reporting an edge as still
			// scrollable.
			return transX < -0.5f;
		}
		return transX + contentWidth > getWidth() + 0.5f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the scale detector first, so it keeps track of the pointers even
		// while a pan is running.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			start.set(last);
			dragging = true;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Panning moves by the change since the previous event (last), while the click test
			// measures the distance from the touch-down point (start).
			if (dragging && !scaleDetector.isInProgress()) {
				float dx = event.getX() - last.x;
				float dy = event.getY() - last.y;
				if (Math.abs(event.getX() - start.x) > touchSlop
						|| Math.abs(event.getY() - start.y) > touchSlop) {
					moved = true;
				}
				// At the fitted size a move only counts toward the slop; the picture itself does
				// not move.
				if (saveScale > 1f) {
					matrix.postTranslate(dx, dy);
					fixTranslation();
					setImageMatrix(matrix);
				}
				last.set(event.getX(), event.getY());
			}
			break;
		// When one of two fingers lifts, panning stops until the next touch-down, so the remaining
		// finger does not make the picture jump.
		case MotionEvent.ACTION_POINTER_UP:
			dragging = false;
			break;
		case MotionEvent.ACTION_UP:
			// A tap with no move past the slop and no pinch counts as a click.
			if (!moved) {
				performClick();
			}
			dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
}

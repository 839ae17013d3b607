/*
 * Keeps currentItem plus a pixel scrollingOffset. onMeasure and onDraw rebuild an off-window
 * LinearLayout holding the current item and three slots on each side, measure it to learn
 * itemHeight, and draw it shifted by the offset. Drags call doScroll directly, and flings drive a
 * Scroller whose steps the animation runnable feeds to doScroll. doScroll turns whole item heights
 * of offset into changes of currentItem, clamps at the list ends and notifies listeners. settle
 * then animates the leftover offset onto the nearest item. An adapter must be set before the view
 * is measured or drawn.
 */
package com.syrerio.citychoose;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: a vertical wheel showing five items of a WheelViewAdapter, the selected one in the
 * middle between two lines. Dragging and flinging turn it; when it stops it settles on the nearest
 * item. Every change of the current item is reported to the OnWheelChangedListeners.
 */
public class WheelView extends View {

	/**
	 * The view is five item heights tall; buildItems lays out this many slots plus one spare slot
	 * at each end.
	 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Length of the settle animation in milliseconds.
	 */
	private static final int SETTLE_DURATION = 300;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	/** how far the items are moved from the position where currentItem sits in the middle */
	private int scrollingOffset;
	/**
	 * Taken from the first built slot on every layoutItems and 0 until the first measure; doScroll
	 * divides by it, so scrolling needs a measured view.
	 */
	private int itemHeight;

	/** holds the item views being drawn; it is never attached to a window */
	private final LinearLayout itemsLayout;
	/**
	 * Views taken out of itemsLayout by buildItems and reused as convertView; emptied when the
	 * adapter changes, so views from another adapter are never reused.
	 */
	private final List<View> recycledViews = new ArrayList<View>();

	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	/**
	 * Scroller y from the previous frame. It is reset to 0 whenever a fling or settle starts at y
	 * 0, so each frame passes only the change.
	 */
	private int lastScrollY;
	/**
	 * True while a settle animation runs. It stops doScroll's end clamp from cutting the settle
	 * short, and makes the runnable finish instead of settling again.
	 */
	private boolean settling;

	private final Paint linePaint = new Paint();
	private final GradientDrawable topShadow = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xEEFFFFFF, 0x00FFFFFF });
	private final GradientDrawable bottomShadow = new GradientDrawable(
			GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0xEEFFFFFF, 0x00FFFFFF });

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Content changes re-measure and redraw with the adapter's new items.
			requestLayout();
			invalidate();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any fling or settle, and the finger continues from the current
				// offset.
				scroller.forceFinished(true);
				settling = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is old y minus new y, so its negation is the finger's downward
				// movement. A positive offset brings earlier items into view.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// The fling starts at y 0 with no real vertical bounds; the end clamp in doScroll
				// is what stops it at the list ends.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				postOnAnimation(animation);
				return true;
			}
		});
	}

	/** Shows another list; the wheel starts again at its first item. */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			// Detached so changes to the old adapter no longer relayout this wheel.
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		viewAdapter.registerDataSetObserver(dataObserver);
		scroller.forceFinished(true);
		// Reset without setCurrent, so no listener hears this change.
		currentItem = 0;
		scrollingOffset = 0;
		itemsLayout.removeAllViews();
		recycledViews.clear();
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void setCurrent(int index) {
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	// 取出当前项前后各三项（含空白项）放进itemsLayout
	private void buildItems() {
		// Children go into the pool from last to first and come back from the pool's end, so each
		// slot gets back its own view: the old child 0 becomes the new child 0.
		for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
			recycledViews.add(itemsLayout.getChildAt(i));
		}
		itemsLayout.removeAllViews();
		// half is 3. With currentItem 0 the slots run from -3 to 3: three empty items, then items
		// 0 to 3.
		int half = VISIBLE_ITEMS / 2 + 1;
		int count = viewAdapter.getItemsCount();
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			View convertView = recycledViews.isEmpty() ? null : recycledViews.remove(recycledViews.size() - 1);
			View item = (i >= 0 && i < count) ? viewAdapter.getItem(i, convertView, itemsLayout)
					: viewAdapter.getEmptyItem(convertView, itemsLayout);
			itemsLayout.addView(item);
		}
	}

	private void layoutItems(int widthSpec) {
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
		// The first slot's height stands for every slot, so items are expected to share one
		// height.
		itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		buildItems();
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// An unspecified width lets items take their natural width; otherwise they may use at most
		// the available width.
		layoutItems(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST));
		int width = resolveSize(itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(),
				widthMeasureSpec);
		// Asks for five items plus padding; for example, five 40 px items give 200 px.
		int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Rebuilt on every draw because currentItem may have changed since measuring; the width is
		// now fixed to the view's inner width.
		buildItems();
		layoutItems(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
		int half = VISIBLE_ITEMS / 2 + 1;
		// Top of the middle slot; with a height of 200 and an itemHeight of 40 it is 80.
		float centerTop = (getHeight() - itemHeight) / 2f;

		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		// Moves child 3, which sits at half * itemHeight in the layout, to centerTop, shifted by
		// scrollingOffset. Example: 80 + 0 - 120 = -40, so child 3, at 120 in the layout, is drawn
		// at 80.
		canvas.translate(getPaddingLeft(), centerTop + scrollingOffset - half * itemHeight);
		itemsLayout.draw(canvas);
		canvas.restore();

		// 选中项上下两条线
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);

		// 上下两端渐隐
		int shadowHeight = (int) (itemHeight * 1.5);
		// Each fade covers one and a half items at its end.
		topShadow.setBounds(0, 0, getWidth(), shadowHeight);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// Settles on release only if no fling took over; when a fling ends, the runnable settles
		// instead.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& scroller.isFinished()) {
			settle();
		}
		return true;
	}

	// 移动delta像素；每移过一项的高度，当前项就换一次
	private void doScroll(int delta) {
		scrollingOffset += delta;
		// Integer division truncates toward zero, so count is the whole items passed. With an
		// offset of 95 and an itemHeight of 40, count is 2, pos is currentItem - 2 and 15 px
		// remain.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int itemsCount = viewAdapter.getItemsCount();
		boolean atEnd = false;
		// Past an end, only the items up to that end are counted; the rest of the offset is left
		// for the clamp below.
		if (pos < 0) {
			count = currentItem;
			pos = 0;
			atEnd = true;
		} else if (pos > itemsCount - 1) {
			count = currentItem - (itemsCount - 1);
			pos = itemsCount - 1;
			atEnd = true;
		}
		scrollingOffset -= count * itemHeight;
		if (atEnd) {
			// 到头后最多再拉出半项，然后停下回弹
			scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
			// A fling that reaches an end is stopped, but a settle in progress is left to finish.
			if (!settling) {
				scroller.forceFinished(true);
			}
		}
		if (pos != currentItem) {
			// Listeners hear one change per call with the old and new index, even when several
			// items pass at once.
			setCurrent(pos);
		}
		invalidate();
	}

	// 停在最近的一项上
	private void settle() {
		int offset = scrollingOffset;
		int delta = -offset;
		// An offset of more than half an item moves on to the neighbour, if there is one. With
		// itemHeight 40, an offset of 25 and currentItem above 0, the animation runs +15, which
		// doScroll turns into one step back. An offset of 10 animates -10 back to 0.
		if (offset > itemHeight / 2 && currentItem > 0) {
			delta = itemHeight - offset;
		} else if (offset < -itemHeight / 2 && currentItem < viewAdapter.getItemsCount() - 1) {
			delta = -itemHeight - offset;
		}
		// Already aligned, so no animation starts and settling stays false.
		if (delta == 0) {
			return;
		}
		settling = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, delta, SETTLE_DURATION);
		postOnAnimation(animation);
	}

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			// Advances the scroller to the current time; the change in y since the last frame is
			// what doScroll receives.
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// When the motion ends, a finished settle only clears its flag, and a finished fling
			// settles onto the nearest item.
			if (more && !scroller.isFinished()) {
				postOnAnimation(this);
			} else if (settling) {
				settling = false;
			} else {
				settle();
			}
		}
	};
}

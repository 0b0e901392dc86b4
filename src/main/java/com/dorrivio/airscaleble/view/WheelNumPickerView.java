package com.dorrivio.airscaleble.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.dorrivio.airscaleble.util.ScaleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Number wheel scrolled by touch: shows a few items of its adapter around the current one, which
 * sits on a band in the middle with the label beside it. A drag or fling ends on a whole item.
 * Animation messages: 0 a fling (ends in justify), 1 the snap to an item (ends in finishScrolling).
 */
public class WheelNumPickerView extends View {
	/** Items shown at once, the current one in the middle */
	private static final int VISIBLE_ITEMS = 5;
	/** Duration of the snap to an item in ms */
	private static final int JUSTIFY_DURATION = 400;

	WheelNumAdapter adapter;
	int currentItem;
	boolean isCyclic;
	private String label;

	/** Distance in px the items are moved down from their rest place */
	int scrollingOffset;
	boolean isScrollingPerformed;
	Scroller scroller;
	int lastScrollY;
	final Handler animationHandler = new WheelScrollHandler(this);
	private GestureDetector gestureDetector;
	private List<OnWheelChangeListener> changingListeners = new ArrayList<OnWheelChangeListener>();

	private Paint itemPaint;
	private Paint currentPaint;
	private Paint bandPaint;

	public WheelNumPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);

		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(ScaleUtils.dpToPx(context, 20));
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setColor(0xFF999999);
		currentPaint = new Paint(itemPaint);
		currentPaint.setColor(0xFF000000);
		currentPaint.setTypeface(Typeface.DEFAULT_BOLD);
		bandPaint = new Paint();
		bandPaint.setColor(0xFFE6E6E6);
	}

	public void setAdapter(WheelNumAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/**
	 * Text drawn beside the current item, e.g. a unit; null for none.
	 */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	/**
	 * Makes the item at index current; an index out of range wraps on a cyclic wheel and is
	 * ignored on others. Listeners hear of a change of item.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemCount() == 0) {
			return;
		}
		int count = adapter.getItemCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps negatives too: with count 10, index -1 gives 9 and 12 gives 2.
			index = (index % count + count) % count;
		}
		// The offset is cleared before the listeners run, so they see the wheel at rest on the new
		// item.
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangeListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	/**
	 * The adapter's value of the current item, 0 without an adapter.
	 */
	public int getCurrentItemValue() {
		return adapter == null ? 0 : adapter.getItemValue(currentItem);
	}

	public void addChangingListener(OnWheelChangeListener listener) {
		changingListeners.add(listener);
	}

	int getItemHeight() {
		if (getHeight() > 0) {
			// Five rows fill the height, e.g. 250 px gives 50 px per item. Before layout, each
			// item is twice the text size.
			return getHeight() / VISIBLE_ITEMS;
		}
		return (int) (itemPaint.getTextSize() * 2);
	}

	/**
	 * Moves the items by delta px (down when positive); each whole item height passed steps the
	 * current item, and a wheel that is not cyclic stops at its ends.
	 */
	void doScroll(int delta) {
		if (adapter == null || adapter.getItemCount() == 0) {
			return;
		}
		int itemCount = adapter.getItemCount();
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		// Integer division cuts toward zero. E.g. offset 130 with items of 50 gives 2 steps and
		// leaves 30; -130 gives -2 and leaves -30.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (isCyclic) {
			pos = (pos % itemCount + itemCount) % itemCount;
		} else if (pos < 0) {
			// At an end, steps are limited to those that reach it, and the offset keeps the rest.
			// E.g. current 1 with 3 steps: steps become 1.
			steps = currentItem;
			pos = 0;
		} else if (pos >= itemCount) {
			steps = currentItem - itemCount + 1;
			pos = itemCount - 1;
		}
		int offset = scrollingOffset - steps * itemHeight;
		setCurrentItem(pos);
		scrollingOffset = offset;
		invalidate();
	}

	/**
	 * Animates the items onto the nearest whole item: past half an item the wheel goes on to the
	 * next one if there is one.
	 */
	void justify() {
		if (adapter == null) {
			return;
		}
		lastScrollY = 0;
		int offset = scrollingOffset;
		int itemHeight = getItemHeight();
		// A positive offset moves toward earlier items, so there is a next one unless the current
		// item is the first. A negative offset has one unless the current is the last.
		boolean hasNext = isCyclic || (offset > 0 ? currentItem > 0 : currentItem < adapter.getItemCount() - 1);
		if (hasNext && Math.abs(offset) > itemHeight / 2) {
			// e.g. offset 30 with items of 50 becomes -20, so the items move on 20 more to reach
			// the next whole item.
			offset += offset < 0 ? itemHeight : -itemHeight;
		}
		if (Math.abs(offset) > 1) {
			// The handler scrolls by the negated movement, so the items travel back by offset
			scroller.startScroll(0, 0, 0, offset, JUSTIFY_DURATION);
			setNextMessage(1);
		} else {
			finishScrolling();
		}
	}

	void startScrolling() {
		isScrollingPerformed = true;
	}

	void finishScrolling() {
		isScrollingPerformed = false;
		scrollingOffset = 0;
		invalidate();
	}

	void setNextMessage(int message) {
		// Only one animation message is pending at a time; a new one drops the other.
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	void clearMessages() {
		animationHandler.removeMessages(0);
		animationHandler.removeMessages(1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// A drag that ends without a fling snaps to an item here; a fling snaps when it stops
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight();
		if (adapter != null && adapter.getItemCount() > 0) {
			width += (int) (adapter.getTextWidth() * itemPaint.measureText("0"));
		}
		if (label != null) {
			width += (int) currentPaint.measureText(label);
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize((int) (itemPaint.getTextSize() * 2) * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemCount() == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, bandPaint);
		// Baseline that centres a line of text on centerY
		float baseline = centerY - (itemPaint.descent() + itemPaint.ascent()) / 2;
		// One extra item on each side, 3 here, so an item sliding in during a scroll is already
		// drawn.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text != null) {
				canvas.drawText(text, centerX, baseline + i * itemHeight + scrollingOffset,
						i == 0 ? currentPaint : itemPaint);
			}
		}
		if (label != null) {
			String current = adapter.getItemText(currentItem);
			float x = centerX + (current == null ? 0 : currentPaint.measureText(current) / 2) + itemHeight / 4f;
			currentPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, x, baseline, currentPaint);
			// Reset, because currentPaint draws the centred items on the next pass.
			currentPaint.setTextAlign(Paint.Align.CENTER);
		}
	}

	/**
	 * Text of the item at index, wrapped on a cyclic wheel; null where there is no item.
	 */
	private String getItemText(int index) {
		int count = adapter.getItemCount();
		if (isCyclic) {
			// Not wrapped on other wheels: indices past the ends go to the adapter, whose null
			// leaves that row empty.
			index = (index % count + count) % count;
		}
		return adapter.getItemText(index);
	}
}

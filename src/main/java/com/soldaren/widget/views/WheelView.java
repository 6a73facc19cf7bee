/*
 * Keeps VISIBLE_ITEMS child rows filled by buildItems from the adapter around currentItem.
 * setCurrentItem clamps the index, rebuilds the rows and notifies the changing listeners.
 * onTouchEvent turns drags and taps into setCurrentItem calls framed by scrolling start and finish
 * calls, and nothing moves until an adapter is set.
 */
package com.soldaren.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.soldaren.widget.OnWheelChangedListener;
import com.soldaren.widget.OnWheelScrollListener;
import com.soldaren.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: shows the current item in the middle of VISIBLE_ITEMS rows with its neighbours
 * above and below. Dragging moves the current item by one for each row height passed; tapping a
 * row selects it.
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 5;

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	/**
	 * Distance in px a move must pass before it counts as scrolling.
	 */
	private final int touchSlop;
	private float lastTouchY;
	private boolean scrolling;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		viewAdapter = adapter;
		removeAllViews();
		buildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects index (kept within the items) and tells the changing listeners when it changed.
	 */
	public void setCurrentItem(int index) {
		// With no adapter or no items the call does nothing, and no listener hears of it.
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// For example, with 10 items 12 becomes 9 and -3 becomes 0.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			buildItems();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * Fills the rows with the items around the current one; rows past either end stay blank.
	 */
	private void buildItems() {
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		if (count == 0) {
			removeAllViews();
			return;
		}
		for (int row = 0; row < VISIBLE_ITEMS; row++) {
			// Row 2 is the middle; with currentItem 0, rows 0 and 1 ask for -2 and -1 and stay
			// blank.
			int index = currentItem - VISIBLE_ITEMS / 2 + row;
			boolean inRange = index >= 0 && index < count;
			View cached = row < getChildCount() ? getChildAt(row) : null;
			// A blank row keeps its old view and is only hidden; a new row with no item still
			// needs a view, so item 0 is built for it and hidden.
			View view = cached != null && !inRange ? cached
					: viewAdapter.getItem(inRange ? index : 0, cached, this);
			// INVISIBLE keeps the row's space, so the current item stays in the middle.
			view.setVisibility(inRange ? View.VISIBLE : View.INVISIBLE);
			if (cached == null) {
				// Height 0 with weight 1 gives every row an equal share of the height.
				addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
			}
		}
	}

	private void notifyScrolling(boolean started) {
		for (OnWheelScrollListener listener : scrollingListeners) {
			if (started) {
				listener.onScrollingStarted(this);
			} else {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null || getHeight() == 0) {
			return true;
		}
		float rowHeight = (float) getHeight() / VISIBLE_ITEMS;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			scrolling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves up, which moves toward later items.
			float dy = lastTouchY - event.getY();
			if (!scrolling && Math.abs(dy) > touchSlop) {
				scrolling = true;
				notifyScrolling(true);
			}
			if (scrolling) {
				// Counts whole rows passed; 130 px up with 50 px rows gives 2, and lastTouchY
				// moves by 100, so the 30 px left counts toward the next row.
				int rows = (int) (dy / rowHeight);
				if (rows != 0) {
					lastTouchY -= rows * rowHeight;
					setCurrentItem(currentItem + rows);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!scrolling) {
				notifyScrolling(true);
				// A tap selects the row under it: y 210 in a 250 px wheel is row 4, two below the
				// middle, so the item moves by 2.
				setCurrentItem(currentItem + (int) (event.getY() / rowHeight) - VISIBLE_ITEMS / 2);
			}
			// Every release sends a finish call, so a tap gets a start and a finish.
			notifyScrolling(false);
			scrolling = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel before scrolling began sends nothing, since no start was sent.
			if (scrolling) {
				notifyScrolling(false);
			}
			scrolling = false;
			break;
		}
		return true;
	}
}

package com.soldaren.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Text items for a WheelView. Each item is the layout itemResource (a plain TextView when 0) whose
 * text view itemTextResource (the root when 0) shows getItemText. The item at currentIndex is
 * drawn at maxsize sp, the others at minsize sp.
 */
public abstract class AbstractWheelTextAdapter {

	/** Text sizes in sp for the selected and the other items. */
	public static int maxsize = 18;
	/**
	 * An adapter draws with the sizes given to its constructor, not with these static fields.
	 */
	public static int minsize = 14;

	protected final Context context;
	private final LayoutInflater inflater;
	private final int itemResourceId;
	private int itemTextResourceId;
	/**
	 * Fixed at construction, so the item drawn large stays the same index when the wheel moves.
	 */
	private final int currentIndex;
	private final int maxTextSize;
	private final int minTextSize;
	private int textColor = Color.DKGRAY;
	/**
	 * Grows by one for each view made without a cached view.
	 */
	private final ArrayList<View> testViews = new ArrayList<View>();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
			int currentIndex, int maxsize, int minsize) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.currentIndex = currentIndex;
		this.maxTextSize = maxsize;
		this.minTextSize = minsize;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** The index that the item's data carries. */
	protected abstract int getItemIndex(int index);

	/** The data shown at index. */
	protected abstract Object getItemBean(int index);

	public void setItemTextResource(int itemTextResource) {
		itemTextResourceId = itemTextResource;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	/**
	 * Every item text view this adapter has made.
	 */
	public ArrayList<View> getTestViews() {
		return testViews;
	}

	/**
	 * The view for index, reusing cachedView when given.
	 */
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = cachedView;
		if (view == null) {
			view = itemResourceId == 0 ? new TextView(context)
					: inflater.inflate(itemResourceId, parent, false);
			// Recorded only when the view is new, so a reused view is not listed twice.
			testViews.add(getTextView(view));
		}
		TextView textView = getTextView(view);
		textView.setText(getItemText(index));
		textView.setTextColor(textColor);
		// Sizes are in sp, since TextView.setTextSize(float) takes scaled pixels.
		textView.setTextSize(index == currentIndex ? maxTextSize : minTextSize);
		return view;
	}

	private TextView getTextView(View view) {
		// With itemTextResource set, the item layout needs a TextView with that id; otherwise the
		// cast or the setText call fails.
		return (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
	}
}

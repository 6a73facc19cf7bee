package com.ralveno.songyao.location;

import android.view.ViewTreeObserver;

/**
 * Once MapPickActivityOld's pick point is laid out, keeps its centre on the screen (once).
 */
final class PickPointLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MapPickActivityOld activity;

	PickPointLayoutListener(MapPickActivityOld activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		// Removed before reading, so later layouts don't move the point again.
		activity.pickPointView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// Centre in parent coordinates: left 100 and width 40 give x 120.
		activity.viewPoint.set(activity.pickPointView.getLeft() + activity.pickPointView.getWidth() / 2,
				activity.pickPointView.getTop() + activity.pickPointView.getHeight() / 2);
	}
}

package com.soldaren.widget;

import com.soldaren.widget.views.WheelView;

/**
 * Told when the user starts and stops turning a wheel.
 */
public interface OnWheelScrollListener {
	/**
	 * A tap also gets a started and finished pair, with no drag in between.
	 */
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}

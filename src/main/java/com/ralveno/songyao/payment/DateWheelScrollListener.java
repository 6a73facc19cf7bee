package com.ralveno.songyao.payment;

import com.soldaren.widget.OnWheelScrollListener;
import com.soldaren.widget.views.WheelView;

/**
 * When the date wheel stops, the entry it stopped on is enlarged; TimeWheelScrollListener does the same
 * for the time wheel.
 */
class DateWheelScrollListener implements OnWheelScrollListener {
	final SettlementActivity activity;

	DateWheelScrollListener(SettlementActivity settlementActivity) {
		activity = settlementActivity;
	}

	/** The wheel's adapter, read when it stops (the time wheel gets a new one with each date). */
	SettlementActivity.DeliverTimeAdapter adapter() {
		// TimeWheelScrollListener returns the time adapter here instead.
		return activity.dateWheelAdapter;
	}

	@Override
	public final void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public final void onScrollingFinished(WheelView wheel) {
		// The adapter is read when the wheel stops, not kept, so the text size follows the adapter
		// the wheel has now.
		activity.updateWheelTextSize(String.valueOf(adapter().getItemText(wheel.getCurrentItem())), adapter());
	}
}

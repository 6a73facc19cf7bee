package com.ralveno.songyao.payment;

import com.soldaren.widget.OnWheelScrollListener;
import com.soldaren.widget.views.WheelView;

/**
 * When the date wheel stops, the entry it stopped on is enlarged.
 */
final class DateWheelScrollListener implements OnWheelScrollListener {
	final SettlementActivity activity;

	DateWheelScrollListener(SettlementActivity settlementActivity) {
		activity = settlementActivity;
	}

	@Override
	public final void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public final void onScrollingFinished(WheelView wheel) {
		activity.updateWheelTextSize(String.valueOf(activity.dateWheelAdapter.getItemText(wheel.getCurrentItem())),
				activity.dateWheelAdapter);
	}
}

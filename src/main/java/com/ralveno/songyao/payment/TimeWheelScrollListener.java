package com.ralveno.songyao.payment;

import com.soldaren.widget.OnWheelScrollListener;
import com.soldaren.widget.views.WheelView;

/**
 * When the time wheel stops, the entry it stopped on is enlarged.
 */
final class TimeWheelScrollListener implements OnWheelScrollListener {
	final SettlementActivity activity;

	TimeWheelScrollListener(SettlementActivity settlementActivity) {
		activity = settlementActivity;
	}

	@Override
	public final void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public final void onScrollingFinished(WheelView wheel) {
		activity.updateWheelTextSize(String.valueOf(activity.timeWheelAdapter.getItemText(wheel.getCurrentItem())),
				activity.timeWheelAdapter);
	}
}

package com.ralveno.songyao.payment;

/**
 * When the time wheel stops, the entry it stopped on is enlarged.
 */
final class TimeWheelScrollListener extends DateWheelScrollListener {

	TimeWheelScrollListener(SettlementActivity settlementActivity) {
		super(settlementActivity);
	}

	@Override
	SettlementActivity.DeliverTimeAdapter adapter() {
		// The parent's stop handling is applied to the time wheel.
		return activity.timeWheelAdapter;
	}
}

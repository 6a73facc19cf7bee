package com.ralveno.songyao.payment;

import com.soldaren.widget.OnWheelChangedListener;
import com.soldaren.widget.views.WheelView;

/**
 * Keeps the time position the picker will confirm, and enlarges the slot now in the middle.
 */
final class TimeWheelChangingListener implements OnWheelChangedListener {
	final SettlementActivity activity;

	TimeWheelChangingListener(SettlementActivity settlementActivity) {
		activity = settlementActivity;
	}

	@Override
	public final void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Stored on every change, so the picker confirms the slot last shown, even while
		// scrolling.
		activity.timeIndex = newValue;
		// newValue indexes the adapter's items.
		activity.updateWheelTextSize(String.valueOf(activity.timeWheelAdapter.getItemText(newValue)),
				activity.timeWheelAdapter);
	}
}

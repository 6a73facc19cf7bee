package com.ralveno.songyao.payment;

import com.ralveno.songyao.R;
import com.soldaren.widget.OnWheelChangedListener;
import com.soldaren.widget.views.WheelView;

/**
 * A new date fills the time wheel with that date's slots, keeping the time position where the new
 * date has as many slots.
 */
final class DateWheelChangingListener implements OnWheelChangedListener {
	final SettlementActivity activity;

	DateWheelChangingListener(SettlementActivity settlementActivity) {
		activity = settlementActivity;
	}

	@Override
	public final void onChanged(WheelView wheel, int oldValue, int newValue) {
		activity.dateIndex = newValue;
		activity.updateWheelTextSize(String.valueOf(activity.dateWheelAdapter.getItemText(newValue)),
				activity.dateWheelAdapter);
		// A fresh adapter for each date, so the time wheel lists only the slots of newValue.
		activity.timeWheelAdapter = activity.new DeliverTimeAdapter(activity,
				activity.deliverTimeslots.get(newValue).timeslot, 0);
		activity.timeWheelAdapter.setTextColor(activity.getResources().getColor(R.color.black));
		activity.timeWheel.setViewAdapter(activity.timeWheelAdapter);
		// Clamped to the new date's last slot: index 4 on a date with 3 slots becomes 2, and a
		// date with no slots gives -1.
		activity.timeIndex = Math.min(activity.timeIndex, activity.timeWheelAdapter.getItemsCount() - 1);
		activity.timeWheel.setCurrentItem(activity.timeIndex);
	}
}

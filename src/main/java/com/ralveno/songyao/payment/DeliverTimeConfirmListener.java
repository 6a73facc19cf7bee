package com.ralveno.songyao.payment;

import android.view.View;

import com.ralveno.songyao.bean.payment.DeliverBean;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;

/**
 * Takes the slot the two wheels show as the appointment the order is submitted with, shows it in
 * the delivery time row (a slot with index -1 shows its description as the date, as when the data
 * is bound) and closes the picker.
 */
final class DeliverTimeConfirmListener implements View.OnClickListener {
	final SettlementActivity activity;
	final ConfirmDialogBuilder builder;

	DeliverTimeConfirmListener(SettlementActivity settlementActivity, ConfirmDialogBuilder dialogBuilder) {
		activity = settlementActivity;
		builder = dialogBuilder;
	}

	@Override
	public final void onClick(View v) {
		// Uses dateIndex and timeIndex as last stored by the wheel listeners, not read from the
		// wheels themselves.
		DeliverBean date = activity.deliverTimeslots.get(activity.dateIndex);
		DeliverBean.Deliver slot = date.timeslot.get(activity.timeIndex);
		activity.appointDate = date.date;
		// An index of -1 is kept as is, and the order is submitted with it.
		activity.appointIndex = slot.index;
		if (slot.index == -1) {
			// For such a slot the row shows its description as the date and a fixed label as the
			// time.
			activity.sendDateText.setText(slot.desc);
			activity.sendTimeText.setText("预约配送");
		} else {
			activity.sendDateText.setText(date.dateDesc);
			activity.sendTimeText.setText(slot.desc);
		}
		builder.dismiss();
	}
}

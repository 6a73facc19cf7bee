/*
 * On click, dismisses the delivery time picker. appointDate, appointIndex and the delivery time
 * row are not touched, so the earlier appointment stays.
 */
package com.ralveno.songyao.payment;

import android.view.View;

import com.ralveno.songyao.dialog.ConfirmDialogBuilder;

/**
 * Closes the delivery time picker without changing the appointment.
 */
final class DeliverTimeCancelListener implements View.OnClickListener {
	final SettlementActivity activity;
	final ConfirmDialogBuilder builder;

	DeliverTimeCancelListener(SettlementActivity settlementActivity, ConfirmDialogBuilder dialogBuilder) {
		activity = settlementActivity;
		builder = dialogBuilder;
	}

	@Override
	public final void onClick(View v) {
		builder.dismiss();
	}
}

package com.ralveno.songyao.payment;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

/**
 * Billing asked for a retry: confirming bills again with the current address.
 */
final class PaymentRetryDialogListener implements ConfirmDialogListener {
	final SettlementActivity activity;

	PaymentRetryDialogListener(SettlementActivity settlementActivity) {
		activity = settlementActivity;
	}

	@Override
	public final void onConfirm() {
		activity.confirmDeliverAddress();
	}

	@Override
	public final void onCancel() {
	}
}

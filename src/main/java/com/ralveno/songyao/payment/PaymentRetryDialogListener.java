package com.ralveno.songyao.payment;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

/**
 * Billing asked for a retry: confirming bills again with the current address.
 */
class PaymentRetryDialogListener implements ConfirmDialogListener {
	final SettlementActivity activity;

	PaymentRetryDialogListener(SettlementActivity settlementActivity) {
		activity = settlementActivity;
	}

	@Override
	public void onConfirm() {
		// Billing runs again through the address confirmation, so the retry uses the address
		// current at that moment.
		activity.confirmDeliverAddress();
	}

	@Override
	public void onCancel() {
	}
}

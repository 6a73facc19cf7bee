package com.ralveno.songyao.payment;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

/**
 * Submitting asked for a retry: confirming submits the order again.
 */
class OrderRetryDialogListener implements ConfirmDialogListener {
	final SettlementActivity activity;

	OrderRetryDialogListener(SettlementActivity settlementActivity) {
		activity = settlementActivity;
	}

	@Override
	public void onConfirm() {
		// Submits again with the settlement as it stands now; cancelling leaves the order
		// unsubmitted.
		activity.submitOrder();
	}

	@Override
	public void onCancel() {
	}
}

package com.ralveno.songyao.payment;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

/**
 * Submitting asked for a retry: confirming submits the order again.
 */
final class OrderRetryDialogListener implements ConfirmDialogListener {
	final SettlementActivity activity;

	OrderRetryDialogListener(SettlementActivity settlementActivity) {
		activity = settlementActivity;
	}

	@Override
	public final void onConfirm() {
		activity.submitOrder();
	}

	@Override
	public final void onCancel() {
	}
}

package com.ralveno.songyao.payment;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

/**
 * Delivery tip before submitting: confirming submits the order, cancelling keeps the screen.
 */
final class SubmitTipDialogListener implements ConfirmDialogListener {
	final SettlementActivity activity;

	SubmitTipDialogListener(SettlementActivity settlementActivity) {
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

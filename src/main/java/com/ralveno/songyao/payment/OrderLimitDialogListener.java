package com.ralveno.songyao.payment;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

/**
 * A one-button notice (its left button) after which the order cannot go on as it is: goes back
 * to the cart.
 */
final class OrderLimitDialogListener implements ConfirmDialogListener {
	final SettlementActivity activity;

	OrderLimitDialogListener(SettlementActivity settlementActivity) {
		activity = settlementActivity;
	}

	@Override
	public final void onConfirm() {
	}

	@Override
	public final void onCancel() {
		// Only the left button finishes; the right one does nothing.
		activity.finish();
	}
}

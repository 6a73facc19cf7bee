package com.ralveno.songyao.payment;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

/**
 * The chosen coupon no longer applies: acknowledging (the left button) clears it.
 */
class CouponUnusableDialogListener implements ConfirmDialogListener {
	final SettlementActivity activity;

	CouponUnusableDialogListener(SettlementActivity settlementActivity) {
		activity = settlementActivity;
	}

	@Override
	public void onConfirm() {
	}

	@Override
	public void onCancel() {
		// The coupon is cleared only on the left button; the right one does nothing.
		activity.clearVoucher();
	}
}

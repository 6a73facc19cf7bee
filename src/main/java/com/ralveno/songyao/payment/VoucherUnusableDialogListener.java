package com.ralveno.songyao.payment;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

/**
 * The chosen voucher no longer applies: acknowledging (the left button) clears it.
 */
final class VoucherUnusableDialogListener implements ConfirmDialogListener {
	final SettlementActivity activity;

	VoucherUnusableDialogListener(SettlementActivity settlementActivity) {
		activity = settlementActivity;
	}

	@Override
	public final void onConfirm() {
	}

	@Override
	public final void onCancel() {
		activity.clearVoucher();
	}
}

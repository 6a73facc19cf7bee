package com.ralveno.songyao.payment;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

/**
 * Some products are out of stock at the new address: the left button goes back to choose
 * products again, the right one keeps buying with the previous address.
 */
final class AddressChangeDialogListener implements ConfirmDialogListener {
	final SettlementActivity activity;

	AddressChangeDialogListener(SettlementActivity settlementActivity) {
		activity = settlementActivity;
	}

	@Override
	public final void onConfirm() {
		activity.confirmDeliverAddress();
	}

	@Override
	public final void onCancel() {
		activity.finish();
	}
}

package com.ralveno.songyao.payment;

/**
 * Some products are out of stock at the new address: the left button goes back to choose
 * products again, the right one keeps buying with the previous address (billing again, as a retry).
 */
final class AddressChangeDialogListener extends PaymentRetryDialogListener {

	AddressChangeDialogListener(SettlementActivity settlementActivity) {
		super(settlementActivity);
	}

	@Override
	public void onCancel() {
		// Only the left button is changed; confirming still bills again as
		// PaymentRetryDialogListener does.
		activity.finish();
	}
}

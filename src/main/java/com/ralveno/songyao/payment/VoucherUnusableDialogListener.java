package com.ralveno.songyao.payment;

/**
 * The chosen voucher no longer applies: acknowledging (the left button) clears it, as for a coupon.
 */
final class VoucherUnusableDialogListener extends CouponUnusableDialogListener {

	VoucherUnusableDialogListener(SettlementActivity settlementActivity) {
		// The coupon handling is reused unchanged.
		super(settlementActivity);
	}
}

package com.ralveno.songyao.payment;

/**
 * Delivery tip before submitting: confirming submits the order, cancelling keeps the screen, as
 * after a retry notice.
 */
final class SubmitTipDialogListener extends OrderRetryDialogListener {

	/**
	 * All behaviour comes from OrderRetryDialogListener; nothing is added.
	 */
	SubmitTipDialogListener(SettlementActivity settlementActivity) {
		super(settlementActivity);
	}
}

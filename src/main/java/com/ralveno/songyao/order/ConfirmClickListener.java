/*
 * Handles the confirm dialog's buttons on the voucher list: confirming reloads vouchers only when
 * refresh was set, and cancelling does nothing.
 */
package com.ralveno.songyao.order;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

final class ConfirmClickListener implements ConfirmDialogListener {
	final OrderVoucherListActivity activity;
	final boolean refresh;

	ConfirmClickListener(OrderVoucherListActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public final void onConfirm() {
		if (refresh) {
			// The query is reset before it is sent again.
			activity.resetQuery();
			activity.queryVoucher();
		}
	}

	@Override
	public final void onCancel() {
	}
}

/*
 * Click handler for the coupon dialog's select button; it only closes the dialog, since the
 * voucher choice is already applied on item tap.
 */
package com.ralveno.songyao.payment;

import android.app.Dialog;
import android.view.View;

final class CouponDialogDismissListener implements View.OnClickListener {
	final Dialog dialog;
	final VoucherClickListener parentListener;
	
	CouponDialogDismissListener(VoucherClickListener listener, Dialog eDialog) {
		parentListener = listener;
		dialog = eDialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
	
}

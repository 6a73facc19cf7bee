/*
 * Applies a payment method picked in the dialog: the index which selects the entry, whose id
 * becomes the activity's paymentId for submission and whose name fills the pay type row.
 */
package com.ralveno.songyao.payment;

import android.content.DialogInterface;

import com.ralveno.songyao.bean.payment.PaymentMethodBean;

final class PaymentMethodSelectListener implements DialogInterface.OnClickListener {
	final PaymentMethodClickListener parentListener;
	
	PaymentMethodSelectListener(PaymentMethodClickListener listener) {
		parentListener = listener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parentListener.activity.paymentId = ((PaymentMethodBean) parentListener.paymentMethods
				.get(which)).paymentId;
		parentListener.activity.payTypeView.setText(((PaymentMethodBean) parentListener.paymentMethods
				.get(which)).paymentName);
		dialog.dismiss();
	}
	
}

package com.ralveno.songyao.payment;

import android.widget.CompoundButton;

import com.ralveno.songyao.bean.payment.PaymentMethodBean;

import java.util.List;

/**
 * The payment type whose button gets checked becomes the one the order is submitted with.
 */
final class PaymentTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettlementActivity activity;
	final List<PaymentMethodBean> paymentList;
	final int position;

	PaymentTypeCheckListener(SettlementActivity settlementActivity, List<PaymentMethodBean> list, int index) {
		activity = settlementActivity;
		paymentList = list;
		position = index;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the button being checked writes, so the one unchecked in the same group never
		// overwrites the choice.
		if (isChecked) {
			// position is this button's index in paymentList and must stay in range while the
			// buttons are shown.
			activity.selectedPaymentId = paymentList.get(position).paymentId;
		}
	}
}

/*
 * Opens a single-choice dialog of payment method names when the pay method row is tapped. The
 * preselected entry is the method whose id equals the activity's paymentId, or the first when none
 * match. PaymentMethodSelectListener applies the pick by reading this listener's fields.
 */
package com.ralveno.songyao.payment;

import android.app.AlertDialog;
import android.view.View;

import com.ralveno.songyao.bean.payment.PaymentMethodBean;

import java.util.List;

final class PaymentMethodClickListener implements View.OnClickListener {
	final PaymentActivity activity;
	final List paymentMethods;

	PaymentMethodClickListener(PaymentActivity paymentActivity,
			List list) {
		activity = paymentActivity;
		paymentMethods = list;
	}

	@Override
	public final void onClick(View v) {
		if (paymentMethods != null) {
			int checkedIndex = 0;
			String[] paymentsname = new String[paymentMethods.size()];
			for (int index = 0; index < paymentMethods.size(); index++) {
				paymentsname[index] = ((PaymentMethodBean) paymentMethods.get(index)).paymentName;
				if (activity.paymentId.equals(((PaymentMethodBean) paymentMethods
						.get(index)).paymentId)) {
					checkedIndex = index;
				}
			}
			new AlertDialog.Builder(activity)
					.setSingleChoiceItems(paymentsname, checkedIndex,
							new PaymentMethodSelectListener(this)).show();
		}
	}

}

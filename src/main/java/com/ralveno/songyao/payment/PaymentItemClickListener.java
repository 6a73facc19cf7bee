package com.ralveno.songyao.payment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

/**
 * Selects the tapped channel in the adapter the pay button reads: the O2O one on the settle path
 * and for O2O orders, the B2C one otherwise.
 */
final class PaymentItemClickListener implements AdapterView.OnItemClickListener {
	final OnlinePaymentActivity activity;

	PaymentItemClickListener(OnlinePaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if ((!TextUtils.isEmpty(activity.fromSource) && activity.fromSource.equalsIgnoreCase("fromSettle"))
				|| !activity.isB2C) {
			activity.o2oPaymentAdapter.setSelected(position);
		} else {
			activity.b2cPaymentAdapter.setSelected(position);
		}
	}
}

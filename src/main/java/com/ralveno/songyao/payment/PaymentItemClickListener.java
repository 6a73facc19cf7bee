package com.ralveno.songyao.payment;

import android.view.View;
import android.widget.AdapterView;

import com.ralveno.songyao.adapter.B2CPaymentAdapter;

/**
 * Selects the tapped channel in the list's adapter, the one the pay button reads (O2OPaymentAdapter
 * is a B2CPaymentAdapter).
 */
final class PaymentItemClickListener implements AdapterView.OnItemClickListener {
	final OnlinePaymentActivity activity;

	PaymentItemClickListener(OnlinePaymentActivity activity) {
		this.activity = activity;
	}

	/**
	 * The cast requires the list's adapter to be a B2CPaymentAdapter or a subclass of it; any
	 * other adapter throws ClassCastException.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((B2CPaymentAdapter) parent.getAdapter()).setSelected(position);
	}
}

/*
 * Applies a tapped voucher immediately. It stores the voucher's id and money on the activity for
 * submission and display and shows its description. It sets the amount due to the voucher's
 * server-given discounted total rather than recomputing it, then passes the new id to the adapter
 * so the marked row moves.
 */
package com.ralveno.songyao.payment;

import android.view.View;
import android.widget.AdapterView;

import com.ralveno.songyao.util.ViewUtils;

final class VoucherItemClickListener implements AdapterView.OnItemClickListener {
	final VoucherAdapter voucherAdapter;
	final VoucherClickListener parentListener;

	VoucherItemClickListener(VoucherClickListener listener, VoucherAdapter adapter) {
		parentListener = listener;
		voucherAdapter = adapter;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		parentListener.activity.voucherId = parentListener.activity.vouchers
				.get(position).id;
		parentListener.activity.voucherMoney = parentListener.activity.vouchers
				.get(position).money;
		parentListener.activity.couponNameView.setText(parentListener.activity.vouchers
				.get(position).description);

		ViewUtils.setSecondaryPriceText(parentListener.activity.voucherPriceView,
				parentListener.activity.voucherMoney);
		ViewUtils.setPriceText(parentListener.activity.shouldPayView,
				parentListener.activity.vouchers.get(position).descountedTotalPay);
		voucherAdapter
				.setSelectedId(parentListener.activity.voucherId);
	}
	
}

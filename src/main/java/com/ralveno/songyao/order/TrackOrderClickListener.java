/*
 * Opens the order track screen for the order at the stored group position and passes its orderId
 * under the orderId extra.
 */
package com.ralveno.songyao.order;

import android.content.Intent;
import android.view.View;

final class TrackOrderClickListener implements View.OnClickListener {
	final OrderGroupAdapter adapter;
	final int position;

	TrackOrderClickListener(OrderGroupAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.activity, OrderTrackActivity.class);
		intent.putExtra("orderId", adapter.getOrder(position).orderId);
		adapter.activity.startActivity(intent);
	}
}

/*
 * Opens the evaluation screen for the order at the stored group position and passes its orderId
 * under the orderId extra.
 */
package com.ralveno.songyao.order;

import android.content.Intent;
import android.view.View;

final class EvaluateClickListener implements View.OnClickListener {
	final OrderGroupAdapter adapter;
	final int position;

	EvaluateClickListener(OrderGroupAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// The position was fixed when the group header was bound, and the order is read at click
		// time.
		Intent intent = new Intent(adapter.activity,
				OrderEvaluationActivity.class);
		intent.putExtra("orderId", adapter.getOrder(position).orderId);
		adapter.activity.startActivity(intent);
	}
}

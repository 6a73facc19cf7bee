package com.ralveno.songyao.order;

import android.view.View;

/**
 * 关闭时的点击事件
 */
final class DismissClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	DismissClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Closes the cancel-reason dialog without sending a request.
		activity.cancelDialog.dismiss();
	}
}

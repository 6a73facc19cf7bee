package com.ralveno.songyao.order;

import android.view.View;

/**
 * Closes the B2C order's cancel-reason dialog without sending a request.
 */
final class NoCancelClickListener implements View.OnClickListener {
	final OrderDetailB2CActivity activity;

	NoCancelClickListener(OrderDetailB2CActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.cancelDialog.dismiss();
	}
}

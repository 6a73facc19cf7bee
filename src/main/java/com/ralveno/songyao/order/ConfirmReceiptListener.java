package com.ralveno.songyao.order;

import com.ralveno.songyao.dialog.ConfirmDialogListener;
import com.ralveno.songyao.request.OrderConfirmRequest;
import com.ralveno.songyao.response.OrderConfirmResponse;
import com.soldaren.commons.data.DataServer;

/**
 * Confirming the receipt dialog tells the server the B2C order arrived; the reply goes to the
 * detail screen, which then shows the completed order's buttons.
 */
final class ConfirmReceiptListener implements ConfirmDialogListener {
	final OrderDetailB2CActivity activity;

	ConfirmReceiptListener(OrderDetailB2CActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		// Sends the order id as it is at the moment of confirming; the reply goes to basicHandler,
		// and cancelling sends nothing.
		DataServer.asyncGetData(new OrderConfirmRequest(activity.orderId), OrderConfirmResponse.class,
				activity.basicHandler);
	}

	@Override
	public final void onCancel() {
	}
}

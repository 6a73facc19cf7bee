/*
 * When tapped, sends a delete request for the evaluation of the order the activity currently
 * holds. The answer comes back asynchronously through the activity's basicHandler, which reacts to
 * the deletion.
 */
package com.ralveno.songyao.order;

import android.view.View;

import com.ralveno.songyao.request.OrderEvaluationDeleteRequest;
import com.ralveno.songyao.response.OrderEvaluationDeleteResponse;
import com.soldaren.commons.data.DataServer;

/**
 * "忍痛删除" deletes the order's evaluation; the reply goes to the evaluation screen.
 */
final class DeleteConfirmListener implements View.OnClickListener {
	final OrderEvaluationDetailActivity activity;

	DeleteConfirmListener(OrderEvaluationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		OrderEvaluationDeleteRequest request = new OrderEvaluationDeleteRequest();
		// orderId is read when the button is tapped, not when the listener is made.
		request.orderId = activity.orderId;
		DataServer.asyncGetData(request, OrderEvaluationDeleteResponse.class, activity.basicHandler);
	}
}

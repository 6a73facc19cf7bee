/*
 * Turns a tap on a cancel reason into an order cancel request. The tapped reason's id and name are
 * read from the list's CancelReasonAdapter and sent with the order id, the reply goes to the
 * activity's basicHandler, and the dialog closes at once without waiting for the reply.
 */
package com.ralveno.songyao.order;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.request.OrderCancelRequest;
import com.ralveno.songyao.response.OrderCancelResponse;
import com.soldaren.commons.data.DataServer;

/**
 * 取消订单子项的点击
 */
final class CancelReasonClickListener implements AdapterView.OnItemClickListener {
	final BaseActivity activity;
	final String orderId;
	final Dialog cancelDialog;

	/**
	 * orderId and cancelDialog are copied when the listener is built, so the activity must set
	 * both first; later changes to its fields are not seen here.
	 */
	CancelReasonClickListener(OrderDetailActivity activity) {
		this(activity, activity.orderId, activity.cancelDialog);
	}

	CancelReasonClickListener(OrderDetailB2CActivity activity) {
		this(activity, activity.orderId, activity.cancelDialog);
	}

	private CancelReasonClickListener(BaseActivity activity, String orderId, Dialog cancelDialog) {
		this.activity = activity;
		this.orderId = orderId;
		this.cancelDialog = cancelDialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OrderCancelRequest cancelRequest = new OrderCancelRequest();
		cancelRequest.param.orderId = orderId;
		// The list's adapter must be a CancelReasonAdapter or this cast throws.
		cancelRequest.param.reasonCode = ((CancelReasonAdapter) parent.getAdapter()).getReason(
				position).reasonId;
		cancelRequest.param.reasonRemark = ((CancelReasonAdapter) parent.getAdapter()).getReason(
				position).reasonName;
		DataServer.asyncGetData(cancelRequest, OrderCancelResponse.class, activity.basicHandler);
		cancelDialog.dismiss();
	}
}

/*
 * Sends a cancel request for the order the dialog was opened for, using the tapped reason's id and
 * name, then closes the dialog.
 */
package com.ralveno.songyao.order;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.ralveno.songyao.request.OrderCancelRequest;
import com.ralveno.songyao.response.OrderCancelResponse;
import com.soldaren.commons.data.DataServer;

final class CancelReasonClickListener2 implements AdapterView.OnItemClickListener {
	final CancelOrderClickListener parent;
	final Dialog dialog;

	CancelReasonClickListener2(CancelOrderClickListener parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		OrderCancelRequest request = new OrderCancelRequest();
		// this.parent is the CancelOrderClickListener that holds the order position, while the
		// parameter parent is the reason ListView whose adapter supplies the tapped reason.
		request.param.orderId = this.parent.adapter.getOrder(
				this.parent.position).orderId;
		request.param.reasonCode = ((CancelReasonAdapter) (parent.getAdapter()))
				.getReason(position).reasonId;
		request.param.reasonRemark = ((CancelReasonAdapter) (parent.getAdapter()))
				.getReason(position).reasonName;
		// The response goes to the activity's basicHandler, and the dialog is dismissed right
		// after sending without waiting for it.
		DataServer.asyncGetData(request, OrderCancelResponse.class,
				this.parent.adapter.activity.basicHandler);
		dialog.dismiss();
	}
}

/*
 * Opens the cancel-order dialog for one order row. A click inflates a list of reasons into a new
 * dialog. Reason taps go to CancelReasonClickListener2 and the no-cancel button goes to
 * DismissDialogClickListener; both get this listener and the dialog, so they can reach the adapter
 * and the row position and close the dialog.
 */
package com.ralveno.songyao.order;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.ralveno.songyao.R;

final class CancelOrderClickListener implements View.OnClickListener {
	final OrderGroupAdapter adapter;
	final int position;

	CancelOrderClickListener(OrderGroupAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// Besides the two buttons, a touch outside the dialog also closes it.
		Dialog dialog = new Dialog(adapter.activity, R.style.Theme_CustomDialog);
		dialog.setCanceledOnTouchOutside(true);
		View dialogView = adapter.activity.getLayoutInflater().inflate(
				R.layout.popwindow_cancelorder, null);
		dialog.setContentView(dialogView);

		ListView reasonListView = (ListView) dialogView
				.findViewById(R.id.order_cancel_reason_list);
		// CancelReasonClickListener2 later reads the reason back from this adapter by the tapped
		// position.
		reasonListView.setAdapter(new CancelReasonAdapter(adapter.activity,
				CancelReasons.REASONS));
		reasonListView
				.setOnItemClickListener(new CancelReasonClickListener2(this,
						dialog));
		dialogView.findViewById(R.id.no_cancel).setOnClickListener(
				new DismissDialogClickListener(this, dialog));
		dialog.show();
	}
}

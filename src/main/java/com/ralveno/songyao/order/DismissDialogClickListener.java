/*
 * Closes the cancel-order dialog when the no-cancel button is tapped, so no cancel request is
 * sent.
 */
package com.ralveno.songyao.order;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	final CancelOrderClickListener parent;
	final Dialog dialog;

	DismissDialogClickListener(CancelOrderClickListener parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}

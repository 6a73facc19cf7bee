/*
 * Click handler set by setCancelAndDismiss; it closes the builder's popup if it is showing,
 * without reaching the ConfirmDialogListener.
 */
package com.ralveno.songyao.dialog;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
	final ConfirmDialogBuilder builder;

	DialogCancelListener(ConfirmDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public final void onClick(View v) {
		if (builder.popup != null && builder.popup.isShowing())
			builder.popup.dismiss();
	}
}

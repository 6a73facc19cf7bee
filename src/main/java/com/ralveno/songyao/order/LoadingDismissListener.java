package com.ralveno.songyao.order;

import android.content.DialogInterface;
import android.view.WindowManager;

/**
 * When the upload dialog closes, the window is made fully opaque again.
 */
final class LoadingDismissListener implements DialogInterface.OnDismissListener {
	final ComplaintActivity activity;

	LoadingDismissListener(ComplaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Runs however the dialog is closed.
		params.alpha = 1.0f;
		// The attributes must be set again; changing the returned object alone does not update the
		// window.
		activity.getWindow().setAttributes(params);
	}
}

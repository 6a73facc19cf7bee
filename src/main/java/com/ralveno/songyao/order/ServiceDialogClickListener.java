package com.ralveno.songyao.order;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * After a complaint was saved: closes the form with RESULT_OK, so the order detail that opened it
 * reloads and shows the order as complained about.
 */
final class ServiceDialogClickListener implements DialogInterface.OnClickListener {
	final ComplaintActivity activity;

	ServiceDialogClickListener(ComplaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Set before finish, so that the opener receives RESULT_OK rather than RESULT_CANCELED.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}

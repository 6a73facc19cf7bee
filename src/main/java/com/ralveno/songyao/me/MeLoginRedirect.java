/*
 * Confirm-dialog listener that starts LoginActivity for a result under the given request code when
 * the user confirms, and does nothing on cancel.
 */
package com.ralveno.songyao.me;

import android.content.Intent;

import com.ralveno.songyao.dialog.ConfirmDialogListener;
import com.ralveno.songyao.login.LoginActivity;

final class MeLoginRedirect implements ConfirmDialogListener {
	final MeActivity activity;
	final int requestCode;
	/**
	 * The request code is passed through unchanged, so MeActivity can tell which prompt the login
	 * result answers.
	 */
	MeLoginRedirect(MeActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}
	
	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		Intent i = new Intent(activity, LoginActivity.class);
		activity.startActivityForResult(i, requestCode);
	}
}

/*
 * Sends a delete-all-messages request when the confirm dialog is accepted. The result goes to
 * MyPushActivity's basicHandler.
 */
package com.ralveno.songyao.me;

import com.ralveno.songyao.dialog.ConfirmDialogListener;
import com.ralveno.songyao.request.PushDeleteAllPushRequest;
import com.ralveno.songyao.response.CleanPushResponse;
import com.soldaren.commons.data.DataServer;

/**
 * Clears all messages when the right button (确定) is tapped.
 */
final class ClearPushListener implements ConfirmDialogListener {
	final MyPushActivity activity;

	ClearPushListener(MyPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		DataServer.asyncGetData(new PushDeleteAllPushRequest(), CleanPushResponse.class, activity.basicHandler);
	}

	/**
	 * Cancelling sends nothing.
	 */
	@Override
	public void onCancel() {
	}
}

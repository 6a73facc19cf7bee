package com.ralveno.songyao.me;

import com.ralveno.songyao.dialog.ConfirmDialogListener;
import com.ralveno.songyao.request.PushDeleteOnePushRequest;
import com.ralveno.songyao.response.DeletePushResponse;
import com.soldaren.commons.data.DataServer;

/**
 * Deletes the long-pressed message. The dialog's left button is the one labelled 确定, and the left
 * button reports onCancel.
 */
final class PushDeleteListener implements ConfirmDialogListener {
	final MyPushActivity activity;
	final int position;

	PushDeleteListener(MyPushActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onCancel() {
		// Set before sending, so the answer's handling can find the deleted row.
		activity.selectedPosition = position;
		// position indexes activity.pushes, so the list must not change while the dialog is open.
		PushDeleteOnePushRequest request = new PushDeleteOnePushRequest(activity.pushes.get(position).id);
		DataServer.asyncGetData(request, DeletePushResponse.class, activity.basicHandler);
	}

	/**
	 * The right button leaves the message in place.
	 */
	@Override
	public void onConfirm() {
	}
}

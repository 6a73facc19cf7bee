/*
 * On confirm, clears the activity's share image path and hides both the preview and its remove
 * button; the which argument is not checked.
 */
package com.ralveno.songyao.share;

import android.content.DialogInterface;
import android.view.View;

/**
 * Removes the preview image from the edit page.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final EditPageActivity activity;

	DeleteConfirmListener(EditPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.shareImagePath = null;
		activity.previewImage.setVisibility(View.GONE);
		activity.previewRemoveButton.setVisibility(View.GONE);
	}
}

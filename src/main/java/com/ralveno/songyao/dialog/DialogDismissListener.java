/*
 * Restores full opacity to the window that ConfirmDialogBuilder.show() dimmed, each time the popup
 * closes. It repeats show()'s choice between the activity's own window and its parent's, so the
 * same window that was dimmed is undone.
 */
package com.ralveno.songyao.dialog;

import android.view.WindowManager;
import android.widget.PopupWindow;

final class DialogDismissListener implements PopupWindow.OnDismissListener {
	final ConfirmDialogBuilder builder;

	DialogDismissListener(ConfirmDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public final void onDismiss() {
		if (builder.activity.getParent() == null) {
			WindowManager.LayoutParams params = builder.activity.getWindow().getAttributes();
			params.alpha = 1f;
			builder.activity.getWindow().setAttributes(params);
		} else {
			WindowManager.LayoutParams params = builder.activity.getParent().getWindow().getAttributes();
			params.alpha = 1f;
			builder.activity.getParent().getWindow().setAttributes(params);
		}
	}
}

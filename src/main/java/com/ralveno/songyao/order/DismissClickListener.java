/*
 * Closes the activity's cancel dialog on click; the dialog is read when the listener is built, so
 * it must exist by then.
 */
package com.ralveno.songyao.order;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭时的点击事件
 */
final class DismissClickListener implements View.OnClickListener {
	final Dialog cancelDialog;

	DismissClickListener(OrderDetailActivity activity) {
		this.cancelDialog = activity.cancelDialog;
	}

	DismissClickListener(OrderDetailB2CActivity activity) {
		this.cancelDialog = activity.cancelDialog;
	}

	@Override
	public final void onClick(View v) {
		cancelDialog.dismiss();
	}
}

/*
 * Extends AlertDialog and its Builder without adding behaviour; the dialog's constructor is
 * protected.
 */
package com.soldaren.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class LFAlertDialog extends AlertDialog {

	protected LFAlertDialog(Context context) {
		super(context);
	}

	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}
	}
}

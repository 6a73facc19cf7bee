/*
 * Confirm handler for the remark dialog: it copies the edited text into the remark row, then reads
 * it back into the activity's remark field, which submission sends.
 */
package com.ralveno.songyao.payment;

import android.content.DialogInterface;
import android.widget.EditText;

final class RemarkSaveListener implements DialogInterface.OnClickListener {
	final PaymentActivity activity;
	final EditText remarkInput;

	RemarkSaveListener(PaymentActivity paymentActivity, EditText editText) {
		activity = paymentActivity;
		remarkInput = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.remarkView.setText(remarkInput.getText().toString());
		activity.remark = activity.remarkView.getText().toString();
	}

}

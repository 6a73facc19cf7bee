package com.ralveno.songyao.payment;

import android.widget.EditText;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

/**
 * The remark dialog's left button is its OK: it copies the typed text into the remark row, which
 * the order is submitted with. The right button only closes the dialog.
 */
final class RemarkEditDialogListener implements ConfirmDialogListener {
	final SettlementActivity activity;
	final EditText remarkEdit;

	RemarkEditDialogListener(SettlementActivity settlementActivity, EditText editText) {
		activity = settlementActivity;
		remarkEdit = editText;
	}

	@Override
	public final void onConfirm() {
	}

	/**
	 * This is called for the left button, which acts as OK here; onConfirm is the right button and
	 * only closes.
	 */
	@Override
	public final void onCancel() {
		activity.remarkText.setText(remarkEdit.getText().toString());
	}
}

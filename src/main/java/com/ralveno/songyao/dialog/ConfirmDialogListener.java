/*
 * Callbacks from ConfirmDialogBuilder.onClick: onConfirm for the ok button and onCancel for the
 * cancel button, each after the popup closes.
 */
package com.ralveno.songyao.dialog;

public interface ConfirmDialogListener {
	void onConfirm();
	void onCancel();
}

package com.ralveno.songyao.listener;

/**
 * dialog.ConfirmDialogListener under the names the product-detail reload callback uses: ok reaches
 * loadDetail, cancel onEmptyRefresh.
 */
public interface ConfirmDialogListener extends com.ralveno.songyao.dialog.ConfirmDialogListener {
	void loadDetail();

	void onEmptyRefresh();

	/**
	 * Implementers write only loadDetail and onEmptyRefresh; the dialog callbacks are routed here.
	 */
	@Override
	default void onConfirm() {
		loadDetail();
	}

	@Override
	default void onCancel() {
		onEmptyRefresh();
	}
}

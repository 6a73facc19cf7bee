/*
 * When run, moves the product list view's selection to its first row, bringing the list back to
 * the top.
 */
package com.ralveno.songyao.activity;

final class ScrollToTopRunnable implements Runnable {
	final ProductListActivity activity;

	ScrollToTopRunnable(final ProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.productListView.setSelection(0);
	}
}

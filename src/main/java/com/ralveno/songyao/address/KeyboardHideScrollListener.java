/*
 * Hides the soft keyboard of AddressAddActivity whenever its list changes scroll state. It acts
 * only when the input method is active and some view holds focus, and it uses that view's window
 * token; onScroll does nothing.
 */
package com.ralveno.songyao.address;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

final class KeyboardHideScrollListener implements AbsListView.OnScrollListener {
	final AddressAddActivity activity;

	KeyboardHideScrollListener(AddressAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && activity.getCurrentFocus() != null) {
			// getCurrentFocus() can be null when no view has focus, so it is checked
			// first.
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);
		}

	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}

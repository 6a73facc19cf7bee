/*
 * Handles the clear-history confirmation. On confirm, it deletes the stored history and reloads
 * the activity's list, so the empty state hides the clear link and title, then shows a toast.
 * Cancel does nothing.
 */
package com.ralveno.songyao.location;

import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.dialog.ConfirmDialogListener;

final class SearchHistoryClearCallback implements ConfirmDialogListener {
	final LocationActivity activity;

	SearchHistoryClearCallback(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		SearchHistoryDao.clearSearchHistory();
		activity.refreshHistory();
		Toast.makeText(activity, R.string.search_history_clear_toast, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onCancel() {

	}
}

/*
 * Applies a tapped suggestion. It closes the suggestion list, calls toggleKeyboard(true), puts the
 * keyword in the search box with the cursor at its end, and searches for it.
 */
package com.ralveno.songyao.activity;

import android.view.View;

import com.ralveno.songyao.response.SearchRemindResponse.SearchRemindItem;

final class SearchRemindItemClickListener implements View.OnClickListener {
	final SearchRemindAdapter adapter;
	final SearchRemindItem item;

	SearchRemindItemClickListener(final SearchRemindAdapter adapter,
			final SearchRemindItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		adapter.activity.dismissSearchRemind();
		adapter.activity.toggleKeyboard(true);
		// The flag is raised before setText, so it is already set when any text-change handling
		// runs.
		adapter.activity.skipSearchRemind = true;
		adapter.activity.searchInput.setText(item.keywordName);
		adapter.activity.searchInput.setSelection(item.keywordName.length());
		adapter.activity.searchKeyword(item.keywordName);
	}

}

/*
 * Submits a tapped suggestion. It marks the search view as submitted, closes the popup and
 * keyboard, then passes the suggestion's keyword to the search listener if one is set.
 */
package com.ralveno.songyao.search;

import android.view.View;

import com.ralveno.songyao.response.SearchRemindResponse;

final class SearchRemindClickListener implements View.OnClickListener {
    final SearchRemindAdapter adapter;
    final SearchRemindResponse.SearchRemindItem item;

    SearchRemindClickListener(SearchRemindAdapter searchremindadapter, SearchRemindResponse.SearchRemindItem searchremindresponse) {
        adapter = searchremindadapter;
        item = searchremindresponse;
    }

    @Override
    public void onClick(View view) {
        SearchView.markSubmitted(adapter.searchView);
        adapter.searchView.dismissRemindPopup();
        adapter.searchView.hideKeyboard();
        // Unlike the Enter key path, no blank check is made here.
        if (adapter.searchView.listener != null) {
            adapter.searchView.listener.onSearch(item.keywordName);
        }
    }
}

/*
 * Redraws search history on message 1 for either SearchActivity or SearchH5Activity, depending on
 * which constructor was used; each constructor sets one of activity and h5 and leaves the other
 * null. Other message codes are ignored.
 */
package com.ralveno.songyao.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;

final class SearchHandler extends Handler {
    final SearchActivity activity;
    final SearchH5Activity h5;

    SearchHandler(SearchActivity searchactivity) {
        activity = searchactivity;
        h5 = null;
    }

    /**
     * The handler of SearchH5Activity: message 1 hands the history to its page, which shows the
     * words, and hides the history section when there is none.
     */
    SearchHandler(SearchH5Activity searchH5Activity) {
        activity = null;
        h5 = searchH5Activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        default:
            break;

        case 1: // 刷新搜索历史
            ArrayList<String> history = SearchHistory.getHistory();
            // The H5 page gets the list as a JSON array, e.g. showHistory(["a","b"]).
            if (h5 != null) {
                h5.historyLayout.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
                h5.historyWebView.loadUrl("javascript:showHistory(" + new Gson().toJson(history) + ")");
                return;
            }
            // Empty history hides the title, grid and clear button together; otherwise all three
            // show and the grid is rebuilt from the comma-joined words.
            if (history.size() == 0) {
                activity.cleanHistoryButton.setVisibility(View.GONE);
                activity.historyGrid.setVisibility(View.GONE);
                activity.historyTitle.setVisibility(View.GONE);
                return;
            }
            activity.cleanHistoryButton.setVisibility(View.VISIBLE);
            activity.historyGrid.setVisibility(View.VISIBLE);
            activity.historyTitle.setVisibility(View.VISIBLE);
            String s = SearchActivity.joinKeywords(history);
            activity.historyGrid.setAdapter(new KeywordGridAdapter(activity, s.split(",")));
            return;
        }
    }
}

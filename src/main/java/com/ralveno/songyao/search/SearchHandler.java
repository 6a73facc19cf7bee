package com.ralveno.songyao.search;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Message 1 rebuilds the history grid, or hides the whole history section when it is empty.
 */
final class SearchHandler extends Handler {
    final SearchActivity activity;

    SearchHandler(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        default:
            break;

        case 1: // 刷新搜索历史
            ArrayList<String> history = SearchHistory.getHistory();
            if (history.size() == 0) {
                activity.cleanHistoryButton.setVisibility(8);
                activity.historyGrid.setVisibility(8);
                activity.historyTitle.setVisibility(8);
                return;
            }
            activity.cleanHistoryButton.setVisibility(0);
            activity.historyGrid.setVisibility(0);
            activity.historyTitle.setVisibility(0);
            // Same joinKeywords and comma split as the hot words, with the same comma caveat.
            String s = SearchActivity.joinKeywords(history);
            activity.historyGrid.setAdapter(new KeywordGridAdapter(activity, s.split(",")));
            return;
        }
    }
}

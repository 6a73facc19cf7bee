/*
 * Holds the activity and a word view; onClick passes the view's current text to the activity's
 * onSearchSubmit.
 */
package com.ralveno.songyao.search;

import android.view.View;
import android.widget.TextView;

/**
 * A hot word of SearchH5Activity: tapping it searches that word.
 */
final class HotWordClickListener implements View.OnClickListener {
    final SearchH5Activity activity;
    final TextView wordView;

    HotWordClickListener(SearchH5Activity activity, TextView wordView) {
        this.activity = activity;
        this.wordView = wordView;
    }

    @Override
    public void onClick(View v) {
        // The text is read at tap time, so a view relabelled later searches for its new word.
        activity.onSearchSubmit(wordView.getText().toString());
    }
}

/*
 * Empties the shared search input of a BaseActivity when its clear control is clicked.
 */
package com.ralveno.songyao.activity;

import android.view.View;

final class ClearTextListener implements View.OnClickListener {
    final BaseActivity activity;

    ClearTextListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.searchInput.setText("");
    }
}

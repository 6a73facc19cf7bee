/*
 * Click handler that runs the activity's goBack step and then finishes the activity, closing the
 * current screen.
 */
package com.ralveno.songyao.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
        activity.finish();
    }

}

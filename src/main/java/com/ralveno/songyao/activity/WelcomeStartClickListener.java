/*
 * Start button handler for the welcome pages: stores isFirst as false, opens the main screen and
 * finishes the welcome activity so it is not left on the back stack.
 */
package com.ralveno.songyao.activity;

import android.content.Intent;
import android.view.View;

import com.soldaren.commons.utils.PreferUtils;

final class WelcomeStartClickListener implements View.OnClickListener {

    final WelcomePagerAdapter adapter;

    WelcomeStartClickListener(WelcomePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        PreferUtils.putBoolean("isFirst", false);
        Intent intent = new Intent(adapter.activity, MainActivity.class);
        adapter.activity.startActivity(intent);
        adapter.activity.finish();
    }

}

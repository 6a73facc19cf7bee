/*
 * Handles a tap on a grid photo. In single-select mode it returns the photo's "photo" path under
 * the "loadimagepath" extra with result code 200 and closes the picker. In multi-select mode the
 * tap does nothing.
 */
package com.ralveno.songyao.activity;

import android.content.Intent;
import android.view.View;

final class PhotoClickListener implements View.OnClickListener {
    final PhotoGridAdapter adapter;
    final int position;

    PhotoClickListener(final PhotoGridAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (!adapter.activity.isMultiSelect) {
                Intent transIntent = new Intent();
                transIntent.putExtra("loadimagepath", adapter.activity.imageItems.get(position).get("photo"));
                adapter.activity.setResult(200, transIntent);
                adapter.activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

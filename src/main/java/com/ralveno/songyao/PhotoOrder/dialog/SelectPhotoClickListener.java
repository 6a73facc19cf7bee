/*
 * Handles the pick-from-gallery choice in the photo popup. It closes the popup and starts
 * SelectPhotoActivity for a result with requestSelect, passing the selection limit and any
 * pictures already chosen.
 */
package com.ralveno.songyao.PhotoOrder.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralveno.songyao.activity.SelectPhotoActivity;

import java.util.ArrayList;

final class SelectPhotoClickListener implements View.OnClickListener {
    final Activity activity;
    final int maxCount;
    final ArrayList selectedPics;

    SelectPhotoClickListener(final Activity activity, final int maxCount, final ArrayList selectedPics) {
        this.activity = activity;
        this.maxCount = maxCount;
        this.selectedPics = selectedPics;
    }

    @Override
    public final void onClick(final View v) {
        PhotoOrderDialogs.popupWindow.dismiss();
        final Intent intent = new Intent(activity, SelectPhotoActivity.class);
        intent.putExtra("maxCount", maxCount);
        // The list is attached only when it is non-null and non-empty, so otherwise the picker
        // gets no "selectedPic" extra at all.
        if (selectedPics != null && selectedPics.size() != 0) {
            intent.putStringArrayListExtra("selectedPic", selectedPics);
        }
        activity.startActivityForResult(intent, PhotoOrderDialogs.requestSelect);
    }
}

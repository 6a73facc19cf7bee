/*
 * Grid tap handler for PhotoOrderActivity: it hides the soft keyboard, then either opens the
 * photo-source dialog for the trailing icon tile or asks to delete a photo tile.
 */
package com.ralveno.songyao.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.ralveno.songyao.PhotoOrder.dialog.PhotoOrderDialogs;

class PhotoOrderItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoOrderActivity activity;

    PhotoOrderItemClickListener(PhotoOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        // The last tile counts as the icon tile only while bitmaps holds cameraIcon or addIcon;
        // with eight photos and neither icon, it is a photo and goes to the delete dialog.
        if (position == -1 + this.activity.bitmaps.size()) {
            if ((this.activity.bitmaps.contains(this.activity.cameraIcon))
                    || (this.activity.bitmaps.contains(this.activity.addIcon))) {

                PhotoOrderDialogs.show(this.activity, this.activity.contentView, this.activity.remainingCameraSlots, this.activity.addedPaths);

                return;
            }
            this.activity.showDeleteDialog(position);
            return;
        }
        this.activity.showDeleteDialog(position);
    }
}

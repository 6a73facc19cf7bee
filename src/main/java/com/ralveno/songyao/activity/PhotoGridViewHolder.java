/*
 * Holds one photo grid cell's checkbox and image view, stored as the cell's tag so that recycled
 * views skip the lookups.
 */
package com.ralveno.songyao.activity;

import android.widget.CheckBox;
import android.widget.ImageView;

final class PhotoGridViewHolder {
    public CheckBox checkBox;
    public ImageView photoView;
    final SelectPhotoActivity activity;

    PhotoGridViewHolder(final SelectPhotoActivity activity) {
        this.activity = activity;
    }
}

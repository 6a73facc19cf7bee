/*
 * Opens the photo preview at the clicked photo, finding its index by looking value up in list.
 */
package com.ralveno.songyao.activity;

import android.view.View;

import com.ralveno.songyao.PhotoOrder.dialog.PhotoPreviewHelper;

import java.util.ArrayList;
import java.util.List;

final class PhotoPreviewClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;
    final List list;
    final String value;

    PhotoPreviewClickListener(ProductDetailActivity activity, List list, String value) {
        this.activity = activity;
        this.list = list;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        // list must be an ArrayList of strings or the cast fails. If value is absent, indexOf
        // gives -1, which is passed on unchanged.
        PhotoPreviewHelper.launch(activity, list.indexOf(value), (ArrayList<String>) list);
    }
}

/*
 * Image click handler that opens the photo preview at the tapped image's position in the shared
 * image list.
 */
package com.ralveno.songyao.activity;

import android.view.View;

import com.ralveno.songyao.PhotoOrder.dialog.PhotoPreviewHelper;

import java.util.ArrayList;
import java.util.List;

final class ShopInfoImageClickListener implements View.OnClickListener {

    final ShopInfoActivity activity;

    final List imageList;

    final String imageUrl;

    ShopInfoImageClickListener(ShopInfoActivity activity, List imageList, String imageUrl) {
        this.activity = activity;
        this.imageList = imageList;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        // indexOf returns the first match, so a duplicate URL opens at its first occurrence; the
        // cast needs the list to be an ArrayList.
        PhotoPreviewHelper.launch(activity, imageList.indexOf(imageUrl), (ArrayList) imageList);
    }

}

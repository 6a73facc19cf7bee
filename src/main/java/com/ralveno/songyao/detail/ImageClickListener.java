package com.ralveno.songyao.detail;

import android.view.View;

import com.ralveno.songyao.PhotoOrder.dialog.PhotoPreviewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A product image opens the full-size viewer over all the images, at the one tapped.
 */
final class ImageClickListener implements View.OnClickListener {
    final NewProductDetailActivity activity;
    final List<String> urls;
    final String url;

    ImageClickListener(NewProductDetailActivity activity, List<String> urls, String url) {
        this.activity = activity;
        this.urls = urls;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // indexOf finds the first match, so with duplicate URLs the viewer opens at the first one,
        // and it gives -1 if url is missing. The viewer gets its own copy of the list.
        PhotoPreviewHelper.launch(activity, urls.indexOf(url), new ArrayList<String>(urls));
    }
}

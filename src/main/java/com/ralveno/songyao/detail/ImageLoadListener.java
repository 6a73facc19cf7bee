package com.ralveno.songyao.detail;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Listens to the loading of an image page; the page needs nothing done on any of the events.
 */
class ImageLoadListener extends SimpleImageLoadingListener {
    final NewProductDetailActivity activity;
    final View page;

    /**
     * Keeps the page, but no events are overridden.
     */
    ImageLoadListener(NewProductDetailActivity activity, View page) {
        this.activity = activity;
        this.page = page;
    }
}

/*
 * Colours a shop image container from its image load result: color_f4f4f4 on failure, and white on
 * success.
 */
package com.ralveno.songyao.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ralveno.songyao.R;

final class ShopImageBgListener implements ImageLoadingListener {
    final ProductDetailActivity activity;
    final RelativeLayout layout;

    ShopImageBgListener(ProductDetailActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    /**
     * Start and cancel change nothing, so the layout keeps its previous background through those
     * callbacks.
     */
    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        layout.setBackgroundResource(R.color.color_f4f4f4);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        layout.setBackgroundResource(R.color.white);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}

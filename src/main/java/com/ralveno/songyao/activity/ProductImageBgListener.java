/*
 * Sets a product image container's background from the outcome of its image load: color_f4f4f4
 * when loading fails, and white once the image arrives.
 */
package com.ralveno.songyao.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ralveno.songyao.R;

final class ProductImageBgListener implements ImageLoadingListener {
    final ProductDetailActivity activity;
    final RelativeLayout layout;

    ProductImageBgListener(ProductDetailActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    /**
     * Start and cancel leave the background alone, so a cancelled load keeps whatever colour the
     * layout had before.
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

/*
 * Ties an image load to its fragment's views. It toggles the progress bar and, when the load
 * succeeds, asks the fragment's PhotoViewAttacher to update.
 */
package com.ralveno.songyao.PhotoOrder.photoimage;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class LoadingListener extends SimpleImageLoadingListener {
    final ImageDetailFragment fragment;

    LoadingListener(ImageDetailFragment imageDetailFragment) {
        fragment = imageDetailFragment;
    }

    /**
     * Loading shows the progress bar. Failure and completion hide it, and completion also
     * refreshes the attacher.
     */
    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        // The fragment's views already exist here, because the load is started in
        // onActivityCreated after onCreateView.
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        int[] failTypeOrdinals = FailReasonMap.ordinals;
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.photoViewAttacher.update();
    }
}

/*
 * Makes one banner page: a new ImageView that stretches its picture to fill its bounds. The
 * Universal Image Loader singleton fetches the picture from the URL and sets it on the view
 * asynchronously.
 */
package com.ralveno.songyao.home;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Banner pages for CycleViewPagerFragment: an image view loading the banner's image.
 */
public final class CycleImageFactory {

    private CycleImageFactory() {
    }

    public static ImageView createImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(url, imageView);
        return imageView;
    }
}

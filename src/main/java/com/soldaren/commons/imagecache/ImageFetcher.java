package com.soldaren.commons.imagecache;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads images into views through Universal Image Loader, which the application initialises.
 */
public class ImageFetcher {

	private static final ImageFetcher INSTANCE = new ImageFetcher();

	public static ImageFetcher getImageFetcher() {
		return INSTANCE;
	}

	public void attachImage(ImageView imageView, String url) {
		// This fails with an exception if ImageLoader.init has not run first.
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}

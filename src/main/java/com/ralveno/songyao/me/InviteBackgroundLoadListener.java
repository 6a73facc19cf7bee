package com.ralveno.songyao.me;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Gives the invite background the height that keeps the loaded picture's proportions at the view's
 * width.
 */
final class InviteBackgroundLoadListener extends SimpleImageLoadingListener {
	final ImageView imageView;

	InviteBackgroundLoadListener(InviteFriendActivity activity, ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// Skipped until the view has a width, and for an empty picture, so there is no division by
		// zero.
		if (bitmap != null && bitmap.getWidth() > 0 && imageView.getWidth() > 0) {
			// Multiplies before dividing to keep integer precision: width 1080 and picture
			// 720×1280 give height 1920.
			imageView.getLayoutParams().height = imageView.getWidth() * bitmap.getHeight() / bitmap.getWidth();
			imageView.requestLayout();
		}
	}
}

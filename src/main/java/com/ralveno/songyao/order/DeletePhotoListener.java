/*
 * On confirm, drops one path from the complaint's photo list, recycles its cached bitmap and
 * redraws the photo slots; cancelling leaves everything as it was.
 */
package com.ralveno.songyao.order;

import android.graphics.Bitmap;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

/**
 * Confirming removes the photo from the complaint; the other photos move up a slot.
 */
final class DeletePhotoListener implements ConfirmDialogListener {
	final ComplaintActivity activity;
	final String imagePath;

	DeletePhotoListener(ComplaintActivity activity, String imagePath) {
		this.activity = activity;
		this.imagePath = imagePath;
	}

	@Override
	public final void onConfirm() {
		activity.imagePaths.remove(imagePath);
		Bitmap bitmap = activity.bitmapCache.remove(imagePath);
		// The cache may hold no bitmap for this path, so the null check is needed before
		// recycling.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		activity.refreshImageViews();
	}

	@Override
	public final void onCancel() {
	}
}

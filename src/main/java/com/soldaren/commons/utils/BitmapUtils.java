package com.soldaren.commons.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

public class BitmapUtils {

	/**
	 * File path of a picked image: the path of a file Uri, else the MediaStore DATA column; null
	 * when it cannot be found.
	 */
	public static String getRealPathFromURI(Uri uri, ContentResolver resolver) {
		// A file Uri already holds the path, so only content Uris are queried.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// This throws IllegalArgumentException when the provider has no DATA column.
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * Clockwise rotation in degrees that the photo's EXIF orientation asks for; 0 when it has none.
	 */
	public static int readPictureDegree(String path) {
		try {
			// A missing orientation tag reads as ORIENTATION_NORMAL, which gives 0.
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Mirrored and transposed orientations also give 0, because only plain rotations are
			// handled.
			default:
				return 0;
			}
		} catch (IOException e) {
			// A file that cannot be read gives 0, as if it had no tag.
			return 0;
		}
	}

	/**
	 * The bitmap turned by angle degrees; the same bitmap when angle is 0.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		if (angle == 0 || bitmap == null) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// The result is a new bitmap, with width and height swapped for 90 or 270 degrees. The
		// source bitmap is not recycled, and true smooths the pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
				true);
	}
}

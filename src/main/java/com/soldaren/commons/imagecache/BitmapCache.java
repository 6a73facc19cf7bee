package com.soldaren.commons.imagecache;

import android.graphics.Bitmap;

/**
 * Stores and retrieves bitmaps by string key.
 */
public interface BitmapCache {

	/**
	 * put the bitmap to cache with a key
	 * 
	 * @param key
	 *            the key to get the bitmap back;
	 * @param value
	 *            the bitmap to be stored
	 */
	boolean put(String key, Bitmap value);

	/**
	 * get the bitmap with the key
	 * 
	 * @return return the bitmap, null if no bitmap matched;
	 */
	Bitmap get(String key);
}

package com.ralveno.songyao;

import java.lang.reflect.Field;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Robolectric makes a new Application for each test while static fields live on in its sandbox:
 * this clears the singletons that hold the previous test's application before DDApplation starts.
 */
public class TestDDApplation extends DDApplation {

	@Override
	public void onCreate() {
		// Cleared before super.onCreate, so DDApplation builds them again against this test's
		// application.
		setStatic("com.soldaren.commons.data.DataServer", "mDataServer", null);
		setStatic("com.ralveno.songyao.db.ShopCarDao", "instance", null);
		setStatic("com.ralveno.songyao.search.SearchHistory", "helper", null);
		setStatic("com.ralveno.songyao.location.SearchHistoryDao", "helper", null);
		// The previous test's loader is destroyed so the new application can set it up again.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		// Reset so DDApplation's startup runs again for this application.
		isStarted = false;
		// the crash report module that DDApplation installs keeps the handler it replaces
		Thread.setDefaultUncaughtExceptionHandler(null);
		super.onCreate();
		// Set after super.onCreate, replacing whatever instance the startup made.
		setStatic("com.soldaren.commons.utils.PreferUtils", "instance", new com.soldaren.commons.utils.PreferUtils());
	}

	static void setStatic(String className, String fieldName, Object value) {
		try {
			Field field = Class.forName(className).getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}

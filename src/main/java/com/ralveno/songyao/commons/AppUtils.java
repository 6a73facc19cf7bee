package com.ralveno.songyao.commons;

import android.content.Context;
import android.widget.ListView;

/**
 * The same helper as CommonUtils under the name a screen uses.
 */
public final class AppUtils {

	/**
	 * Only forwards the call, so all behaviour is CommonUtils.showEmptyView's.
	 */
	public static void showEmptyView(Context context, ListView list, String text1, String text2) {
		CommonUtils.showEmptyView(context, list, text1, text2);
	}
}

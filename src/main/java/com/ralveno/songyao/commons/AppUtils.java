package com.ralveno.songyao.commons;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The same helpers as CommonUtils under the names some screens use.
 */
public final class AppUtils {

	public static boolean isMobileNumber(String number) {
		return CommonUtils.isMobileNumber(number);
	}

	public static void setPrice(TextView priceText, String price) {
		CommonUtils.setPriceText(priceText, price);
	}

	public static void setPriceWithColor(TextView priceText, String price, int colorRes) {
		CommonUtils.setPriceText(priceText, price, colorRes);
	}

	public static void setViewRatio(View view, double ratioX, double ratioY) {
		CommonUtils.setViewAspectRatio(view, ratioX, ratioY);
	}

	public static void showEmptyView(Context context, ListView list, String text1, String text2) {
		CommonUtils.showEmptyView(context, list, text1, text2);
	}
}

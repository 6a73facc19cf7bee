package com.ralveno.songyao.commons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveno.songyao.qrcode.zxing.libs.CaptureActivity;
import com.ralveno.songyao.util.ViewUtils;
import com.soldaren.AbstractActivity;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.DeviceUtils;

/**
 * View and input helpers of the newer screens. Where util.ViewUtils already does the job the call
 * is passed on to it. Sizes given as design pixels are against the 720 px wide design.
 */
public final class CommonUtils {

	/**
	 * Rounds to the nearest pixel for positive values: 10 dp at density 2.75 is 27.5, plus 0.5
	 * gives 28.
	 */
	public static int dpToPx(int dp) {
		return (int) (dp * DeviceUtils.getDensity() + 0.5f);
	}

	public static boolean isMobileNumber(String number) {
		return ViewUtils.isMobileNumber(number);
	}

	/**
	 * This applies the same rule as isMobileNumber.
	 */
	public static boolean isPhoneNumber(String number) {
		return ViewUtils.isMobileNumber(number);
	}

	public static void setPriceText(TextView priceText, String price) {
		ViewUtils.setPriceText(priceText, price);
	}

	public static void setPriceText(TextView priceText, String price, int colorRes) {
		ViewUtils.setPriceText(priceText, price);
		// The colour is set after the text. colorRes must be a colour resource id, or getColor
		// throws.
		priceText.setTextColor(DataServer.getLFApplication().getResources().getColor(colorRes));
	}

	/**
	 * The discount is shown in the secondary price format; every caller passes -1 as the sign.
	 */
	public static void setDiscountText(TextView priceText, String price, int sign, int colorRes) {
		ViewUtils.setSecondaryPriceText(priceText, price);
		priceText.setTextColor(DataServer.getLFApplication().getResources().getColor(colorRes));
	}

	public static void setListViewHeight(ListView listView, BaseAdapter adapter, int childCount) {
		ViewUtils.setListViewHeight(listView, adapter, childCount);
	}

	public static void showEmptyView(Context context, ListView list, String text1, String text2) {
		ViewUtils.showEmptyView(context, list, text1, text2);
	}

	public static void showEmptyContent(Context context, ListView list, String text1, String text2) {
		ViewUtils.showEmptyView(context, list, text1, text2);
	}

	public static void showEmptyTip(Context context, ListView list, String text1, String text2) {
		ViewUtils.showEmptyView(context, list, text1, text2);
	}

	/**
	 * Width and height as fractions of the screen width.
	 */
	public static void setViewAspectRatio(View view, double ratioX, double ratioY) {
		ViewUtils.setRatioLayoutSize(view, ratioX, ratioY);
	}

	public static void scaleToScreen(View view, double ratioX, double ratioY) {
		ViewUtils.setRatioLayoutSize(view, ratioX, ratioY);
	}

	/**
	 * Sizes the view from design pixels, e.g. 360 x 167 on a 1080 px wide screen gives 540 x 250.
	 */
	public static void setScaledSize(View view, int width, int height) {
		// The scaled size is truncated to whole pixels: 361 x 167 at scale 1.5 gives 541 x 250.
		float scale = DeviceUtils.getScreenWidthScale();
		setSize(view, (int) (width * scale), (int) (height * scale));
	}

	public static void setImageSize(View view, int width, int height) {
		setScaledSize(view, width, height);
	}

	/**
	 * One of count items sharing the screen width, keeping the width:height ratio of the image.
	 */
	public static void setScaledItemSize(View view, int width, int height, int count) {
		// count and width must not be 0, or this divides by zero. Multiplying before dividing
		// keeps precision: on a 1080 px screen with count 3 the item is 360 wide, and a 200 x 100
		// image gives 360 * 100 / 200 = 180 high.
		int itemWidth = DeviceUtils.getScreenWidth() / count;
		setSize(view, itemWidth, itemWidth * height / width);
	}

	/**
	 * The row holding count such items: full screen width, the items' height.
	 */
	public static void setScaledLineSize(View view, int width, int height, int count) {
		// The height is worked out the same way as in setScaledItemSize, so the row is exactly as
		// high as its items.
		int itemWidth = DeviceUtils.getScreenWidth() / count;
		setSize(view, DeviceUtils.getScreenWidth(), itemWidth * height / width);
	}

	public static void resizeView(View view, int width, int height, int count) {
		setScaledItemSize(view, width, height, count);
	}

	/**
	 * A view that has no params yet gets plain ViewGroup.LayoutParams. setLayoutParams is called
	 * in both cases so that a new layout pass is requested.
	 */
	private static void setSize(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		} else {
			params.width = width;
			params.height = height;
		}
		view.setLayoutParams(params);
	}

	/**
	 * Shows or hides the activity's loading dialog; messageRes 0 keeps the default text.
	 */
	public static void showProgress(AbstractActivity activity, boolean show, int messageRes) {
		// Hiding comes first, so messageRes is ignored when show is false.
		if (!show) {
			activity.dismissDlg();
		} else if (messageRes == 0) {
			activity.showProgressDlg();
		} else {
			activity.showProgressDlg(messageRes);
		}
	}

	/**
	 * Opens the barcode scanner; its result comes back under requestCode with the code in "text".
	 */
	public static void startScan(Activity activity, boolean forResult, int requestCode) {
		// When forResult is false, requestCode is not used and no result comes back.
		Intent intent = new Intent(activity, CaptureActivity.class);
		if (forResult) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
	}

	public static void startScanner(Activity activity, boolean forResult, int requestCode) {
		startScan(activity, forResult, requestCode);
	}
}

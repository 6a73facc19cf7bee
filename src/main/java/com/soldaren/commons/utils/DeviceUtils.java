package com.soldaren.commons.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.soldaren.commons.data.DataServer;

import java.util.Locale;

/**
 * Device and screen facts read from the application that DataServer holds. Values that need a
 * permission the app lacks come back as "".
 */
public class DeviceUtils {

	/**
	 * Screen width in px of the layouts' design (720 px wide).
	 */
	private static final float DESIGN_WIDTH = 720f;

	public static int getScreenWidth() {
		// widthPixels follows the current orientation, so it changes when the screen turns.
		return DataServer.getLFApplication().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return DataServer.getLFApplication().getResources().getDisplayMetrics().heightPixels;
	}

	public static float getScreenWidthScale() {
		// For example, a 1080 px wide screen gives 1.5, and a 720 px screen gives 1.0.
		return getScreenWidth() / DESIGN_WIDTH;
	}

	public static float getDensity() {
		return DataServer.getLFApplication().getResources().getDisplayMetrics().density;
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getAndroidSDKVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getSysLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * IMSI of the SIM.
	 */
	public static String readSimSerialNum() {
		try {
			// Without a SIM this can return null. Only an exception, such as a missing permission,
			// gives "".
			return getTelephonyManager().getSubscriberId();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * IMEI of the phone.
	 */
	public static String readTelephoneSerialNum() {
		try {
			return getTelephonyManager().getDeviceId();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLocalMacAddress() {
		try {
			// A missing service or permission throws, which gives "".
			WifiManager wifi = (WifiManager) DataServer.getLFApplication().getSystemService(
					Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	private static TelephonyManager getTelephonyManager() {
		return (TelephonyManager) DataServer.getLFApplication().getSystemService(
				Context.TELEPHONY_SERVICE);
	}
}

package com.ralveno.songyao.commons;

import com.ralveno.songyao.util.AddressPreferences;

/**
 * Shop and address values read by the newer detail screen and the category screens; each is the one
 * stored by util.AddressPreferences.
 */
public final class ShopIdHolder {

	public static String getShopId() {
		return AddressPreferences.getShopId();
	}

	/**
	 * This is the same value as LocationPrefs.getAddressId.
	 */
	public static String getAddressId() {
		return AddressPreferences.getAddressId();
	}

	/**
	 * Returns the detail written by LocationPrefs.setDeliveryAddress, not the street.
	 */
	public static String getAddressText() {
		return AddressPreferences.getAddressDetail();
	}

	/**
	 * The street of the current location, as the home screen shows it.
	 */
	public static String getLocationText() {
		// The same value as LocationPrefs.getStreet.
		return AddressPreferences.getStreet();
	}
}

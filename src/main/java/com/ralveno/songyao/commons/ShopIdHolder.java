package com.ralveno.songyao.commons;

import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.NAccountManager;

/**
 * Shop, address and user values read by the newer detail screen; each is the one stored by
 * util.AddressPreferences or NAccountManager.
 */
public final class ShopIdHolder {

	public static String getShopId() {
		return AddressPreferences.getShopId();
	}

	public static String getUserId() {
		return NAccountManager.getUserId();
	}

	public static String getAddressId() {
		return AddressPreferences.getAddressId();
	}

	public static String getAddressText() {
		return AddressPreferences.getAddressDetail();
	}

	/**
	 * The street of the current location, as the home screen shows it.
	 */
	public static String getLocationText() {
		return AddressPreferences.getStreet();
	}

	/**
	 * Stores the logged-in user the same way the login screens do.
	 */
	public static void saveUser(String userId, String userName) {
		AddressPreferences.login(userId, userName);
	}
}

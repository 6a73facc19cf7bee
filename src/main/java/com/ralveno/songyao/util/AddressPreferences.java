/*
 * Stores the chosen city, street, shop, their ids and the address as string key-value pairs
 * through PreferUtils, and records login and logout through NAccountManager. Each getter returns
 * an empty string when nothing is saved under its key. Each setter ignores null, so passing null
 * never clears a saved value; only a non-null string, even an empty one, overwrites it. The key
 * fields are public and not final, so reassigning one sends later reads and writes to a different
 * entry.
 */
package com.ralveno.songyao.util;

import com.soldaren.NAccountManager;
import com.soldaren.commons.utils.PreferUtils;

/**
 * @category 客户端地址工具sharedPreferences保存
 */
public final class AddressPreferences {
	
	public static String cityKey = "city";
	public static String streetKey = "street";
	public static String shopIdKey = "shopId";
	public static String cityIdKey = "cityId";
	public static String streetIdKey = "streetId";
	public static String addressIdKey="addressId";
	public static String addressDetailKey="addressDetail";

	public static String getCity() {
		return PreferUtils.getString(cityKey, "");
	}

	public static void setCity(String city) {
		if (city != null) {
			PreferUtils.putString(cityKey, city);
		}
	}

	/**
	 * Saves the phone number and password with an empty middle value, then sets the login flag;
	 * none of the saved address keys are touched.
	 */
	public static void login(String phoneNum, String password) {
		NAccountManager.saveAccountInfo(phoneNum, "", password);
		NAccountManager.setLogin(NAccountManager.VALUE_LOGIN);
	}

	public static String getStreet() {
		return PreferUtils.getString(streetKey, "");
	}

	public static void setStreet(String street) {
		if (street != null) {
			PreferUtils.putString(streetKey, street);
		}
	}
	
	public static String getShopId() {
		return PreferUtils.getString(shopIdKey, "");
	}

	public static void setShopId(String shopId) {
		if (shopId != null) {
			PreferUtils.putString(shopIdKey, shopId);
		}
	}
	
	public static String getStreetId() {
		return PreferUtils.getString(streetIdKey, "");
	}

	public static void setStreetId(String streetId) {
		if (streetId != null) {
			PreferUtils.putString(streetIdKey, streetId);
		}
	}
	
	public static String getCityId() {
		return PreferUtils.getString(cityIdKey, "");
	}

	public static void setCityId(String cityId) {
		if (cityId != null) {
			PreferUtils.putString(cityIdKey, cityId);
		}		
	}
	
	public static String getAddressId() {
		return PreferUtils.getString(addressIdKey, "");
	}
	
	public static void setAddressId(String addressId) {
		if(addressId != null) {
			PreferUtils.putString(addressIdKey, addressId);
		}
	}
	
	public static String getAddressDetail() {
		return PreferUtils.getString(addressDetailKey, "");
	}
	
	public static void setAddressDetail(String addressDetail) {
		if(addressDetail != null) {
			PreferUtils.putString(addressDetailKey, addressDetail);
		}
	}

	/** 
	*  注销用户登陆信息
	*/
	public static void logout() {
		// Blanks the account fields and nickname before setting the logged-off flag; saved city,
		// street, shop and address entries stay in place after logout.
		NAccountManager.saveAccountInfo("", "", "");
		NAccountManager.setNickName("");
		NAccountManager.setLogin(NAccountManager.VALUE_LOGOFF);
	}
}

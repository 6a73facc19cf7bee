package com.ralveno.songyao.commons;

import com.ralveno.songyao.response.GetSwitchResponse;
import com.ralveno.songyao.response.LoginRegisterResponse.LoginRegisterBean;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.NAccountManager;
import com.soldaren.commons.utils.PreferUtils;

/**
 * Location, shop and address values of the newer screens. They share the preference store of
 * util.AddressPreferences: a value that also stands there (shop, city, street, address) is read and
 * written through it, so both classes see the same value. The rest are kept under their own keys.
 */
public final class LocationPrefs {

	/**
	 * Result extras of the street picker (location.LocationActivity puts them under these keys).
	 */
	public static final String EXTRA_SHOP_ID = AddressPreferences.shopIdKey;
	public static final String EXTRA_CITY_NAME = AddressPreferences.cityKey;
	public static final String EXTRA_STREET_NAME = AddressPreferences.streetKey;
	public static final String EXTRA_STREET_ID = AddressPreferences.streetIdKey;
	/**
	 * These are intent extra names. They have the same strings as LAT_KEY and LNG_KEY, but they
	 * are used in a different place.
	 */
	public static final String EXTRA_LNG = "lng";
	public static final String EXTRA_LAT = "lat";

	/**
	 * These keys live in the same store as AddressPreferences. A name equal to one of its keys
	 * would overwrite that value.
	 */
	private static final String LAT_KEY = "lat";
	private static final String LNG_KEY = "lng";
	private static final String PROVINCE_KEY = "province";
	private static final String DISTRICT_KEY = "district";
	private static final String LOCATED_CITY_KEY = "locatedCity";
	private static final String LOCATION_MODE_KEY = "locationMode";
	private static final String MULTIPLE_SHOP_KEY = "multipleShopSupport";
	private static final String SEARCH_HINT_KEY = "searchHint";
	private static final String SAVED_LOCATION_KEY = "savedLocation";
	private static final String SHOP_NAME_KEY = "shopName";
	private static final String SHOP_ADDRESS_KEY = "shopAddress";
	private static final String RECEIVER_NAME_KEY = "receiverName";
	private static final String RECEIVER_PHONE_KEY = "receiverPhone";

	/** Location mode 1: the location was picked by hand; 0 otherwise. */
	private static final int MODE_MANUAL = 1;

	/**
	 * Reading through AddressPreferences keeps this value the same as the one the older screens
	 * see.
	 */
	public static String getShopId() {
		return AddressPreferences.getShopId();
	}

	public static void setShopId(String shopId) {
		AddressPreferences.setShopId(shopId);
	}

	public static String getCity() {
		return AddressPreferences.getCity();
	}

	public static String getCityName() {
		return AddressPreferences.getCity();
	}

	public static String getAddressCity() {
		return AddressPreferences.getCity();
	}

	public static void setCityName(String cityName) {
		AddressPreferences.setCity(cityName);
	}

	public static void setLocationCity(String city) {
		AddressPreferences.setCity(city);
	}

	public static void setCityCode(String cityCode) {
		AddressPreferences.setCityId(cityCode);
	}

	public static String getStreet() {
		return AddressPreferences.getStreet();
	}

	public static String getStreetName() {
		return AddressPreferences.getStreet();
	}

	public static String getAddressStreet() {
		return AddressPreferences.getStreet();
	}

	/**
	 * Returns the street, not the address detail that setDeliveryAddress writes.
	 */
	public static String getAddress() {
		return AddressPreferences.getStreet();
	}

	/**
	 * Also returns the street.
	 */
	public static String getLocation() {
		return AddressPreferences.getStreet();
	}

	public static void setLocationAddress(String address) {
		AddressPreferences.setStreet(address);
	}

	public static String getStreetId() {
		return AddressPreferences.getStreetId();
	}

	public static void setStreetId(String streetId) {
		AddressPreferences.setStreetId(streetId);
	}

	/**
	 * The chosen delivery address; its id is the consignee id the cart requests send.
	 */
	public static String getAddressId() {
		return AddressPreferences.getAddressId();
	}

	public static String getConsigneeId() {
		return AddressPreferences.getAddressId();
	}

	public static String getSavedConsignee() {
		return AddressPreferences.getAddressId();
	}

	public static void setAddressId(String addressId) {
		AddressPreferences.setAddressId(addressId);
	}

	/**
	 * Writes the address detail that ShopIdHolder.getAddressText reads back.
	 */
	public static void setDeliveryAddress(String address) {
		AddressPreferences.setAddressDetail(address);
	}

	/**
	 * The GPS address is kept by NAccountManager, not in this store.
	 */
	public static void setGpsAddress(String address) {
		NAccountManager.setGpsAddress(address);
	}

	/**
	 * Stored as the string given, without parsing. Returns "" when no value was ever stored.
	 */
	public static String getLat() {
		return PreferUtils.getString(LAT_KEY, "");
	}

	public static String getLatitude() {
		return getLat();
	}

	public static String getCurrentLat() {
		return getLat();
	}

	public static String getLocatedLatitude() {
		return getLat();
	}

	public static void setLocationLat(String lat) {
		PreferUtils.putString(LAT_KEY, lat);
	}

	public static String getLng() {
		return PreferUtils.getString(LNG_KEY, "");
	}

	public static String getLongitude() {
		return getLng();
	}

	public static String getCurrentLng() {
		return getLng();
	}

	public static String getLocatedLongitude() {
		return getLng();
	}

	public static void setLocationLng(String lng) {
		PreferUtils.putString(LNG_KEY, lng);
	}

	public static void setLocationProvince(String province) {
		PreferUtils.putString(PROVINCE_KEY, province);
	}

	public static void setGpsProvince(String province) {
		setLocationProvince(province);
	}

	public static String getDistrict() {
		return PreferUtils.getString(DISTRICT_KEY, "");
	}

	public static String getAddressArea() {
		return getDistrict();
	}

	public static void setLocationDistrict(String district) {
		PreferUtils.putString(DISTRICT_KEY, district);
	}

	public static void setGpsDistrict(String district) {
		setLocationDistrict(district);
	}

	/**
	 * The city of the last location fix.
	 */
	public static String getLocatedCityName() {
		return PreferUtils.getString(LOCATED_CITY_KEY, "");
	}

	public static String getDefaultCity() {
		return getLocatedCityName();
	}

	public static void setLocatedCityName(String city) {
		PreferUtils.putString(LOCATED_CITY_KEY, city);
	}

	public static void setGpsCity(String city) {
		setLocatedCityName(city);
	}

	/**
	 * Returns 0 until a mode is stored; MODE_MANUAL means the location was picked by hand.
	 */
	public static int getLocationMode() {
		return PreferUtils.getInt(LOCATION_MODE_KEY, 0);
	}

	/**
	 * Only 0 or MODE_MANUAL is ever written here.
	 */
	public static void setManualMode(boolean manual) {
		PreferUtils.putInt(LOCATION_MODE_KEY, manual ? MODE_MANUAL : 0);
	}

	/**
	 * 0 multiple shops off, 1 on; until set, the server's default from GetSwitchResponse.
	 */
	public static int getMultipleShopSupport() {
		// A new response object is built on every read, only to supply the default value.
		return PreferUtils.getInt(MULTIPLE_SHOP_KEY, new GetSwitchResponse().multipleShopSupport);
	}

	/**
	 * The value is stored as given. Readers expect only 0 or 1.
	 */
	public static void setMultiShop(int multipleShopSupport) {
		PreferUtils.putInt(MULTIPLE_SHOP_KEY, multipleShopSupport);
	}

	/**
	 * Empty until a hint is stored, so callers keep their layout's hint.
	 */
	public static String getSearchHint() {
		return PreferUtils.getString(SEARCH_HINT_KEY, "");
	}

	/**
	 * The location the cart is currently priced for: the shop serving it.
	 */
	public static String getCurrentLocation() {
		// Because this is the shop id, it changes whenever the shop changes. It is not a stored
		// location of its own.
		return getShopId();
	}

	/**
	 * The location the cart screens last loaded their recommendations for.
	 */
	public static String getSavedLocation() {
		return PreferUtils.getString(SAVED_LOCATION_KEY, "");
	}

	public static String getLastLocation() {
		return getSavedLocation();
	}

	public static void setSavedLocation(String location) {
		PreferUtils.putString(SAVED_LOCATION_KEY, location);
	}

	public static void setLastLocation(String location) {
		setSavedLocation(location);
	}

	public static void setShopName(String shopName) {
		PreferUtils.putString(SHOP_NAME_KEY, shopName);
	}

	public static void setShopAddress(String shopAddress) {
		PreferUtils.putString(SHOP_ADDRESS_KEY, shopAddress);
	}

	public static void setReceiverName(String name) {
		PreferUtils.putString(RECEIVER_NAME_KEY, name);
	}

	public static void setReceiverPhone(String phone) {
		PreferUtils.putString(RECEIVER_PHONE_KEY, phone);
	}

	/**
	 * Stores the logged-in user the same way the login screens do.
	 */
	public static void saveLogin(LoginRegisterBean user) {
		// user must not be null. Only its id and name are passed on.
		AddressPreferences.login(user.userId, user.userName);
	}

	public static void saveLoginData(LoginRegisterBean user) {
		saveLogin(user);
	}

	public static void saveLoginInfo(LoginRegisterBean user) {
		saveLogin(user);
	}
}

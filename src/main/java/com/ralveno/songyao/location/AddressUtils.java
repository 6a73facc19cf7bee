package com.ralveno.songyao.location;

import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.response.AddressListResponse.AddressDetail;
import com.ralveno.songyao.response.DefaultShopResponse.DefaultShop;
import com.ralveno.songyao.response.LocationInfoResponse.LocationInfo;

/**
 * Stores what the user chose to be delivered to (a saved address, a place on the map or a city's
 * default shop) as the current location, shop and consignee in LocationPrefs.
 */
public final class AddressUtils {

	private AddressUtils() {
	}

	/**
	 * Applies LocationClientConfig to the client and returns what it returns.
	 */
	public static LocationClient configLocationClient(LocationClient client) {
		return LocationClientConfig.configure(client);
	}

	/**
	 * Same as configLocationClient.
	 */
	public static LocationClient setupLocationClient(LocationClient client) {
		return configLocationClient(client);
	}

	/**
	 * A saved address: its shop, city and street, and the consignee. As the address screens do, the
	 * city id is the first four characters of the street id.
	 */
	public static void saveAddress(AddressDetail address) {
		LocationPrefs.setShopId(address.shopId);
		LocationPrefs.setCityName(address.addressCity);
		LocationPrefs.setLocationAddress(address.addressStreet);
		LocationPrefs.setStreetId(address.addressStreetId);
		// A street id shorter than four characters, or none, leaves the stored city code as it
		// was; "123456" gives "1234".
		if (address.addressStreetId != null && address.addressStreetId.length() >= 4) {
			LocationPrefs.setCityCode(address.addressStreetId.substring(0, 4));
		}
		LocationPrefs.setAddressId(address.addressId);
		LocationPrefs.setDeliveryAddress(address.addressDetail);
		LocationPrefs.setReceiverName(address.addressUser);
		LocationPrefs.setReceiverPhone(address.addressUserTel);
		// The position is replaced only when both lat and lng are given.
		savePosition(address.lat, address.lng);
	}

	/**
	 * Same as saveAddress.
	 */
	public static void saveConsignee(AddressDetail address) {
		saveAddress(address);
	}

	/**
	 * A place without a saved address: its shop, city and name; the consignee is cleared.
	 */
	public static void saveLocation(LocationItem location) {
		LocationPrefs.setShopId(location.getShopId());
		LocationPrefs.setShopName(location.getShopName());
		LocationPrefs.setCityName(location.getCtiy());
		LocationPrefs.setLocationDistrict(location.getDistrict());
		LocationPrefs.setLocationAddress(location.getLocationName());
		// A map place has no street id, so it is cleared; the city code is left untouched.
		LocationPrefs.setStreetId("");
		clearConsignee();
		savePosition(location.getLat(), location.getLng());
	}

	/**
	 * A LocationInfo is stored like any other map place.
	 */
	public static void saveLocationInfo(LocationInfo locationInfo) {
		saveLocation(locationInfo);
	}

	/**
	 * The default shop of a city, for a visitor who gives no address.
	 */
	public static void saveDefaultShop(DefaultShop shop) {
		// Position, street id and address are left as they were.
		LocationPrefs.setShopId(shop.shopId);
		LocationPrefs.setShopName(shop.shopName);
		LocationPrefs.setCityName(shop.city);
		LocationPrefs.setLocationDistrict(shop.district);
		clearConsignee();
	}

	private static void clearConsignee() {
		LocationPrefs.setAddressId("");
		LocationPrefs.setDeliveryAddress("");
		LocationPrefs.setReceiverName("");
		LocationPrefs.setReceiverPhone("");
	}

	/**
	 * An empty or null value keeps both old ones, so lat and lng never come from two different
	 * places.
	 */
	private static void savePosition(String lat, String lng) {
		if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
			LocationPrefs.setLocationLat(lat);
			LocationPrefs.setLocationLng(lng);
		}
	}
}

package com.ralveno.songyao.location;

import com.ralveno.songyao.bean.shop.ShopTelPhone;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A place a shop delivers to, as the map screens list it and pass it between them ("locationBean").
 */
public interface LocationItem extends Serializable {
	String getShopName();

	String getLocationName();

	String getShopId();

	String getLat();

	String getLng();

	/**
	 * Its value is stored as the city name by AddressUtils.saveLocation.
	 */
	String getCtiy();

	String getDistrict();

	ArrayList<ShopTelPhone> getTels();
}

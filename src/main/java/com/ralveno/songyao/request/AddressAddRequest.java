package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 添加收货地址: the street (or, from the map, a position) gives the city and the shop.
 */
public class AddressAddRequest extends BasicRequest {

	/**
	 * Not final: AddressModifyRequest replaces it and reuses every other field.
	 */
	public String method = "ddsy.user.address.add";
	public String userId;
	public String addressStreetId;
	public String addressCommunity;
	public String shopId;
	public String addressUser;
	public String addressUserTel;
	public String lng;
	public String lat;
	public String addressCity;
	public String addressStreetName;

	public AddressAddRequest() {
		super(ApiUrls.addressEntranceUrl);
		// The logged-in user when the request is built.
		userId = NAccountManager.getUserId();
	}
}

package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 收货地址列表: the logged-in user's addresses, those of one city when cityName is set.
 */
public class AddressListRequest extends BasicRequest {

	public String method = "ddsy.user.address.list";
	public String userId;
	/**
	 * Leave it null for all addresses, or set it for one city's only.
	 */
	public String cityName;

	public AddressListRequest() {
		super(ApiUrls.addressEntranceUrl);
		userId = NAccountManager.getUserId();
	}
}

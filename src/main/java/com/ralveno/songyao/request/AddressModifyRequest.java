package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 修改收货地址 addressId of the logged-in user, with the same fields as AddressAddRequest.
 */
public class AddressModifyRequest extends BasicRequest {

	public String method = "ddsy.user.address.modify";
	public String userId;
	public String addressId;
	public String addressStreetId;
	public String addressCommunity;
	public String shopId;
	public String addressUser;
	public String addressUserTel;
	public String lng;
	public String lat;
	public String addressCity;
	public String addressStreetName;

	public AddressModifyRequest() {
		super(ApiUrls.addressEntranceUrl);
		userId = NAccountManager.getUserId();
	}
}

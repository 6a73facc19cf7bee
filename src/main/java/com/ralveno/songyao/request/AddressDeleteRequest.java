/*
 * Deletes one saved address through the address entrance; the caller sets addressId after
 * construction, while userId is read from the account manager at that moment.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 删除收货地址 addressId of the logged-in user.
 */
public class AddressDeleteRequest extends BasicRequest {

	public String method = "ddsy.user.address.delete";
	public String userId;
	public String addressId;

	public AddressDeleteRequest() {
		super(ApiUrls.addressEntranceUrl);
		userId = NAccountManager.getUserId();
	}
}

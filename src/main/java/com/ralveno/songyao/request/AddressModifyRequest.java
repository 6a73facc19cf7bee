package com.ralveno.songyao.request;

/**
 * 修改收货地址 addressId of the logged-in user, with the same fields as AddressAddRequest.
 */
public class AddressModifyRequest extends AddressAddRequest {

	public String addressId;

	public AddressModifyRequest() {
		// This runs after the parent constructor, so it replaces the add method.
		method = "ddsy.user.address.modify";
	}
}

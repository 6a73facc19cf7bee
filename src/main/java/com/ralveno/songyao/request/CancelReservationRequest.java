/*
 * Cancels a reservation order on the order service, naming it by both its id and its number; the
 * user id is read from the account manager at construction.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 取消预约单
 */
public class CancelReservationRequest extends BasicRequest {

	public String method = "ddsy.order.cancel.pre.order";
	public String orderId;
	public String orderNo;
	public String userId;

	public CancelReservationRequest(String orderId, String orderNo) {
		super(ApiUrls.orderUrl);
		this.orderId = orderId;
		this.orderNo = orderNo;
		userId = NAccountManager.getUserId();
	}
}

/*
 * Fetches one page of the current user's coupons of one type from the voucher service; the user id
 * is read from the account manager when the request is constructed.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 优惠券列表: type 1 可用, 2 已使用, 3 已过期
 */
public class CouponListRequest extends BasicRequest {

	public String method = "ddsy.voucher.query.list";
	public String userId;
	public int type;
	public int pageNo;

	public CouponListRequest(int type, int pageNo) {
		super(ApiUrls.voucherMainUrl);
		this.type = type;
		this.pageNo = pageNo;
		userId = NAccountManager.getUserId();
	}
}

package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.CouponBean;
import com.soldaren.commons.data.BasicResponse;

public class VoucherUsableResponse extends BasicResponse {
	/**
	 * Starts at -1 so an unparsed response is never read as success (0).
	 */
	public int code = -1;
	public String msg;
	public CouponBean data;
}

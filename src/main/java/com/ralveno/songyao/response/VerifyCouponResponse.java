/*
 * Holds a coupon-check reply: status code, message, and payment details as a PaymentBean.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.payment.PaymentBean;
import com.soldaren.commons.data.BasicResponse;

public class VerifyCouponResponse extends BasicResponse {

	public int code;

	public PaymentBean data;
	public String msg;
}

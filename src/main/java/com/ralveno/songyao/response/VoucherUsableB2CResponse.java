/*
 * Reply with a code, a message and a CouponBean. Unlike its siblings, it implements Serializable.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.CouponBean;
import com.soldaren.commons.data.BasicResponse;

import java.io.Serializable;

/**
 * 类描述：优惠券支付页面的response
 */
public class VoucherUsableB2CResponse extends BasicResponse implements Serializable{
	public int code  = -1;
	public String msg;
	
	public CouponBean data;
}

package com.ralveno.songyao.bean.payment;

import com.ralveno.songyao.bean.CouponBean;

/**
 * Description: 优惠券
 *	
 */
public class PaymentVoucherBean extends CouponBean {
    /**
     * Serializable so a chosen voucher can be passed between screens. Its fields (id, name, money,
     * description, validity, endDate, descountedTotalPay) are the coupon's.
     */
}

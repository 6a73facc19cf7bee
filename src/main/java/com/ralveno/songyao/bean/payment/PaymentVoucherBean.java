package com.ralveno.songyao.bean.payment;

import java.io.Serializable;

/**
 * Description: 优惠券
 *	
 */
public class PaymentVoucherBean implements Serializable {
    /**
     * Serializable so a chosen voucher can be passed between screens.
     */
    public String id;
    public String name;
    public String money;
    public String description;
    public String validity;
    public String endDate;
    public String descountedTotalPay;
}

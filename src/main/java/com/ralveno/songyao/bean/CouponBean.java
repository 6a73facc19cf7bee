/*
 * Holds one coupon as public fields with no logic; it is Serializable, so a whole instance can go
 * through Java serialization.
 */
package com.ralveno.songyao.bean;

import java.io.Serializable;

/**
 * Description:优惠券实例
 *	
 */
public class CouponBean implements Serializable {
    public String money;
    /**
     * type is the only numeric field; every amount and date here is kept as a String.
     */
    public int type;
    public String isBind;
    public String useDate;
    public String description;
    public String endDate;
    public String validity;
    public String name;
    public String descountedTotalPay;
    public String id;
    // 结算页
    public String notice;
    public String discountPay;
    public String deliveryPayDesc;
}

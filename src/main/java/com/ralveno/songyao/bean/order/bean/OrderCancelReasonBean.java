/*
 * One cancel reason as an id and a display name, both set only through the constructor.
 */
package com.ralveno.songyao.bean.order.bean;

/**
 * Description: 订单取消原因
 *	
 */
public class OrderCancelReasonBean {
    public String reasonId;
    public String reasonName;

    /**
     * Arguments come name first, then id, the reverse of the field order.
     */
    public OrderCancelReasonBean(String reasonName, String reasonId) {
        this.reasonName = reasonName;
        this.reasonId = reasonId;
    }
}

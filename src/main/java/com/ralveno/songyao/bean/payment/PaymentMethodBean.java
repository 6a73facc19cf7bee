package com.ralveno.songyao.bean.payment;

/**
 * Description: 支付方式
 *	
 */
public class PaymentMethodBean {
    /**
     * Id and name of one payment option offered at checkout.
     */
    public String paymentId;
    public String paymentName;
    public String paymentDescription;
}

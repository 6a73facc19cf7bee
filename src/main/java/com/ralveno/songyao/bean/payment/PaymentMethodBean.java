/*
 * One payment option: id, display name and description, all strings; Serializable.
 */
package com.ralveno.songyao.bean.payment;

import java.io.Serializable;

/**
 * Description: 支付方式
 *	
 */
public class PaymentMethodBean implements Serializable {
    public String paymentId;
    public String paymentName;
    public String paymentDescription;
}

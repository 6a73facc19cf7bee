/*
 * Pairs one voucher with a delivery fee flag.
 */
package com.ralveno.songyao.bean.payment;

import java.io.Serializable;

public class VoucherUsable2Bean implements Serializable {
    public int deliveryFeeSign;//0免配送费，1不免费
    public PaymentVoucherBean voucher;
}

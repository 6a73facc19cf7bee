/*
 * Holds an order's delivery fee, discount, discounted total and usable vouchers, with the amounts
 * kept as Strings.
 */
package com.ralveno.songyao.bean.payment;

import java.io.Serializable;
import java.util.List;

public class DeliverPayVoucherBean implements Serializable {
    public String deliveryPayDesc;//配送费说明描述
    public String deliveryPay;//配送费
    public String discountPay;//折扣金额
    public String descountedTotalPay;//总金额--折扣和配送费的总计
    public int deliveryFeeSign;//0免--配送费，1不免配送费
    public List<PaymentVoucherBean> vouchers;//有可用的优惠卷
}

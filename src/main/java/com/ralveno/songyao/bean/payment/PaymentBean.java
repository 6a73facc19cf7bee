/*
 * Carries what the server returns when an order is submitted for settlement: order id, address,
 * shops, payable total, payment methods, vouchers, fees, invoice types, time slots and notices.
 * Gson fills it by field name, and only deliveryAddress maps to a different key. It is
 * Serializable, so every nested type it holds must be serializable too, or Java serialization of
 * an instance throws NotSerializableException.
 */
package com.ralveno.songyao.bean.payment;

import com.ralveno.songyao.bean.shop.OrderShopBean;
import com.ralveno.songyao.response.AddressListResponse.AddressDetail;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:提交结算返回的基本信息
 *	
 */
public class PaymentBean implements Serializable {
    public String orderId;
    /**
     * Gson reads this from the JSON key deliverAddress, so renaming the Java field keeps the wire
     * name unchanged.
     */
    @SerializedName("deliverAddress")
    public AddressDetail deliveryAddress;    //收货地址
    public List<OrderShopBean> orderShopList;
    public String totalPay;
    public List<PaymentMethodBean> paymentList;
    public List<PaymentVoucherBean> vouchers;
    // 结算页(SettlementActivity)
    public String discountPay; // 优惠金额
    public String deliverPay; // 配送费
    public List<InvoiceType> invoiceTypeList; // 可开发票类型
    public ArrayList<DeliverBean> availableTimeslots; // 可预约配送时间
    public List<DeliverPayVoucherBean> deliverPayVoucher; // 各配送费标志的优惠券
    public String userNotice;
    public String businessTimeNotice;
    public boolean pennyBuyOnly; // 只有一分钱商品时为true, 结算前提示
    public int needRefresh; // 1: 换地址后须重新计费
    public List<PayChannelBean> payChannelList; // 在线支付渠道
    public String b2cFlag; // "0": 非B2C
}

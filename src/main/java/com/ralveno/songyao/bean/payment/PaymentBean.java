package com.ralveno.songyao.bean.payment;

import com.ralveno.songyao.bean.shop.OrderShopBean;
import com.ralveno.songyao.response.AddressListResponse.AddressDetail;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description:提交结算返回的基本信息
 *	
 */
public class PaymentBean {
    public String orderId;
    /**
     * The JSON field is named deliverAddress, so renaming this field requires keeping the
     * annotation.
     */
    @SerializedName("deliverAddress")
    public AddressDetail deliveryAddress;    //收货地址
    public List<OrderShopBean> orderShopList;
    /**
     * Total amount is a string, as received.
     */
    public String totalPay;
    public List<PaymentMethodBean> paymentList;
    /**
     * Vouchers that can be applied when paying.
     */
    public List<PaymentVoucherBean> vouchers;
}

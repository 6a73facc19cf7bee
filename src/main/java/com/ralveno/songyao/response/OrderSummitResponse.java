package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.io.Serializable;

/**
 * Reply of an order submit; code defaults to zero. The settlement's submit also carries the new
 * order in data.
 */
public class OrderSummitResponse extends BasicResponse {

    public int code;
    public String msg;
    /**
     * 弹出alert后返回
     */
    public boolean showAlert;
    public OrderSubmitData data;

    public static class OrderSubmitData implements Serializable {
        public String orderId;
        public String totalPay;
        public String address;
        public String username;
        public String mobile;
        public int needOnlinePay; // 1 在线支付, 0 无需在线支付
        public String payLimitTime;
        public int productCount;
        public String deliverDesc;
    }
}

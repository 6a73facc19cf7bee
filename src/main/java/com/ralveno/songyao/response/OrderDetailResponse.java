/*
 * Single order detail reply: OrderDetailBean holds the order's header, delivery, price and status
 * fields, plus its OrderProductBean lines. Prices, stock and counts arrive here as strings, while
 * the current list reply uses numbers for some of them.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class OrderDetailResponse extends BasicResponse {
    public OrderDetailBean data;
    public int code = -1;
    public String msg;

    public static class OrderDetailBean {
        public String orderId;
        public String shopId;
        public String shopName;
        public int orderStatus;
        public String orderCreateTime;
        public String address;
        public String totalPrice;
        public String deliveryName;
        public String deliveryTel;
        public String deliveryCost;
        public String totalPay;
        public String remark;
        public String invoice;
        public String kefuTel;

        /**
         * Product lines of the order; each line also carries its own shopId and a detailUrl.
         */
        public ArrayList<OrderProductBean> productList;
        // 自营(B2C)订单详情
        public String orderSource; // "14": 可确认收货
        public String isTouSu; // "1": 可投诉, 否则为投诉id
        public String orderStatusStr;
        public String b2cLogistics; // 物流跟踪页
        public String payLimitTime;
        public String notice;
        public String invoiceTypeTitle;
        public String payTypeStr;
        public String idCard;
        public boolean isCommentNew; // 已评价
        public boolean isCommentDelete; // 评价已删除
        public int repurchasable; // 0: 可再次购买

    }

    /**
     * Every field except otcMark is a string, including totalCount, totalPrice and productStock,
     * so callers must parse them before doing arithmetic.
     */
    public static class OrderProductBean {

        public int otcMark;
        public String imgUrl;
        public String productPrice;
        public String name;
        public String totalPrice;
        public String productMarketPrice;
        public String productStock;
        public String productSpecifications;
        public String id;
        public String skuId;
        public String totalCount;
        public String detailUrl;
        public String shopId;

    }
}

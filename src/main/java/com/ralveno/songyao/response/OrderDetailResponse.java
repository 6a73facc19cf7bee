package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

/**
 * Full order detail; code defaults to -1.
 */
public class OrderDetailResponse extends BasicResponse {
    public OrderDetailBean data;
    public int code = -1;
    public String msg;

    /**
     * Money values are all strings, so format or parse them before doing arithmetic.
     */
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

        public ArrayList<OrderProductBean> productList;

    }

    /**
     * Unlike the list bean, totalPrice, productStock and totalCount are strings here.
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

    }
}

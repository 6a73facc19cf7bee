/*
 * Groups one shop's cart items for settlement or pre-orders, together with delivery times,
 * delivery fee, total, fee notes and the tip shown before submitting. It is Serializable, like the
 * ListProductBean items it holds.
 */
package com.ralveno.songyao.bean.shop;

import com.ralveno.songyao.bean.product.ListProductBean;

import java.io.Serializable;
import java.util.List;

/**
 * 结算,预订单等相关的药店列表项
 * 
 */
public class OrderShopBean implements Serializable {
    public String shopId;
    public String shopName;
    public List<ListProductBean> productList;
    public List<String> deliveryTime; // 可配送时间列表
    public String deliveryCost; // 配送费用
    public String totalPrice; // 总计
    public String deliveryDesc; // 配送费说明
    public String deliverTip; // 提交前的配送提示
}

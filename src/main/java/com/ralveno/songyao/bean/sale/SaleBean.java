/*
 * Holds one home-page sale item with its product, goods and sku ids, its names and descriptions,
 * prices as strings, promotion text and stock count.
 */
package com.ralveno.songyao.bean.sale;

/**
 * 首页特卖对象
 * 
 */
public class SaleBean {
    public String productId;
    public String goodId;
    public String promotionFlag;
    public String promotionMsg;
    public String skuId;
    public String activityImage;
    public String goodsName;
    public String price;
    public String marketPrice;
    public String goodDescription;
    public String goodSpecification;
    public int productStock; // 库存
}

/*
 * Holds one pharmacy as listed for a product, with its price, quantity, promotion data, logo and
 * phone list. Gson fills shopId, shopName and shopPrice from the JSON keys id, name and price.
 */
package com.ralveno.songyao.bean.shop;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 药店
 * 
 */
public class ShopBean {
    @SerializedName("id")
    public String shopId;
    @SerializedName("name")
    public String shopName;
    @SerializedName("price")
    public String shopPrice;
    public String address;
    public String goodsId;
    public int quantity;
    public String promotionFlag; // 促销标识
    public String promotionMsg;
    public int promotionQuantityLimit;
    public String shopMarketPrice; // 商品时间售价
    public int goodsStatus; // 药店是否有此商品
    public String shopLogo; // 药店logo
    public String promotionImgUrl;
    public List<ShopTelPhone> telList;
}

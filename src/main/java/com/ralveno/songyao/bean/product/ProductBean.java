/*
 * Holds one product as Gson parses it, and it is Serializable so it can be stored or passed as a
 * whole. Subclasses add shop, cart and order fields on top of it.
 */
package com.ralveno.songyao.bean.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 商品
 * 
 */
public class ProductBean implements Serializable {
    public String id = "";
    /**
     * 商品skuId 规格编号
     */
    @SerializedName("skuId")
    public String sku_id = "";
    /**
     * 商品ID
     */
    public String goodsId = "";
    public String name = "";
    public String productTags = "";
    public String imgUrl;
    public String promotionImgUrl;
    public String productSpecifications = "";
    public String productDescription = "";
    public String productPrice = "";
    public String oldPrice = "";
    public String promotionMsg;
    public int promotionQuantityLimit;
    /**
     * Starts at 1 for a new bean; ShopCarDao overwrites it with the stored p_count when it reads
     * the cart.
     */
    public int buyCount = 1;
    public int totalCount;
    public int otcMark = 1; // 标记商品是否是处方药
    public int productIsFavorited; // 标记商品是否收藏
    /**
     * The JSON key quantityLimit fills maxCount. ShopCarDao stores this limit as p_max_count, and
     * getRemainingStock subtracts from it.
     */
    @SerializedName("quantityLimit")
    public int maxCount;

    public String promotionFlag; // 促销标识
    /**
     * 标识商品库存数
     */
    public int productStock = -1;

}

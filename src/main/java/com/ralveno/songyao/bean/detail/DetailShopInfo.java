/*
 * Holds one shop's offer for a product: prices, stock, promotions, phone list, discount tiers and
 * delivery entries. Its specification data nests three levels: each AttributeBean holds Sku
 * entries, and each Sku holds Stock entries. The three nested classes are Serializable, while the
 * outer class is not.
 */
package com.ralveno.songyao.bean.detail;

import com.ralveno.songyao.bean.product.PromotionsBean;
import com.ralveno.songyao.bean.shop.ShopTelPhone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailShopInfo {
    /**
     * Starts at 1, and the two business-time strings start empty, so unset values read as these
     * rather than 0 or null.
     */
    public int inbusinessFlag = 1;
    public String businessTime = "";
    public String businessTimeNotice = "";
    public String id;
    public String goodsId;
    public String shopLogo;
    public int goodsStatus;
    public String name;
    public String price;
    public int pharmacyType; // 药店类型：0 普通 1 gcs合作
    public String promotionPrice;
    public ArrayList<AttributeBean> attrList;
    public List<PromotionsBean> promotionsList;
    public int quantity;
    public String address;
    public List<ShopTelPhone> telList;
    public DiscountInfoResponse discountInfo;
    public int promotionQuantityLimit;//促销商品购买的上限
    public String promotionImgUrl;
    public String promotionFlag;
    public String promotionMsg;
    public List<DeliveryInfo> deliveryInfoList;
    public static class AttributeBean implements Serializable {
        public String title;
        public String titleId;
        public ArrayList<Sku> skuIdList;
    }

    public static class Sku implements Serializable {
        public String typeId;
        public String name;
        public ArrayList<Stock> stockList;
    }

    public static class Stock implements Serializable {
        public String skuId;
        /**
         * Stock for this one skuId, separate from the shop-level quantity field.
         */
        public int stock;
        public String typeId;//类型的id
        public String typeName;//类型的名字
        public String title;//标题，规格分类名
        public String titleId;//规格分类 id
        public String skuPrice;//销售价
    }
}

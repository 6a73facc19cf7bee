/*
 * Holds one cart line: the product, its price, quantity bought, purchase limit, promotions and
 * selection state.
 */
package com.ralveno.songyao.bean.yunshopcar;

import com.ralveno.songyao.bean.product.PromotionsBean;

import java.util.List;

// 商品
public class YunShopCarBean {

    public String id;
    public String cartId;
    public String goodsId;
    public String skuId;
    public String productDescription;
    public String imgUrl;
    public String name;
    public String productPrice;
    public PromotionsBean bandPromotion; //查看促销使用
    public int quantityBuying; //购买数量
    public String productSpecifications; //规格
    // 产品详情URL
    public String detailUrl;
    // 限制购买数量
    public int quantityLimit;
    public String brandId;
    public String shopId;

    /**
     * Boxed Integer starting at -1, outside the listed 0 and 1, so an unset mark can be told
     * apart; it may also be null.
     */
    public Integer otcMark = -1; //otc标识 0-非OTC  1-OTC
    public int selected;
    public List<PromotionsBean> promotionList;
}

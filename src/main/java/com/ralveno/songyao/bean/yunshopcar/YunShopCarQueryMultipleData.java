/*
 * Holds the cart totals across all shops, with each shop's own data in cartVoList as a
 * YunShopCarQueryData. The total fields carry the same names as the per-shop fields.
 */
package com.ralveno.songyao.bean.yunshopcar;

import com.ralveno.songyao.bean.product.PromotionsBean;

import java.util.List;

public class YunShopCarQueryMultipleData {
    public String deliverPay;//配送费
    public String price;//合计,不含配送费
    public String discountPrice;//优惠金额
    public String deliverRulePrice;//起送金额 --Double
    public String totalPrice;//商品合计+配送费，减优惠
    public String deliverTip;//配送费说明，当不满足起送金额时，显示的说明字段
    public List<YunShopCarQueryData> cartVoList;
    public List<PromotionsBean> promotionList;
}

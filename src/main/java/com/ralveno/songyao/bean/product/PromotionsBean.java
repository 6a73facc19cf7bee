package com.ralveno.songyao.bean.product;

import java.io.Serializable;

//促销 ：可以跳转至活动页去看
public class PromotionsBean implements Serializable {
    /**
     * The type is a numeric code carried as a string.
     */
    public String promotionsType;//1:每满x减x 2:x折优惠 3:满x送赠品 4:满赠类
    public String promotionsDesc;//促销描述
    public String coudanUrl;
    public String iconUrl;//品牌日的icon链接
}

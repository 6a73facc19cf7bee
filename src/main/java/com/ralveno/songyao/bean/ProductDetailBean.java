/*
 * Groups one product's details with the shops carrying it and a list of similar products, as plain
 * public fields.
 */
package com.ralveno.songyao.bean;

import com.ralveno.songyao.bean.product.DetailProduct;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.bean.shop.ShopBean;

import java.util.List;

/**
 * Description:商品详情实体类
 *	
 */
public class ProductDetailBean {
    public List<ListProductBean> similarProductList;

    public DetailProduct productInfo;
    
    public List<ShopBean> shopList;
    
    public int similarFlag;
}

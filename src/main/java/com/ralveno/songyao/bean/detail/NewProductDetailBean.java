/*
 * Bundles a product's details, the list of shops offering it, and its comment page.
 */
package com.ralveno.songyao.bean.detail;

import com.ralveno.songyao.bean.comment.CommentBean;
import com.ralveno.songyao.bean.product.DetailProduct;

import java.util.List;

public class NewProductDetailBean {

    public DetailProduct skuInfo;

    public List<DetailShopInfo> shopList;

    public CommentBean comment;
}

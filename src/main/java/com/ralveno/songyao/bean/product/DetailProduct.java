package com.ralveno.songyao.bean.product;

import java.util.List;

/**
 * 商品详情
 *
 */
public class DetailProduct extends ProductBean {
    /**
     * Image list for the detail page; the inherited imgUrl holds a single image.
     */
    public List<String> imgUrls; // 商品图片
}

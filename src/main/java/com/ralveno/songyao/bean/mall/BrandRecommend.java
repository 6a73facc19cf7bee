/*
 * Adds one BrandRecommendData block to the inherited title images and links.
 */
package com.ralveno.songyao.bean.mall;

public class BrandRecommend extends MallTitleData {
    public BrandRecommendData list; // URL地址要处理下！
}

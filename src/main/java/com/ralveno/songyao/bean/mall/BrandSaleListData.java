/*
 * Same shape as BrandRecommendData: a width, a height and ToH5Item entries.
 */
package com.ralveno.songyao.bean.mall;

import java.io.Serializable;
import java.util.List;

public class BrandSaleListData implements Serializable {
    public int width;
    public int height;
    public List<ToH5Item> lineList; // URL地址要处理下！
}

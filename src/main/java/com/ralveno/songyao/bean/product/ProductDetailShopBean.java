/*
 * Holds a product's price, stock, cart count and specification attributes, and classifies its
 * attribute layout. getAttributeType returns 2 for one attribute with several SKUs. It returns 3
 * for two attributes whose SKU lists are both non-empty and not both single. Every other case
 * gives 1.
 */
package com.ralveno.songyao.bean.product;

import com.ralveno.songyao.bean.detail.DetailShopInfo;

import java.io.Serializable;
import java.util.ArrayList;

//商品规格属性---规格属性
public class ProductDetailShopBean implements Serializable {
    public String skuId;
    public String imgUrl;
    public String name;
    public String productPrice;
    public String skuDesc;
    public int stock;
    public int shopCarCount;//购物车商品数量

    /**
     * -1 is not a valid list index, so at the start no row or column is chosen.
     */
    public int[] attributeIndexs = {-1,-1};//用于标识被选中的某个属性值的index,rowIndex=attributeIndexs[0],colIndex=attributeIndexs[1]

    public ArrayList<DetailShopInfo.AttributeBean> attrList;

    public int getAttributeType() {
        if (attrList == null || attrList.size() == 0) {
            return 1;
        } else if (attrList.size() == 1) {
            if (attrList.get(0).skuIdList == null || attrList.get(0).skuIdList.size() <= 1) {
                return 1;
            } else {
                return 2;
            }
        } else if(attrList.size() == 2) {
            // Example: sizes 3 and 1 give 3, because only two lists of size 1 each fall back to 1.
            if (attrList.get(0).skuIdList == null || attrList.get(1).skuIdList == null || attrList.get(0).skuIdList.size() == 0 || attrList.get(1).skuIdList.size() == 0) {
                //只有一个属性
                return 1;
            } else if (attrList.get(0).skuIdList.size() == 1 && attrList.get(1).skuIdList.size() == 1) {
                //属性对应的SKUID数组只有一个，按照一个属性的情况处理
                return 1;
            } else {
                //两个属性
                return 3;
            }
        } else {
            // Three or more attributes also land here and are treated as type 1.
            return 1;
        }
    }
}

/*
 * Reply listing shops; the ShopBean list sits one level down inside ShopListResponseData, and code
 * starts at -1.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.shop.ShopBean;
import com.soldaren.commons.data.BasicResponse;

import java.util.List;

public class ShopListResponse extends BasicResponse {
    public int code = -1;
    public ShopListResponseData data;
    public String msg;

    public static class ShopListResponseData {
        public List<ShopBean> shopList;
    }
}

/*
 * Product detail reply; code starts at -10086, so a reply built without a code keeps that value
 * rather than 0 or -1.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.ProductDetailBean;
import com.soldaren.commons.data.BasicResponse;

public class ProductDetailResponse extends BasicResponse {
    public int code = -10086;
    public ProductDetailBean data;
    public String msg;
}

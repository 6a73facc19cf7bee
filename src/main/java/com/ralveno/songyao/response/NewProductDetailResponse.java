/*
 * Product detail response carrying a NewProductDetailBean payload, with the code defaulting to -1.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.detail.NewProductDetailBean;
import com.soldaren.commons.data.BasicResponse;

public class NewProductDetailResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public NewProductDetailBean data;
}

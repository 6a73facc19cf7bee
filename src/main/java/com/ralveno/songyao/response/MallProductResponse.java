/*
 * Mall product list with a code and a message. Unlike its neighbours, it extends FreeResponse, not
 * BasicResponse.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.product.ListProductBean;
import com.soldaren.commons.data.FreeResponse;

import java.util.List;

public class MallProductResponse extends FreeResponse {
    public int code = -1;
    public String msg;
    public List<ListProductBean> data;
}

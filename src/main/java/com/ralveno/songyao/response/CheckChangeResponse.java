/*
 * Reply carrying a list of ListProductBean entries; code starts at -1 before parsing.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.product.ListProductBean;
import com.soldaren.commons.data.BasicResponse;

import java.util.List;

public class CheckChangeResponse extends BasicResponse {
    public int code = -1;
    public List<ListProductBean> data;
    public String msg;
}

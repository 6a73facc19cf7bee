/*
 * Reply carrying a list of BrandBean entries, with code starting at -1.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.brand.BrandBean;
import com.soldaren.commons.data.BasicResponse;

import java.util.List;

public class BrandResponse extends BasicResponse {
    public List<BrandBean> data;
    public int code = -1;
    public String msg;
}

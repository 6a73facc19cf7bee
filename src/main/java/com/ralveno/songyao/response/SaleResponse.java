/*
 * Paged sale reply, with pageNo and totolPageNo held on the response next to the SaleBean list.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.sale.SaleBean;
import com.soldaren.commons.data.BasicResponse;

import java.util.List;

public class SaleResponse extends BasicResponse {

    public int code = -1;
    public int pageNo;
    public int totolPageNo;
    public List<SaleBean> data;
    public String msg;

}

/*
 * Mall page response wrapping a MallData payload, with the code defaulting to -1.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.mall.MallData;
import com.soldaren.commons.data.BasicResponse;

public class MallResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public MallData data;
}

/*
 * Reply wrapping one ShopInfo in data, with a code and a message.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.shop.ShopInfo;
import com.soldaren.commons.data.BasicResponse;

public class ShopInfoResponse extends BasicResponse {

    public int code;
    public ShopInfo data;
    public String msg;
}

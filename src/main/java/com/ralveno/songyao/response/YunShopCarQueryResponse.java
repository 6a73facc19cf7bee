/*
 * Reply wrapping a YunShopCarQueryData as data; code starts at -1.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.yunshopcar.YunShopCarQueryData;
import com.soldaren.commons.data.BasicResponse;

public class YunShopCarQueryResponse extends BasicResponse {
	public int code  = -1;
	public String msg;
	public YunShopCarQueryData data;
}

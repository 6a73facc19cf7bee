/*
 * Reply wrapping a YunShopCarQueryMultipleData as data, with a code that starts at -1 and a
 * message.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.yunshopcar.YunShopCarQueryMultipleData;
import com.soldaren.commons.data.BasicResponse;

public class YunShopCarQueryMultipleResponse extends BasicResponse {
	public int code  = -1;
	public String msg;
	public YunShopCarQueryMultipleData data;
}

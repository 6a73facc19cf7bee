/*
 * Reply with a code that starts at -1, a message and an int in data.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class YunShopCarAddResponse extends BasicResponse {
	public int code = -1;
	//商品数量
	public int data;
	public String msg;
}

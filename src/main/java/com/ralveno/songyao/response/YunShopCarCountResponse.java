/*
 * Reply with a code that starts at -1, a message and an int in data.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class YunShopCarCountResponse extends BasicResponse {
	public int code  = -1;
	public String msg;
	public int data;
}

/*
 * Status-only reply: a code that starts at -1 and a message.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class OrderConfirmResponse extends BasicResponse {
	public int code  = -1;
	public String msg;
}

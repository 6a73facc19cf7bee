/*
 * Reply whose data is a bare int count; code starts at -1.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class OrderFinishedCountResponse extends BasicResponse {
	public int code  = -1;
	public int data;
}

/*
 * Holds a reply made of a status code and a single integer of data.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class UncommentedListResponse extends BasicResponse {
	public int code;
	public int data;
}

/*
 * Holds a reply that carries only a status code and a message.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class SuggestionsResponse extends BasicResponse {
	public int code;
	public String msg;

}

/*
 * Extends FreeResponse rather than BasicResponse. Data reuses HomeResponse.Ueug, and code starts
 * at 0.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.FreeResponse;

public class UEUGResponse extends FreeResponse {
	public String msg;
	public int code;
	public HomeResponse.Ueug data;
}

/*
 * Holds a reply listing VoucherUsable2Bean entries, with a message and a code that starts at -1
 * until set.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.payment.VoucherUsable2Bean;
import com.soldaren.commons.data.BasicResponse;

import java.util.List;

public class VoucherUsableResponse extends BasicResponse {
	public int code = -1;
	public String msg;
	public List<VoucherUsable2Bean> data;
}

/*
 * Reply whose data holds the total and discount prices as strings rather than numeric types.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class YunShopCarCalculateResponse extends BasicResponse {
	public int code  = -1;
	public String msg;
	
	public CalculateData data;
	
	public static class CalculateData{
		public String totalPrice;
		public String discountPrice;
	}
}

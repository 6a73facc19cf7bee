/*
 * Holds a buy-again reply: a code that starts at -1, a message, and a Result with the products
 * flagged as exceptions and a consignee address.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class OrderBuyAgainResponse extends BasicResponse {
	public int code  = -1;
	public String msg;
	
	public Result data;
	
	/**
	 * Non-static inner class, so each Result instance is tied to an enclosing response object.
	 */
	public class Result{
		public ArrayList<ExceptionProduct> exceptionProducts;	
		public AddressListResponse.AddressDetail consignee;
	}
	
	public class ExceptionProduct{
		public String productId;
		public String imgUrl;
		public String name;
		public String price;
		public String specifications;
	}
}

/*
 * Reply whose data lists entries of two strings, symptoms and searchs.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class ZongHeFenLeiHeaderResponse extends BasicResponse {
	public int code  = -1;
	public String msg;
	public ArrayList<Data> data;
	
	/**
	 * Non-static inner class, so each Data instance needs an enclosing response.
	 */
	public class Data{
		public String symptoms;
		public String searchs;
	}
}

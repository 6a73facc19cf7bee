/*
 * Reply whose data wraps a list of ListProductBean items; code starts at -1.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.product.ListProductBean;
import com.soldaren.commons.data.BasicResponse;

import java.util.List;

public class RecommendResponse extends BasicResponse {
	public int code  = -1;
	public String msg;
	
	public RecommendProduct data;
	
	public static class RecommendProduct{
		public List<ListProductBean> list;
	}
}

/*
 * Holds a reply carrying one page of products: a status code starting at -1, a message, and a data
 * block with the product list, page number and total page count.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.product.ListProductBean;
import com.soldaren.commons.data.BasicResponse;

import java.util.List;

/**
 * 类别推荐品
 */
public class SimilarProductResponse extends BasicResponse {
	public int code = -1;
	public String msg;
	public SimilarProductResponseData data;

	public static class SimilarProductResponseData {
		public List<ListProductBean> productList;
		public int totalPageNo;
		public int pageNo;
	}
}

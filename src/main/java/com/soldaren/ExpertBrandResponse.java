/*
 * Gson model for the brand response: code and msg at the top level, and a list of groups, each
 * holding an image URL and its brand items.
 */
package com.soldaren;

import com.google.gson.annotations.SerializedName;
import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

/**
 * 专家品牌推荐
 */
public class ExpertBrandResponse extends BasicResponse {
	
	/**
	 * Public, so AbstractActivity's dispatch can read it by reflection to decide whether to report
	 * the response.
	 */
	public int code;
	public String msg;
	public ArrayList<ExpertBrandData> data;
	
	
	public static class ExpertBrandData {
		public String imgUrl;
		public ArrayList<ExpertBrandItem> brandList;
	}
	
	public static class ExpertBrandItem {
		/**
		 * SerializedName maps JSON keys to differently named fields; for example JSON "title"
		 * fills expertBrand and "imgUrl1" fills brandImgUrl.
		 */
		@SerializedName("id")
		public String storyId;
		@SerializedName("title")
		public String expertBrand;
		@SerializedName("desc")
		public String signature;
		@SerializedName("imgUrl")
		public String expertImgUrl;
		@SerializedName("imgUrl1")
		public String brandImgUrl;
		@SerializedName("brandid")
		public String brandId;

	}
}

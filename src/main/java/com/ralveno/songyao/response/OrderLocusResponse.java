/*
 * Reply whose data is a list of track entries. Each entry has a time, content, a highlighted part,
 * a description, an icon, a phone and a link.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class OrderLocusResponse extends BasicResponse {
	public String msg;
	/**
	 * Unlike most sibling replies, code has no -1 default, so it starts at 0.
	 */
	public int code;
	public ArrayList<LocusItem> data;
	
	public static class LocusItem{
		public String phone;
		public String link;
		public String highlightContent;
		public String operateTime;
		public String content;
		public String icon;
		public String operateDesc;
	}
}

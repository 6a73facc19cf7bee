package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.List;

/**
 * Reply with a list of share entries (text, image URL, type, title), plus a top-level imageUrl and
 * url.
 */
public class ShareContentResponse extends BasicResponse {
	public int code  = -1;
	public String msg;
	public List<Data> data;
	public String imageUrl;
	public String url;
	/**
	 * Non-static inner class, so each Data instance needs an enclosing response.
	 */
	public class Data{
		public String text;
		public String imgUrl;
		public int type;
		public String title;
	}
}

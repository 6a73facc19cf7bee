/*
 * Holds a reply to a nickname change: status code, message, and the user's id and name.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class UpdateNickResponse extends BasicResponse {

	public int code;

	public UpdateNickBean data;
	public String msg;

	class UpdateNickBean {
		public String userId;
		public String userName;
	}

}

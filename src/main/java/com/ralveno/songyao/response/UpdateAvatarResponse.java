/*
 * Reply with a code that starts at -1 and data holding a user id and name.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class UpdateAvatarResponse extends BasicResponse {
	
	public String msg;
	public int code  = -1;
	public UpdateNickBean data;

	/**
	 * Package-private and non-static, so it is reachable only within this package and is tied to
	 * an enclosing response.
	 */
	class UpdateNickBean {
		public String userId;
		public String userName;
	}
}

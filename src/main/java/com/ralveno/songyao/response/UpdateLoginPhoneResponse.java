/*
 * Reply whose data holds account fields (user id, names, login, user type) together with the
 * paging ints pageNo, pageSize, start and end.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class UpdateLoginPhoneResponse extends BasicResponse {
	
	public String msg;
	public int code  = -1;
	public UpdateLoginPhoneBean data;

	public static class UpdateLoginPhoneBean {
		public int pageNo;
		public String nickName;
		public int start;
		public int pageSize;
		public int end;
		public String userName;
		public String login;
		public String userType;
		public int userId;
	}
}

/*
 * Reply whose data holds profile fields as strings: user name and id, real name, nickname, sex,
 * photo URL and birth date.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class UserInfoResponse extends BasicResponse {
	public String msg;
	public int code  = -1;
	public InfoData data;

	public static class InfoData{
		public String userName;
		public String userId;
		public String realName;
		public String nickName;
		public String sex;
		public String photoUrl;
		public String birthDate;
	}
}

/*
 * Holds a version-check reply: status code, message, and the release's description, force flag,
 * release time, update URL and version number.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class VersionUpdateResponse extends BasicResponse {

	public int code;

	public VersionUpdateBean data;
	public String msg;

	public static class VersionUpdateBean {
		public String description;
		public int isForce;
		public String releaseTime;
		public String updateUrl;
		public int version;
	}

}

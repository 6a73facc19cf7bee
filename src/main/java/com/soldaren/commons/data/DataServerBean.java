package com.soldaren.commons.data;

/**
 * Raw result of one fetch: the body and how it was obtained. A new bean counts as a success with
 * no HTTP status until openUrl or the cache path says otherwise.
 */
public class DataServerBean {
	public String data;
	public int errcode = DataServer.GET_DATA_CODE_SUC;
	public String errmsg;
	public boolean fromNet;
	/**
	 * A value of -1 means no HTTP status was received, as when the body came from the cache.
	 */
	public int httpResponseCode = -1;

	@Override
	public String toString() {
		return "errcode=" + errcode + ";errmsg=" + errmsg + ";fromNet=" + fromNet
				+ ";httpResponseCode=" + httpResponseCode + ";data=" + data;
	}
}

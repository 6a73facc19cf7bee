/*
 * Exception that carries either an HTTP status code with the response body as its message, or a
 * wrapped cause; -1 means there is no code.
 */
package com.soldaren.commons.net;

public class LFHttpException extends Exception {

	private static final long serialVersionUID = 1L;
	private int respCode = -1;

	public LFHttpException(int respCode, String respMsg) {
		super(respMsg);
		this.respCode = respCode;
	}

	public LFHttpException(Throwable cause) {
		super(cause);
	}

	public int getResponseCode() {
		return respCode;
	}

	@Override
	public String toString() {
		if (respCode != -1)
			return "Response code: " + respCode + ", body: " + getMessage();
		return super.toString();
	}
}

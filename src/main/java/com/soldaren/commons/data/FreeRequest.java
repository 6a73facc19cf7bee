package com.soldaren.commons.data;

/**
 * A GET request that carries the listener for its result; DataServer hands the listener on to the
 * FreeResponse it parses. The listener is not public, so it is not sent as a parameter.
 */
public class FreeRequest extends BasicRequest {

	/**
	 * The field is transient, so serialising the request leaves the listener out. It is stored as
	 * given, null included.
	 */
	private transient OnGetDataListener onGetDataListener;

	public FreeRequest(String urlAddr, OnGetDataListener listener) {
		super(urlAddr);
		onGetDataListener = listener;
	}

	public OnGetDataListener getOnGetDataListener() {
		return onGetDataListener;
	}
}

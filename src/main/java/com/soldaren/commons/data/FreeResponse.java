package com.soldaren.commons.data;

/**
 * A response that carries the listener of the FreeRequest it answers.
 */
public class FreeResponse extends BasicResponse {

	private transient OnGetDataListener onGetDataListener;

	public OnGetDataListener getOnGetDataListener() {
		return onGetDataListener;
	}

	/**
	 * This returns this, so the listener can be set in the same expression that builds the
	 * response.
	 */
	public FreeResponse setOnGetDataListener(OnGetDataListener listener) {
		onGetDataListener = listener;
		return this;
	}
}

package com.soldaren.commons.data;

/**
 * Receives the parsed response of a FreeRequest.
 */
public interface OnGetDataListener {
	/**
	 * The result is the parsed response object, so cast it to the expected type.
	 */
	void onGetData(Object result);
}

/*
 * Stages of a location attempt: in progress, success, failure, and success split by delivery
 * support. Each constant hands a description string to the constructor.
 */
package com.ralveno.songyao.location;

public enum LocationState {
    LOCATION("\u5b9a\u4f4d\u4e2d"),
    LOCATION_SUCCESS("\u5b9a\u4f4d\u6210\u529f"),
    LOCATION_FAIL("\u5b9a\u4f4d\u5931\u8d25"),
    LOCATION_SUCCESS_DELIVERY("\u5b9a\u4f4d\u6210\u529f\u652f\u6301\u914d\u9001"),
    LOCATION_SUCCESS_NO_DELIVERY("\u5b9a\u4f4d\u6210\u529f\u4e0d\u652f\u6301\u914d\u9001");

    private LocationState(String des) {
    }
}

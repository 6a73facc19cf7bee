/*
 * Location lookup states: locating, success, failure, and success with or without delivery; the
 * constructor ignores its description text.
 */
package com.ralveno.songyao.activity;

public enum LocationState {

    /* 定位中 */
    LOCATION("定位中"),

    /* 定位成功 */
    LOCATION_SUCCESS("定位成功"),

    /* 定位失败 */
    LOCATION_FAIL("定位失败"),

    /* 定位成功支持配送 */
    LOCATION_SUCCESS_DELIVERY("定位成功支持配送"),

    /* 定位成功不支持配送 */
    LOCATION_SUCCESS_NO_DELIVERY("定位成功不支持配送");

    private LocationState(String desc) {
    }

}

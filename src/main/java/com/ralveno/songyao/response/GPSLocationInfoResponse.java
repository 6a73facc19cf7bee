/*
 * Location info response subclass that adds a private flag fixed at 1.
 */
package com.ralveno.songyao.response;

public class GPSLocationInfoResponse extends LocationInfoResponse {
    private int gpsLocationInfoFlag = 1;
}

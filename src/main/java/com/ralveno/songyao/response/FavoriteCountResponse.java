/*
 * Reply whose data is the favorite count itself, as an int.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class FavoriteCountResponse extends BasicResponse {

    public int code;
    public int data;
}

/*
 * Reply to a favorite add or delete, holding only a status code and a message.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class AddOrDelFavoriteResponse extends BasicResponse {

    public int code;
    public String msg;
}

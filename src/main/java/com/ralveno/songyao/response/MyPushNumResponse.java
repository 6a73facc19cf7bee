/*
 * Unread push badge count, wrapped in an inner MyPush object. badge is 0 until set.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class MyPushNumResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public MyPush data;

    public class MyPush {
        public int badge;
    }

}

/*
 * Reply whose data carries one int, repositioningTime, which is 0 when unset; code starts at -1.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class RepositioningTimeResponse extends BasicResponse {
    public int code  = -1;
    public String msg;
    public AppInitBean data;

    public static class AppInitBean{
        public int repositioningTime;
    }

}

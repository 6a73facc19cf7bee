/*
 * Feature switches whose defaults apply when nothing overrides them: most string switches start
 * on, duihuan starts off, and multi-shop support starts at 1.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class GetSwitchResponse extends BasicResponse {
    public int code = -1;
    public String msg;

    public String switches = "on";

    public String dingdangbi = "on";

    public String duihuan = "off";

    /**多门店开关*/
    public int multipleShopSupport = 1;

    /**最近浏览主页分类*/
    public String classification="on";

}

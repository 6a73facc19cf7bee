/*
 * Reply carrying a message, a code that starts at -1 and one string as data.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

/**
 * 
 * Description:意见类型
 */
public class SuggestionsTypeResponse extends BasicResponse {

    public String msg;
    public int code = -1;
    public String data;// 类型

}

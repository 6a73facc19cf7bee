package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

/**
 * Avatar URL list response. imgUrls starts as an empty list, so it is not null unless something
 * assigns null.
 */
public class AvatarUrlListResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public ArrayList<String> imgUrls = new ArrayList<String>();
}

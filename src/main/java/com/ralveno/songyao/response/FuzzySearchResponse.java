/*
 * Reply with fuzzy search suggestions; unlike the other replies here, it does not extend
 * BasicResponse.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.search.FuzzySearchBean;

import java.util.List;

public class FuzzySearchResponse {

    public int code;
    public String msg;
    public List<FuzzySearchBean> data;

}

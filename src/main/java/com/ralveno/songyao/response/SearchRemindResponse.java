/*
 * Search suggestion reply in which each item pairs a keyword name with keywordNum, held as a
 * string; code starts at -1.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class SearchRemindResponse extends BasicResponse {
    public ArrayList<SearchRemindItem> data;
    public int code = -1;
    public String msg;

    public static class SearchRemindItem {
        public String keywordName;
        public String keywordNum;
    }
}

/*
 * Receives the complaint tags as one comma-joined string and splits it on demand.
 */
package com.ralveno.songyao.response;

import android.text.TextUtils;

import com.soldaren.commons.data.BasicResponse;

public class ComplaintTagListResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public String data;

    /**
     * Returns null for null or blank data. Otherwise it splits the untrimmed text, so "a, b"
     * yields "a" and " b".
     */
    public String[] getComplaintTags() {
        if (null != data && !TextUtils.isEmpty(data.trim())) {
            return data.split(",");
        } else {
            return null;
        }
    }
}

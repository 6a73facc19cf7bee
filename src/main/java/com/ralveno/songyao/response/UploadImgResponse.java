package com.ralveno.songyao.response;

import android.text.TextUtils;

import com.soldaren.commons.data.BasicResponse;

import java.util.List;

/**
 * Reply of a photo upload: the addresses the uploaded images got, in upload order.
 */
public class UploadImgResponse extends BasicResponse {

    /**
     * Defaults to -1 when the reply carries no code.
     */
    public int code = -1;
    public String msg;
    public Data data;

    public static class Data {
        public List<String> imgUrls;

        /** The addresses joined by commas, as the save requests send them. */
        public String getImgUrls() {
            // A missing list gives ""; the addresses a and b give "a,b".
            return imgUrls == null ? "" : TextUtils.join(",", imgUrls);
        }
    }
}

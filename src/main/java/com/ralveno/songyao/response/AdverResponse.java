/*
 * Advert list response holding a code, a message and image-plus-target-URL entries.
 */
package com.ralveno.songyao.response;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class AdverResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public ArrayList<Adver> data;

    static public class Adver {
        @Expose
        public String imgUrl;
        @Expose
        public String toUrl;

        @Override
        public String toString() {
            // Only the two @Expose fields are written, and Gson skips nulls by default, so an
            // entry with just imgUrl set prints as a one-key JSON object.
            return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
        }
    }
}

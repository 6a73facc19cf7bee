/*
 * Paged complaint history with page number, size and total page count. Each item can count its
 * attached images.
 */
package com.ralveno.songyao.response;

import android.text.TextUtils;

import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class ComplaintHistoryListResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public ComplaintData data;

    static public class ComplaintData {

        public int pageNo;
        public int pageSize;
        public int totalPageNo;
        public ArrayList<ComplaintItem> list;

    }

    static public class ComplaintItem {

        /**
         * Counts the comma-separated image URLs after trimming, and returns 0 for null or blank.
         * Example: "a.jpg,b.jpg" gives 2, and "a.jpg,b.jpg," also gives 2 because split drops
         * trailing empty strings.
         */
        public int getImgNum() {
            if (null != imageUrls && !TextUtils.isEmpty(imageUrls.trim())) {
                return imageUrls.trim().
                        split(",").length;
            } else {
                return 0;
            }
        }


        public String id;
        public String orderId;
        public String contextType;
        public String imageUrls;
        public String context;
        public String createdDate;
    }
}

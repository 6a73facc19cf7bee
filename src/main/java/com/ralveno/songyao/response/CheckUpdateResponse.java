/*
 * App update check response holding the current and target version strings, a title, a download
 * URL and the update notes nested under info.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class CheckUpdateResponse extends BasicResponse {

    public int code = -1;
    public String msg;
    public UpdateInfo data;

    public class UpdateInfo {
        public String current_version;
        public String title;
        public String update;
        public String update_url;
        public String update_version;
        /**
         * Held as a String rather than a boolean, so callers compare its text.
         */
        public String isForceUpdate;
        public Info info;

        public class Info {
            public ArrayList<String> updateinfo;
        }
    }
}

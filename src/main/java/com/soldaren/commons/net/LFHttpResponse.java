/*
 * Holds an HTTP response's status code, headers and body, and reads single-valued headers as text
 * or epoch milliseconds; hashing and equality use only code and body.
 */
package com.soldaren.commons.net;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class LFHttpResponse {
    public Map<String, List<String>> headers;
    public int code;
    public String body;

    public String getHeaderString(String key) {

        String ret = null;

        List<String> vals = (headers != null) ? headers.get(key) : null;
        // A missing map, a missing header or a header with several values all give null.
        if (vals != null && vals.size() == 1) {
            ret = vals.get(0);
        }
        return ret;
    }

    public long getHeaderDate(String key) {

        long ret = 0;

        String val = getHeaderString(key);
        if (val != null) {

            try {
                // An unparseable date is swallowed and leaves 0.
                ret = Date.parse(val);
            } catch (Exception e) {
                // ignore
            }
        }
        return ret;
    }

    public int hashCode() {

        // Code 200 with body "ok" hashes the string "200ok"; a null body becomes "200null".
        return ((code + body)).hashCode();
    }

    public boolean equals(Object obj) {

        boolean ret = (this == obj);

        if (!ret) {

            if (obj instanceof LFHttpResponse) {

                ret = (hashCode() == obj.hashCode());
            }
        }
        return ret;
    }

    public String toString() {

        return "Response code: " + code + ", body: " + body;
    }
}

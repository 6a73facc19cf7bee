// Stand-in for the Umeng update SDK's UpdateResponse: a newer version found by an update check.
package com.umeng.update;

public class UpdateResponse {
    public String version;
    public String updateLog;
}

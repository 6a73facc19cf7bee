// Stand-in for the Umeng update SDK's UmengUpdateListener: told the result of an update check.
package com.umeng.update;

public interface UmengUpdateListener {
    /** updateStatus is one of the UpdateStatus values; updateInfo is null when there is no update. */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}

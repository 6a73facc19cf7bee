// Stand-in for the Umeng update SDK's UmengUpdateAgent. The update service is not rebuilt: a check
// never finds a newer version, and reports "no update" to the listener, posted to the main looper as
// the service's answer would be.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    /** The update status "no update" (the SDK's UpdateStatus.No). */
    private static final int NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;

    private UmengUpdateAgent() {
    }

    /** Restores the settings: no listener. */
    public static void setDefault() {
        updateListener = null;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        // A check never finds an update, so there is nothing to download on any network.
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        // A check never finds an update, so there is no dialog to pop up.
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void update(Context context) {
        // The real agent can also report no Wi-Fi (2) or a timeout (3); this one reports only no
        // update.
        report(NO_UPDATE);
    }

    public static void forceUpdate(Context context) {
        report(NO_UPDATE);
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        // A check never finds an update, so there is none to show.
    }

    private static void report(final int status) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener listener = updateListener;
                if (listener != null) {
                    listener.onUpdateReturned(status, null);
                }
            }
        });
    }
}

// Stand-in for the Umeng update SDK's UmengUpdateAgent. The update service is not rebuilt: a check
// never finds a newer version, and reports "no update" (or "no Wi-Fi" when set to update only on
// Wi-Fi without it) to the listener, posted to the main looper as the service's answer would be.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static boolean updateOnlyWifi = true;
    private static UmengUpdateListener updateListener;

    private UmengUpdateAgent() {
    }

    /** Restores the settings: update only on Wi-Fi, no listener. */
    public static void setDefault() {
        updateOnlyWifi = true;
        updateListener = null;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        // A check never finds an update, so there is no dialog to pop up.
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /** Checks for an update, honouring the Wi-Fi setting. */
    public static void update(Context context) {
        report(updateOnlyWifi && !isOnWifi(context) ? UpdateStatus.NoneWifi : UpdateStatus.No);
    }

    /** Checks for an update on any network. */
    public static void forceUpdate(Context context) {
        report(UpdateStatus.No);
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context).setTitle("发现新版本 " + response.version)
                .setMessage(response.updateLog).setPositiveButton("以后再说", null).show();
    }

    private static boolean isOnWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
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

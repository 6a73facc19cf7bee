/*
 * Reads details of the running app from the package manager and storage APIs, using
 * DataServer.getLFApplication() for each lookup. Each method catches its own lookup failures and
 * returns a fallback value (an empty string, zero or null) instead of throwing.
 */
package com.soldaren.commons.utils;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.log.NLog;

import java.io.File;

public class AppUtils {

    /**
     * Returns the app's display label, or an empty string when the package lookup throws
     * NameNotFoundException.
     */
    public static String getApplicationName() {
        PackageManager pm;
        String applicationName = "";
        try {
            pm = DataServer.getLFApplication().getPackageManager();
            applicationName = pm.getPackageInfo(DataServer.getLFApplication().getPackageName(), 0).applicationInfo
                    .loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationName;
    }

    //返回真实的外部缓存，SD卡，没有则返回null
    public static File getExternalCacheDir() {
        File external_cache_dir = null;
        // ECLAIR_MR1 is API 7, so the platform getExternalCacheDir is used from API 8 onward; that
        // call can itself return null when external storage is unavailable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            return DataServer.getLFApplication().getExternalCacheDir();
        } else {
            File external_Storage_dir = Environment.getExternalStorageDirectory();
            if (external_Storage_dir != null) {
                // On older devices the path copies the platform layout,
                // <storage>/Android/data/<package>/cache; the directory is only named here, not
                // created.
                external_cache_dir =
                        new File(external_Storage_dir, "/Android/data/" + DataServer.getLFApplication().getPackageName()
                                + "/cache");
            }
        }
        return external_cache_dir;
    }

    public static int getVersionCodeInManifest() {
        // Any exception during the lookup leaves the result at 0.
        int versionCode = 0;
        try {
            versionCode =
                    DataServer.getLFApplication().getPackageManager()
                            .getPackageInfo(DataServer.getLFApplication().getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }

        return versionCode;
    }

    public static String getVersionNameInManifest() {
        String versionName = "";
        try {
            versionName =
                    DataServer.getLFApplication().getPackageManager()
                            .getPackageInfo(DataServer.getLFApplication().getPackageName(), 0).versionName;
            // The result is never null: a missing or empty version name and any lookup failure
            // both give an empty string.
            if (versionName == null || versionName.length() <= 0) {
                versionName = "";
            }
        } catch (Exception e) {
            NLog.error("获取版本号失败");
            versionName = "";
        }

        return versionName;
    }

}

/*
 * Removes stored app data through IOUtils.delete, which deletes files but leaves directories, and
 * through Context.
 */
package com.soldaren.commons.utils;

import android.content.Context;

public class DataCleanManager {

    public static boolean isCleanWebViewCache = false;

    public static void cleanDatabases(Context c) {
        IOUtils.delete(c.getApplicationInfo().dataDir + "/databases");
    }

    public static void cleanDatabaseByName(Context c, String dbName) {
        c.deleteDatabase(dbName);
    }

    public static void cleanSharedPreference(Context c) {
        // Every file in shared_prefs is deleted except PreferUtils.getFileName() plus ".xml",
        // which is passed as the ignore name.
        IOUtils.delete(c.getApplicationInfo().dataDir + "/shared_prefs/", PreferUtils.getFileName() + ".xml");
    }

}

/*
 * Installs crash handling at startup, passing the application context, the app_name string
 * resource and the version name from Tools to the CrashHandler singleton.
 */
package com.soldaren.commons.crash;

import android.app.Application;
import android.content.Context;

import com.soldaren.R;
import com.soldaren.commons.utils.Tools;

/**
 * 收集异常管理器
 */
public class LFCrashLogManager {

    public static void init(Application application) {
        Context context = application.getApplicationContext();
        String app_name = application.getString(R.string.app_name);
        String app_version = Tools.getVersionName();
        CrashHandler.getInstance().init(context, app_name, app_version);
    }
}

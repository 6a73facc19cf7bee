/*
 * Application subclass that constructs a DataServer with this Application when the process starts.
 */
package com.soldaren;

import android.app.Application;

import com.soldaren.commons.data.DataServer;

public class NApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new DataServer(this);
    }
}

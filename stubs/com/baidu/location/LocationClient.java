// Stand-in for the Baidu location SDK's LocationClient. There is no positioning service: the fix comes
// from the system property baidu.location (FIX_PROPERTY), "lat,lng,city,street[,district,province]".
// After start() or requestLocation() the fix is posted once to the main looper, never delivered inside
// those calls; stop() cancels a fix not yet delivered. A fix is type 61 (GPS) when the option opens GPS,
// else 161 (network); with the property unset or malformed the listeners get type 167 (TypeServerError)
// and a null street.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String FIX_PROPERTY = "baidu.location";

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean pending;

    private final Runnable delivery = new Runnable() {
        @Override
        public void run() {
            pending = false;
            if (started) {
                BDLocation location = readFix();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        post();
    }

    public void stop() {
        started = false;
        pending = false;
        mainHandler.removeCallbacks(delivery);
    }

    /** Returns 0 when a fix is on its way, 1 when the client is not started. */
    public int requestLocation() {
        // Never gives 2 (no listener) or 6 (requests too close together), which the Baidu client
        // can return.
        if (!started) {
            return 1;
        }
        post();
        return 0;
    }

    private void post() {
        if (!pending) {
            pending = true;
            mainHandler.post(delivery);
        }
    }

    private BDLocation readFix() {
        BDLocation location = new BDLocation();
        String fix = System.getProperty(FIX_PROPERTY);
        if (fix == null) {
            return location;
        }
        String[] parts = fix.split(",", -1);
        if (parts.length < 4) {
            return location;
        }
        try {
            location.latitude = Double.parseDouble(parts[0].trim());
            location.longitude = Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            return location;
        }
        location.city = parts[2].trim();
        location.street = parts[3].trim();
        location.district = parts.length > 4 ? parts[4].trim() : "";
        location.province = parts.length > 5 ? parts[5].trim() : "";
        location.streetNumber = "";
        location.locType = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        return location;
    }
}

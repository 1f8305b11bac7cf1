// Stand-in for the Baidu Location SDK's LocationClient (not served by any registry; the real one runs a remote
// service). The device's position is a setting: the system properties xgroup.location.lat and xgroup.location.lng
// (degrees, BD09LL), by default a point in central Beijing. restart() starts the client and, posted on the main
// looper, reports one fix read from those properties to every registered listener; stop() stops the client and drops
// a fix not yet reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String DEFAULT_LAT = "39.9087";
    private static final String DEFAULT_LNG = "116.3975";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean locInForegroundDisabled;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void restart() {
        handler.removeCallbacksAndMessages(null);
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation(
                        Double.parseDouble(System.getProperty("xgroup.location.lat", DEFAULT_LAT)),
                        Double.parseDouble(System.getProperty("xgroup.location.lng", DEFAULT_LNG)));
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void disableLocInForeground(boolean removeNotification) {
        locInForegroundDisabled = true;
    }
}

// Stand-in for the Baidu Map SDK's SDKInitializer (not served by any registry; the real SDK loads native code).
// It keeps the application context (BitmapDescriptorFactory.fromResource reads resources through it) and the
// coordinate type. The stand-in takes every LatLng as given (BD09LL, the only type the app sets).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    /** The context given to initialize (for the stand-in's own map classes). */
    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) has not been called");
        }
        return context;
    }
}

// Stand-in for the Baidu Map SDK's UiSettings (not served by any registry): the map's gesture and compass switches.
// The stand-in's map has no compass and no gestures, so the switches are only kept.
package com.baidu.mapapi.map;

public class UiSettings {
    boolean compassEnabled = true;
    boolean overlookingGesturesEnabled = true;
    boolean rotateGesturesEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}

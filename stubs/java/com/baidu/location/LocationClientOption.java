// Stand-in for the Baidu Location SDK's LocationClientOption (not served by any registry): the options of a
// LocationClient. The stand-in's fixes come from a setting, so the options are only kept.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}

// Stand-in for the Baidu Map SDK's Marker (not served by any registry): a marker shown on a BaiduMap, handed to the
// marker-click listener when its view on the MapView is clicked.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    final String title;
    final LatLng position;
    final BitmapDescriptor icon;

    Marker(MarkerOptions options) {
        this.title = options.title;
        this.position = options.position;
        this.icon = options.icon;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}

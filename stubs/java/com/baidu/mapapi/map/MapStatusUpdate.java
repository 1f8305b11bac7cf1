// Stand-in for the Baidu Map SDK's MapStatusUpdate (not served by any registry): a change of map status handed to
// BaiduMap.setMapStatus/animateMapStatus.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}

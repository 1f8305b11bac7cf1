// Stand-in for the Baidu Map SDK's BaiduMapOptions (not served by any registry): the options of a new MapView.
// The app sets none.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}

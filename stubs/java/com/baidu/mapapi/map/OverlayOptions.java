// Stand-in for the Baidu Map SDK's OverlayOptions (not served by any registry): the description of an overlay to add
// to a BaiduMap. The only kind the app makes is MarkerOptions.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}

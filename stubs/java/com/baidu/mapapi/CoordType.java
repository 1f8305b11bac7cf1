// Stand-in for the Baidu Map SDK's CoordType (not served by any registry): the coordinate type the app uses.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}

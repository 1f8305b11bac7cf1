/*
 * Collects string pairs into a HashMap whose type matches the @HeaderMap parameter of each
 * ApiService method. A later put for the same name replaces the earlier value.
 */
package com.baidu.xgroup.data.net;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 简易的Map参数构建器
 */
public class MapRequestBuilder {
    public Map<String, String> mMap;

    public MapRequestBuilder() {
        mMap = new HashMap<>();
    }

    public static MapRequestBuilder build() {
        return new MapRequestBuilder();
    }

    public MapRequestBuilder put(String name, String value, boolean isAnyWay) {
        return isAnyWay ? putAnyWay(name, value) : putIfNotEmpty(name, value);
    }

    public MapRequestBuilder putAnyWay(String name, String value) {
        if (value != null) {
            mMap.put(name, value);
        }
        return this;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so both are skipped.
     */
    public MapRequestBuilder putIfNotEmpty(String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            mMap.put(name, value);
        }
        return this;
    }

    public MapRequestBuilder putMap(Map<String, String> map) {
        if (map != null) {
            mMap.putAll(map);
        }
        return this;
    }

    /**
     * Returns the internal map itself, so later puts through this builder still change it.
     */
    public Map<String, String> toMap() {
        return mMap;
    }
}

package com.baidu.xgroup.util;

import android.content.SharedPreferences;

/**
 * Typed reads and writes over the SharedPreferences a subclass provides.
 */
public abstract class AbstractSharedStore {

    public abstract SharedPreferences getSharedPreferences();

    public String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    /**
     * A null value removes the key, so the next read returns the default.
     */
    public void putString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).apply();
    }
}

package com.baidu.xgroup.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Device id sent as cuid. It is the MD5 of ANDROID_ID, or of a random UUID kept in this app's
 * preferences when the device has no ANDROID_ID, so it stays the same across starts.
 */
public class CuidUtils {

    public static final String PREF_NAME = "xgroup_cuid";
    public static final String KEY_UUID = "device_uuid";

    public static String getCuid(Context context) {
        String seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(seed)) {
            SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            seed = sp.getString(KEY_UUID, "");
            if (TextUtils.isEmpty(seed)) {
                seed = UUID.randomUUID().toString();
                sp.edit().putString(KEY_UUID, seed).apply();
            }
        }
        return md5(seed);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return text;
        }
    }
}

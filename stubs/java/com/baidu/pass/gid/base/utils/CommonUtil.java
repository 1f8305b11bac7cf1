// Stand-in for the Baidu Pass GID SDK's CommonUtil (not served by any registry): the GID User-Agent, MD5 digests, the
// app's signing-certificate digest, error logging, and the two start-up steps (on the main thread: keep the
// User-Agent; delayed: keep the network type) stored through the in-tree GidPreferences.
package com.baidu.pass.gid.base.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.baidu.pass.gid.BaiduGIDConfig;
import com.baidu.pass.gid.BaiduGIDManager;
import com.baidu.pass.gid.GidPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtil {

    public static String getUserAgent(BaiduGIDConfig config) {
        return config.getTpl() + " BaiduGID/" + BaiduGIDManager.VERSION_NAME + " (Android " + Build.VERSION.RELEASE
                + "; " + Build.MODEL + "; " + config.getAppId() + ")";
    }

    public static void initOnMainThread(Application application) {
        GidPreferences.getInstance(application).setUserAgent(getUserAgent(BaiduGIDManager.getCurrentConfig()));
    }

    public static void initDelayed(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        GidPreferences.getInstance(context).setNetworkType(info == null ? -1 : info.getType());
    }

    public static void recordError(String error) {
        Log.e("BaiduGID", error);
    }

    /** MD5 of the bytes, as 32 lower-case hex digits. */
    public static String digest(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** digest() of the package's first signing certificate; "" when it has none. */
    public static String getPackageSign(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            return digest(info.signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

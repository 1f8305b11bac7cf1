/*
 * Serves the about page inside the shared web-view screen by pointing it at the about route and
 * giving it its own bridge object. The page calls getInitData to read the stored session values,
 * the app version name and the logo as a data URI, and calls scoreButtonClicked to open an
 * app-store listing, which is handed to the UI thread.
 */
package com.baidu.xgroup.module.me;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.baidu.xgroup.R;
import com.baidu.xgroup.util.BitmapUtil;
import com.baidu.xgroup.util.SharedPreferenceTools;

import org.json.JSONObject;

public class AboutActivity extends BaseWebViewActivity<AboutActivity.CurrentJSCallback> {
    public static final String KEY_INIT_DATA_CUID = "cuid";
    public static final String KEY_INIT_DATA_BDUSS = "bduss";
    public static final String KEY_INIT_DATA_APP_VERSION = "appVersion";
    public static final String KEY_INIT_DATA_ICON = "icon";

    /**
     * Returns the installed version name, or an empty string when the package manager cannot find
     * this package.
     */
    private String getAppVersion() {
        String version = "";
        try {
            PackageManager manager = getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private String getBase64Icon() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.applogo);
        // Prefixes the Base64 text so the page can use the result directly as an image source.
        return "data:image/jpeg;base64," + BitmapUtil.bitmapToBase64String(bitmap);
    }

    /**
     * Opens a market details link for a fixed package id; if no app handles the market scheme the
     * failure is only logged and nothing happens.
     */
    private void jumpToSystemBrowserToScore() {
        Uri uri = Uri.parse("market://details?id=" + "com.baidu.hi");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public CurrentJSCallback createJSCallback() {
        return new CurrentJSCallback();
    }

    /**
     * Extends the base bridge so the page's init data also carries the version and icon; all other
     * bridge methods are inherited unchanged.
     */
    public class CurrentJSCallback extends BaseWebViewJSCallBack {
        @Override
        @JavascriptInterface
        public String getInitData() {
            JSONObject result = new JSONObject();
            try {
                result.put(KEY_INIT_DATA_CUID, SharedPreferenceTools.getInstance().getCuid());
                result.put(KEY_INIT_DATA_BDUSS, SharedPreferenceTools.getInstance().getBduss());
                result.put(KEY_INIT_DATA_APP_VERSION, getAppVersion());
                result.put(KEY_INIT_DATA_ICON, getBase64Icon());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        @JavascriptInterface
        public void scoreButtonClicked() {
            // Bridge calls arrive off the main thread, so starting the store activity is posted to
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jumpToSystemBrowserToScore();
                }
            });
        }
    }

    @Override
    public String getLoadUrl() {
        return AboutActivity.LOAD_URL_ABOUT;
    }
}

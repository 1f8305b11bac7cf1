package com.baidu.xgroup.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.xgroup.XGroupApplication;
import com.baidu.xgroup.data.net.response.GPSPointEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

    /**
     * Channel packers add an empty entry "META-INF/channel_<name>" to the APK. Returns that name,
     * or "" when the APK has no such entry.
     */
    public static String getAppChannel(Context context) {
        String prefix = "META-INF/channel_";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(prefix)) {
                    return name.substring(prefix.length());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Reads an asset of the form {"schoolId": {"lat": 39.99, "lon": 116.31}, ...}.
     */
    public static Map<String, GPSPointEntity> getSchoolGPSFromAssets(Context context, String fileName) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, GPSPointEntity>>() {
            }.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes the file if it exists. Returns whether it is gone afterwards.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * A new path in the app's cache for a compressed video.
     */
    public static String getVideoOutPutPath(Context context) {
        File dir = new File(context.getCacheDir(), "video");
        dir.mkdirs();
        return new File(dir, "compress_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    /**
     * Saves the bitmap as a JPEG in the app's cache and returns its path, or "" on failure.
     */
    public static String saveBitmap(Bitmap bitmap) {
        File dir = new File(XGroupApplication.getApplication().getCacheDir(), "image");
        dir.mkdirs();
        File file = new File(dir, "frame_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}

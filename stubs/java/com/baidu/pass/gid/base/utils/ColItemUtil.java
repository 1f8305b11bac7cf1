// Stand-in for the Baidu Pass GID SDK's ColItemUtil (not served by any registry): packs the report GidReporter posts
// and unpacks the big-endian fields of the server's binary answer.
// Report (Base64 of): magic uint32 (MAGIC), version 3 bytes (BaiduGIDManager.VERSION_NAME, e.g. 1,0,9),
// event id uint16, then items [key uint8][length uint8][UTF-8 value] for each non-empty ItemType value.
// Answer (Base64 of, as GidReporter.parseSystemInfo reads it): magic uint32, version 3 bytes, status uint8,
// code uint16 (1 = ok), message length uint8 + message, then items [key uint8][length uint8][value]
// with key 1 = GID token, 2 = DID token.
package com.baidu.pass.gid.base.utils;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.pass.gid.BaiduGIDManager;
import com.baidu.pass.gid.GidPreferences;
import com.baidu.pass.gid.utils.Event;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class ColItemUtil {
    private static final long MAGIC = 0x47494431L; // "GID1"
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum ItemType {
        GID_TOKEN(1),
        DID_TOKEN(2),
        PACKAGE_NAME(3),
        APP_VERSION(4),
        OS_VERSION(5),
        DEVICE_MODEL(6);

        private final int index;

        ItemType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    public static class ReportResponse {
        public long magicNum;
        public int version;
        public int status;
        public int code;
        public int msgLength;
        public String msg;
        public int gidKeyId;
        public int gidLength;
        public String gidToken;
        public int didKeyId;
        public int didLength;
        public String didToken;
    }

    public static String buildReportData(Application application, Event event) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write((int) (MAGIC >>> 24));
        out.write((int) (MAGIC >>> 16));
        out.write((int) (MAGIC >>> 8));
        out.write((int) MAGIC);
        String[] version = BaiduGIDManager.VERSION_NAME.split("\\.");
        for (int i = 0; i < 3; i++) {
            out.write(i < version.length ? Integer.parseInt(version[i]) : 0);
        }
        out.write(event.getID() >>> 8);
        out.write(event.getID());

        GidPreferences prefs = GidPreferences.getInstance(application);
        String appVersion = null;
        try {
            appVersion = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // no version to report
        }
        putItem(out, ItemType.GID_TOKEN, prefs.getGidToken());
        putItem(out, ItemType.DID_TOKEN, prefs.getDidToken());
        putItem(out, ItemType.PACKAGE_NAME, application.getPackageName());
        putItem(out, ItemType.APP_VERSION, appVersion);
        putItem(out, ItemType.OS_VERSION, Build.VERSION.RELEASE);
        putItem(out, ItemType.DEVICE_MODEL, Build.MODEL);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static void putItem(ByteArrayOutputStream out, ItemType type, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        byte[] bytes = value.getBytes(UTF8);
        int length = Math.min(bytes.length, 255);
        out.write(type.getIndex());
        out.write(length);
        out.write(bytes, 0, length);
    }

    public static long unpackUint32(byte[] bytes, int offset) {
        return ((long) (bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
                | ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
    }

    public static int unpackUint16(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xff) << 8) | (bytes[offset + 1] & 0xff);
    }

    public static int unpackUint8(byte[] bytes, int offset) {
        return bytes[offset] & 0xff;
    }

    public static String unpackString(byte[] bytes, int offset, int length) {
        if (offset < 0 || length < 0 || offset + length > bytes.length) {
            throw new IndexOutOfBoundsException("string of " + length + " bytes at " + offset + " past " + bytes.length);
        }
        return new String(bytes, offset, length, UTF8);
    }
}

/*
 * Persists GID state in the "bdg_system" SharedPreferences file and reads the signed-in account
 * from "sapi_system". Tokens pass through LocalCrypto on write and read, and the server config and
 * private-key map are stored as JSON strings. Every write uses apply(), so it returns before the
 * data reaches disk. A single shared instance is made from the first Context passed in; the secret
 * key used to decrypt the account entry is cached in a static field.
 */
package com.baidu.pass.gid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.common.security.Base64;
import com.baidu.pass.ndid.base.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GidPreferences {
    // 本地存储在SharedPreferences中的账户信息加密AES密钥
    public static String secretKey;
    /* gid数据*/
    public static final String KEY_GID_TOKEN = "gid_token";
    public static final String KEY_DID_TOKEN = "did_token";
    public static final String KEY_OPTION = "option";
    public static final String KEY_LAST_REPORT_TIME = "last_report_time";
    public static final String KEY_NETWORK_TYPE = "network_type";
    public static final String KEY_USER_AGENT = "user_agent";
    public static final String KEY_REP_GRAY = "rep_gray";
    public static final String KEY_PRIVATE_KEY_MAP = "private_key_map";
    public static final String KEY_PRIVATE_KEY_ID = "private_key_id";
    public static final String KEY_UPDATE_CONFIG_DATE = "update_config_date"; // 更新配置文件date

    public static final String KEY_CURRENT_ACCOUNT = "current_account";
    public static final String KEY_EN_CURRENT_ACCOUNT = "en_current_account";

    /**
     * Holds the Context from the first getInstance call; later callers' contexts are ignored.
     */
    public Context context;
    public static GidPreferences instance;

    /**
     * bdgPrefs holds everything this class writes; sapiPrefs is only read, by getBduss.
     */
    public SharedPreferences bdgPrefs;
    public SharedPreferences sapiPrefs;

    public GidPreferences(Context context) {
        this.context = context;
        bdgPrefs = context.getSharedPreferences("bdg_system", Context.MODE_PRIVATE);
        sapiPrefs = context.getSharedPreferences("sapi_system", Context.MODE_PRIVATE);
    }

    /**
     * Creation is synchronized, but the instance is read outside the lock. This is only correct
     * because the instance is never reset to null.
     */
    public static GidPreferences getInstance(Context context) {
        synchronized (GidPreferences.class) {
            if (instance == null) {
                instance = new GidPreferences(context);
            }
        }
        return instance;
    }

    /**
     * apply() queues the write asynchronously; a read in this process sees the new value at once,
     * but a crash can lose it.
     */
    private void putString2(String key, String value) {
        int sdk = Build.VERSION.SDK_INT;
        bdgPrefs.edit().putString(key, value).apply();
    }

    private String getString(String key) {
        return bdgPrefs.getString(key, "");
    }

    private boolean getBoolean(String key, boolean defValue) {
        return bdgPrefs.getBoolean(key, defValue);
    }

    private int getInt(String key, int defValue) {
        return bdgPrefs.getInt(key, defValue);
    }

    private long getLong(String key, long defValue) {
        return bdgPrefs.getLong(key, defValue);
    }

    private void putInt2(String key, int value) {
        int sdk = Build.VERSION.SDK_INT;
        bdgPrefs.edit().putInt(key, value).apply();
    }

    private void putLong2(String key, long value) {
        int sdk = Build.VERSION.SDK_INT;
        bdgPrefs.edit().putLong(key, value).apply();
    }

    private void putBoolean2(String key, boolean value) {
        int sdk = Build.VERSION.SDK_INT;
        bdgPrefs.edit().putBoolean(key, value).apply();
    }

    /**
     * The token is stored only in encrypted form; getDidToken decrypts with the same context.
     */
    public void setDidToken(String value) {
        putString2(KEY_DID_TOKEN, com.baidu.pass.ndid.base.utils.LocalCrypto.encrypt(context, value));
    }

    public String getDidToken() {
        return com.baidu.pass.ndid.base.utils.LocalCrypto.decrypt(context, getString(KEY_DID_TOKEN));
    }

    public void setGidToken(String gid) {
        putString2(KEY_GID_TOKEN, com.baidu.pass.ndid.base.utils.LocalCrypto.encrypt(context, gid));
    }

    /**
     * Normalises a missing entry or a null decryption result to "", so callers can test with
     * isEmpty.
     */
    public String getGidToken() {
        String result = com.baidu.pass.ndid.base.utils.LocalCrypto.decrypt(context, getString(KEY_GID_TOKEN));
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }

    /**
     * Written by GidReporter.parseSystemInfo whenever a report gets a response. getGID compares
     * this value with the refresh interval.
     */
    public void setLastReportTime(long value) {
        putLong2(KEY_LAST_REPORT_TIME, value);
    }

    public long getLastReportTime() {
        return getLong(KEY_LAST_REPORT_TIME, 0);
    }

    public void saveServerConfig(GidServerConfig config) {
        String value = config.toJson();
        putString2(KEY_OPTION, value);
    }

    /**
     * Never returns null. A missing or malformed stored JSON yields a config with field defaults:
     * repGray 0, gidRepInterval 30, keyId 1 and no forbidden ids.
     */
    public GidServerConfig getServerConfig() {
        String value = getString(KEY_OPTION);
        GidServerConfig config = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                config = GidServerConfig.fromJson(new JSONObject(value));
            } catch (JSONException e) {
                LogUtil.logException(e);
            }
        }
        if (config == null) {
            config = new GidServerConfig();
        }
        return config;
    }

    public void setNetworkType(int type) {
        putInt2(KEY_NETWORK_TYPE, type);
    }

    /**
     * -1 means no type has been stored yet.
     */
    public int getNetworkType() {
        return getInt(KEY_NETWORK_TYPE, -1);
    }

    public void setUserAgent(String userAgent) {
        putString2(KEY_USER_AGENT, userAgent);
    }

    public String getUserAgent() {
        return getString(KEY_USER_AGENT);
    }

    public void setRepGray(int value) {
        putInt2(KEY_REP_GRAY, value);
    }

    /**
     * DEFAULT_REP_GRAY doubles as the "not drawn yet" marker; isMeetGray replaces it with a random
     * value below it.
     */
    public int getRepGray() {
        return getInt(KEY_REP_GRAY, GidServerConfig.DEFAULT_REP_GRAY);
    }

    /**
     * Returns an empty, modifiable map when nothing is stored or the JSON is malformed. Entries
     * with an empty value are skipped.
     */
    public Map<Integer, String> getPrivateKeyMap() {
        Map<Integer, String> result = new HashMap<Integer, String>();
        try {
            String value = getString(KEY_PRIVATE_KEY_MAP);
            if (TextUtils.isEmpty(value)) {
                return result;
            }
            JSONObject obj = new JSONObject(value);
            Iterator<String> iter = obj.keys();
            while (iter.hasNext()) {
                String k = iter.next();
                String v = obj.optString(k);
                if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                    // Keys are parsed as decimal ints, so a stored key "3" becomes 3. A
                    // non-numeric key throws NumberFormatException, which the JSONException catch
                    // does not handle.
                    result.put(Integer.parseInt(k), v);
                }
            }
        } catch (JSONException e) {
            LogUtil.logException(e);
        }
        return result;
    }

    public void setPrivateKeyId(int id) {
        putInt2(KEY_PRIVATE_KEY_ID, id);
    }

    /**
     * Defaults to key id 1, the same as GidServerConfig.keyId's default.
     */
    public int getPrivateKeyId() {
        return getInt(KEY_PRIVATE_KEY_ID, 1);
    }

    /**
     * 由包名生成本地账户信息的解密密钥
     */
    private String getSecretKey() {
        // Computed once and cached in a static field, so every instance in the process shares it;
        // if encoding fails it stays null and the next call tries again.
        if (TextUtils.isEmpty(secretKey)) {
            try {
                // Hashes the package name joined with the package signature, then keeps the first
                // 16 characters of the digest string.
                secretKey = com.baidu.pass.gid.base.utils.CommonUtil.digest((context.getPackageName() + com.baidu.pass.gid.base.utils.CommonUtil.getPackageSign(context, context.getPackageName())).getBytes("UTF-8")).substring(0, 16);
            } catch (UnsupportedEncodingException e) {
                LogUtil.logException(e);
            }
        }
        return secretKey;
    }

    /**
     * A null or empty map is ignored, so this method can never clear the stored map.
     */
    public void savePrivateKeyMap(Map<Integer, String> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        JSONObject object = new JSONObject();
        Iterator<Map.Entry<Integer, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();
            try {
                // Integer keys are written as decimal strings, matching what getPrivateKeyMap
                // parses back.
                object.put("" + entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                LogUtil.logException(e);
            }
        }
        putString2(KEY_PRIVATE_KEY_MAP, object.toString());
    }

    public void setUpdateConfigDate(int date) {
        putInt2(KEY_UPDATE_CONFIG_DATE, date);
    }

    public int getUpdateConfigDate() {
        return getInt(KEY_UPDATE_CONFIG_DATE, 0);
    }

    /**
     * Returns null for empty input, and "" if any step throws, because the Throwable is only
     * logged.
     */
    public static String decrypt(String value, String key) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String result = "";
        try {
            // The input is Base64 text; the cipher output is Base64 text again and needs a second
            // decode.
            byte[] decbb = Base64.decode(value.getBytes());
            // Passes the key reversed and the key's own bytes to the cipher; NoPadding means the
            // plaintext carries its own filler.
            byte[] b = Base64.decode(new com.baidu.pass.ndid.base.utils.SymmetricCipher("AES/CBC/NoPadding").decrypt(decbb, new StringBuffer(key).reverse().toString(), key.getBytes()));
            // trim() removes the leading and trailing control characters left by the no-padding
            // block filler.
            result = new String(b, "UTF-8").trim(); //清除头尾控制字符

        } catch (Throwable th) {
            LogUtil.debug("SAPI", th.toString());
        }
        return result;
    }

    /**
     * Prefers the encrypted account entry; the plain entry is read only when no encrypted one
     * exists.
     */
    public synchronized String getBduss() {
        String currentAccount = "";
        String encrptCurrentAccount = sapiPrefs.getString(KEY_EN_CURRENT_ACCOUNT, "");
        // 优先获取加密账户体系
        if (encrptCurrentAccount != null && !TextUtils.isEmpty(encrptCurrentAccount)) {
            // If the encrypted entry cannot be decrypted, the result is "" or null, and the method
            // returns "" without falling back to the plain entry.
            currentAccount = decrypt(encrptCurrentAccount, getSecretKey());
        } else {
            String tmp = sapiPrefs.getString(KEY_CURRENT_ACCOUNT, "");
            if (tmp != null && !TextUtils.isEmpty(tmp)) {
                currentAccount = sapiPrefs.getString(KEY_CURRENT_ACCOUNT, "");
            }
        }
        String bduss = "";
        // A malformed account JSON is swallowed, and a missing field gives "" from optString, so
        // the method never returns null.
        if (!TextUtils.isEmpty(currentAccount)) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(currentAccount);
                bduss = obj.optString("bduss");
            } catch (JSONException e1) {
            }
        }
        return bduss;
    }

    /**
     * Goes through getServerConfig, so with no stored config this returns false.
     */
    public boolean isAsyncCookieEnabled() {
        return getServerConfig().isAsyncCookieEnabled();
    }
}

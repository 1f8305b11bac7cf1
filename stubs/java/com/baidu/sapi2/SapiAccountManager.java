// Stand-in for the Baidu Passport SDK's SapiAccountManager (not served by any registry): holds the session account.
// A session is made only by the stand-in's login screen (PassportLoginActivity, after the user types an account name
// and presses the login button); logout clears it. The session is kept in the SharedPreferences "sapi_system" under
// "current_account" as JSON {uid, bduss, displayname} (the file and key the in-tree GidPreferences.getBduss reads),
// so a restart still has it once init(Context) has run.
package com.baidu.sapi2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class SapiAccountManager {
    private static final String PREFS = "sapi_system";
    private static final String KEY_CURRENT_ACCOUNT = "current_account";
    private static SapiAccountManager instance;

    private SharedPreferences prefs;
    private SapiAccount session;

    public static synchronized SapiAccountManager getInstance() {
        if (instance == null) {
            instance = new SapiAccountManager();
        }
        return instance;
    }

    /** Opens the session store and loads the account saved by an earlier login. */
    public synchronized void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        session = null;
        String json = prefs.getString(KEY_CURRENT_ACCOUNT, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                SapiAccount account = new SapiAccount();
                account.uid = obj.getString("uid");
                account.bduss = obj.getString("bduss");
                account.displayname = obj.optString("displayname");
                session = account;
            } catch (JSONException e) {
                prefs.edit().remove(KEY_CURRENT_ACCOUNT).apply();
            }
        }
    }

    public synchronized SapiAccount getSession() {
        return session;
    }

    public synchronized boolean isLogin() {
        return session != null;
    }

    /** Ends the session and forgets the saved account. */
    public synchronized void logout() {
        session = null;
        if (prefs != null) {
            prefs.edit().remove(KEY_CURRENT_ACCOUNT).apply();
        }
    }

    /**
     * Signs the account name in (called only by PassportLoginActivity): the uid is a stable number derived from the
     * name, the bduss a fresh random token after the uid and '-' (so the server stand-in can tell whose session it
     * is, as a real server asks the passport).
     */
    synchronized SapiAccount login(Context context, String accountName) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
        SapiAccount account = new SapiAccount();
        account.displayname = accountName;
        account.uid = uidOf(accountName);
        byte[] token = new byte[48];
        new SecureRandom().nextBytes(token);
        account.bduss = account.uid + "-" + hex(token);
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", account.uid);
            obj.put("bduss", account.bduss);
            obj.put("displayname", account.displayname);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString(KEY_CURRENT_ACCOUNT, obj.toString()).commit();
        session = account;
        return account;
    }

    /** First 40 bits of the SHA-256 of the account name, as a decimal number. */
    private static String uidOf(String accountName) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(accountName.getBytes(Charset.forName("UTF-8")));
            long n = 0;
            for (int i = 0; i < 5; i++) {
                n = (n << 8) | (d[i] & 0xff);
            }
            return String.valueOf(n);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

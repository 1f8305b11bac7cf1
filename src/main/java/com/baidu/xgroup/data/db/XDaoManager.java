package com.baidu.xgroup.data.db;

import android.content.Context;

/**
 * Holds the one DaoSession of the app. init must run (from the application's onCreate) before any
 * DAO helper reads getSession.
 */
public class XDaoManager {

    /**
     * File name of the database under the app's own database directory. DevOpenHelper drops and
     * recreates every table when DaoMaster.SCHEMA_VERSION changes.
     */
    public static final String DB_NAME = "xgroup.db";

    public static XDaoManager mInstance;
    public DaoSession mDaoSession;

    public static XDaoManager getInstance() {
        if (mInstance == null) {
            synchronized (XDaoManager.class) {
                if (mInstance == null) {
                    mInstance = new XDaoManager();
                }
            }
        }
        return mInstance;
    }

    public static void init(Context context) {
        getInstance().mDaoSession = DaoMaster.newDevSession(context.getApplicationContext(), DB_NAME);
    }

    public DaoSession getSession() {
        return mDaoSession;
    }
}

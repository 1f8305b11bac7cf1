/*
 * Defines the database schema at version 52: it creates or drops all eight tables, registers their
 * DAO classes, and hands out DaoSessions built from those registrations. OpenHelper creates every
 * table on first open. DevOpenHelper handles any version change by dropping and recreating every
 * table, so stored rows do not survive an upgrade. The constructor must register every DAO before
 * newSession is called, because sessions take their configurations from daoConfigMap.
 */
package com.baidu.xgroup.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to the open helper; when a device's stored version differs, onUpgrade runs, and with
     * DevOpenHelper that erases all tables.
     */
    public static final int SCHEMA_VERSION = 52;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        FriendDao.createTable(db, ifNotExists);
        CommentPushDao.createTable(db, ifNotExists);
        ArticleCacheListDao.createTable(db, ifNotExists);
        ConversationDao.createTable(db, ifNotExists);
        MatchBellUserDao.createTable(db, ifNotExists);
        AddFriendDao.createTable(db, ifNotExists);
        LikePushDao.createTable(db, ifNotExists);
        ChatMessageDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        FriendDao.dropTable(db, ifExists);
        CommentPushDao.dropTable(db, ifExists);
        ArticleCacheListDao.dropTable(db, ifExists);
        ConversationDao.dropTable(db, ifExists);
        MatchBellUserDao.dropTable(db, ifExists);
        AddFriendDao.dropTable(db, ifExists);
        LikePushDao.dropTable(db, ifExists);
        ChatMessageDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false because onCreate runs on a database that does not yet have the tables.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        
        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion
                    + " by dropping all tables");
            
            // Drops with ifExists true so a table absent from an older schema does not stop the
            // upgrade, then recreates everything at the current version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
    	// Wraps the Android database in greenDAO's StandardDatabase so both constructors share one
    	// registration path.
    	this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DAO configuration to daoConfigMap; a DAO left out here would
        // have no configuration in any session.
        registerDaoClass(FriendDao.class);
        registerDaoClass(CommentPushDao.class);
        registerDaoClass(ArticleCacheListDao.class);
        registerDaoClass(ConversationDao.class);
        registerDaoClass(MatchBellUserDao.class);
        registerDaoClass(AddFriendDao.class);
        registerDaoClass(LikePushDao.class);
        registerDaoClass(ChatMessageDao.class);
    }
    
    public DaoSession newSession() {
        // Session identity scope makes the session return the same Java object for the same row
        // while it holds that object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opens a writable database through DevOpenHelper, which creates the tables or recreates
        // them on a version change, and returns a session with the default Session scope.
        org.greenrobot.greendao.database.Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();

        return new DaoMaster(db).newSession();
    }
}

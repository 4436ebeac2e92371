/*
 * Sets up the greenDAO schema at version 3, whose only table is the notice-message table. The
 * static create and drop helpers hand the work to NoticeMessageDao. The open helpers run these
 * helpers when the database file is new or its version is upgraded. A master built over an open
 * database registers the DAO's config and hands out sessions that share that config map.
 */
package com.obtara.easylive.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
*/
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        NoticeMessageDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        NoticeMessageDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because onUpgrade is left to subclasses; it supplies only the version and the first
     * table creation.
     */
    public static abstract class DatabaseOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // The schema version is 3; the helper runs onCreate for a new file and onUpgrade when
            // the stored version is lower.
            super(context, name, factory, 3);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version 3");
            // Passes false because on a new database the table cannot exist yet, so a plain CREATE
            // TABLE is used.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored notice is lost on upgrade; IF EXISTS keeps the drop from failing when
            // the table is absent.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, 3);
        // Registration builds the DaoConfig held in daoConfigMap, which DaoSession looks up by
        // class; without it the session has no entry to clone.
        registerDaoClass(NoticeMessageDao.class);
    }

    public DaoSession newSession() {
        // Session scope makes the session cache loaded entities by key, so repeated loads in one
        // session return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}

/*
 * Sets up and tears down the SQLite schema for the two entity tables and hands out DAO sessions
 * over one database. The open helpers create the tables on first open. The development helper
 * rebuilds them on a version change. The DaoMaster constructor registers both DAO classes so that
 * each session can clone their configurations. A caller opens a database through a helper, wraps
 * it in a DaoMaster, then calls newSession to get the DAOs.
 */
package com.lannetec.android.game.database.memdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to SQLiteOpenHelper and to the master; raising it makes Android call onUpgrade
     * on existing databases, which in DevOpenHelper deletes every stored row.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        WifiTabDao.createTable(db, ifNotExists);
        MonsterTabDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        WifiTabDao.dropTable(db, ifExists);
        MonsterTabDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because onUpgrade is not implemented here, so each subclass must decide how an
     * older database is migrated.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, true);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping and then calling onCreate leaves empty tables, so all data is lost on any
            // version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Registration fills the daoConfigMap that DaoSession reads; a DAO missing here has no entry,
     * and the session constructor fails on it.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(WifiTabDao.class);
        registerDaoClass(MonsterTabDao.class);
    }
    
    /**
     * Uses the Session identity scope by default, so within one session the same row loaded twice
     * comes back as the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}

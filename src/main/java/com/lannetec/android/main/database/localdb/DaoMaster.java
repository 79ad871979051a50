/*
 * Central greenDAO entry point for the local database at schema version 1. It creates or drops all
 * five tables, registers each DAO class so its config is built, and hands out DaoSessions that
 * share those configs. OpenHelper creates the tables on first open and also re-runs the IF NOT
 * EXISTS creation on every open, so a table added to createAllTables appears in existing databases
 * without a version bump. DevOpenHelper handles any version change by dropping every table, which
 * loses the stored data.
 */
package com.lannetec.android.main.database.localdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper receives this value, and raising it triggers onUpgrade, which in
     * DevOpenHelper wipes all tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        BeaconTabDao.createTable(db, ifNotExists);
        PlayerGridsTabDao.createTable(db, ifNotExists);
        KeyValueTabDao.createTable(db, ifNotExists);
        MessageTabDao.createTable(db, ifNotExists);
        GridAttributeTabDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        BeaconTabDao.dropTable(db, ifExists);
        PlayerGridsTabDao.dropTable(db, ifExists);
        KeyValueTabDao.dropTable(db, ifExists);
        MessageTabDao.dropTable(db, ifExists);
        GridAttributeTabDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, true);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            createAllTables(db, true);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping comes before onCreate so the tables are rebuilt with the current schema; IF
            // EXISTS avoids failing on tables the old version lacked.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // DaoSession clones each DAO's config from the map filled here, so every DAO it uses must
        // be registered.
        registerDaoClass(BeaconTabDao.class);
        registerDaoClass(PlayerGridsTabDao.class);
        registerDaoClass(KeyValueTabDao.class);
        registerDaoClass(MessageTabDao.class);
        registerDaoClass(GridAttributeTabDao.class);
    }

    @Override
    public DaoSession newSession() {
        // A default session caches entities per session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}

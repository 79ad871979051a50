/*
 * Maps KeyValueTab objects to rows of the keyvalue table through greenDAO's AbstractDao, which
 * calls the hooks here when it saves or loads. createTable and dropTable build or remove the
 * table. bindValues writes an entity into a statement. readEntity and readKey turn a cursor row
 * back into an object, and updateKeyAfterInsert copies the new rowid back. Column positions 0 to 3
 * are shared by the SQL, the bind indexes, the cursor offsets and the Properties ordinals, so all
 * four must change together. The bind indexes are one higher because SQLite parameters start at 1.
 */
package com.lannetec.android.main.database.localdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO mapping of KeyValueTab to the "keyvalue" table, keyed by ID.
 */
public class KeyValueTabDao extends AbstractDao<KeyValueTab, Long> {

    public static final String TABLENAME = "keyvalue";

    public KeyValueTabDao(DaoConfig config) {
        super(config);
    }

    public KeyValueTabDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, running this on an existing table does nothing instead of throwing an
     * SQLException.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Property ordinals and the readEntity offsets.
        db.execSQL("CREATE TABLE " + constraint + "\"keyvalue\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"key\" TEXT," + // 1: Key
                "\"value\" TEXT," + // 2: Value
                "\"time\" INTEGER);"); // 3: Time
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"keyvalue\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, KeyValueTab entity) {
        // Clearing first makes a null field be written as NULL rather than a value left from an
        // earlier binding of the same statement.
        stmt.clearBindings();

        // An id of 0 or below stays unbound, so SQLite assigns a new rowid on insert.
        if (entity.getId() > 0) {
            stmt.bindLong(1, entity.getId());
        }

        // A null key, value or time leaves its parameter unbound, which SQLite stores as NULL.
        String Key = entity.getKey();
        if (Key != null) {
            stmt.bindString(2, Key);
        }

        String Value = entity.getValue();
        if (Value != null) {
            stmt.bindString(3, Value);
        }

        Long Time = entity.getTime();
        if (Time != null) {
            stmt.bindLong(4, Time);
        }
    }

    @Override
    public Long getKey(KeyValueTab entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public KeyValueTab readEntity(Cursor cursor, int offset) {
        // Example: a row (5, "lang", NULL, 1000) read at offset 0 gives id 5, key "lang", value
        // null and time 1000L; offset lets these columns start later in a wider cursor.
        KeyValueTab entity = new KeyValueTab( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Value
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // Time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, KeyValueTab entity, int offset) {
        // Fills an existing object in place with the same column mapping as the constructor path
        // above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(KeyValueTab entity, long rowId) {
        // After an insert with no id bound, this stores SQLite's new rowid in the entity, so an
        // entity saved with id 0 comes back with id 7 if SQLite picked 7, and later updates hit
        // that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the ID column, at the same offset rule as readEntity.
        return cursor.getLong(offset + 0);
    }    

    /** Properties of entity KeyValueTab.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name;
         * ordinals must match the column positions in createTable.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Key = new Property(1, String.class, "Key", false, "key");
        public final static Property Value = new Property(2, String.class, "Value", false, "value");
        public final static Property Time = new Property(3, Long.class, "Time", false, "time");
    }

}

/*
 * Maps WifiTab objects to rows of the wifiinfo table for greenDAO. It creates and drops the table,
 * binds an entity's fields to statements, rebuilds entities from cursor rows and handles keys. The
 * Properties ordinals, the CREATE TABLE column order, the bind indexes (ordinal plus one) and the
 * cursor offsets must stay in step, so changing one means changing all of them. The custom methods
 * at the end look up or delete rows by MAC value.
 */
package com.lannetec.android.game.database.memdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/** 
 * DAO for table "wifiinfo".
*/
public class WifiTabDao extends AbstractDao<WifiTab, Long> {

    public static final String TABLENAME = "wifiinfo";

    /**
     * Properties of entity WifiTab.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with true marks ID as the primary key; the last argument is the SQL column
         * name that query conditions use.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "Name", false, "name");
        public final static Property Mac = new Property(2, String.class, "Mac", false, "mac");
        public final static Property X = new Property(3, Double.class, "X", false, "x");
        public final static Property Y = new Property(4, Double.class, "Y", false, "y");
        public final static Property GameId = new Property(5, Integer.class, "GameId", false, "gameId");
    };


    public WifiTabDao(DaoConfig config) {
        super(config);
    }
    
    public WifiTabDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"wifiinfo\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"name\" TEXT," + // 1: Name
                "\"mac\" TEXT," + // 2: Mac
                "\"x\" REAL," + // 3: X
                "\"y\" REAL," + // 4: Y
                "\"gameId\" INTEGER);"); // 5: GameId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"wifiinfo\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WifiTab entity) {
        // The statement is reused across entities, so clearing first makes every field skipped
        // below bind as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        // An id of 0 or less leaves parameter 1 NULL, so the AUTOINCREMENT column assigns a new
        // key that updateKeyAfterInsert then copies into the entity.
        if (entity.getId()>0) {
        	stmt.bindLong(1, entity.getId());
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        String Mac = entity.getMac();
        if (Mac != null) {
            stmt.bindString(3, Mac);
        }
 
        // The coordinates go into REAL columns through bindDouble; a null coordinate is stored as
        // NULL, not as 0.
        Double X = entity.getX();
        if (X != null) {
            stmt.bindDouble(4, X);
        }
 
        Double Y = entity.getY();
        if (Y != null) {
            stmt.bindDouble(5, Y);
        }
 
        Integer GameId = entity.getGameId();
        if (GameId != null) {
            stmt.bindLong(6, GameId);
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WifiTab entity) {
        // For a non-null entity the key is never null; an entity that was never inserted yields 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public WifiTab readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, and isNull is checked first so SQL NULL
        // stays Java null instead of becoming 0 or 0.0.
        WifiTab entity = new WifiTab( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Mac
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // X
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // Y
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // GameId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WifiTab entity, int offset) {
        // Overwrites every field of an existing object in place, using the same offsets as the
        // constructor form above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setX(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setY(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setGameId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WifiTab entity, long rowId) {
        // Writes the row ID that SQLite assigned during the insert into the entity, so later
        // updates and deletes address the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }        
    
    // KEEP METHODS - put your custom methods here
    public void deleteByMac(String mac){
    	// Deletes every row whose mac column equals mac directly in SQL; WifiTab objects already
    	// cached in the session's identity scope are not removed by this call.
    	queryBuilder().where(Properties.Mac.eq(mac)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
    
    public WifiTab queryByMac(String mac){
    	// Returns the first row whose mac column equals mac, or null when none does; no ordering
    	// is set, so with duplicate MAC values the row returned is not fixed.
    	List<WifiTab> tabs = queryBuilder().where(
    			Properties.Mac.eq(mac)).list();
    	return tabs!=null&&tabs.size()!=0?tabs.get(0):null;
    }
    // KEEP METHODS END

}

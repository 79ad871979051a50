/*
 * Maps MonsterTab objects to rows of the monsterinfo table for greenDAO. It creates and drops the
 * table, binds an entity's fields to statements, rebuilds entities from cursor rows, and reads and
 * writes back keys. Column positions are shared by the Properties ordinals, the CREATE TABLE
 * order, the bind indexes (ordinal plus one) and the cursor offsets, so changing one means
 * changing all of them. The custom methods at the end filter or delete by owner, type, game ID or
 * server ID through the query builder.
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
 * DAO for table "monsterinfo".
*/
public class MonsterTabDao extends AbstractDao<MonsterTab, Long> {

    public static final String TABLENAME = "monsterinfo";

    /**
     * Properties of entity MonsterTab.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with true marks ID as the primary key; the last argument is the SQL column
         * name that query conditions use.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property OwerGmId = new Property(1, Integer.class, "OwerGmId", false, "owerid");
        public final static Property MonsterType = new Property(2, Integer.class, "MonsterType", false, "monstertype");
        public final static Property GameId = new Property(3, Integer.class, "GameId", false, "gameId");
        public final static Property ServerId = new Property(4, String.class, "ServerId", false, "serverId");
    };


    public MonsterTabDao(DaoConfig config) {
        super(config);
    }
    
    public MonsterTabDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which
        // DaoMaster.OpenHelper relies on when it opens an existing file.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"monsterinfo\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"owerid\" INTEGER," + // 1: OwerGmId
                "\"monstertype\" INTEGER," + // 2: MonsterType
                "\"gameId\" INTEGER," + // 3: GameId
                "\"serverId\" TEXT);"); // 4: ServerId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"monsterinfo\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MonsterTab entity) {
        // The statement is reused across entities, so clearing first makes any field skipped below
        // bind as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        // An id of 0 or less leaves parameter 1 NULL so the AUTOINCREMENT column assigns a key;
        // for example, new MonsterTab() is inserted with a fresh ID, which updateKeyAfterInsert
        // then copies back.
        if (entity.getId()>0) {
        	stmt.bindLong(1, entity.getId());
        }
 
        // Null boxed fields are not bound, so after clearBindings they are stored as SQL NULL.
        Integer OwerGmId = entity.getOwerGmId();
        if (OwerGmId != null) {
            stmt.bindLong(2, OwerGmId);
        }
 
        Integer MonsterType = entity.getMonsterType();
        if (MonsterType != null) {
            stmt.bindLong(3, MonsterType);
        }
 
        Integer GameId = entity.getGameId();
        if (GameId != null) {
            stmt.bindLong(4, GameId);
        }
 
        String ServerId = entity.getServerId();
        if (ServerId != null) {
            stmt.bindString(5, ServerId);
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MonsterTab entity) {
        // For a non-null entity the key is never null; an entity that was never inserted yields 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public MonsterTab readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, and isNull is checked first so SQL NULL
        // stays Java null instead of becoming a number.
        MonsterTab entity = new MonsterTab( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // OwerGmId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // MonsterType
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // GameId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // ServerId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MonsterTab entity, int offset) {
        // Overwrites every field of an existing object in place, using the same offsets as the
        // constructor form above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setOwerGmId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMonsterType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGameId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setServerId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MonsterTab entity, long rowId) {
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
    public void deleteByOwer(int owerId){
    	// Deletes matching rows directly in SQL; MonsterTab objects already cached in the
    	// session's identity scope are not removed by this call.
    	queryBuilder().where(Properties.OwerGmId.eq(owerId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
    
    public List<MonsterTab> queryByOwerId(int OwerId){
    	return queryBuilder().where(Properties.OwerGmId.eq(OwerId)).list();
    }
    
    public List<MonsterTab> queryByType(int OwerId,int type){
    	// Both conditions must hold, because the query builder joins several where arguments with
    	// AND.
    	return queryBuilder().where(Properties.OwerGmId.eq(OwerId), Properties.MonsterType.eq(type)).list();
    }
    
    public MonsterTab queryByServerId(String server){
    	// Returns the first match, or null when none matches; the query sets no ordering, so if
    	// several rows share a server ID, which one comes back is not fixed.
    	List<MonsterTab> tabs=queryBuilder().where(Properties.ServerId.eq(server)).list();
    	return tabs!=null&&tabs.size()!=0?tabs.get(0):null;
    }

    public void deleteByGameId(int gameId){
    	// Like deleteByOwer, this removes rows without detaching cached entities from the identity
    	// scope.
    	queryBuilder().where(Properties.GameId.eq(gameId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
    // KEEP METHODS END

}

/*
 * Maps BeaconTab objects to the beaconinfo SQLite table through greenDAO's AbstractDao. The static
 * methods create and drop the table, bindValues writes an entity into a prepared statement, and
 * readEntity and readKey turn cursor columns back into objects. The column order is 0 = MARK_GID
 * and 1 = description, and it is shared by the SQL, the Properties ordinals and the cursor
 * offsets, so all three must change together. Two helpers look up and delete rows by mark id
 * through the query builder.
 */
package com.lannetec.android.main.database.localdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class BeaconTabDao extends AbstractDao<BeaconTab, Long> {

    public static final String TABLENAME = "beaconinfo";

    public BeaconTabDao(DaoConfig config) {
        super(config);
    }

    public BeaconTabDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MARK_GID is an INTEGER PRIMARY KEY, so it aliases SQLite's rowid, and AUTOINCREMENT
        // keeps new ids from reusing deleted ones.
        db.execSQL("CREATE TABLE " + constraint + "\"beaconinfo\" (" + "\"MARK_GID\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,"
                + // 0: markGid
                "\"description\" TEXT);"); // 1: description
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"beaconinfo\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, BeaconTab entity) {
        // The statement is reused across rows, so without clearing, a bind skipped below would
        // keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        // A non-positive id stays unbound (NULL) so SQLite generates it; for example, new
        // BeaconTab(0, "x") is inserted with the next MARK_GID.
        if (entity.getMarkGid() > 0) {
            stmt.bindLong(1, entity.getMarkGid());
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(BeaconTab entity) {
        if (entity != null) {
            return entity.getMarkGid();
        } else {
            return null;
        }
    }

    /**
     * @return Always true
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public BeaconTab readEntity(Cursor cursor, int offset) {
        BeaconTab entity = new BeaconTab(cursor.getLong(offset + 0), // markGid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // description
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, BeaconTab entity, int offset) {
        entity.setMarkGid(cursor.getLong(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(BeaconTab entity, long rowId) {
        // Copies the SQLite row id into the entity so later updates and deletes reach the inserted
        // row.
        entity.setMarkGid(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
         return cursor.getLong(offset + 0);
    }

    /**
     * Properties of entity BeaconTab.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        public final static Property MarkGid = new Property(0, long.class, "MarkGid", true, "MARK_GID");
        public final static Property Description = new Property(1, String.class, "Description", false, "description");

    }

    /**
     * 根据传入的字段值删除表中记录
     */
    public void deleteByMarkGid(long paramGid) {
        QueryBuilder<BeaconTab> qb = queryBuilder();
        qb.where(Properties.MarkGid.eq(paramGid));
        // Deletes at the SQL level only, so copies already cached in the session's identity scope
        // stay attached.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据传入的字段值查询对应的记录
     */
    public BeaconTab queryByMarkGid(long paramGid) {
        QueryBuilder<BeaconTab> qb = queryBuilder();
        qb.where(Properties.MarkGid.eq(paramGid));
        List<BeaconTab> resultList = qb.list();
        // Returns null when nothing matches; MARK_GID is the primary key, so at most one row can
        // be found.
        if (resultList == null || resultList.size() == 0) {
            return null;
        }
        return resultList.get(0);
    }
}

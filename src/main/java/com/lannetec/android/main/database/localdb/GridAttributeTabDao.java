/*
 * Maps GridAttributeTab objects to the gridattributeinof table through greenDAO's AbstractDao. The
 * four columns keep one order everywhere: ID, gridId, detectionTime, contentJson. That order sets
 * bind positions 1 to 4, Properties ordinals 0 to 3 and cursor offsets 0 to 3, so a new column
 * must be added in all of them together. Besides the create, drop, bind and read methods, two
 * helpers find or delete rows by grid id, a column the table declares neither unique nor indexed.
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

public class GridAttributeTabDao extends AbstractDao<GridAttributeTab, Long> {
    
    public static final String TABLENAME = "gridattributeinof";

    public GridAttributeTabDao(DaoConfig config) {
        super(config);
    }

    public GridAttributeTabDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The same table name appears in TABLENAME and dropTable, and all three must stay
        // identical or later calls miss the table.
        db.execSQL("CREATE TABLE " + constraint + "\"gridattributeinof\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"gridId\" INTEGER," + // 1: GridId
                "\"detectionTime\" INTEGER," + // 2: DetectionTime
                "\"contentJson\" TEXT);"); // 3: ContentJson
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"gridattributeinof\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GridAttributeTab entity) {
        // Clears bindings left from the previous row, so a null field below is written as NULL
        // rather than the last entity's value.
        stmt.clearBindings();

        // An id of 0 or less stays unbound so SQLite generates one; new GridAttributeTab()
        // therefore inserts with the next id.
        if (entity.getId() > 0) {
            stmt.bindLong(1, entity.getId());
        }
 
        Long GridId = entity.getGridId();
        if (GridId != null) {
            stmt.bindLong(2, GridId);
        }
 
        Long DetectionTime = entity.getDetectionTime();
        if (DetectionTime != null) {
            stmt.bindLong(3, DetectionTime);
        }

        String ContentJson = entity.getContentJson();
        if (ContentJson != null) {
            stmt.bindString(4, ContentJson);
        }
    }

    @Override
    public Long getKey(GridAttributeTab entity) {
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
    public GridAttributeTab readEntity(Cursor cursor, int offset) {
        GridAttributeTab entity = new GridAttributeTab( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // GridId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // DetectionTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // ContentJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GridAttributeTab entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setGridId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDetectionTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContentJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(GridAttributeTab entity, long rowId) {
        // Writes the generated row id back so the same object can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** Properties of entity GridAttributeTab.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property GridId = new Property(1, Long.class, "GridId", false, "gridId");
        public final static Property DetectionTime = new Property(2, Long.class, "DetectionTime", false, "detectionTime");
        public final static Property ContentJson = new Property(3, String.class, "ContentJson", false, "contentJson");
    }

	/**
	 * Because gridId is not unique, several rows may match; only the first row the query returns
	 * is given back, and null when none match.
	 */
	public GridAttributeTab queryGridAttritbuteByGridId(long paramGridId) {
		QueryBuilder<GridAttributeTab> qb = queryBuilder();
		qb.where(Properties.GridId.eq(paramGridId));
		List<GridAttributeTab> queryList = qb.list();

		if (queryList == null || queryList.size() == 0)
			return null;
		return queryList.get(0);

	}

	public void deleteByGridId(long paramGridId) {
		QueryBuilder<GridAttributeTab> qb = queryBuilder();
		qb.where(Properties.GridId.eq(paramGridId));
		// Removes every row with this grid id in SQL, leaving any cached copies attached to the
		// identity scope.
		qb.buildDelete().executeDeleteWithoutDetachingEntities();
	}

}

/*
 * Stores PlayerGridsTab objects in the playergrids table through greenDAO's AbstractDao, using the
 * caller's grid id as the primary key. bindValues, both readEntity forms, the CREATE statement and
 * Properties share column positions 0 to 5, so they must change together. GRID_ID is an INTEGER
 * PRIMARY KEY, which makes it SQLite's rowid, so no key is generated on insert. addGrid replaces a
 * row by grid id, and the query helpers read by key, by grid type, by count or in full.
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

/**
 * greenDAO mapping of PlayerGridsTab to the "playergrids" table, keyed by GRID_ID.
 */
public class PlayerGridsTabDao extends AbstractDao<PlayerGridsTab, Long> {

    public static final String TABLENAME = "playergrids";

    public PlayerGridsTabDao(DaoConfig config) {
        super(config);
    }

    public PlayerGridsTabDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Property ordinals and the readEntity offsets.
        db.execSQL("CREATE TABLE " + constraint + "\"playergrids\" (" +
                "\"GRID_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: gridId
                "\"gridType\" INTEGER," + // 1: GridType
                "\"gridColor\" INTEGER," + // 2: GridColor
                "\"buildJson\" TEXT," + // 3: BuildJson
                "\"fenceJson\" TEXT," + // 4: FenceJson
                "\"mark\" TEXT);"); // 5: Mark
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"playergrids\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PlayerGridsTab entity) {
        stmt.clearBindings();
        // Bound every time, even when 0, so the caller's grid id becomes the row key; unlike the
        // other two DAOs there is no skip for ids of 0 or below.
        stmt.bindLong(1, entity.getGridId());

        // A null type or color leaves its parameter unbound, stored as NULL, and readEntity turns
        // NULL back into null rather than 0.
        Integer GridType = entity.getGridType();
        if (GridType != null) {
            stmt.bindLong(2, GridType);
        }

        Integer GridColor = entity.getGridColor();
        if (GridColor != null) {
            stmt.bindLong(3, GridColor);
        }

        String BuildJson = entity.getBuildJson();
        if (BuildJson != null) {
            stmt.bindString(4, BuildJson);
        }

        String FenceJson = entity.getFenceJson();
        if (FenceJson != null) {
            stmt.bindString(5, FenceJson);
        }

        String Mark = entity.getMark();
        if (Mark != null) {
            stmt.bindString(6, Mark);
        }
    }

    @Override
    public Long getKey(PlayerGridsTab entity) {
        if(entity != null) {
            return entity.getGridId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public PlayerGridsTab readEntity(Cursor cursor, int offset) {
        // Example: row (101, 2, NULL, NULL, "f", NULL) gives gridId 101, type 2, fence text "f",
        // and null color, build and mark.
        PlayerGridsTab entity = new PlayerGridsTab( //
            cursor.getLong(offset + 0), // gridId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // GridType
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // GridColor
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // BuildJson
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // FenceJson
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // Mark
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlayerGridsTab entity, int offset) {
        entity.setGridId(cursor.getLong(offset + 0));
        entity.setGridType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setGridColor(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBuildJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFenceJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(PlayerGridsTab entity, long rowId) {
        // Ignores rowId and returns the grid id already in the entity; as GRID_ID is the rowid
        // alias, the two are the same number.
        return entity.getGridId();
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** Properties of entity PlayerGridsTab.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property GridId = new Property(0, long.class, "gridId", true, "GRID_ID");
        public final static Property GridType = new Property(1, Integer.class, "GridType", false, "gridType");
        public final static Property GridColor = new Property(2, Integer.class, "GridColor", false, "gridColor");
        public final static Property BuildJson = new Property(3, String.class, "BuildJson", false, "buildJson");
        public final static Property FenceJson = new Property(4, String.class, "FenceJson", false, "fenceJson");
        public final static Property Mark = new Property(5, String.class, "Mark", false, "mark");
    }

	/**
	 * 保存占领的格子；同一格子再次占领时替换原记录
	 */
	public void addGrid(long gridId, Integer gridType, Integer gridColor, String fenceJson) {
		// insertOrReplace removes any row with the same grid id before inserting, so re-adding
		// grid 101 keeps one row, and its buildJson and mark become null even if they were set
		// before.
		insertOrReplace(new PlayerGridsTab(gridId, gridType, gridColor, null, fenceJson, null));
	}

	public void deleteGridId(long paramGridId) {
		// Deletes the row whose GRID_ID equals the argument; when no row matches, nothing is
		// removed.
		deleteByKey(paramGridId);
	}

	public PlayerGridsTab queryByGrid(long paramGridId) {
		// Loads by primary key; greenDAO returns null when no row has that grid id.
		return load(paramGridId);
	}

	/**
	 * 返回某一建筑类型的第一个格子，没有时为 null
	 */
	public PlayerGridsTab queryByBuildType(int paramType) {
		// Filters on the gridType column and takes at most one row; no ordering is set, so with
		// several matches the row returned is whichever SQLite yields first.
		QueryBuilder<PlayerGridsTab> qb = queryBuilder();
		qb.where(Properties.GridType.eq(paramType));
		List<PlayerGridsTab> queryList = qb.limit(1).list();
		// An empty result returns null instead of an exception from get(0).
		if (queryList == null || queryList.size() == 0)
			return null;
		return queryList.get(0);
	}

	public long queryCountBy(long paramGridId) {
		// Counts rows with this grid id; as it is the primary key the count is 0 or 1, so this
		// works as an existence check.
		QueryBuilder<PlayerGridsTab> qb = queryBuilder();
		qb.where(Properties.GridId.eq(paramGridId));
		return qb.count();
	}

	public List<PlayerGridsTab> queryAll() {
		// Returns every stored grid, in a list that is empty when the table has none.
		return loadAll();
	}

}

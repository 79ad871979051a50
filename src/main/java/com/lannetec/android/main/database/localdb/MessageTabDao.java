/*
 * Stores MessageTab objects in the messageinfo table through greenDAO's AbstractDao, which calls
 * the binding and reading hooks here. bindValues and readEntity share column positions 0 to 5 with
 * the CREATE statement and Properties, with bind indexes one higher because SQLite parameters
 * start at 1. A new message with id 0 gets a rowid from SQLite, and updateKeyAfterInsert writes it
 * back into the object. addMessage saves one message and queryAllByType lists one type in saving
 * order.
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
 * greenDAO mapping of MessageTab to the "messageinfo" table, keyed by ID.
 */
public class MessageTabDao extends AbstractDao<MessageTab, Long> {

    public static final String TABLENAME = "messageinfo";

    public MessageTabDao(DaoConfig config) {
        super(config);
    }

    public MessageTabDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of the call throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Property ordinals and the readEntity offsets.
        db.execSQL("CREATE TABLE " + constraint + "\"messageinfo\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"isRead\" INTEGER NOT NULL ," + // 1: IsRead
                "\"messagePlace\" INTEGER NOT NULL ," + // 2: MessagePlace
                "\"messageType\" INTEGER NOT NULL ," + // 3: MessageType
                "\"messageTime\" INTEGER NOT NULL ," + // 4: MessageTime
                "\"contentJson\" TEXT);"); // 5: ContentJson
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"messageinfo\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageTab entity) {
        stmt.clearBindings();

        // An id of 0 or below stays unbound, so SQLite assigns a new rowid on insert.
        if (entity.getId() > 0) {
            stmt.bindLong(1, entity.getId());
        }
        // Primitive fields are bound every time since their columns are NOT NULL; the boolean
        // becomes 1 or 0.
        stmt.bindLong(2, entity.getIsRead() ? 1L : 0L);
        stmt.bindLong(3, entity.getMessagePlace());
        stmt.bindLong(4, entity.getMessageType());
        stmt.bindLong(5, entity.getMessageTime());

        // Null content leaves parameter 6 unbound, which SQLite stores as NULL.
        String ContentJson = entity.getContentJson();
        if (ContentJson != null) {
            stmt.bindString(6, ContentJson);
        }
    }

    @Override
    public Long getKey(MessageTab entity) {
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
    public MessageTab readEntity(Cursor cursor, int offset) {
        // Example: row (3, 1, 42, 2, 1500, NULL) at offset 0 gives id 3, read true, place 42, type
        // 2, time 1500 and null content.
        MessageTab entity = new MessageTab( //
            cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // IsRead
            cursor.getLong(offset + 2), // MessagePlace
            cursor.getInt(offset + 3), // MessageType
            cursor.getLong(offset + 4), // MessageTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // ContentJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageTab entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        // Same mapping as the constructor path above, written into an existing object.
        entity.setIsRead(cursor.getShort(offset + 1) != 0);
        entity.setMessagePlace(cursor.getLong(offset + 2));
        entity.setMessageType(cursor.getInt(offset + 3));
        entity.setMessageTime(cursor.getLong(offset + 4));
        entity.setContentJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(MessageTab entity, long rowId) {
        // Copies the rowid chosen by SQLite into the entity so later updates and deletes target
        // the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** Properties of entity MessageTab.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        /**
         * The boolean property maps to the INTEGER isRead column holding 1 or 0.
         */
        public final static Property IsRead = new Property(1, boolean.class, "IsRead", false, "isRead");
        public final static Property MessagePlace = new Property(2, long.class, "MessagePlace", false, "messagePlace");
        public final static Property MessageType = new Property(3, int.class, "MessageType", false, "messageType");
        public final static Property MessageTime = new Property(4, long.class, "MessageTime", false, "messageTime");
        public final static Property ContentJson = new Property(5, String.class, "ContentJson", false, "contentJson");
    }

	/**
	 * 保存一条消息
	 */
	public void addMessage(MessageTab message) {
		// Goes through greenDAO's insert, so the message object gets its new id from
		// updateKeyAfterInsert.
		insert(message);
	}

	/**
	 * 查询某一类型的全部消息，按存入的顺序
	 */
	public List<MessageTab> queryAllByType(int paramType) {
		// Filters on messageType and sorts by ID; as ID is AUTOINCREMENT, ids grow with each
		// insert, so ascending id is saving order. No message of that type gives an empty list.
		QueryBuilder<MessageTab> qb = queryBuilder();
		qb.where(Properties.MessageType.eq(paramType));
		qb.orderAsc(Properties.Id);
		return qb.list();
	}

}

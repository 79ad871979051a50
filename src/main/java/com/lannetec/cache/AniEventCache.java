/*
 * Caches event JSON rows in an anievent table that shares its SQLite connection with LaloCache,
 * creating the table and its two indexes the first time it is used. One shared instance is built
 * lazily, and its constructor reads LaloCache's database field, so building it also opens
 * LaloCache. saveEvent tries to keep a single row per event timestamp and grid ID, and
 * deleteExpired prunes rows by event time.
 */
package com.lannetec.cache;

import android.database.sqlite.SQLiteDatabase;

import com.lannetec.igetuandroidc.location.net.decoder.model.AniEvMod;

import java.util.TreeMap;

public class AniEventCache {
    private static String tableName="anievent";
    private SQLiteDatabase database;
    private static AniEventCache instance;
    public static AniEventCache getInstance(){if(instance==null){instance=new AniEventCache();}	return instance;}
    public AniEventCache(){openDatabase();}
    private void openDatabase(){
        // The connection is borrowed from LaloCache, so both tables live in the same cache.db
        // file.
        database=LaloCache.getInstance().database;
        createTables();
    }
    private void createTables(){
        // The table and indexes are created only when sqlite_master lacks the table, so later
        // openings keep existing rows.
        if(CacheDatabase.tableExists(database, tableName))return;
        database.execSQL("CREATE TABLE anievent (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "eventT  INTEGER ,"
                + "eventJson  TEXT,"
                +"gridID  INTEGER,"
                +"lv INTEGER"
                + ")");
        database.execSQL("CREATE INDEX 'ae' ON anievent (eventT ASC)");
        database.execSQL("CREATE INDEX 'be' ON anievent (lv ASC)");
    }
    public TreeMap<Long,AniEvMod> queryEvents(long ts,int layerId){
        TreeMap<Long,AniEvMod> aniCache=new TreeMap<Long,AniEvMod>();
        return aniCache;
    }
    public void saveEvent(String eventJson,long eventTS,int layerId,long gridID){
        // queryInt returns Integer.MIN_VALUE when the query fails, so count can be 0, 1, more than
        // 1, or that sentinel.
        int count = CacheDatabase.queryInt("select count(*) from anievent where eventT="+eventTS+" and gridID="+gridID);
        String sql="insert into anievent (eventT,gridID,lv,eventJson) values (?,?,?,?)";
        Object[] args={eventTS,gridID,layerId,eventJson};
        // Zero matches inserts a new row; more than one deletes every match and inserts this event
        // once; exactly one match or the failure sentinel leaves the table unchanged.
        if(count==0)
            database.execSQL(sql,args);
        else if(count>1){
            database.execSQL("delete from anievent where eventT="+eventTS+" and gridID="
                    +gridID);
            database.execSQL(sql,args);
        }
    }
    public void deleteExpired(){//清除已过期的数据
        // eventT is compared as epoch milliseconds, so this removes rows whose timestamp is more
        // than 864000000 ms older than the current clock.
        database.execSQL("delete from anievent where eventT<"+(System.currentTimeMillis()-864000000));

    }
}

/*
 * Holds one lazily opened connection to cache.db in the user data directory and provides two query
 * helpers. Both helpers swallow errors and return a fixed fallback instead.
 */
package com.lannetec.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lannetec.igetuandroidc.location.net.UserIdProvider;

public class CacheDatabase {
	private static SQLiteDatabase database;
	public static SQLiteDatabase getDatabase(){
		if(database==null){
			// Opened once and reused by every caller; getDatabase is the only place the file is
			// opened.
			database=SQLiteDatabase.openOrCreateDatabase(UserIdProvider.getDataDir()+"/cache.db", null);
		}
		return database;
	}
	/**
	 * Counts sqlite_master tables whose name matches the trimmed argument; a null name or any
	 * query error yields false.
	 */
	public static boolean tableExists(SQLiteDatabase database,String tableName){		
		try{
			if(tableName != null){
				Cursor cursor=database.rawQuery(
						"select count(*) as c from sqlite_master  where type ='table' and name =?",
						new String[]{tableName.trim()});
				try{
					if(cursor.moveToNext()&& cursor.getInt(0) > 0)
						return true;
				}finally{
					cursor.close();
				}
			}
		}catch(Exception ex){}
		return false;
	}
	public static int queryInt(String sql){
		try{
			Cursor cursor=getDatabase().rawQuery(sql, null);
			try{
				// Only the first column of the first row is read; an empty result falls through to
				// the sentinel.
				if(cursor.moveToNext()) return cursor.getInt(0);
			}finally{
				cursor.close();
			}
		}catch(Exception ex){}
		// Integer.MIN_VALUE marks both failure and no rows, a value that no count can take.
		return Integer.MIN_VALUE;
	}
}

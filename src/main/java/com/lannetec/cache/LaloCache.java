/*
 * Stores coordinate strings in a laloCache table of the shared cache database; the rows written
 * here use type 2 and record a route from a start grid ID to an end grid ID. Routes are encoded by
 * UserIdProvider.encodeLalos on save and decoded back into coordinate arrays on query. The lazily
 * built instance creates the table and indexes when they are missing, and AniEventCache reuses its
 * database field.
 */
package com.lannetec.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lannetec.igetuandroidc.location.net.UserIdProvider;
import com.vividsolutions.jts.geom.Coordinate;

import java.util.LinkedList;
import java.util.List;

public class LaloCache {
	private String tableName="laloCache";
	SQLiteDatabase database;
	private static LaloCache instance;
	public static LaloCache getInstance(){if(instance==null){instance=new LaloCache();}	return instance;}
	public LaloCache(){openDatabase();}
	private void createTable(SQLiteDatabase database){
		database.execSQL("CREATE TABLE "+tableName+" (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "roadid  INTEGER ,"					
				+ "lalos  TEXT,"
				+ "type  INTEGER NOT NULL,"
				+ "gridID  INTEGER,"
				+"startGrid INTEGER,"
				+"endGrid INTEGER"
				+ ")");
		// The indexes serve the lookups below: type filters and deletes or counts by startGrid and
		// endGrid.
		database.execSQL("CREATE INDEX 'a' ON laloCache (roadid ASC, gridID ASC)");
		database.execSQL("CREATE INDEX 'b' ON laloCache (type ASC)");
		database.execSQL("CREATE INDEX 'c' ON laloCache  (startGrid ASC)");
		database.execSQL("CREATE INDEX 'd' ON laloCache (endGrid ASC)");
	}
	private void openDatabase(){
		database=CacheDatabase.getDatabase();
		if(!CacheDatabase.tableExists(database, tableName)){
			createTable(database);
		}
	}
	/**
	 * Two statements remove every cached route that starts at the grid or ends at it.
	 */
	public void deleteByGrid(long gridID){
		String sql="delete from laloCache where type=2 and startGrid="+gridID;
		database.execSQL(sql);
		sql="delete from laloCache where type=2 and endGrid="+gridID;
		database.execSQL(sql);
	}
	public void saveRoute(long startGridID,long endGridID,List<Coordinate> snappedPoints){
		String laloStr=UserIdProvider.encodeLalos(snappedPoints);
		// A route is inserted only when no row exists for that exact start and end pair, so the
		// first saved route for a pair is kept. The reversed pair counts as a different route, and
		// a failed count (MIN_VALUE) also skips the insert.
		int count = CacheDatabase.queryInt("select count(*) from laloCache where type=2 and startGrid="+startGridID+" and endGrid="+endGridID);
		if(count==0)
			database.execSQL("insert into laloCache (type,startGrid,endGrid,lalos) values (2,"+startGridID+","+endGridID+",\""+laloStr+"\")");
	}
	/**
	 * Returns one coordinate array per stored route, without its grid IDs; any error while reading
	 * gives null rather than a partial list.
	 */
	public List<Coordinate[]> queryRoutes(){
		List<Coordinate[]> result=new LinkedList<>();
		Cursor cursor=null;
		try{
			cursor=database.rawQuery("select startGrid,endGrid,lalos from laloCache where type=2 ",null);
			while(cursor.moveToNext()){
				List<Coordinate> snappedPoints=UserIdProvider.decodeLalos(cursor.getString(2));
				Coordinate[] routes=snappedPoints.toArray(new Coordinate[0]);
				result.add(routes);
			}
		}catch(Exception ex){
			result=null;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
}

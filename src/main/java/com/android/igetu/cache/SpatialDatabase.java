/*
 * Keeps grid records in datatable and their bounding boxes in an R-tree virtual table called
 * dataindex, and answers box-overlap queries by joining the two. Two triggers keep the tables in
 * step. Inserting a record adds an index row with a zero box, which insertRecord then overwrites
 * with the real bounds. Deleting a record removes its index row. With a null path, the constructor
 * calls the no-argument connect and always builds the schema. With a path, it builds the schema
 * only for a file that did not exist, then empties the records. All public methods are
 * synchronized on the instance, which owns the one connection they share.
 */
package com.android.igetu.cache;

import com.android.igetu.cache.cursor.ItemCursor;
import com.android.igetu.cache.cursor.SpatialCursor;
import com.vividsolutions.jts.geom.Envelope;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SpatialDatabase extends DatabaseBase{
    private  Connection connection;
    public  SpatialDatabase(String  path){
        if (path == null){
            connection = connect();
            createSchema();
        }else {
            File file = new File(path);
            // Existence is read before connecting, so the schema is created only for a new file,
            // while an existing file keeps its tables and is emptied by clear below.
            boolean exists = file.exists();

            connection = connect(path);

            if (! exists)
                createSchema();

            // Deleting every datatable row also fires the delete trigger, so the index rows go
            // too.
            clear();
        }
    }
    /**
     * Two boxes overlap when, on each axis, each one's max is at least the other's min. For query
     * x 2..5 and index x 4..9, 5 >= 4 and 2 <= 9, so they overlap. For query x 6..8 and index x
     * 0..5, 6 <= 5 fails. The coordinates are written into the text as Java double strings.
     */
    private String buildIntersectQuery(Envelope envelope) {
        StringBuilder str = new StringBuilder();
        str.append('(');
        // Build rectangle collision test for X axis
        str.append(envelope.getMaxX());
        str.append(" >= i.xmin and ");
        str.append(envelope.getMinX());
        str.append("  <= i.xmax and ");
        // Build rectangle collision test for Y axis
        str.append(envelope.getMaxY());
        str.append(" >= i.ymin and ");
        str.append(envelope.getMinY());
        str.append(" <= i.ymax");
        str.append(')');

        // The d.id = i.id join pairs each record with its own index row, so every row returned
        // carries both the record columns and its box.
        return "select * from datatable d,dataindex i where d.id=i.id and " + str.toString();
    }
    private  void createSchema(){
        String sqlSpatialTable="CREATE TABLE datatable "+
                " (id integer PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "gridId  integer," +
                "gridcolor  integer," +
                "gridtype integer," +
                "gridfact integer"+
                ");" ;
        // 创建索引表
        String sqlSpatialIndex = "CREATE VIRTUAL TABLE dataindex " +
                "using rtree" +
                " (id integer primary key REFERENCES datatable(id),xmin,xmax,ymin,ymax);";
        // 创建触发器
        String sqlTriggerDelete = "CREATE TRIGGER 'd_z_delete' BEFORE DELETE ON 'datatable' BEGIN DELETE FROM dataindex WHERE id = old.id;" + "END;";
        // The after-insert trigger gives each new record an index row under the same id, with all
        // four bounds at zero; insertRecord fills in the real box afterwards.
        String sqlTriggerReplace="CREATE TRIGGER Insertgrid after insert " +
                "  ON datatable " +
                "\tBEGIN " +
                " \tinsert into dataindex values(new.id,0,0,0,0); " +

                "end;";


        try {
            Statement st =connection.createStatement();
            st.execute(sqlSpatialTable);

            // The two tables run one at a time, then both triggers run as one batch. Any
            // SQLException skips the remaining steps and is only printed.
            st.execute(sqlSpatialIndex);
            st.addBatch(sqlTriggerDelete);
            st.addBatch(sqlTriggerReplace);

            st.executeBatch();
            st.close();
        } catch (SQLException e) {

            e.printStackTrace();
        }

    }

    private  boolean isClosed(){
        // Closed means only that the connection field is null.
        return connection == null;
    }

    /**增加格网*/
    public synchronized int insertRecord(long geoid, int color, int tileType, Envelope bound) {
        if (isClosed())
            return -1;

        int localID = -1;
        try {
            String sql = "INSERT INTO datatable (gridId, gridcolor,gridtype,gridfact) VALUES(?, ?,?,?)";
            PreparedStatement ps = connection.prepareStatement(sql);

            ps.setLong(1, geoid);
            ps.setInt(2, color);
            ps.setInt(3, tileType & 0x3f);
            ps.setInt(4, tileType & 0xc0);
            ps.executeUpdate();
            ps.close();

            Statement st = connection.createStatement();
            // last_insert_rowid gives the id of the insert just made on this connection. The query
            // yields one identical row per table row, so only the first is read. Being
            // synchronized stops other calls on this object from inserting in between.
            sql = "select last_insert_rowid() from datatable";
            ResultSet rs= st.executeQuery(sql);
            rs.next();

            localID = rs.getInt(1);
            rs.close();
            // Overwrites the zero box that the insert trigger put in place with the record's real
            // bounds.
            sql = "update dataindex set xmin = " + bound.getMinX() +
                    " ,ymin = " + bound.getMinY() +
                    " ,xmax = " + bound.getMaxX() +
                    ",ymax = " + bound.getMaxY()+
                    " where id = " +localID;
            st.executeUpdate(sql);
            st.close();

        } catch (SQLException e) {
            e.printStackTrace();
            // -1 is returned even when the insert itself succeeded and a later step failed.
            localID = -1;
        }
        return localID;
    }

    /**
     * Returns null on error. A non-empty sql is ANDed onto the intersect test and may use the d
     * and i aliases. The returned cursor holds the rows, already read.
     */
    public synchronized ItemCursor query(Envelope env, String sql) {
        try {
            ResultSet rs;
            Statement st = connection.createStatement();
            String query = buildIntersectQuery(env);

            // A null or empty filter leaves the overlap test unchanged.
            if ((sql != null) && (sql.length() > 0))
                query += " and " + sql;

            rs = st.executeQuery(query);
            // The cursor reads the rows whole, so the statement can be closed at once.
            SpatialCursor cursor = new SpatialCursor(connection, rs);
            st.close();
            return cursor;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**格网更新*/

    public synchronized boolean updateGrid(long geoid,int color,int type){
        boolean success = false;
        if (isClosed())
            return success;


        try {
            String sql="UPDATE  datatable " +
                    "SET gridcolor=?,gridtype=?,gridfact=?" +
                    " WHERE gridId=?";

            PreparedStatement ps=connection.prepareStatement(sql);
            ps.setInt(1, color);
            ps.setInt(2, type&0x3f);
            ps.setInt(3, type&0xc0);
            ps.setLong(4, geoid);
            int count = ps.executeUpdate();
            ps.close();
            if (count>0)
                success = true;
        } catch (SQLException e) {

            e.printStackTrace();
        }
        return success;
    }
    public synchronized void clear(){
        try {
            Statement statement = connection.createStatement();
            String sqlstr = "DELETE FROM datatable";
            statement.executeUpdate(sqlstr);
            statement.close();
        } catch (SQLException e) {

            e.printStackTrace();
        }
    }
}

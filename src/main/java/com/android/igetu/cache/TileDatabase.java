/*
 * Caches tile images as blobs in TileTable, keyed by level, row and column, together with each
 * blob's byte count. This lets getTotalSize add up the cache and deleteRows trim it. The
 * connection comes from DatabaseBase.connect, and the table is created only if it is not already
 * there. After close sets the connection to null, each method returns its fallback value: -1, 0,
 * null or nothing.
 */
package com.android.igetu.cache;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class TileDatabase {
    private Connection connection;

    public TileDatabase(String  path){
        connection = DatabaseBase.connect(path);
        createSchema();
    }
    private void createSchema(){
        // Because of the composite primary key, a second saveTile for the same level, row and
        // column fails on insert. The tiletype column is never written by this class.
        String sqlSpatialTable="CREATE TABLE IF NOT EXISTS TileTable(Level interger ," +
                "Row integer, Col integer,tiletype integer,tiledata blob,tilesize integer,primary key(level,row,col));";
        try {
            Statement st =connection.createStatement();
            st.execute(sqlSpatialTable);
            st.close();
        } catch (SQLException e) {

            e.printStackTrace();
        }
    }
    private  boolean isClosed(){
        return connection == null;
    }
    //数据存放，三个参数level, row, col
    public synchronized int saveTile(int level,int row,int col,byte[] data) {
        if (isClosed())
            return -1;
        PreparedStatement pst = null;
        try {
            pst = connection.prepareStatement("INSERT INTO TileTable(Level,Row,Col,tiledata,tilesize) values(?,?,?,?,?);");
            pst.setInt(1, level);
            pst.setInt(2, row);
            pst.setInt(3, col);
            pst.setBytes(4, data);
            // tilesize is taken from the array length. A null array throws NullPointerException
            // here, which is not caught.
            pst.setInt(5, data.length);
            pst.executeUpdate();
        } catch (SQLException e) {
            // Any SQLException, including a duplicate key, returns -1 without being printed.
            return -1;
        } finally {
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return 1;
    }
    //获取端数据库的总字节数
    public synchronized long getTotalSize(){
        long totalSize = 0;

        if (isClosed())
            return totalSize;

        Statement st = null;
        try {
            // SUM over an empty table is SQL NULL, which getLong reads as 0, so an empty cache
            // reports 0.
            String sql = "SELECT sum(tilesize) as size FROM TileTable";
            st = connection.createStatement();
            ResultSet rs = st.executeQuery(sql);

            if (rs.next() == true){
                totalSize = rs.getLong(1);
            }
            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return totalSize;
    }
    public synchronized void deleteRows(int numRecords){
        if (isClosed())
            return;

        // The subquery has no ORDER BY, so which rows are removed is up to SQLite. In SQLite a
        // negative LIMIT means no limit, so every row would go.
        String sqlstr = "DELETE FROM TileTable WHERE rowid IN (SELECT rowid FROM TileTable LIMIT " +
                numRecords+")";
        Statement st = null;
        try {
            st =connection.createStatement();
            st.execute(sqlstr);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

    }
    //载入切片，三个参数level, row, col
    public synchronized byte[] loadTile(int level,int row,int col){
        if (isClosed())
            return null;

        byte[] data = null;
        PreparedStatement pst = null;

        try {
            String sql = "SELECT tiledata FROM TileTable WHERE Level=? AND Row=? AND Col=? ";
            pst =connection.prepareStatement(sql);

            pst.setInt(1, level);
            pst.setInt(2, row);
            pst.setInt(3, col);

            ResultSet rs=pst.executeQuery();
            if (rs.next() == true){
                data= rs.getBytes(1);
            }
            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            if (pst != null){
                try {
                    pst.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

        }
        return data;
    }
    public synchronized void close(){
        if (connection != null){
            try {
                // The field is cleared only after close succeeds, so a failed close leaves the
                // object treated as open.
                connection.close();
                connection = null;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }
}

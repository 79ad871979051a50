package com.android.igetu.cache;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens SQLite databases over JDBC (sqlite-jdbc, which has the rtree module). One connection
 * serves several threads, and SQLite refuses to write an rtree while a cursor of the same
 * connection is part-way through it (SQLITE_LOCKED_VTAB). So the classes that use a connection
 * call it from synchronized methods, and a query reads its rows whole and closes its cursor
 * before it returns.
 */
public class DatabaseBase {

    /**
     * Opens (and creates if missing) the database file at path; the parent folders are created too.
     */
    public static Connection connect(String path) {
        java.io.File parent = new java.io.File(path).getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists())
            parent.mkdirs();
        return open("jdbc:sqlite:" + path);
    }

    /**
     * Opens a private in-memory database.
     */
    public static Connection connect() {
        return open("jdbc:sqlite::memory:");
    }

    private static Connection open(String url) {
        try {
            Class.forName("org.sqlite.JDBC");
            return DriverManager.getConnection(url);
        } catch (Exception e) {
            throw new IllegalStateException("cannot open " + url, e);
        }
    }
}

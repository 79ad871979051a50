package com.android.igetu.cache;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens SQLite databases over JDBC (sqlite-jdbc, which has the rtree module).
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
        } catch (ClassNotFoundException | SQLException e) {
            throw new IllegalStateException("cannot open " + url, e);
        }
    }
}

package com.microsoft.jdbc.sqlserver;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Stand-in for the SQL Server JDBC driver class that com.lee.tool.db.DbList names; no SQL Server
 * is served here. It takes DbList's jdbc:microsoft:sqlserver://ip:port;DatabaseName=name URLs and
 * hands them on to sqlite-jdbc, the database name being an SQLite file (relative to the working
 * folder); ip and port are not used. Other URLs get null, as JDBC asks of a driver.
 */
public class SQLServerDriver extends org.sqlite.JDBC {
    private static final String PREFIX = "jdbc:microsoft:sqlserver://", NAME = ";DatabaseName=";

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX) && url.indexOf(NAME) > 0;
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        return acceptsURL(url) ? super.connect("jdbc:sqlite:" + url.substring(url.indexOf(NAME) + NAME.length()), info) : null;
    }
}

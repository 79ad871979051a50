package com.android.igetu.cache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens SQLite databases over JDBC (sqlite-jdbc, which has the rtree module). One connection
 * serves several threads, and SQLite refuses to write an rtree while a cursor of the same
 * connection is part-way through it (SQLITE_LOCKED_VTAB). So each call on the connection and its
 * statements runs under the connection's lock, and a query's rows are read whole and its cursor
 * closed before the lock is let go.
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
            return (Connection) guard(DriverManager.getConnection(url), Connection.class, new Object());
        } catch (ClassNotFoundException | SQLException e) {
            throw new IllegalStateException("cannot open " + url, e);
        }
    }

    /** target behind a proxy of type that holds lock for each call; statements it makes are guarded too. */
    private static Object guard(final Object target, Class<?> type, final Object lock) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            synchronized (lock) {
                Object result;
                try {
                    result = method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (result instanceof ResultSet)
                    return copy((ResultSet) result);
                if (result instanceof java.sql.Statement)
                    return guard(result, method.getReturnType(), lock);
                return result;
            }
        });
    }

    /** The rows of rs, which is closed; values are read by column number or label, as sqlite-jdbc reads them. */
    private static ResultSet copy(ResultSet rs) throws SQLException {
        final List<String> labels = new ArrayList<>();
        final List<Object[]> rows = new ArrayList<>();
        try {
            ResultSetMetaData meta = rs.getMetaData();
            for (int i = 1; i <= meta.getColumnCount(); i++)
                labels.add(meta.getColumnLabel(i));
            while (rs.next()) {
                Object[] row = new Object[labels.size()];
                for (int i = 0; i < row.length; i++)
                    row[i] = rs.getObject(i + 1);
                rows.add(row);
            }
        } finally {
            rs.close();
        }
        final int[] at = {-1};
        return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class<?>[]{ResultSet.class}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("next"))
                return ++at[0] < rows.size();
            if (name.equals("close"))
                return null;
            if (!name.startsWith("get") || args == null || args.length != 1)
                throw new java.sql.SQLFeatureNotSupportedException(name);
            int column = -1;
            for (int i = 0; i < labels.size() && column < 0; i++)
                if (args[0] instanceof Integer ? i + 1 == (Integer) args[0] : labels.get(i).equalsIgnoreCase((String) args[0]))
                    column = i;
            if (column < 0 || at[0] < 0 || at[0] >= rows.size())
                throw new SQLException("no column " + args[0] + " or no current row");
            Object value = rows.get(at[0])[column];
            Class<?> type = method.getReturnType();
            if (type == int.class)
                return value == null ? 0 : ((Number) value).intValue();
            if (type == long.class)
                return value == null ? 0L : ((Number) value).longValue();
            if (type == double.class)
                return value == null ? 0.0 : ((Number) value).doubleValue();
            if (type == String.class)
                return value == null ? null : value.toString();
            return value;
        });
    }
}

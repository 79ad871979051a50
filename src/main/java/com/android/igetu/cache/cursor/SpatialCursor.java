package com.android.igetu.cache.cursor;

import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.geometry.GeometryUtil;
import com.android.igetu.core.geometry.Vec2;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns each row of a spatial query result into a point Graphic at the center of its gridId's
 * tile, and walks them.
 */
public class SpatialCursor implements ItemCursor {
	private boolean hasRow = false;
    private Connection connection;
    private ResultSet resultSet;

    /** The rows' items, read whole here, so the query's cursor is closed before the next write. */
    private final List<Graphic> items = new ArrayList<Graphic>();
    private int at = -1;

    public SpatialCursor(Connection connection, ResultSet resultSet) {
        this.connection = connection;
        this.resultSet = resultSet;
        if (resultSet == null)
            return;
        try {
            while (resultSet.next()) {
                Graphic item = read();
                if (item != null)
                    items.add(item);
            }
        } catch (SQLException e) {
            // A SQL error ends the rows the same way as reaching the last row.
        } finally {
            try {
                resultSet.close();
            } catch (SQLException e) {
                // Nothing more can be released here.
            }
        }
    }

    @Override
    public boolean next() {
        hasRow = ++at < items.size();
        return hasRow;
    }

    @Override
    public Graphic current() {
        return hasRow ? items.get(at) : null;
    }

    private Graphic read() {
        Graphic value = null;
        long gId ;
        int gridColor,tileType;
        int id;
        try {

            gId = resultSet.getLong("gridId");
            gridColor = resultSet.getInt("gridcolor");
            tileType=resultSet.getInt("gridfact");

            // Column 1 is d.id, because select * lists datatable's columns before dataindex's.
            id= resultSet.getInt(1);
            Tile tile = new Tile(gId);
            Vec2 center = TileFactory.boundsOf(tile).getCentre();
            HashMap<String, Object> attrs = new HashMap<String, Object>();
            attrs.put("gridId", gId);
            attrs.put("gridcolor", gridColor);
            attrs.put("gridfact", tileType);
            value = new Graphic(GeometryUtil.createPoint(center.getX(), center.getY()), null, attrs);
            value.setId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return  value;
    }
}

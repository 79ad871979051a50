package com.android.igetu.cache.cursor;

import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.geometry.GeometryUtil;
import com.android.igetu.core.geometry.Vec2;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Walks a spatial query result and turns each row into a point Graphic at the center of its
 * gridId's tile.
 */
public class SpatialCursor implements ItemCursor {
	private boolean hasRow = false;
    private Connection connection;
    private ResultSet resultSet;

    public SpatialCursor(Connection connection, ResultSet resultSet) {
        this.connection = connection;
        this.resultSet = resultSet;
    }

    @Override
    public boolean next() {
        if (resultSet == null)
            return false;

        try {
            // A SQL error ends iteration the same way as reaching the last row.
            hasRow = resultSet.next();
        } catch (SQLException e) {
            hasRow = false;
        }

        return hasRow;
    }

    @Override
    public Graphic current() {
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

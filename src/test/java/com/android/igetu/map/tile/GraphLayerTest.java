/*
 * Exercises a graph layer that stores graphics under integer ids and answers queries by envelope.
 * The first test takes one graphic through add, lookup, query, move, restyle and removal, with a
 * road line kept alongside so the counts show nothing else is touched. The second test changes the
 * stored point in place before handing it back, and checks that the layer still clears the old
 * position. Both tests read an empty query result as proof that the old index entry is gone.
 */
package com.android.igetu.map.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.style.SolidLineStyle;
import com.android.igetu.core.style.TextStyle;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GraphLayerTest {
    private final GeometryFactory geometries = new GeometryFactory();

    private Point point(double lon, double lat) {
        return geometries.createPoint(new Coordinate(lon, lat));
    }

    private static Envelope around(double lon, double lat) {
        // Each box reaches 0.01 degrees each way; around(114.40, 30.46) spans 114.39 to 114.41 by
        // 30.45 to 30.47, so it misses the road, which ends at 114.1.
        return new Envelope(lon - 0.01, lon + 0.01, lat - 0.01, lat + 0.01);
    }

    @Test
    public void featuresAreAddedQueriedUpdatedAndRemoved() {
        GraphLayer layer = new GraphLayer();
        Graphic tower = new Graphic(point(114.40, 30.46), new TextStyle("tower", 0, 12f), null);
        Graphic road = new Graphic(geometries.createLineString(new Coordinate[] {
                new Coordinate(114.0, 30.0), new Coordinate(114.1, 30.1) }), new SolidLineStyle(0xffff0000, 2f), null);

        int towerId = layer.addElement(tower);
        int roadId = layer.addElement(road);

        assertTrue(towerId != roadId);
        assertSame(tower, layer.getElement(towerId));
        // addElement also writes the new id back into the graphic itself.
        assertEquals(towerId, tower.getId());
        assertEquals(2, layer.getElements().size());
        List<Graphic> found = layer.queryElements(around(114.40, 30.46));
        assertEquals(1, found.size());
        assertSame(tower, found.get(0));

        // Moving the tower takes it out of the old place and into the new one.
        layer.updateGeometry(towerId, point(114.05, 30.05));
        assertTrue(layer.queryElements(around(114.40, 30.46)).isEmpty());
        // The road runs from (114.0, 30.0) to (114.1, 30.1) and passes through (114.05, 30.05), so
        // the box there holds both the moved tower and the road.
        assertEquals(2, layer.queryElements(around(114.05, 30.05)).size());

        // A new style replaces the old one, under the same id.
        TextStyle label = new TextStyle("tower", 0, 12f);
        layer.updateElement(towerId, point(114.30, 30.30), label);
        assertSame(label, layer.getElement(towerId).getStyle());
        // The query returns the original Graphic object, so updateElement changes the stored
        // graphic in place and does not swap in a new one.
        assertSame(tower, layer.queryElements(around(114.30, 30.30)).get(0));

        layer.removeElement(towerId);
        assertNull(layer.getElement(towerId));
        assertTrue(layer.queryElements(around(114.30, 30.30)).isEmpty());
        assertEquals(1, layer.getElements().size());
        // Only the road is left after removal, and the id that was removed now looks up null.
        assertSame(road, layer.getElements().get(0));
    }

    @Test
    public void aPointMovedInPlaceLeavesItsOldPlaceEmpty() {
        GraphLayer layer = new GraphLayer();
        Point place = point(114.40, 30.46);
        int towerId = layer.addElement(new Graphic(place, new TextStyle("tower", 0, 12f), null));

        // The caller moves the stored point itself and then hands it back.
        place.getCoordinate().x = 114.05;
        // JTS caches a geometry's envelope, so geometryChanged must follow a direct coordinate
        // edit or the point keeps reporting its old bounds.
        place.geometryChanged();
        // This is the same Point object that was given to addElement, so its old position can no
        // longer be read from it; the assertions check that the layer still empties the old box.
        layer.updateGeometry(towerId, place);

        assertTrue(layer.queryElements(around(114.40, 30.46)).isEmpty());
        assertEquals(1, layer.queryElements(around(114.05, 30.46)).size());
    }
}

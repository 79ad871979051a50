/*
 * Draws a particle sprite along a LineString for each Entity, and on remove redirects it from its
 * current spot to a target coordinate before deleting it. addDraw gives each particle a scale
 * pulse on the outer-color channel and a progress from 0 to 1 on the shadow-color channel. remove
 * reads that progress to find where the particle is, replaces the path and style in place, and
 * then schedules the final removal.
 */
package com.lannetec.android.game.fragment.draw;

import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.style.SplineStyle;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.h.interpolator.Interpolator.Wrap;
import com.android.resource.file.AssetResource;
import com.android.resource.file.Resource;
import com.lannetec.android.game.entity.Entity;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.effect.EffectsManager;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;

import java.util.Random;

public class DrawParticle extends GameObjDraw {

    // --------------------- Parameter -----------------------------

    private float[] mScaleValues;

    private  Resource mBitMap;

    public DrawParticle(EffectsManager effectmanager) {
        super(effectmanager);

        mBitMap = new AssetResource("symbol/particle.png" , getBaseActivity().getAssets());

        mScaleValues = new float[] {
                0.4f , 0.7f , 0.4f
        };
    }

    /**
     * Maps a progress value to a point on the polyline, treating its vertices as equally spaced
     * and ignoring segment lengths. Only the fractional part counts. For example, 1.6 on a 5-point
     * line gives 4 × 0.6 = 2.4, which is 40% of the way from vertex 2 to vertex 3. The line needs
     * at least two points, because vertex index+1 is always read.
     */
    private Coordinate getPerC(LineString line , float perSrc) {
        float ip = perSrc - (int) perSrc;
        float scale = (line.getNumPoints() - 1) * ip;
        int index = (int) scale;
        scale = scale - index;

        Coordinate c0 = line.getCoordinateN(index);
        Coordinate c1 = line.getCoordinateN(index + 1);

        double x = c0.x + (c1.x - c0.x) * scale;
        double y = c0.y + (c1.y - c0.y) * scale;

        return new Coordinate(x , y);
    }


    public void addDraw(LineString line,Entity entity) {

        Random rand = new Random();
        // The scale pulse period is 800 to 2299 ms.
        FloatInterpolator anim = new FloatInterpolator(rand.nextInt(1500) + 800 , mScaleValues);

        SplineStyle style = new SplineStyle(
                new Resource[] {mBitMap,} , -1 , 128 , 128);

        style.setOuterColor(anim);
        // Progress runs from 0 to 1 over 14000 to 16499 ms, and remove later reads it to locate
        // the particle.
        style.setShadowColor(new FloatInterpolator(rand.nextInt(2500) + 14000 , new float[] {
                0 , 1
        }));

        Graphic g = new Graphic(line , style , null);

        addDraw(g, entity);
        
    }

    // -------------------------- Effect -------------------------------

    public void remove(Entity entity, Coordinate eCoordinate) {
        Graphic graphic = getGraphic(entity);
        if (graphic == null) {
            return;
        }

        LineString line = (LineString) graphic.getGeometry();
        
        SplineStyle splineStyle = (SplineStyle) graphic.getStyle();
        // Reads the progress at the current wall-clock time, and getPerC turns it into the
        // particle's present position.
        float perSrc = splineStyle.getShadowColor().progressAt(System.currentTimeMillis());

        Coordinate coord = getPerC(line, perSrc);
        
        // The new path is a straight segment from that position to eCoordinate.
        line = GeoUtils.createLineString(new Coordinate[] { coord, eCoordinate });

        Random rand = new Random();
        FloatInterpolator anim = new FloatInterpolator(rand.nextInt(1500) + 800 , mScaleValues);

        SplineStyle style = new SplineStyle(
                new Resource[] { mBitMap }, -1, 128, 128);

        style.setOuterColor(anim);
        // The flight time is 600 to 1199 ms, and the same value sets the removal delay below.
        int targetTime = rand.nextInt(600) + 600;
        style.setShadowColor(new FloatInterpolator(targetTime, new float[] { 0, 1 }));
        style.getShadowColor().setWrap(Wrap.NORMAL);
        mGraphicLayer.updateElement(graphic.getId(), line, style);

        // The particle is removed 500 ms after its flight ends, for example 1400 ms after a 900 ms
        // flight, by the single-argument remove inherited from GameObjDraw.
        getBaseActivity().scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                remove(entity);
            }
        }, targetTime + 500);
    }

}

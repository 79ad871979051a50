/*
 * Draws short-lived skill and attack effects on auxiliary layer B: a marker streak between two
 * points, a burst that steps through frames, an animated circle and animated text. Each method
 * adds one graphic, keeps its layer id and schedules its own removal with scheduleDelayed, so
 * nothing is tracked after the call returns. Shared resources are loaded once in the constructor:
 * the attack marker image, seven burst frames and a POW3_OUT easing curve sampled into keyframes.
 */
package com.lannetec.android.game.fragment.draw;

import android.graphics.Color;

import com.android.igetu.anim.Easing;
import com.android.igetu.core.ImageUtils;
import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.style.AnimatedPointStyle;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.style.MarkerStyle;
import com.android.igetu.core.style.StyleGroup;
import com.android.igetu.core.style.TextStyle;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.h.interpolator.Interpolator;
import com.android.igetu.core.h.interpolator.Interpolator.Wrap;
import com.android.igetu.core.h.interpolator.IntInterpolator;
import com.android.resource.file.AssetResource;
import com.android.resource.file.Resource;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.effect.BaseEffect;
import com.lannetec.android.main.effect.EffectsManager;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;

import java.util.Random;

/**
 * 
 * <p/>
 * 这里存储的是技能的效果等
 * 
 */
public class DrawSkillEffect extends BaseEffect {

    private Resource mObusBmps[];

    private AssetResource mAttackBmp;

    /**
     * Holds 21 samples of the POW3_OUT curve, reused by every drawCirclePartilce call.
     */
    private float[] mPow3out;

    public DrawSkillEffect(EffectsManager effectmanager) {
        super(effectmanager);

        mGraphicLayer = effectmanager.getBaseActivity().getLocationManager().getDataModule().getAuxLayerB();
        mAttackBmp = new AssetResource("" , getBaseActivity().getAssets());

        loadBmp();

        mPow3out = interpolationV(Easing.POW3_OUT);
    }

    private float[] getAnimatorFloat() {
        // Produces fifty values that climb by 0.2 from a random base below 100, so base 40 gives
        // 40.0, 40.2 and so on up to 49.8. Each call picks a new base, so the three markers in
        // drawEffectFlash get different value ranges.
        float base = (float) (Math.random() * 100);
        float value[] = new float[50];
        for (int i = 0; i < value.length; i++) {
            value[i] = i / 5f + base;
        }
        return value;
    }

    private float[] interpolationV(Easing easing) {

        // Twenty intervals give 21 points from t=0 to t=1 inclusive, so index 10 samples the curve
        // at 0.5.
        int sampling = (int) (20);

        float[] valueArray = new float[sampling + 1];
        for (int i = 0; i < valueArray.length; i++) {
            valueArray[i] = easing.valueAt(i / (float) sampling);
        }

        return valueArray;
    }

    // -----------------------------------------------------------

    /**
     * 加载模型
     */
    private void loadBmp() {
        // Fills seven frames, with i running 1 to 7 into slots 0 to 6, which matches the 0 to 6
        // range that obsuEffect steps through.
        mObusBmps = new Resource[7];
        for (int i = 1; i < 8; i++) {
            mObusBmps[i - 1] = new AssetResource("" + i + "" , getBaseActivity().getAssets());
        }
    }

    final void obsuEffect(Point to) {
        LineStyle latyle = new LineStyle(mObusBmps, 0, 200, 200);

        // An integer interpolator runs from 0 to 6 over 800 ms and selects among the seven frames
        // through the dash-pattern channel. The graphic is removed after 1200 ms.
        IntInterpolator mInter = new IntInterpolator(800, 0, 6);
        mInter.setWrap(Interpolator.Wrap.NORMAL);
        latyle.setDashPattern(mInter);

        Graphic graphic = new Graphic(to, latyle, null);
        final int id = mGraphicLayer.addElement(graphic);

        getBaseActivity().scheduleDelayed(new Runnable() {

            @Override
            public void run() {
                mGraphicLayer.removeElement(id);
            }
        }, 1200);
    }

    @Override
    public void drawCirclePartilce(Point point, double dis) {
        // Converts the radius dis from meters to degrees at the point's latitude, then divides by
        // the map's current resolution. The size is therefore fixed when the call runs and does
        // not follow later zoom changes.
        float dpi = (float) (ImageUtils.metersToDegrees(dis, point.getY()) / getBaseActivity().getMap().getResolution());

        AnimatedPointStyle aStyle = new AnimatedPointStyle(0xFFFCBC05, dpi, dpi);
        aStyle.setAnimation(new FloatInterpolator(2200, mPow3out));
        aStyle.getAnimation().setWrap(Wrap.NORMAL);

        Graphic graphic = new Graphic(point, aStyle, null);
        final int id = mGraphicLayer.addElement(graphic);

        // The circle is removed at 3000 ms, 800 ms after its 2200 ms animation ends.
        getBaseActivity().scheduleDelayed(new Runnable() {

            @Override
            public void run() {
                mGraphicLayer.removeElement(id);
            }
        }, 3000);
    }


    /**
     * Draws three blue markers along the line from from to to, with highlight periods of 1000,
     * 8500 and 3000 ms, and removes them after 1200 ms. A missed hit also plays obsuEffect at the
     * target 450 ms in, and that burst's own graphic outlasts this one by 450 ms.
     */
    public void drawEffectFlash(final Point from, final Point to, boolean missed) {
        Random mRan = new Random();

        LineString ls = GeoUtils.createLineString(new Coordinate[] {
                from.getCoordinate() , to.getCoordinate()
        });


        StyleGroup sg = new StyleGroup();

        MarkerStyle bg = new MarkerStyle(mAttackBmp);
        bg.setColor(0xFF0000FF);
        bg.setHighlight(new FloatInterpolator(1000, getAnimatorFloat()));
        sg.addItem(bg);

        bg = new MarkerStyle(mAttackBmp);
        bg.setColor(0xFF0000FF);
        bg.setHighlight(new FloatInterpolator(8500, getAnimatorFloat()));
        sg.addItem(bg);

        bg = new MarkerStyle(mAttackBmp);
        bg.setColor(0xFF0000FF);
        bg.setHighlight(new FloatInterpolator(3000, getAnimatorFloat()));
        sg.addItem(bg);

        Graphic graphic = new Graphic(ls, sg, null);
        final int id = mGraphicLayer.addElement(graphic);

        if (missed) {
            getBaseActivity().scheduleDelayed(new Runnable() {

                @Override
                public void run() {
                    obsuEffect(to);
                }
            }, 450);
        }

        getBaseActivity().scheduleDelayed(new Runnable() {

            @Override
            public void run() {
                mGraphicLayer.removeElement(id);
            }
        }, 1200);
    }

    /**
     * A single red marker along the line, with an 800 ms highlight period, removed after 1000 ms.
     */
    public void drawEffectMonster(final Point from, final Point to) {
        LineString ls = GeoUtils.createLineString(new Coordinate[] {
                from.getCoordinate() , to.getCoordinate()
        });

        MarkerStyle bg = new MarkerStyle(mAttackBmp);
        bg.setColor(0xFFFF0000);
        bg.setHighlight(new FloatInterpolator(800, getAnimatorFloat()));

        Graphic graphic = new Graphic(ls, bg, null);
        final int id = mGraphicLayer.addElement(graphic);

        getBaseActivity().scheduleDelayed(new Runnable() {

            @Override
            public void run() {
                mGraphicLayer.removeElement(id);
            }
        }, 1000);
    }

    @Override
    public void drawText(String mess, final Point from) {
        // Red filled text of size 30 at from, animated on three channels over 2000 ms and removed
        // at 2500 ms.
        TextStyle style = new TextStyle(mess , Color.RED, 30);
        style.setFilled(true);

        // The keys 0, 1, 1, 1, 0 on the fill channel rise, hold and fall back to 0.
        FloatInterpolator mAlhpa = new FloatInterpolator(2000 , new float[] {
                0,1,1,1,0
        });
        mAlhpa.setWrap(Wrap.NORMAL);
        style.setFillColor(mAlhpa);
     
       // The glow channel carries an offset that runs from 0 to -100.
       FloatInterpolator mMove = new FloatInterpolator(2000 , new float[] {
                0,-100
        });
       mMove.setWrap(Wrap.NORMAL);
       style.setGlowColor(mMove);
       
       // The outer channel carries six keys that grow from 0.3 to 1.2.
       FloatInterpolator mScale = new FloatInterpolator(2000 , new float[] {
               0.3f,0.6f,1f,1f,1f,1.2f
       });
      mScale.setWrap(Wrap.NORMAL);
      style.setOuterColor(mScale);

        Graphic graphic = new Graphic(from, style, null);
        final int id = mGraphicLayer.addElement(graphic);

        getBaseActivity().scheduleDelayed(new Runnable() {

            @Override
            public void run() {
                mGraphicLayer.removeElement(id);
            }
        }, 2500);
    }

}

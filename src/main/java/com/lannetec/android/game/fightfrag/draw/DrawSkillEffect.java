/*
 * Plays short attack effects on the fight layer; each is added as a graphic and removed again by a
 * scheduleDelayed callback. drawEffectFlash draws a line from one point to another with three blue
 * animated markers. It can chain obsuEffect at the target 450 later, which cycles the seven loaded
 * frames. drawEffectMonster draws a single red marker line, and drawText shows floating text. No
 * ids are kept, so the pending removal is the only thing that clears each graphic.
 */
package com.lannetec.android.game.fightfrag.draw;

import android.graphics.Color;

import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.style.MarkerStyle;
import com.android.igetu.core.style.StyleGroup;
import com.android.igetu.core.style.TextStyle;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.h.interpolator.IntInterpolator;
import com.android.igetu.core.h.interpolator.Interpolator;
import com.android.resource.file.AssetResource;
import com.android.resource.file.Resource;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.effect.EffectsManager;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;

import java.util.Random;

/**
 * Description ：技能光效
 */
public class DrawSkillEffect extends AbstrackDraw {
  /**
   * Shared texture for every marker on the attack lines.
   */
  private AssetResource mAttackBmp;
  private Resource[] mObusBmps;

  public DrawSkillEffect(EffectsManager mgr) {
    super(mgr);
    mAttackBmp = new AssetResource("symbol/portalAttackTexture1.png", getBaseActivity().getAssets());
    loadBmp();
  }

  /**
   * Returns 50 values climbing by 0.2 from a random start in [0, 100). A start of 12.5 gives 12.5,
   * 12.7, up to 22.3, so separate markers begin from different values.
   */
  private float[] getAnimatorFloat() {
    float random = (float) (Math.random() * 100);
    float values[] = new float[50];
    for (int i = 0; i < 50; i++)
      values[i] = i / 5f + random;
    return values;
  }

  private void loadBmp() {
    // Frames obus1 to obus7 are stored at indexes 0 to 6.
    mObusBmps = new Resource[7];
    for (int i = 1; i < 8; i++) {
      mObusBmps[i - 1] = new AssetResource("symbol/skill/obus" + i + ".png", getBaseActivity().getAssets());
    }
  }

  final void obsuEffect(final Point point) {
    LineStyle lineStyle = new LineStyle(mObusBmps, 0, 200, 200);
    // Runs from 0 to 6 over 800, which is the index range of the seven frames in mObusBmps.
    IntInterpolator dashPattern = new IntInterpolator(800, 0, 6);
    dashPattern.setWrap(Interpolator.Wrap.NORMAL);
    lineStyle.setDashPattern(dashPattern);
    final int id = mGraphicLayer.addElement(new Graphic(point, lineStyle, null));
    // The id is captured as final so the delayed callback can remove this exact graphic after
    // 1200.
    getBaseActivity().scheduleDelayed(new Runnable() {
      public void run() {
        mGraphicLayer.removeElement(id);
      }
    }, 1200);
  }

  public void drawEffectFlash(final Point from, final Point to, boolean obs) {
    Random random = new Random();
    Coordinate[] coordinates = {from.getCoordinate(), to.getCoordinate()};
    LineString lineString = GeoUtils.createLineString(coordinates);
    StyleGroup group = new StyleGroup();
    MarkerStyle markerStyle = new MarkerStyle(mAttackBmp);
    markerStyle.setColor(0xff0000ff);
    // The three markers use durations of 1000, 8500 and 3000, each with its own random values, so
    // they animate at different rates.
    markerStyle.setHighlight(new FloatInterpolator(1000, getAnimatorFloat()));
    group.addItem(markerStyle);

    markerStyle = new MarkerStyle(mAttackBmp);
    markerStyle.setColor(0xff0000ff);
    markerStyle.setHighlight(new FloatInterpolator(8500, getAnimatorFloat()));
    group.addItem(markerStyle);

    markerStyle = new MarkerStyle(mAttackBmp);
    markerStyle.setColor(0xff0000ff);
    markerStyle.setHighlight(new FloatInterpolator(3000, getAnimatorFloat()));
    group.addItem(markerStyle);

    final int id = mGraphicLayer.addElement(new Graphic(lineString, group, null));
    // When obs is set, the impact frames start at the target 450 after the line appears, while the
    // line itself stays until 1200.
    if (obs) {
      getBaseActivity().scheduleDelayed(new Runnable() {
        public void run() {
          obsuEffect(to);
        }
      }, 450);
    }
    getBaseActivity().scheduleDelayed(new Runnable() {
      public void run() {
        mGraphicLayer.removeElement(id);
      }
    }, 1200);
  }

  public void drawEffectMonster(Point from, Point to) {
    Coordinate[] coordinates = {from.getCoordinate(), to.getCoordinate()};
    LineString lineString = GeoUtils.createLineString(coordinates);
    MarkerStyle markerStyle = new MarkerStyle(mAttackBmp);
    markerStyle.setColor(Color.RED);
    markerStyle.setHighlight(new FloatInterpolator(800, getAnimatorFloat()));
    final int id = mGraphicLayer.addElement(new Graphic(lineString, markerStyle, null));
    getBaseActivity().scheduleDelayed(new Runnable() {
      public void run() {
        mGraphicLayer.removeElement(id);
      }
    }, 1000);
  }

  @Override
  public void drawText(String value, Point point) {
    TextStyle textStyle = new TextStyle(value, Color.RED, 30);
    textStyle.setFilled(true);
    // Over 2000, the fill goes from 0 to 1 and back to 0, the glow color from 0 to -100, and the
    // outer color from 0.3 up to 1.2. The graphic is removed at 2500, after all three have run.
    FloatInterpolator alphaInter = new FloatInterpolator(2000, new float[]{0, 1, 1, 1, 0});
    alphaInter.setWrap(Interpolator.Wrap.NORMAL);
    FloatInterpolator offsetYInter = new FloatInterpolator(2000, new float[]{0, -100});
    offsetYInter.setWrap(Interpolator.Wrap.NORMAL);
    FloatInterpolator scaleInter = new FloatInterpolator(2000, new float[]{0.3f, 0.6f, 1, 1, 1, 1.2f});
    scaleInter.setWrap(Interpolator.Wrap.NORMAL);
    textStyle.setFillColor(alphaInter);
    textStyle.setGlowColor(offsetYInter);
    textStyle.setOuterColor(scaleInter);

    final int id = mGraphicLayer.addElement(new Graphic(point, textStyle, null));
    getBaseActivity().scheduleDelayed(new Runnable() {
      public void run() {
        mGraphicLayer.removeElement(id);
      }
    }, 2500);
  }
}

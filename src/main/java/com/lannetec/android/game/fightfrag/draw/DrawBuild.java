/*
 * Draws one building icon per BaseActor on the fight layer. Each addDraw builds a fresh style four
 * times the size of the asset bitmap. It stores the layer's graphic id and the actor id at the
 * same index of two parallel lists. remove looks up the actor id, deletes the graphic and drops
 * both entries at that index, and clear or destroy removes every graphic still listed.
 */
package com.lannetec.android.game.fightfrag.draw;

import android.graphics.Bitmap;

import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.style.Styleable;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.resource.file.AssetResource;
import com.android.resource.file.Resource;
import com.lannetec.android.game.rip.BaseActor;
import com.lannetec.android.main.effect.EffectsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DrawBuild extends AbstrackDraw {
  private Resource mWifiBuildBmp;
  /**
   * mlistId and mlistBuildId must stay the same length with matching indexes, so every add and
   * remove changes both lists.
   */
  private List<Integer> mlistId;
  private List<Integer> mlistBuildId;
  private int mBmpWidth, mBmpHeight;
  private float[] mRotaFloat = new float[]{0, 360};

  public DrawBuild(EffectsManager mgr) {
    super(mgr);
    mlistId = new ArrayList<Integer>();
    mlistBuildId = new ArrayList<Integer>();
    mWifiBuildBmp = new AssetResource("symbol/build/obus_build.png", getBaseActivity().getAssets());
    // The bitmap is loaded only to read its size, while drawing uses mWifiBuildBmp. For a 32x32
    // image, the icon is drawn at 128x128.
    Bitmap bitmap = getBaseActivity().loadBitmap("symbol/build/obus_build.png");
    mBmpWidth = bitmap.getWidth();
    mBmpHeight = bitmap.getHeight();
  }

  /**
   * rank is not read, so every build gets the same look: an interpolator from 0 to 360 over 3000
   * is set as the line color.
   */
  private Styleable getStyle(int rank) {
    LineStyle lineStyle = new LineStyle(new Resource[]{mWifiBuildBmp}, -1, mBmpWidth * 4, mBmpHeight * 4);
    lineStyle.setLineColor(new FloatInterpolator(3000, mRotaFloat));
    return lineStyle;
  }

  public int addDraw(BaseActor buildBase) {
    Styleable style = getStyle(buildBase.getRank());
    HashMap<String, Object> data = new HashMap<String, Object>(2);
    // The graphic carries the actor's id and the actor itself in its data map, under the keys UID
    // and Value.
    data.put("UID", buildBase.getId());
    data.put("Value", buildBase);
    int id = mGraphicLayer.addElement(new Graphic(buildBase.getPosition(), style, data));
    mlistId.add(id);
    mlistBuildId.add(buildBase.getId());
    return id;
  }

  public void clear() {
    int size = mlistId.size();
    // Graphics with id -1 are skipped, and both lists are emptied afterwards.
    for (int i = size - 1; i > -1; i--) {
      int id = mlistId.get(i);
      if (id != -1) {
        mGraphicLayer.removeElement(id);
      }
    }
    mlistId.clear();
    mlistBuildId.clear();
  }

  @Override
  public void destroy() {
    clear();
    super.destroy();
  }

  public void remove(BaseActor buildBase) {
    // indexOf finds the first entry, so an actor added twice needs two removes. An actor that is
    // not listed is ignored.
    int index = mlistBuildId.indexOf(buildBase.getId());
    if (index != -1) {
      int id = mlistId.get(index);
      mGraphicLayer.removeElement(id);
      mlistId.remove(index);
      mlistBuildId.remove(index);
    }
  }
}

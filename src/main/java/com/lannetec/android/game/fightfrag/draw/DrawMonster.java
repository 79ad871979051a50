/*
 * Draws each monster as its icon plus a health bar, and animates damage. addMonster builds the
 * style from the monster's current hp fraction and registers it through GameObjDraw, keyed by the
 * monster's id. changedHurt later fetches that graphic again to flash the icon and shrink the bar.
 * The order of children in the composite is fixed as icon, bar background, bar foreground, and
 * changedHurt relies on indexes 0 and 2.
 */
package com.lannetec.android.game.fightfrag.draw;

import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.style.CompositeStyle;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.style.Styleable;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.h.interpolator.Interpolator;
import com.android.resource.file.AssetResource;
import com.android.resource.file.Resource;
import com.lannetec.android.game.monster.MonsterSpawner;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.effect.EffectsManager;

import java.util.Random;

public class DrawMonster extends GameObjDraw {
  /**
   * Eleven values swinging between 1 and 0.2 five times. In changedHurt they run over 1200 as the
   * icon's fill color.
   */
  private float[] mAlphaValues = new float[]{1, 0.2f, 1, 0.2f, 1,0.2f,1,0.2f,1,0.2f,1};
  /**
   * Fifteen values, mostly 0 with a swing of plus and minus 30 in the middle. They are used as the
   * icon's line color interpolator with a random duration.
   */
  private float[] mRotatValues = new float[]{0,0,0,0,0,0,0,30,-30,30,-30,0,0,0,0};
  private Resource mXuetiaoFore;
  private Resource mXuetiaoBack;
  private Resource mMonsterBmp;
  private int mMonsterSize, mXueH;

  public DrawMonster(EffectsManager mgr) {
    super(mgr);
    mMonsterBmp = new AssetResource("symbol/monster/boss.png", getBaseActivity().getAssets());
    mXuetiaoBack = new AssetResource("symbol/monster/xuetiao_back.png", getBaseActivity().getAssets());
    mXuetiaoFore = new AssetResource("symbol/monster/xuetiao_forege.png", getBaseActivity().getAssets());
    mMonsterSize = GeoUtils.dip2px(35, getBaseActivity());
    mXueH = getBaseActivity().loadBitmap("symbol/monster/xuetiao_forege.png").getHeight();
  }
  private float[] mScaleValues = new float[]{0.7f,1.2f,0.7f};

  /** Monster icon with a health bar (background and foreground) above it. */
  private Styleable getDrawStyle(String name3, float scale) {
    Random random = new Random();
    // The icon side is the 35dip base times a random factor in [0.8, 1.2). With a 100 px base, it
    // lands between 80 and 120 px.
    float btimapSize = (float) (mMonsterSize * (0.8 + random.nextDouble() * 0.4));
    LineStyle monsterStyle = new LineStyle(new Resource[]{mMonsterBmp}, -1, btimapSize, btimapSize);
    // The duration is random between 2500 and 4999, so monsters do not animate in step.
    monsterStyle.setLineColor(new FloatInterpolator(random.nextInt(2500)+2500,mRotatValues));
    monsterStyle.setFilled(true);

    CompositeStyle composite = new CompositeStyle(0f, 0f);
    composite.addChild(monsterStyle);

    float changH = mXueH * 0.8f;
    // Places the bar above the icon. With a 100 px icon and a 20 px bar bitmap, changH is 16 and
    // offsetY is -50 - 11.2 = -61.2.
    float offsetY = -btimapSize/2.0f - changH * 0.7f;
    LineStyle backStyle = new LineStyle(new Resource[]{mXuetiaoBack}, 0, btimapSize, changH);
    backStyle.setFilled(true);
    backStyle.setOffsetY(offsetY);
    composite.addChild(backStyle);

    LineStyle foreStyle = new LineStyle(new Resource[]{mXuetiaoFore}, 0, btimapSize, changH);
    foreStyle.setFilled(true);
    foreStyle.setOffsetY(offsetY);
    composite.addChild(foreStyle);

    // A single-value interpolator holding the hp fraction, set as the foreground's outer color.
    // For 30 of 120 hp, it holds 0.25.
    FloatInterpolator interpolator = new FloatInterpolator(1, new float[]{scale});
    foreStyle.setOuterColor(interpolator);
    return composite;
  }

  public void addMonster(MonsterSpawner monster) {
    float maxHp = monster.getMaxHp();
    float curHp = monster.getHp();

    Styleable styleable = getDrawStyle(monster.getName3(), curHp / maxHp);
    Graphic graphic = new Graphic(monster.getPosition(), styleable, null);
    addDraw(graphic, monster);
  }

  /**
   * Reads the monster's hp before the damage and works out the new value itself, so it must be
   * called before the hp is reduced. A monster with no graphic is ignored.
   */
  public void changedHurt(MonsterSpawner monsterData, int reduceHP) {
    Graphic graphic = getGraphic(monsterData);
    if (graphic != null) {
      CompositeStyle composite = (CompositeStyle) graphic.getStyle();
      // child 0 is the monster icon, child 2 the health bar foreground
      LineStyle monsterStyle = (LineStyle) composite.getChild(0);
      FloatInterpolator alphaInter = new FloatInterpolator(1200, mAlphaValues);
      alphaInter.setWrap(Interpolator.Wrap.NORMAL);
      FloatInterpolator scaleInter;

      float maxHp = monsterData.getMaxHp();
      float curHp = monsterData.getHp();
      float newHp;
      // Damage beyond the remaining hp stops at 0. At hp 40 of 100, a hit for 50 gives {0.4, 0}
      // and a hit for 30 gives {0.4, 0.1}.
      if (curHp < reduceHP) {
        newHp = 0;
      } else {
        newHp = curHp - reduceHP;
      }
      float[] values = new float[]{curHp / maxHp, newHp / maxHp};
      scaleInter = new FloatInterpolator(500, values);
      scaleInter.setWrap(Interpolator.Wrap.NORMAL);

      LineStyle foreStyle = (LineStyle)composite.getChild(2);
      // These interpolators replace the icon's fill and the bar's fixed fraction that getDrawStyle
      // set.
      monsterStyle.setFillColor(alphaInter);
      foreStyle.setOuterColor(scaleInter);
    }
  }
}

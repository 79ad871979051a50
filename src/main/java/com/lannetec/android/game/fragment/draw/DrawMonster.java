/*
 * Draws each monster as a composite of a randomly sized sprite and two health-bar images,
 * registered through GameObjDraw under its MonsterSpawner. addMonster builds the graphic from the
 * spawner's current HP ratio. changedHurt later looks it up again and swaps in a flashing fill
 * animation on the sprite and a 500 ms bar animation from the old ratio to the new one. The child
 * order in the composite is fixed as 0 sprite, 1 bar back, 2 bar front, and changedHurt depends on
 * that order.
 */
package com.lannetec.android.game.fragment.draw;

import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.style.CompositeStyle;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.style.Styleable;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.h.interpolator.Interpolator.Wrap;
import com.android.resource.file.AssetResource;
import com.android.resource.file.Resource;
import com.lannetec.android.game.monster.MonsterSpawner;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.effect.EffectsManager;

import java.util.Random;

/**
 * 
 * <p/>
 * 怪物
 * 
 */
public class DrawMonster extends GameObjDraw {

    private float[] mAlphaValues, mRotatValues, mScaleValues;

    private Resource mXuetiaoBack, mXuetiaoFore, mMonsterBmp;

    private int mMonsterSize, mXueH;

    public DrawMonster(EffectsManager effectmanager) {
        super(effectmanager);

        // Eleven keyframes alternate between 1 and 0.2, giving five dips. changedHurt uses them as
        // the sprite's fill animation over 1200 ms.
        mAlphaValues = new float[] {
                1 , 0.2f , 1 , 0.2f , 1 , 0.2f , 1 , 0.2f , 1 , 0.2f , 1
        };

        // Fifteen keyframes stay flat at 0 for the first seven, then swing between 30 and -30 and
        // return to 0. getDrawStyle feeds them to the sprite's line-color channel.
        mRotatValues = new float[] {
                0 , 0 , 0 , 0 , 0 , 0 , 0 , 30 , -30 , 30 , -30 , 0 , 0 , 0 , 0
        };

        mMonsterBmp = new AssetResource("symbol/monster/monster1.png", getBaseActivity().getAssets());

        mXuetiaoBack = new AssetResource("symbol/monster/xuetiao_back.png", getBaseActivity().getAssets());
        mXuetiaoFore = new AssetResource("symbol/monster/xuetiao_forege.png", getBaseActivity().getAssets());

        mScaleValues = new float[] {
                0.7f , 1.2f , 0.7f
        };

        mMonsterSize = GeoUtils.dip2px(35 , getBaseActivity());

        // The health-bar height comes from the foreground image's pixel height, and the bitmap is
        // loaded only to read it.
        mXueH = getBaseActivity().loadBitmap("symbol/monster/xuetiao_forege.png").getHeight();
    }

    private Styleable getDrawStyle(String monsterstr , float hresacle) {
        Random rand = new Random();
        // Each monster gets a size between 0.8 and 1.2 times 35 dp. At 3x density, 105 px becomes
        // anywhere from 84 to 126 px.
        float targetSize = (float) (mMonsterSize * (0.8 + rand.nextDouble() * 0.4));
        // monster
        LineStyle monster = new LineStyle(new Resource[] {
                mMonsterBmp
        } , -1 , targetSize , targetSize);
        // The period is randomized between 2500 and 4999 ms, so monsters drawn together fall out
        // of step.
        monster.setLineColor(new FloatInterpolator(2500 + rand.nextInt(2500) , mRotatValues));
        monster.setFilled(true);

        CompositeStyle cstyle = new CompositeStyle(0 , 0);
        cstyle.addChild(monster);

        float hHeight = mXueH * 0.8f;
        // The bar is offset by half the sprite size plus 70% of its own height. For example, size
        // 100 and a 10 px image give hHeight 8 and an offset of -55.6.
        float hBottom = -targetSize / 2 - hHeight * 0.7f;
        // 血条
        LineStyle hbstyle = new LineStyle(new Resource[] {
                mXuetiaoBack
        } , 0 , targetSize , hHeight);
        hbstyle.setFilled(true);
        hbstyle.setOffsetY(hBottom);
        cstyle.addChild(hbstyle);

        // 血条
        hbstyle = new LineStyle(new Resource[] {
                mXuetiaoFore
        } , 0 , targetSize , hHeight);
        // The front bar uses the same size and offset as the back one, so it is drawn over it.
        hbstyle.setFilled(true);
        hbstyle.setOffsetY(hBottom);
        cstyle.addChild(hbstyle);

        // The front bar's outer-color channel holds the HP ratio as a constant with one key, and
        // changedHurt replaces it with an animated ratio.
        hbstyle.setOuterColor(new FloatInterpolator(1 , new float[] {
                hresacle
        }));

        return cstyle;
    }

    public void addMonster(MonsterSpawner spawner) {
        float max = spawner.getMaxHp();
        // Both operands are floats, so a max of 0 gives NaN or infinity here instead of throwing.
        float rate = spawner.getHp() / max;
        Styleable style = getDrawStyle(spawner.getName3() , rate);
        Graphic graphic = new Graphic(spawner.getPosition() , style , null);
        addDraw(graphic , spawner);
    }

    /**
     * 受到了攻击
     * 
     * @param spawner
     */
    public void changedHurt(MonsterSpawner spawner , int shk) {
        // A missing graphic means the spawner was never added or has already been removed, and the
        // hit is ignored.
        Graphic graphic = getGraphic(spawner);
        if (graphic != null) {
            CompositeStyle cstyle = (CompositeStyle) graphic.getStyle();

            LineStyle lstyle = (LineStyle) cstyle.getChild(0);
            FloatInterpolator mAlhpa = new FloatInterpolator(1200 , mAlphaValues);
            mAlhpa.setWrap(Wrap.NORMAL);

            float max = spawner.getMaxHp();

            float current = spawner.getHp();
            // Damage is clamped so the bar stops at zero. HP 30 of 100 hit for 50 animates from
            // 0.3 to 0.0, and hit for 10 animates from 0.3 to 0.2. The spawner's HP itself is not
            // changed here.
            float target = current < shk ? 0 : (current - shk);
            FloatInterpolator mScale = new FloatInterpolator(500 , new float[] {
                    current / max , target / max
            });
            mScale.setWrap(Wrap.NORMAL);

            // Index 2 is the front bar, added last in getDrawStyle, and these casts depend on that
            // layout.
            LineStyle hbstyle = (LineStyle) cstyle.getChild(2);

            lstyle.setFillColor(mAlhpa);
            hbstyle.setOuterColor(mScale);
        }
    }

}

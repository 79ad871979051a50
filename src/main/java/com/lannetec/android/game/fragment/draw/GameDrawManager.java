/*
 * A module that owns one instance of each game drawer and hands them out through getters. The
 * drawers are built in onCreate with the EffectsManager taken from the location manager's chat
 * module, and are destroyed together in onDestory. Every getter returns null before onCreate runs.
 */
package com.lannetec.android.game.fragment.draw;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.effect.EffectsManager;
import com.lannetec.android.main.tilelayer.BaseModule;

/**
 * 
 * <p/>
 * 游戏中画的对象
 * 
 */
public class GameDrawManager extends BaseModule {

    // 光晕
    private DrawBuild mDrawBuid;
    private DrawMonster mDrawMonster;
    private DrawSkillEffect mDrawEffect;
    private DrawWifiBuild mDrawWifiBuild;
    private DrawParticle mDrawParticle;

    private EffectsManager mDrawMagr;

    public GameDrawManager(BaseActivity activity) {
        super(activity);

        // This is fetched in the constructor, so the location manager must already be available
        // when the module is built. The drawers themselves are made later, in onCreate.
        mDrawMagr = getBaseActivity().getLocationManager().getChatModule();
    }

    /**
     * 画一个build
     */
    public DrawBuild getDrawBuild() {
        return mDrawBuid;
    }

    /**
     * 获取特殊的效果
     */
    public DrawSkillEffect getDrawEffect() {
        return mDrawEffect;
    }

    /**
     * 这里画怪物
     */
    public DrawMonster getDrawMonster() {
        return mDrawMonster;
    }

    public DrawParticle getDrawParticle() {
        return mDrawParticle;
    }

    /**
     * 画无线起点
     */
    public DrawWifiBuild getDrawWifiBuild() {
        return mDrawWifiBuild;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mDrawBuid = new DrawBuild(mDrawMagr);

        mDrawMonster = new DrawMonster(mDrawMagr);

        mDrawEffect = new DrawSkillEffect(mDrawMagr);

        mDrawWifiBuild = new DrawWifiBuild(mDrawMagr);

        mDrawParticle = new DrawParticle(mDrawMagr);
    }

    @Override
    public void onDestory() {
        // Every drawer is destroyed here. DrawBuild's destroy also empties its LRU cache, which
        // takes its elements off the layer.
        mDrawBuid.destroy();
        mDrawMonster.destroy();
        mDrawEffect.destroy();
        mDrawWifiBuild.destroy();
        mDrawParticle.destroy();
    }

}

/*
 * Owns the three fight drawers, which all share the EffectsManager taken from the location
 * manager's chat module. The drawers are created in onCreate, so each getter returns null until
 * then. onDestory destroys all of them, which also removes the graphics the build and monster
 * drawers still track.
 */
package com.lannetec.android.game.fightfrag.draw;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.effect.EffectsManager;
import com.lannetec.android.main.tilelayer.BaseModule;

public class FightDrawMagar extends BaseModule {
  private DrawBuild mDrawBuid;
  private DrawSkillEffect mDrawEffect;
  private EffectsManager mDrawMagr;
  private DrawMonster mDrawMonster;

  public FightDrawMagar(BaseActivity activity) {
    super(activity);
    mDrawMagr = getBaseActivity().getLocationManager().getChatModule();
  }

  public DrawBuild getDrawBuild() {
    return mDrawBuid;
  }

  public DrawSkillEffect getDrawEffect() {
    return mDrawEffect;
  }

  public DrawMonster getDrawMonster() {
    return mDrawMonster;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    this.mDrawBuid = new DrawBuild(mDrawMagr);
    this.mDrawMonster = new DrawMonster(mDrawMagr);
    this.mDrawEffect = new DrawSkillEffect(mDrawMagr);
  }

  @Override
  public void onDestory() {
    mDrawBuid.destroy();
    mDrawMonster.destroy();
    mDrawEffect.destroy();
  }
}

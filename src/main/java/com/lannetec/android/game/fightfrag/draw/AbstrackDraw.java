/*
 * Base for the fight drawers: it points the inherited graphic layer at auxiliary layer A, so every
 * subclass draws into the layer MapStateOber shows during a fight.
 */
package com.lannetec.android.game.fightfrag.draw;

import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.effect.BaseEffect;
import com.lannetec.android.main.effect.EffectsManager;

public abstract class AbstrackDraw extends BaseEffect {
  public AbstrackDraw(EffectsManager mgr) {
    super(mgr);
    MapLayers layers = mgr.getBaseActivity().getLocationManager().getDataModule();
    this.mGraphicLayer = layers.getAuxLayerA();
  }
}

/*
 * Base for drawing effects that points the inherited graphic layer at auxiliary layer B of the
 * data module, so every subclass draws there.
 */
package com.lannetec.android.game.fragment.draw;

import com.lannetec.android.main.effect.BaseEffect;
import com.lannetec.android.main.effect.EffectsManager;

public abstract class AbstractDraw extends BaseEffect {

    public AbstractDraw(EffectsManager drawMagr) {
        super(drawMagr);

        mGraphicLayer = drawMagr.getBaseActivity().getLocationManager().getDataModule().getAuxLayerB();
    }

}

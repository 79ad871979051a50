/*
 * On construction it schedules a ModelEffectTask that, 1500 ms later, adds one GradientFill
 * graphic at a fixed point. The fill loads from a model asset file, with a 25 s keyframe
 * interpolator set as its colors. The graphic's id is not kept.
 */
package com.lannetec.android.main.effect;

import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.h.fill.GradientFill;
import com.android.igetu.core.h.interpolator.FloatArrayInterpolator;
import com.android.resource.file.AssetResource;
import com.lannetec.android.main.GeoUtils;

import java.io.File;

public class ModelEffect extends BaseEffect
{


   public ModelEffect(EffectsManager mDrawMagr)
   {
      super(mDrawMagr);
      // The constructor returns before the graphic exists; addModel runs when the posted task
      // fires.
      getBaseActivity().postToMainDelayed(new ModelEffectTask(this), 1500);
   }

   final void addModel()
   {
      GradientFill fillStyle = new GradientFill(new AssetResource(new File("models/aaa.obj"),
                                                                  getBaseActivity().getAssets()));
      fillStyle.setOpacity(1f);
      // Five keyframes, 0 to 360 in steps of 90, over 25 000 ms.
      FloatArrayInterpolator interpolator = new FloatArrayInterpolator(25 * 1000, new float[]{0, 90, 180, 270, 360});
      fillStyle.setColors(interpolator);

      Graphic g = new Graphic(GeoUtils.createPoint(72.01, -17.83), fillStyle, null);
      mGraphicLayer.addElement(g);
   }

}

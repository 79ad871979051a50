/*
 * Builds 80-entry keyframe tables at construction. Sizes run from 0.8 to 2.8 and angles from 0 to
 * 360, both along an ease-in-out curve. The x and y tables trace one loop of an ellipse of
 * half-width 100 and half-height 150. Nine opacity keyframes fade in, hold and fade out.
 */
package com.lannetec.android.main.effect;

import android.graphics.Bitmap;

import com.android.igetu.anim.Easing;
import com.android.resource.file.AssetResource;
import com.android.resource.file.Resource;

import java.util.LinkedList;

public class RippleEffect extends BaseEffect
{
   private int symbolWidth;
   private int symbolHeight;
   private Resource gridSymbol;

   public RippleEffect(EffectsManager magr)
   {
      super(magr);
      // Loaded through the manager and used only for its width and height.
      Bitmap symbolBitmap = magr.loadBitmap("symbol/my_grid.png");
      gridSymbol = new AssetResource("", getBaseActivity().getAssets());
      symbolWidth = symbolBitmap.getWidth();
      symbolHeight = symbolBitmap.getHeight();
      int LENGTH = 80;
      xs = new float[LENGTH];
      sizes = new float[LENGTH];
      ys = new float[LENGTH];
      angles = new float[LENGTH];
      opacities = new float[]{0, 0.5f, 1, 1, 1, 1, 1, 0.5f, 0};
      for (int i = 0; i < LENGTH; i++)
      {
         // Dividing by 79 makes i = 79 reach exactly 1, so the last entry ends the curve.
         float y = Easing.EASE_IN_OUT.valueAt(i / (LENGTH - 1f));
         sizes[i] = 0.8f + 2 * y;
         // The angle 2πi/79 makes the first and last points coincide at (0, 150), closing the
         // loop.
         xs[i] = (float) (Math.sin(i * Math.PI * 2 / (LENGTH - 1f)) * 100);
         ys[i] = (float) (Math.cos(i * Math.PI * 2 / (LENGTH - 1f)) * 150);
         angles[i] = 360 * y;
      }
   }

   private float[] xs;
   private float[] sizes;
   private float[] ys;
   private float[] angles;
   private float[] opacities;
   private LinkedList<Integer> ids = new LinkedList<Integer>();
}

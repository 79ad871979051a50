/*
 * Fly-line effect that draws on the data module's extra layer A instead of the manager's map view,
 * with fixed values for duration, group and line width.
 */
package com.lannetec.android.main.effect;

public class DefaultFlyLineEffect extends FlyLineEffect
{
   /**
    * Passed on as symbolScale; createLineStyle applies it as stroke width.
    */
   private float symbolScale = 10;
   private int segmentCount = 64;

   public DefaultFlyLineEffect(EffectsManager magr)
   {
      super(magr);
      // Replaces the layer chosen by BaseEffect; helpers and tasks read the field at call time, so
      // all later drawing goes here.
      mGraphicLayer = getBaseActivity().getLocationManager().getDataModule().getExtraLayerA();
   }

   public int addDefaultFlyLine(long start, long end, int startFill, int endFill)
   {
      // 25 000 ms duration and group 2; returns the start-side line id that addFlyLine puts in
      // that group.
      return addFlyLine(start, end, startFill, endFill, 25 * 1000, 2, symbolScale);
   }
}

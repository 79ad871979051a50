/*
 * Draws lines filled with tiled symbol images on the base layer and records every id in symbolIds,
 * so clearSymbols can remove them all. A repeat line loops a moving midCap whose speed depends on
 * line length. A flow line plays its animation once between two timestamps in TOEDGE mode. At
 * endTime + 200 a LineSymbolUpdater gives it the repeat style.
 */
package com.lannetec.android.main.effect;

import android.graphics.Bitmap;

import com.android.igetu.core.ImageUtils;
import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.h.interpolator.Interpolator;
import com.android.igetu.core.style.ColoredStyle;
import com.android.igetu.core.style.TiledFillStyle;
import com.android.resource.file.AssetResource;
import com.android.resource.file.Resource;
import com.lannetec.android.main.GeoUtils;
import com.vividsolutions.jts.geom.LineString;

import java.util.ArrayList;
import java.util.List;

public class LineSymbolEffect extends BaseEffect
{
   private int symbolWidth;
   private int symbolHeight;
   private Resource repeatSymbol;
   private Resource toEdgeSymbol;

   public LineSymbolEffect(EffectsManager magr)
   {
      super(magr);
      // Replaces the layer chosen by BaseEffect.
      mGraphicLayer = getBaseActivity().getLocationManager().getDataModule().getBaseLayer();
      symbolIds = new ArrayList<Integer>();
      // The bitmap is used only for its width and height, which size the repeat style's tiles.
      Bitmap bitmap = getBaseActivity().loadBitmap("symbol/linesym.png");
      symbolWidth = bitmap.getWidth();
      symbolHeight = bitmap.getHeight();
      repeatSymbol = new AssetResource("", getBaseActivity().getAssets());
      toEdgeSymbol = new AssetResource("", getBaseActivity().getAssets());
   }

   /**
    * Package-private so LineSymbolUpdater can call it.
    */
   final ColoredStyle createRepeatStyle(LineString lineString)
   {
      int width = symbolWidth;
      int height = symbolHeight;
      double length = lineString.getLength();
      double deg = ImageUtils.metersToDegrees(120, lineString.getStartPoint().getY());
      // 800 * 50 * 8 is 320000 ms per unit of planar length: 0.01 gives 3200 ms, and 0.001 gives
      // 320, which is raised to 1000.
      int speedTime = (int) (800 * 50 * 8d * length);
      if (speedTime < 1000) speedTime = 1000;
      // midCap goes from the ImageUtils.metersToDegrees value for 120 at the start y, divided by
      // length, down to -1.
      FloatInterpolator alpha = new FloatInterpolator(speedTime, new float[]{(float) (deg / length), -1});
      TiledFillStyle style = new TiledFillStyle(new Resource[]{repeatSymbol}, width, height, TiledFillStyle.RepeatMode.REPEAT);
      style.setVisible(true);
      style.setStrokeWidth(17.5f);
      style.setMidCap(alpha);
      return style;
   }

   private List<Integer> symbolIds;

   public void clearSymbols()
   {
      for (int i = 0; i < symbolIds.size(); i++)
      {
         mGraphicLayer.removeElement(symbolIds.get(i));
      }
      // Ids are removed one by one and then the list is emptied, so a second call does nothing.
      symbolIds.clear();
   }

   public void addRepeatLine(LineString lineString)
   {
      ColoredStyle coloredStyle = createRepeatStyle(lineString);
      int graph = mGraphicLayer.addElement(new Graphic(lineString, coloredStyle, null));
      symbolIds.add(graph);
   }


   public void addFlowLine(LineString lineString, String speedKm, long startTime, long endTime)
   {
      double length = GeoUtils.lineLength(lineString);
      double deg = ImageUtils.metersToDegrees(120, lineString.getStartPoint().getY());
      // Plays once over endTime - startTime ms, starting at startTime, so both values must be on
      // the clock the interpolator uses.
      FloatInterpolator alpha = new FloatInterpolator((int) (endTime - startTime), new float[]{(float) (deg / length), -1});
      alpha.setWrap(Interpolator.Wrap.ONLY_ONE);
      alpha.setStartTime(startTime + 0);
      TiledFillStyle style = new TiledFillStyle(new Resource[]{toEdgeSymbol}, 40, 120, TiledFillStyle.RepeatMode.TOEDGE);
      style.setStrokeWidth(17.5f);
      style.setMidCap(alpha);
      int graph = mGraphicLayer.addElement(new Graphic(lineString, style, null));
      // The id stays in symbolIds after the restyle, so clearSymbols still removes it.
      getBaseActivity().executeAt(new LineSymbolUpdater(this, graph), endTime + 200);
      symbolIds.add(graph);
   }
}

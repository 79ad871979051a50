/*
 * Replaces a flow line's one-shot style with LineSymbolEffect's repeat style and keeps its
 * geometry. When the element is already gone, getElement returns null and nothing happens. The
 * cast holds because addFlowLine only schedules this for LineString graphics.
 */
package com.lannetec.android.main.effect;

import com.android.igetu.core.graphic.Graphic;
import com.vividsolutions.jts.geom.LineString;

class LineSymbolUpdater implements Runnable
{
   private final int graph;
   final LineSymbolEffect owner;

   LineSymbolUpdater(LineSymbolEffect owner, int graph)
   {
      this.owner = owner;
      this.graph = graph;
   }

   public void run()
   {
      Graphic graphic = owner.mGraphicLayer.getElement(graph);
      if (graphic != null)
         owner.mGraphicLayer.updateElement(graph, graphic.getGeometry(), owner.createRepeatStyle((LineString)
                                                                                                    graphic.getGeometry()));
   }

}

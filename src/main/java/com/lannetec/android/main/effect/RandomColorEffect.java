/*
 * Listens on the default EventBus and, for each GridTableMap it receives, draws an animated point
 * at the centre of every level-19 cell in the current map extent. Each point gets a random colour
 * and size and is removed 4300 ms later. Each table key packs a cell offset within its parent tile
 * into two bytes, and the table values are not read. destroy unregisters the listener.
 */
package com.lannetec.android.main.effect;

import android.graphics.Color;

import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.style.AnimatedPointStyle;
import com.android.igetu.core.style.ShapeStyle;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.igetuandroidc.location.net.decoder.GridTableMap;
import com.lannetec.igetuandroidc.location.net.decoder.GridValueTable;
import com.vividsolutions.jts.geom.Point;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RandomColorEffect extends BaseEffect
{
   public RandomColorEffect(EffectsManager magr)
   {
      super(magr);
      EventBus.getDefault().register(this);
   }

   private void drawTiles(long tile, GridValueTable table, BoundingBox currentExtent)
   {
      int level = new Tile(tile).getLevel();
      // Number of level-19 cells along one side of the tile: level 17 gives 4, so tile x 10, y 3
      // gives offx 40 and offy 12.
      int range = 1 << (19 - level);
      Iterator<Map.Entry<Integer, Integer>> iterator=table.getTable().entrySet().iterator();
      Tile tile1 = new Tile(tile);
      int offx = tile1.getX() * range;
      int offy = tile1.getY() * range;
      while (iterator.hasNext())
      {
         Map.Entry<Integer, Integer> entry = iterator.next();
         // The low byte plus offy goes in as x, and bits 8 to 15 plus offx go in as y. With the
         // offsets above, key 0x0205 gives x 17 and y 42.
         drawTilePoint(19, (entry.getKey() & 0xFF) + offy, ((entry.getKey() >> 8) & 0xFF) + offx, currentExtent);
      }
   }

   @Subscribe
   public void updateTextureTile(GridTableMap gridTableMap)
   {
      Iterator<Map.Entry<Long, GridValueTable>> iterator = gridTableMap.entrySet().iterator();
      // The extent is read once per event, so every cell in the batch is tested against the same
      // view.
      BoundingBox extent = getBaseActivity().getMap().getExtent();
      while (iterator.hasNext())
      {
         Map.Entry<Long, GridValueTable> entry = iterator.next();
         drawTiles(entry.getKey(), entry.getValue(), extent);
      }
   }

   private void drawTilePoint(int level, int x, int y, BoundingBox currentExtent)
   {
      BoundingBox extent = TileFactory.boundsOf(new Tile(level, x, y));
      // Cells outside the visible extent are skipped entirely.
      if (currentExtent.intersects(extent))
      {
         Random random = new Random();
         ShapeStyle style;
         AnimatedPointStyle shapeStyle;
         // Each channel is in 0..255 and the size in 110..209; a new Random is created for every
         // cell.
         int color = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
         int size=random.nextInt(100)+110;
         shapeStyle = new AnimatedPointStyle(color, size, size);
         style = shapeStyle;

         Point point = GeoUtils.createPointFromCoord(extent.getCentre());
         int graphId = drawPoint(point, style);
         removeId(4300, graphId);
      }
   }

   @Override
   public void destroy()
   {
      // The flag is set first and then the listener is unregistered, so no further events arrive.
      super.destroy();
      EventBus.getDefault().unregister(this);
   }
}

/*
 * Plays one randomly chosen effect from a list of names at a point on a DrawRange layer, with 3000
 * passed as the play argument.
 */
package com.lannetec.android.main.handler;

import com.alibaba.fastjson.JSONArray;
import com.lannetec.android.main.effect.DrawRange;
import com.vividsolutions.jts.geom.Point;

import java.util.Random;

class RandomEffectTask
  implements Runnable
{
  final OutdoorGameHandler owner;
  private final DrawRange layer;
  private final Point point;
  private final JSONArray effectNames;
  private final Random random;

  RandomEffectTask(OutdoorGameHandler okGameHandler, DrawRange barrierLayer, Point centerPoint, JSONArray effectFiles, Random random)
  {
    owner = okGameHandler;
    layer = barrierLayer;
    point = centerPoint;
    effectNames = effectFiles;
    this.random = random;
  }

  @Override
  public void run()
  {
    // random.nextInt(size) picks an index from 0 to size-1; with three names it is 0, 1 or 2, and
    // the list must not be empty since nextInt needs a positive bound.
    layer.playEffect(point, effectNames.getString(random.nextInt(effectNames.size())), 3000);
  }
}

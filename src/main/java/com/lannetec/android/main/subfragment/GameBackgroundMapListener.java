/*
 * Keeps the map's view mode and rotation in step with the zoom level for GameBackgroundFragment,
 * and ignores angle and center changes.
 */
package com.lannetec.android.main.subfragment;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.map.listener.MapStateListener;

class GameBackgroundMapListener
  implements MapStateListener
{
  final GameBackgroundFragment fragment;

  GameBackgroundMapListener(GameBackgroundFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onAngle(float angle, float lastAngle)
  {
  }

  @Override
  public void onCenter(Vec2 center, Vec2 lastCenter)
  {
  }

  @Override
  public void onLevel(float level, float lastLevel)
  {
    // tilt the map when zoomed in past 17.5, flatten it again below
    if ((level > 17.5) && (this.fragment.mMap.getViewMode()))
    {
      this.fragment.mMap.setViewMode(false);
      this.fragment.mMap.setRotationAngle(45.0F, true);
    }
    // Checking the current mode first makes each switch happen once per crossing rather than on
    // every zoom event. At exactly 17.5 neither branch runs.
    if ((level < 17.5) && (!this.fragment.mMap.getViewMode()))
    {
      this.fragment.mMap.setViewMode(true);
      this.fragment.mMap.setRotationAngle(0.0F, true);
    }
  }
}

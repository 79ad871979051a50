/*
 * Reacts to zoom changes for BackgroundStoryFragment and ignores angle and center changes. It
 * flips the map's view mode and rotation around level 17.5, and at exactly 17.5 neither branch
 * runs. It also shows the force statistics panel when zoomed out.
 */
package com.lannetec.android.main.subfragment;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.map.listener.MapStateListener;

class BackgroundStoryMapListener
  implements MapStateListener
{
  final BackgroundStoryFragment fragment;

  BackgroundStoryMapListener(BackgroundStoryFragment fragment)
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
    if ((level < 17.5) && (!this.fragment.mMap.getViewMode()))
    {
      this.fragment.mMap.setViewMode(true);
      this.fragment.mMap.setRotationAngle(0.0F, true);
    }
    // Level 15 or below shows the statistics panel, and anything higher hides it. For example, 14
    // shows it, 16 hides it, and 18 hides it and tilts the map.
    if (level <= 15.0F)
      this.fragment.mForceStatisticalView.showForceStatisticalView();
    else
      this.fragment.mForceStatisticalView.hideForceStatisticalView();
  }
}

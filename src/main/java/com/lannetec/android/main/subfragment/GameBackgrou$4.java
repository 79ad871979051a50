package com.lannetec.android.main.subfragment;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.map.listener.MapStateListener;

class GameBackgrou$4
  implements MapStateListener
{
  final GameBackgrou this$0;

  GameBackgrou$4(GameBackgrou fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void onAngle(float angle, float lastAngle)
  {
  }

  @Override
  public void onCenter(Vec2 center, Vec2 lastCenter)
  {
  }

  /**
   * getViewMode() true means flat. Checking it first makes the setters run only when 17.5 is
   * crossed. A level of exactly 17.5 changes neither mode.
   */
  @Override
  public void onLevel(float level, float lastLevel)
  {
    // tilt the map when zoomed in past 17.5, flatten it again below
    if ((level > 17.5) && (this.this$0.mMap.getViewMode()))
    {
      this.this$0.mMap.setViewMode(false);
      this.this$0.mMap.setRotationAngle(45.0F, true);
    }
    if ((level < 17.5) && (!this.this$0.mMap.getViewMode()))
    {
      this.this$0.mMap.setViewMode(true);
      this.this$0.mMap.setRotationAngle(0.0F, true);
    }
    // This runs on every level change. For example, 15.0 shows the force statistics and 15.1 hides
    // them.
    if (level <= 15.0F)
      this.this$0.mForceStatisticalView.showForceStatisticalView();
    else
      this.this$0.mForceStatisticalView.hideForceStatisticalView();
  }
}

package com.lannetec.android.main.subfragment;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.map.listener.MapStateListener;

class GameBackgroundFragment$3
  implements MapStateListener
{
  final GameBackgroundFragment this$0;

  GameBackgroundFragment$3(GameBackgroundFragment fragment)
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
   * getViewMode() true means flat. The mode checks make the setters run only when 17.5 is crossed,
   * and exactly 17.5 changes nothing. This variant has no force statistics view.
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
  }
}

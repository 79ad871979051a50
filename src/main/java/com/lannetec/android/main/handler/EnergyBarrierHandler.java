/*
 * Event manager for energy barriers. Its constructor registers GridColorObserver for attribute
 * 3016 and BarrierStatusObserver for 6003 with the map module. It also looks up the DrawRange
 * layer those observers draw on. Events handed to the base class get a BarrierExpiryTimer, which
 * removes them when it finishes.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.timer.TimedTask;

import java.util.Observer;

public class EnergyBarrierHandler extends BaseEventManager
{
  private Observer gridColorObserver = new GridColorObserver(this);
  private Observer barrierStatusObserver = new BarrierStatusObserver(this);
  /**
   * Read by BarrierStatusObserver; set once in the constructor.
   */
  DrawRange barrierLayer;

  public EnergyBarrierHandler(BaseActivity activity)
  {
    super(activity);
    getBaseActivity().getLocationManager().getMapModule().addAttrObserver(3016, gridColorObserver);
    getBaseActivity().getLocationManager().getMapModule().addAttrObserver(6003, barrierStatusObserver);
    barrierLayer = ((DrawRange)getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class));
  }

  @Override
  protected TimedTask createTimer(AbstractEventModel model) {
    return new BarrierExpiryTimer(this,model, 500L, model);
  }
}

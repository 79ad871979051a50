/*
 * Base for event managers that report timer progress to a listener. scheduleTick and
 * postEventAction wrap their arguments in a TickRunnable or FinishRunnable and post it through
 * postToMain. setTimer stores the listener that subclasses check.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.model.event.AbstractEventModel;

public abstract class TimedEventHandler extends BaseEventManager
{
  /**
   * Null until setTimer is called, so users must check before dereferencing.
   */
  protected EventTimerListener timer;

  public TimedEventHandler(BaseActivity baseActivity)
  {
    super(baseActivity);
  }

  protected void scheduleTick( long paramLong1, int paramInt, AbstractEventModel paramAbstractEventModel)
  {
    getBaseActivity().postToMain(new TickRunnable(this, paramLong1, paramInt, paramAbstractEventModel));
  }

  public void setTimer(EventTimerListener eventTimerListener) {
    timer = eventTimerListener;
  }

  protected void postEventAction(AbstractEventModel paramAbstractEventModel)
  {
    getBaseActivity().postToMain(new FinishRunnable(this,paramAbstractEventModel));
  }
}

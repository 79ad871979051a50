/*
 * Scheduled by GridColorObserver to run after a grid-color event ends, it sets the grid back to
 * the event's finished color through the data module.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.model.event.GridColorEventModel;

class ColorResetTask
  implements Runnable
{
  final GridColorObserver owner;
  private final GridColorEventModel model;

  ColorResetTask( GridColorObserver paramAnonymous,GridColorEventModel model)
  {
    owner = paramAnonymous;
      this.model = model;
  }

  /**
   * The test compares the grid's current color with the color this event set, so a different color
   * set by a later event stays in place.
   */
  @Override
  public void run()
  {
    // only reset if the color was not changed by another event meanwhile
    if (owner.owner.getBaseActivity().getLocationManager().getDataModule().getGridColor(model.getGridId()) == model.getColor())
      owner.owner.getBaseActivity().getLocationManager().getDataModule().setGridLevel(model.getGridId(), model.getFinishedColor());
  }
}

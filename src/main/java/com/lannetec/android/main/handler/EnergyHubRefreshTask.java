/*
 * Runnable that EnergyHubHandler schedules after construction to draw the cached hub routes once.
 */
package com.lannetec.android.main.handler;

class EnergyHubRefreshTask
  implements Runnable
{
  final EnergyHubHandler owner;

  EnergyHubRefreshTask(EnergyHubHandler energyHubHandler)
  {
    owner = energyHubHandler;
  }

  @Override
  public void run()
  {
    owner.drawEnergyHubLines();
  }
}

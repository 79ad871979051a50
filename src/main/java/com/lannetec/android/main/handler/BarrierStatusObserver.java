/*
 * Forwards barrier status packets from attribute 6003 to the owner's DrawRange layer: the bytes
 * are decoded to a string and handed to updateState unparsed, with no failure check here.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.game.PacketStringCodec;

import java.util.Observable;
import java.util.Observer;

class BarrierStatusObserver
  implements Observer
{
  final EnergyBarrierHandler owner;

  BarrierStatusObserver(EnergyBarrierHandler energyBarrierHandler)
  {
    owner = energyBarrierHandler;
  }

  @Override
  public void update(Observable paramObservable, Object paramObject)
  {
      String jsonString = PacketStringCodec.decodeString((byte[])paramObject);
      owner.barrierLayer.updateState(jsonString);
  }
}

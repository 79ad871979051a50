/*
 * Removes one graphic from the owner's current layer, then calls callback with a null message if
 * one was given; the callback's return value is ignored.
 */
package com.lannetec.android.main.effect;

import android.os.Handler;

class RemoveIdCallbackTask implements Runnable
{

   private final Handler.Callback callback;

   RemoveIdCallbackTask(BaseEffect owner, int id, Handler.Callback callback)
   {
      this.owner = owner;
      this.id = id;
      this.callback = callback;
   }

   private final int id;
   final BaseEffect owner;

   public void run()
   {
      owner.mGraphicLayer.removeElement(id);
      if (callback != null)
         callback.handleMessage(null);
   }

}

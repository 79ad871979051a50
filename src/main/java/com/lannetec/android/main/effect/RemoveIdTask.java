/*
 * Removes one graphic id from the owner's layer as it is when the task runs.
 */
package com.lannetec.android.main.effect;

class RemoveIdTask implements Runnable
{

   private final int id;

   RemoveIdTask(BaseEffect owner, int id)
   {
      this.owner = owner;
      this.id = id;
   }

   final BaseEffect owner;

   public void run()
   {
      owner.mGraphicLayer.removeElement(id);
   }

}

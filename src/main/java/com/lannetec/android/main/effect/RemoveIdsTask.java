/*
 * Removes each id in the array from the owner's layer after the delay given to removeId. An empty
 * array does nothing. The array is stored as passed.
 */
package com.lannetec.android.main.effect;

class RemoveIdsTask implements Runnable
{

   final BaseEffect owner;

   RemoveIdsTask(BaseEffect owner, int[] ids)
   {
      this.owner = owner;
      this.ids = ids;
   }

   private final int[] ids;

   public void run()
   {
      for (int id : ids)
      {
         owner.mGraphicLayer.removeElement(id);
      }
   }

}

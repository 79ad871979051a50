/*
 * Runnable that calls ModelEffect.addModel when the delay posted by its constructor ends.
 */
package com.lannetec.android.main.effect;

class ModelEffectTask implements Runnable
{

   final ModelEffect owner;

   ModelEffectTask(ModelEffect owner)
   {
      this.owner = owner;
   }

   public void run()
   {
      owner.addModel();
   }

}

/*
 * Runnable that GameBackgroundForceJoinListener.success posts to the main thread, so the screen
 * switch happens after that dialog callback returns.
 */
package com.lannetec.android.main.subfragment;

class GameBackgroundShowHomeTask
  implements Runnable
{
  final GameBackgroundForceJoinListener listener;

  GameBackgroundShowHomeTask(GameBackgroundForceJoinListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    // Replaces this screen with MainHomeFragment.
    this.listener.fragment.getBaseActivity().showFragment("", MainHomeFragment.class.getName(), null);
  }
}

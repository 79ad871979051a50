/*
 * Runnable that replaces the current screen with MainHomeFragment, reaching the base activity
 * through the listener's fragment field.
 */
package com.lannetec.android.main.subfragment;

class BackgroundStoryShowHomeTask
  implements Runnable
{
  /**
   * The listener is only read when run executes.
   */
  final BackgroundStoryForceJoinListener listener;

  BackgroundStoryShowHomeTask(BackgroundStoryForceJoinListener listener)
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

package com.lannetec.android.main.subfragment;

class GameBackgroundFragment$2$1
  implements Runnable
{
  final GameBackgroundFragment$2 this$1;

  GameBackgroundFragment$2$1(GameBackgroundFragment$2 listener)
  {
    this.this$1 = listener;
  }

  @Override
  public void run()
  {
    // Replaces this screen with MainHomeFragment.
    this.this$1.this$0.getBaseActivity().showFragment("", MainHomeFragment.class.getName(), null);
  }
}

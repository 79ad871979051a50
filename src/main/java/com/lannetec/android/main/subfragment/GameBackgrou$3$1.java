package com.lannetec.android.main.subfragment;

class GameBackgrou$3$1
  implements Runnable
{
  final GameBackgrou$3 this$1;

  GameBackgrou$3$1(GameBackgrou$3 listener)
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

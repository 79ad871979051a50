package com.lannetec.android.main.subfragment;

import com.lannetec.android.main.dialog.ForcesSelectDialog;

class GameBackgrou$3
  implements ForcesSelectDialog.ForcesSelectListener
{
  final GameBackgrou this$0;

  GameBackgrou$3(GameBackgrou fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void success()
  {
    // The switch to the home screen is posted, so it runs after this dialog callback returns
    // rather than inside it.
    this.this$0.getBaseActivity().postToMain(new GameBackgrou$3$1(this));
  }
}

package com.lannetec.android.main.subfragment;

import com.lannetec.android.main.dialog.ForcesSelectDialog;

class GameBackgroundFragment$2
  implements ForcesSelectDialog.ForcesSelectListener
{
  final GameBackgroundFragment this$0;

  GameBackgroundFragment$2(GameBackgroundFragment fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void success()
  {
    // The switch to the home screen is posted, so it runs after this dialog callback returns
    // rather than inside it.
    this.this$0.getBaseActivity().postToMain(new GameBackgroundFragment$2$1(this));
  }
}

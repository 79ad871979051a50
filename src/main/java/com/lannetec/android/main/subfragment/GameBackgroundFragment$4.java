package com.lannetec.android.main.subfragment;

import com.lannetec.android.main.guide.view.TypeTextView;

/**
 * Links typing events of the explain view to the button and to the view's own visibility.
 */
class GameBackgroundFragment$4
  implements TypeTextView.OnTypeViewListener
{
  final GameBackgroundFragment this$0;

  GameBackgroundFragment$4(GameBackgroundFragment fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void onTypeOver()
  {
    // 0 is View.VISIBLE. Showing the button lets the user move to the next step.
    this.this$0.nextStip.setVisibility(0);
  }

  @Override
  public void onTypeStart()
  {
    // Reveals the view that setBackgroundDescribe() left INVISIBLE.
    this.this$0.explain.setVisibility(0);
  }
}

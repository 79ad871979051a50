package com.lannetec.android.main.subfragment;

import com.lannetec.android.main.guide.view.TypeTextView;

/**
 * Chains the typing: each finished line either starts the next one or, once the page is done,
 * reveals the next button.
 */
class GameBackgrou$1
  implements TypeTextView.OnTypeViewListener
{
  final GameBackgrou this$0;

  GameBackgrou$1(GameBackgrou fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void onTypeOver()
  {
    // show the "next" button once every line of the current page has been typed
    if (this.this$0.mDatas.size() == this.this$0.icountTxt)
      this.this$0.nextStip.setVisibility(0);
    else
      this.this$0.playOneText();
  }

  @Override
  public void onTypeStart()
  {
    // 0 is View.VISIBLE, so the list appears when typing begins.
    this.this$0.mRecyclerView.setVisibility(0);
  }
}

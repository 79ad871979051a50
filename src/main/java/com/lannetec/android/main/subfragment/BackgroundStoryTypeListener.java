package com.lannetec.android.main.subfragment;

import android.view.View;

import com.lannetec.android.main.guide.view.TypeTextView;

/**
 * Chains the typing: each finished line either starts the next one or, once the page is done,
 * reveals the next button.
 */
class BackgroundStoryTypeListener
  implements TypeTextView.OnTypeViewListener
{
  final BackgroundStoryFragment fragment;

  BackgroundStoryTypeListener(BackgroundStoryFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onTypeOver()
  {
    // show the "next" button once every line of the current page has been typed
    if (this.fragment.mDatas.size() == this.fragment.icountTxt)
      this.fragment.nextStip.setVisibility(View.VISIBLE);
    else
      this.fragment.playOneText();
  }

  @Override
  public void onTypeStart()
  {
    // The list appears when typing begins.
    this.fragment.mRecyclerView.setVisibility(View.VISIBLE);
  }
}

/*
 * Links the explanation's typing events to GameBackgroundFragment's views: the text appears when
 * typing starts and the next button when it ends.
 */
package com.lannetec.android.main.subfragment;

import android.view.View;

import com.lannetec.android.main.guide.view.TypeTextView;

class GameBackgroundTypeListener
  implements TypeTextView.OnTypeViewListener
{
  final GameBackgroundFragment fragment;

  GameBackgroundTypeListener(GameBackgroundFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onTypeOver()
  {
    // Showing the button lets the user move to the next step.
    this.fragment.nextStip.setVisibility(View.VISIBLE);
  }

  @Override
  public void onTypeStart()
  {
    // Undoes the INVISIBLE set in setBackgroundDescribe.
    this.fragment.explain.setVisibility(View.VISIBLE);
  }
}

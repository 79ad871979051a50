/*
 * Handles clicks in the background story fragment. The next button steps through the story with
 * the fragment's stepMsg. At stages 0, 1 and 2 it loads the next data set, hides the button,
 * clears the list, plays the text and moves stepMsg on by one. Stage 2 also relabels the button
 * with the start-game string. Two other ids choose a force and move the map to the current
 * location.
 */
package com.lannetec.android.main.subfragment;

import android.view.View;

import com.lannetec.android.R;
import com.lannetec.android.main.dialog.GameExplainDialog;

class BackgroundStoryClickListener
  implements View.OnClickListener
{
  final BackgroundStoryFragment fragment;

  BackgroundStoryClickListener(BackgroundStoryFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    if (view.getId() == R.id.next_stip)
    {
      switch (this.fragment.stepMsg)
      {
      case 0:
        this.fragment.initData2();
        // This listener never shows the button again. Only the fragment can.
        this.fragment.nextStip.setVisibility(View.INVISIBLE);
        // The list is cleared before playOneText, so each stage's text starts in an empty list.
        this.fragment.mAdapter.removeAllItem();
        this.fragment.playOneText();
        BackgroundStoryFragment fragment3 = this.fragment;
        // Moved on after the stage's work, so the next press takes the next case.
        fragment3.stepMsg = (1 + fragment3.stepMsg);
        break;
      case 1:
        this.fragment.initData3();
        this.fragment.nextStip.setVisibility(View.INVISIBLE);
        this.fragment.mAdapter.removeAllItem();
        this.fragment.playOneText();
        BackgroundStoryFragment fragment2 = this.fragment;
        fragment2.stepMsg = (1 + fragment2.stepMsg);
        break;
      case 2:
        this.fragment.initData4();
        this.fragment.nextStip.setVisibility(View.INVISIBLE);
        this.fragment.mAdapter.removeAllItem();
        this.fragment.playOneText();
        // The relabelled button leads into the default branch on the next press, since stepMsg
        // becomes 3.
        this.fragment.nextStip.setText(this.fragment.getString(R.string.startGame));
        BackgroundStoryFragment fragment1 = this.fragment;
        fragment1.stepMsg = (1 + fragment1.stepMsg);
        break;
      // stepMsg stays at 3 from here on, so every later press repeats this branch. Each press
      // swaps layouts and opens another explanation dialog.
      default:
        this.fragment.backgroungLayout2.setVisibility(View.GONE);
        this.fragment.backgroungLayout1.setVisibility(View.VISIBLE);
        new GameExplainDialog(this.fragment.getBaseActivity()).show();
        break;
      }
    }
    else if (view.getId() == R.id.selecte_force)
    {
      this.fragment.selecteForceJoin();
    }
    else if (view.getId() == R.id.location)
    {
      this.fragment.getBaseActivity().moveToCurrentLocation();
    }
  }
}

package com.lannetec.android.main.subfragment;

import android.text.Html;
import android.view.View;

import com.lannetec.android.R;
import com.lannetec.android.main.dialog.GameExplainDialog;

/**
 * Handles the next button, force selection and the move to the current location.
 */
class GameBackgroundClickListener
  implements View.OnClickListener
{
  final GameBackgroundFragment fragment;

  GameBackgroundClickListener(GameBackgroundFragment fragment)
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
      // Each step retypes the same view with the next text. It hides the button until
      // onTypeOver() shows it again.
      case 0:
        this.fragment.explain.start(Html.fromHtml(this.fragment.getString(R.string.background_explain1)), 20);
        this.fragment.nextStip.setVisibility(View.INVISIBLE);
        GameBackgroundFragment fragment2 = this.fragment;
        fragment2.stepMsg = (1 + fragment2.stepMsg);
        break;
      case 1:
        this.fragment.explain.start(Html.fromHtml(this.fragment.getString(R.string.background_explain2)), 20);
        this.fragment.nextStip.setVisibility(View.INVISIBLE);
        // The last text relabels the button, so the following press reaches the default branch.
        this.fragment.nextStip.setText(this.fragment.getString(R.string.startGame));
        GameBackgroundFragment fragment1 = this.fragment;
        fragment1.stepMsg = (1 + fragment1.stepMsg);
        break;
      default:
        // ignore the click while the text is still being typed
        if ((this.fragment.explain != null) && (!this.fragment.explain.isTypeEnd()))
          break;
        // stepMsg is not advanced here, so every later press repeats this. Each press swaps
        // layouts and opens another explanation dialog.
        this.fragment.backgroungLayout2.setVisibility(View.GONE);
        this.fragment.backgroungLayout1.setVisibility(View.VISIBLE);
        new GameExplainDialog(this.fragment.getBaseActivity()).show();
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

package com.lannetec.android.main.subfragment;

import android.text.Html;
import android.view.View;

import com.lannetec.android.R;
import com.lannetec.android.main.dialog.GameExplainDialog;

/**
 * Handles the next button, force selection and the move to the current location.
 */
class GameBackgroundFragment$1
  implements View.OnClickListener
{
  final GameBackgroundFragment this$0;

  GameBackgroundFragment$1(GameBackgroundFragment fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void onClick(View view)
  {
    if (view.getId() == R.id.next_stip)
    {
      switch (this.this$0.stepMsg)
      {
      // Each step retypes the same view with the next text. It hides the button (4 is
      // View.INVISIBLE) until onTypeOver() shows it again.
      case 0:
        this.this$0.explain.start(Html.fromHtml(this.this$0.getString(R.string.background_explain1)), 20);
        this.this$0.nextStip.setVisibility(4);
        GameBackgroundFragment fragment2 = this.this$0;
        fragment2.stepMsg = (1 + fragment2.stepMsg);
        break;
      case 1:
        this.this$0.explain.start(Html.fromHtml(this.this$0.getString(R.string.background_explain2)), 20);
        this.this$0.nextStip.setVisibility(4);
        // The last text relabels the button, so the following press reaches the default branch.
        this.this$0.nextStip.setText(this.this$0.getString(R.string.startGame));
        GameBackgroundFragment fragment1 = this.this$0;
        fragment1.stepMsg = (1 + fragment1.stepMsg);
        break;
      default:
        // ignore the click while the text is still being typed
        if ((this.this$0.explain != null) && (!this.this$0.explain.isTypeEnd()))
          break;
        // stepMsg is not advanced here, so every later press repeats this. Each press swaps
        // layouts (8 is GONE, 0 is VISIBLE) and opens another explanation dialog.
        this.this$0.backgroungLayout2.setVisibility(8);
        this.this$0.backgroungLayout1.setVisibility(0);
        new GameExplainDialog(this.this$0.getBaseActivity()).show();
      }
    }
    else if (view.getId() == R.id.selecte_force)
    {
      this.this$0.selecteForceJoin();
    }
    else if (view.getId() == R.id.location)
    {
      this.this$0.getBaseActivity().moveToCurrentLocation();
    }
  }
}

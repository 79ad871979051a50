package com.lannetec.android.main.subfragment;

import android.view.View;

import com.lannetec.android.R;
import com.lannetec.android.main.dialog.GameExplainDialog;

/**
 * Handles the next button, force selection and the move to the current location.
 */
class GameBackgrou$2
  implements View.OnClickListener
{
  final GameBackgrou this$0;

  GameBackgrou$2(GameBackgrou fragment)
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
      case 0:
        this.this$0.initData2();
        this.this$0.nextStip.setVisibility(4);
        this.this$0.mAdapter.removeAllItem();
        this.this$0.playOneText();
        GameBackgrou fragment3 = this.this$0;
        fragment3.stepMsg = (1 + fragment3.stepMsg);
        break;
      case 1:
        this.this$0.initData3();
        this.this$0.nextStip.setVisibility(4);
        this.this$0.mAdapter.removeAllItem();
        this.this$0.playOneText();
        GameBackgrou fragment2 = this.this$0;
        fragment2.stepMsg = (1 + fragment2.stepMsg);
        break;
      case 2:
        this.this$0.initData4();
        this.this$0.nextStip.setVisibility(4);
        this.this$0.mAdapter.removeAllItem();
        this.this$0.playOneText();
        // On the last page the button is relabelled, so the next press reaches the default branch.
        this.this$0.nextStip.setText(this.this$0.getString(R.string.startGame));
        GameBackgrou fragment1 = this.this$0;
        fragment1.stepMsg = (1 + fragment1.stepMsg);
        break;
      // stepMsg stays at 3 from here on, so every later press repeats this branch. Each press
      // swaps layouts (8 is GONE, 0 is VISIBLE) and opens another explanation dialog.
      default:
        this.this$0.backgroungLayout2.setVisibility(8);
        this.this$0.backgroungLayout1.setVisibility(0);
        new GameExplainDialog(this.this$0.getBaseActivity()).show();
        break;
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

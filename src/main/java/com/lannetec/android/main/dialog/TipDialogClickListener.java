/*
 * Dismisses the owning TipDialog on any click, whichever view was tapped.
 */
package com.lannetec.android.main.dialog;

import android.view.View;

class TipDialogClickListener implements View.OnClickListener{
	final TipDialog dialog;
	
	TipDialogClickListener(TipDialog dialog){
	    this.dialog = dialog;
	  }
	  
	  @Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}

/*
 * Handles RobotConfirmDialog's buttons: confirm hands the dialog's prop to its listener, and both
 * buttons then close the dialog through onBackPressed.
 */
package com.lannetec.android.main.dialog;

import android.view.View;

import com.lannetec.android.R;

class RobotConfirmClickListener implements View.OnClickListener{
	final RobotConfirmDialog dialog;
	
	RobotConfirmClickListener(RobotConfirmDialog dialog){
	    this.dialog = dialog;
	  }
	  

	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.confirm){
            if(dialog.listener != null){
                dialog.listener.confirm(dialog.prop);
                // After this, a second confirm on the same dialog passes null to the listener.
                dialog.prop = null;
            }
			dialog.onBackPressed();
		}else if(v.getId() == R.id.cancel){
			dialog.onBackPressed();
		}
	}

}

/*
 * Hint dialog whose text depends on the type passed in: type 1 shows the wifi hint, type 2 the
 * location hint, and any other value keeps the layout's own text. Its single button dismisses it
 * through TipDialogClickListener.
 */
package com.lannetec.android.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;

public class TipDialog extends Dialog{

	private TextView descriptionText;
	private TextView understandButton;
	private View.OnClickListener clickListener = new TipDialogClickListener(this);
	
	private int type;
	
	
	public TipDialog(Context context,int type){
		super(context,R.style.MissileCenterUpgradeDialog);
		
		this.type = type;
	}

	private void initViews(){
		this.descriptionText = (TextView)findViewById(R.id.desc);
		this.understandButton = (TextView)findViewById(R.id.liaojie);
		
		if(type == 1){
			this.descriptionText.setText(R.string.wifi_tishi);
		}else if(type == 2){
			this.descriptionText.setText(R.string.location_tishi);
		}
		
		
		this.understandButton.setOnClickListener(clickListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tishi_dialog_layout);
		initViews();

		// It can also be closed by an outside tap or the back key, not just by the button.
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}

}

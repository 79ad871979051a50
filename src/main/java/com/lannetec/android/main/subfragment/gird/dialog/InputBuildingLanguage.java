/*
 * Collects a line of text from the user and hands it to a callback. The type given at construction
 * picks the title and action-button labels. Types 1 and 2 each set their own pair, and any other
 * value keeps the layout's defaults. Pressing the action button passes non-empty text to
 * OnReleaseButtonClickListener and closes the dialog. Empty input shows a toast and keeps the
 * dialog open, and cancel just closes it.
 */
package com.lannetec.android.main.subfragment.gird.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.GeoUtils;

public class InputBuildingLanguage extends Dialog {
	private TextView title, release, cancel;
	private int type;
	EditText inputText;
	OnReleaseButtonClickListener releaseListener;

	public InputBuildingLanguage(Context context,OnReleaseButtonClickListener listener,int type) {
		super(context, R.style.CustomDialog);
		this.releaseListener=listener;
		this.type =type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.building_language_layout);
		loadUi();
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
	}

	private void loadUi() {
		inputText=(EditText)findViewById(R.id.text_input);
		release=(TextView)findViewById(R.id.release);
		cancel=(TextView)findViewById(R.id.cancel);
		title=(TextView)findViewById(R.id.title);
		release.setOnClickListener(mOnClickListener);
		cancel.setOnClickListener(mOnClickListener);
		setInterfaceInfo();
	}
	private void setInterfaceInfo() {
		if(type==1){
			title.setText(getContext().getResources().getString(R.string.info));
			release.setText(getContext().getResources().getString(R.string.release));
		}else if(type==2){
			title.setText(getContext().getResources().getString(R.string.beacon));
			release.setText(getContext().getResources().getString(R.string.addition));
		}
	}
	private View.OnClickListener mOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.release){
				String text=inputText.getText().toString();
				// Only the empty string is refused, so whitespace such as " " passes and reaches
				// the listener. The listener is called without a null check, so the constructor
				// must be given one.
				if(text!=null&&!text.equals("")){
					releaseListener.release(text);
					dismiss();
				}else{
					GeoUtils.showToast(getContext(),getContext().getResources().getString(R.string.input_info));
				}
			}else if(v.getId()==R.id.cancel){
				dismiss();
			}

		}
	};
	public interface OnReleaseButtonClickListener{
		public void release(String info);
	}
}

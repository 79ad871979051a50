/*
 * Non-cancelable dialog that announces an update. The caller fills in version, size and notes with
 * showVersionInfo and reports download progress with updateProgress. Button clicks go to
 * VersionUpdateClickListener, which reads the package-visible listener, type and layout fields.
 * All view fields are set in initViews from onCreate, so showVersionInfo and updateProgress must
 * wait until the dialog has been shown.
 */
package com.lannetec.android.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannetec.android.R;

public class VersionUpdateDialog extends Dialog {

	private TextView titleText;
	private TextView versionText;
	private TextView sizeText;
	private TextView updateText;
	private TextView confirmButton;
	private TextView cancelButton;

	/**
	 * Built during field initialization with this dialog; it reads the fields below only at click
	 * time, after onCreate.
	 */
	private View.OnClickListener clickListener = new VersionUpdateClickListener(
			this);
	VersionUpdateConfirmListener confirmListener;
	VersionUpdateCancelListener cancelListener;
	/**
	 * Passed back unchanged to both listeners, and a value of 3 also selects the resource-update
	 * title.
	 */
	int updateType;
	LinearLayout progressLayout;
	private ProgressBar progressBar;
	private TextView progressText;
	RelativeLayout buttonLayout;

	public interface VersionUpdateConfirmListener {
		public void onConfirm(int updateType);
	}

	public interface VersionUpdateCancelListener {
		public void onCancel(int updateType);
	}

	/**
	 * The percent is passed as-is, and ProgressBar clamps it to its 0..max range.
	 */
	public void updateProgress(int percent, String status) {
		progressBar.setProgress(percent);
		progressText.setText(status);
	}

	public void showVersionInfo(String latestVersion,
			String description, String size) {
		versionText.setText(latestVersion);
		sizeText.setText(size);
		updateText.setText(description);
	}

	public VersionUpdateDialog(Context context,
			VersionUpdateConfirmListener confirmListener,
			VersionUpdateCancelListener cancelListener, int updateType) {
		super(context, R.style.MissileCenterUpgradeDialog);

		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
		this.updateType = updateType;
	}

	private void initViews() {
		this.titleText = (TextView) findViewById(R.id.title);
		this.versionText = (TextView) findViewById(R.id.version);
		this.sizeText = (TextView) findViewById(R.id.textSize);
		this.updateText = (TextView) findViewById(R.id.updateText);
		this.confirmButton = (TextView) findViewById(R.id.queding);
		this.cancelButton = (TextView) findViewById(R.id.cancel);
		this.progressLayout = (LinearLayout) this.findViewById(R.id.lineLayout1);
		this.progressBar = (ProgressBar)this.findViewById(R.id.progressbar);
		this.progressText = (TextView)this.findViewById(R.id.progressbarText);
		this.buttonLayout = (RelativeLayout)this.findViewById(R.id.upg_layout);

		this.confirmButton.setOnClickListener(clickListener);
		this.cancelButton.setOnClickListener(clickListener);

		// type 3 is a resource update, anything else a software update
		if (updateType == 3) {
			titleText.setText(R.string.resources_updated);
		} else {
			titleText.setText(R.string.software_updated);
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_update_dialog);
		initViews();
	
		// Neither the back key nor an outside tap closes it, so it stays until code calls dismiss,
		// for example from a listener.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}
}

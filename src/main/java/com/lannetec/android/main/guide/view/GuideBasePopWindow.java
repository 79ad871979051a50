/*
 * Shows the same kind of guide as a non-cancelable dialog, whose text is typed out character by
 * character. The marker is placed at a fractional screen point or at a looked-up view's centre,
 * and the text goes above or below it. onCreate sets the layout and runs loadUi, which positions
 * the views and starts TypeTextView's typing. Only when typing ends does the marker start pulsing
 * and do marker taps reach the listener, which receives the target view.
 */
package com.lannetec.android.main.guide.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.guide.GuideData;

public class GuideBasePopWindow extends Dialog {
	private GuideData mGuideData;
	TypeTextView mTextView;
	private View mViewUp;
	private View mViewDown;
	private View mViewFauce;
	View.OnClickListener mOnGuideClickListener;
	View mFindView;
	private BaseActivity mBaseActivity;

	public GuideBasePopWindow(Context context, GuideData data) {
		super(context, R.style.PlayerTreasureDialogStyle);
		mGuideData = data;
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		mBaseActivity = (BaseActivity) context;
	}

	/**
	 * Pulses between 1.2x and 1.7x around the marker's centre, 900 ms each way, reversing
	 * indefinitely.
	 */
	final void scaleAnimator() {
		Animation mScaleAnim = new ScaleAnimation(1.2f, 1.7f, 1.2f, 1.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mScaleAnim.setDuration(900);
		mScaleAnim.setRepeatCount(Animation.INFINITE);
		mScaleAnim.setRepeatMode(Animation.REVERSE);
		mViewFauce.startAnimation(mScaleAnim);
	}

	protected BaseActivity getActivity() {
		return mBaseActivity;
	}

	/**
	 * Runs from onCreate after setContentView, so every looked-up id is already in the dialog's
	 * layout.
	 */
	protected void loadUi() {
		mTextView = (TypeTextView) findViewById(R.id.guide_text);
		mViewUp = findViewById(R.id.sanjiaoup);
		mViewDown = findViewById(R.id.sanjiaodown);
		mViewFauce = findViewById(R.id.btn_guide_fauce);
		int x = 0, y = 0;
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point screen = new Point();
		display.getSize(screen);
		if (TextUtils.isEmpty(mGuideData.getViewId())) {
			x = (int) (mGuideData.getX() * screen.x);
			y = (int) (mGuideData.getY() * screen.y);
		} else {
			int resId = getActivity().getResources().getIdentifier(mGuideData.getViewId(), "id", getActivity().getPackageName());
			mFindView = getActivity().findViewById(resId);
			// The target is searched in the activity, not the dialog; a missing one throws Error.
			if (mFindView == null) {
				throw new Error("用户指引没有找到view：" + mGuideData.getViewId());
			}
			int[] location = new int[2];
			mFindView.getLocationOnScreen(location);
			x = location[0] + mFindView.getWidth() / 2;
			y = location[1] + mFindView.getHeight() / 2;
		}
		mViewFauce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while text is still being typed, because isTypeEnd turns true
				// only after the last character appears.
				if (mOnGuideClickListener != null && mTextView.isTypeEnd()) {
					mOnGuideClickListener.onClick(mFindView);
				}
			}
		});

		RelativeLayout.LayoutParams fauceParms = (RelativeLayout.LayoutParams) mViewFauce.getLayoutParams();
		// Text containing a <body> tag is parsed as HTML, otherwise shown as is; the text must not
		// be null.
		if (mGuideData.getText().contains("<body>")) {
			mTextView.setText(Html.fromHtml(mGuideData.getText()));
		} else {
			mTextView.setText(mGuideData.getText());
		}
		// The width is capped at the screen width and the height is left unbounded; typing has not
		// started, so the full text is measured.
		mTextView.measure(View.MeasureSpec.makeMeasureSpec(screen.x, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The marker is measured exactly at its layout width and height, so the layout must give
		// it fixed pixel sizes rather than MATCH_PARENT or WRAP_CONTENT.
		mViewFauce.measure(View.MeasureSpec.makeMeasureSpec(fauceParms.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(fauceParms.height, View.MeasureSpec.EXACTLY));
		// 上下如果不够用，就反上来
		int yDown = y + mViewFauce.getMeasuredHeight() / 2 + mTextView.getMeasuredHeight();
		int yUp = y - mViewFauce.getMeasuredHeight() / 2 - mTextView.getMeasuredHeight();
		boolean isUp = true;
		// Alignment 1 flips up when text below would pass screen.y - 40, alignment 2 flips down
		// when text above would start within 60 px of the top; otherwise the text goes above.
		if (mGuideData.getAlig() == 1) {
			isUp = yDown <= (screen.y - 40) ? false : true;
		} else if (mGuideData.getAlig() == 2) {
			isUp = yUp <= 60 ? false : true;
		}
		fauceParms.setMargins(x - mViewFauce.getMeasuredWidth() / 2, y - mViewFauce.getMeasuredHeight() / 2, 0, 0);
		if (isUp) {// 向上
			mViewDown.setVisibility(View.INVISIBLE);
			mViewUp.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) mViewUp.getLayoutParams();
			RelativeLayout.LayoutParams textParms = (RelativeLayout.LayoutParams) mTextView.getLayoutParams();
			textParms.bottomMargin = -parms.topMargin;
			textParms.addRule(RelativeLayout.ABOVE, mViewUp.getId());
		} else {
			mViewUp.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams textParms = (RelativeLayout.LayoutParams) mTextView.getLayoutParams();
			textParms.addRule(RelativeLayout.BELOW, mViewDown.getId());
		}
		// The pulse starts only in onTypeOver, so it begins once the whole text is shown.
		mTextView.setOnTypeViewListener(new TypeTextView.OnTypeViewListener() {
			@Override
			public void onTypeStart() {
			}

			@Override
			public void onTypeOver() {
				scaleAnimator();
			}
		});
		// The text set above becomes the typing source; start posts the work, so typing begins
		// after onCreate returns.
		mTextView.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guide_baseview);
		// Neither outside touches nor the back key close the dialog, so it must be dismissed from
		// code, e.g. inside the click listener.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		loadUi();
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.mOnGuideClickListener = listener;
	}
}

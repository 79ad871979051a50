/*
 * Builds a guide overlay fragment. It places a pulsing marker either at a fractional screen
 * position or at the centre of a host-activity view found by its id name, then puts the text above
 * or below that marker. loadUi works out the position from the display size and measures the text
 * and marker against the full screen before layout, so their heights are known when the guide's
 * alignment value picks a side. Taps on the marker go to the listener given to setOnClickListener,
 * along with the target view.
 */
package com.lannetec.android.main.guide.view;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.BaseFragment;
import com.lannetec.android.main.guide.GuideData;

public class GuideBaseFragment extends BaseFragment {
	private GuideData mGuideData;
	private TextView mTextView;
	private View mViewUp;
	private View mViewDown;
	private View mViewFauce;
	/**
	 * May stay null; marker taps then do nothing.
	 */
	View.OnClickListener mOnGuideClickListener;
	/**
	 * Stays null when the guide uses fractional coordinates, so the listener then receives null.
	 */
	View mFindView;

	public GuideBaseFragment(GuideData data) {
		this.mGuideData = data;
	}

	@Override
	public int getFramentResId() {
		return R.layout.layout_guide_baseview;
	}

	@Override
	protected void loadUi() {
		mTextView = (TextView) findViewById(R.id.guide_text);
		mViewUp = findViewById(R.id.sanjiaoup);
		mViewDown = findViewById(R.id.sanjiaodown);
		mViewFauce = findViewById(R.id.btn_guide_fauce);
		int x = 0, y = 0;
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point screen = new Point();
		display.getSize(screen);
		// With no view id, getX and getY are fractions of the screen size, e.g. 0.5 and 0.25 on a
		// 1080x1920 screen give x=540, y=480.
		if (TextUtils.isEmpty(mGuideData.getViewId())) {
			x = (int) (mGuideData.getX() * screen.x);
			y = (int) (mGuideData.getY() * screen.y);
		} else {
			// The id name is resolved at runtime against the app package; a null lookup throws
			// Error, which catch(Exception) handlers do not catch.
			int resId = getActivity().getResources().getIdentifier(mGuideData.getViewId(), "id", getActivity().getPackageName());
			mFindView = getActivity().findViewById(resId);
			if (mFindView == null) {
				throw new Error("用户指引没有找到view：" + mGuideData.getViewId());
			}
			int[] location = new int[2];
			// The target must already be laid out, or its width and height are 0; e.g. location
			// (100, 300) and a 200x80 view give centre x=200, y=340.
			mFindView.getLocationOnScreen(location);
			x = location[0] + mFindView.getWidth() / 2;
			y = location[1] + mFindView.getHeight() / 2;
		}
		mViewFauce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnGuideClickListener != null) {
					mOnGuideClickListener.onClick(mFindView);
				}
			}
		});

		// The cast requires the marker's parent in the layout to be a RelativeLayout.
		RelativeLayout.LayoutParams fauceParms = (RelativeLayout.LayoutParams) mViewFauce.getLayoutParams();
		mTextView.setText(mGuideData.getText());
		// loadUi runs before layout, so both views are measured by hand against the screen size to
		// get the heights the side choice needs.
		int screenWidthSpec = View.MeasureSpec.makeMeasureSpec(screen.x, View.MeasureSpec.EXACTLY);
		int screenHeightSpec = View.MeasureSpec.makeMeasureSpec(screen.y, View.MeasureSpec.EXACTLY);
		mTextView.measure(ViewGroup.getChildMeasureSpec(screenWidthSpec, 0, RelativeLayout.LayoutParams.MATCH_PARENT),
				ViewGroup.getChildMeasureSpec(screenHeightSpec, 0, RelativeLayout.LayoutParams.WRAP_CONTENT));
		mViewFauce.measure(ViewGroup.getChildMeasureSpec(screenWidthSpec, 0, fauceParms.width),
				ViewGroup.getChildMeasureSpec(screenHeightSpec, 0, fauceParms.height));
		// 上下如果不够用，就反上来
		int yDown = y + mViewFauce.getMeasuredHeight() / 2 + mTextView.getMeasuredHeight();
		int yUp = y - mViewFauce.getMeasuredHeight() / 2 - mTextView.getMeasuredHeight();
		boolean isUp = true;
		// Alignment 1 keeps the text below unless yDown passes screen.y - 40, and alignment 2
		// keeps it above unless yUp is within 60 px of the top; any other value puts it above.
		// E.g. screen.y 1920, y 1800, marker 100, text 200 gives yDown 2050 > 1880, so alignment 1
		// goes up.
		if (mGuideData.getAlig() == 1) {
			isUp = yDown <= (screen.y - 40) ? false : true;
		} else if (mGuideData.getAlig() == 2) {
			isUp = yUp <= 60 ? false : true;
		}
		// The left and top margins centre the marker on (x, y) from the parent's top-left corner.
		fauceParms.setMargins(x - mViewFauce.getMeasuredWidth() / 2, y - mViewFauce.getMeasuredHeight() / 2, 0, 0);
		if (isUp) {// 向上
			mViewDown.setVisibility(View.INVISIBLE);
			mViewUp.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) mViewUp.getLayoutParams();
			RelativeLayout.LayoutParams textParms = (RelativeLayout.LayoutParams) mTextView.getLayoutParams();
			// The text's bottom margin becomes the negative of the up view's top margin,
			// offsetting that margin on the text side.
			textParms.bottomMargin = -parms.topMargin;
			textParms.addRule(RelativeLayout.ABOVE, mViewUp.getId());
		} else {
			mViewUp.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams textParms = (RelativeLayout.LayoutParams) mTextView.getLayoutParams();
			textParms.addRule(RelativeLayout.BELOW, mViewDown.getId());
		}
		scaleAnimator();
	}

	private void scaleAnimator() {
		// Pulses the marker between 0.5x and 1.2x around its centre, 900 ms each way, repeating
		// until the animation is cleared.
		Animation mScaleAnim = new ScaleAnimation(0.5f, 1.2f, 0.5f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mScaleAnim.setDuration(900);
		mScaleAnim.setRepeatCount(Animation.INFINITE);
		mScaleAnim.setRepeatMode(Animation.REVERSE);
		mViewFauce.startAnimation(mScaleAnim);
	}

	/**
	 * The click handler reads this field at tap time, so it may be set before or after loadUi.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		this.mOnGuideClickListener = listener;
	}
}

package com.widget.widgetcollection;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannetec.android.resources.Resources.Styleables;

/**
 * A row of starCount stars. The first starNum show the fill drawable and the rest the empty one.
 * starImageWidth and starImageHeight default to starImageSize; with none of them set, each star
 * takes its drawable's own size. starImagePadding is the gap between neighbouring stars.
 */
public class RatingBar extends LinearLayout {
	private Drawable starEmptyDrawable;// 空星
	private Drawable starFillDrawable;// 实星
	private int starNum;// 实星数

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.RatingBar);
		float size = ta.getDimension(Styleables.RatingBar_starImageSize, 0);
		int width = (int) ta.getDimension(Styleables.RatingBar_starImageWidth, size);
		int height = (int) ta.getDimension(Styleables.RatingBar_starImageHeight, size);
		int padding = (int) ta.getDimension(Styleables.RatingBar_starImagePadding, 0);
		int starCount = ta.getInteger(Styleables.RatingBar_starCount, 5);
		starNum = ta.getInteger(Styleables.RatingBar_starNum, 0);
		starEmptyDrawable = ta.getDrawable(Styleables.RatingBar_starEmpty);
		starFillDrawable = ta.getDrawable(Styleables.RatingBar_starFill);
		ta.recycle();

		for (int i = 0; i < starCount; i++) {
			LayoutParams params = new LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
					height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
			if (i > 0) {
				params.leftMargin = padding;
			}
			ImageView star = new ImageView(context);
			star.setScaleType(ImageView.ScaleType.FIT_CENTER);
			addView(star, params);
		}
		showStars();
	}

	public void setStarFillDrawable(Drawable starFillDrawable) {
		this.starFillDrawable = starFillDrawable;
		showStars();
	}

	/**
	 * Fills the first starSum stars. Values above starCount fill them all.
	 */
	public void setStarSum(int starSum) {
		this.starNum = starSum;
		showStars();
	}

	private void showStars() {
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageDrawable(i < starNum ? starFillDrawable : starEmptyDrawable);
		}
	}
}

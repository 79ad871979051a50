/*
 * The switch state lives in two fields: checked, which changes at once, and fraction, which
 * follows it, either animated or set in one step. setChecked is the only place that changes state,
 * so clicks and code calls behave alike, and the listener is told before any animation ends.
 * onDraw reads fraction on every frame to cross-fade the track colours and indicators and to place
 * the knob. Without a size from the layout, the view measures 58dp by 36dp.
 */
package com.widget.widgetcollection;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lannetec.android.resources.Resources.Styleables;

/**
 * Toggle switch: a rounded track with a round knob that sits left when off and right when on. Each
 * click toggles it. The listener hears every change of state, whether from a click or from
 * setChecked.
 */
public class SwitchButton extends View {
	private final float density = getResources().getDisplayMetrics().density;

	private float shadowRadius;// 阴影半径
	private float shadowOffset;// 阴影向下偏移
	private int shadowColor;
	private boolean shadowEffect;// 是否画按钮阴影
	private int uncheckColor;// 关闭时的边框颜色
	private int checkedColor;// 打开时的背景颜色
	private int background;// 关闭时的背景颜色
	private float borderWidth;
	private int checkLineColor;// 打开时左边竖线指示器
	private float checkLineWidth;
	private int uncheckCircleColor;// 关闭时右边圆圈指示器
	private float uncheckCircleWidth;
	private float uncheckCircleRadius;
	private boolean showIndicator;
	private int buttonColor;// 按钮颜色
	private int effectDuration;// 切换动画时长
	private boolean enableEffect;// 是否有切换动画

	private boolean checked;
	/** Knob position and colour mix: 0 is off, 1 is on. */
	private float fraction;
	private ValueAnimator animator;
	private OnCheckedChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.SwitchButton);
		shadowRadius = ta.getDimension(Styleables.SwitchButton_sb_shadow_radius, 2.5f * density);
		shadowOffset = ta.getDimension(Styleables.SwitchButton_sb_shadow_offset, 1.5f * density);
		shadowColor = ta.getColor(Styleables.SwitchButton_sb_shadow_color, 0x33000000);
		shadowEffect = ta.getBoolean(Styleables.SwitchButton_sb_shadow_effect, true);
		uncheckColor = ta.getColor(Styleables.SwitchButton_sb_uncheck_color, 0xFFBDBDBD);
		checkedColor = ta.getColor(Styleables.SwitchButton_sb_checked_color, 0xFF2E9E4F);
		background = ta.getColor(Styleables.SwitchButton_sb_background, 0xFFFFFFFF);
		borderWidth = ta.getDimension(Styleables.SwitchButton_sb_border_width, 1 * density);
		checkLineColor = ta.getColor(Styleables.SwitchButton_sb_checkline_color, 0xFFFFFFFF);
		checkLineWidth = ta.getDimension(Styleables.SwitchButton_sb_checkline_width, 1 * density);
		uncheckCircleColor = ta.getColor(Styleables.SwitchButton_sb_uncheckcircle_color, 0xFF9E9E9E);
		uncheckCircleWidth = ta.getDimension(Styleables.SwitchButton_sb_uncheckcircle_width, 1.5f * density);
		uncheckCircleRadius = ta.getDimension(Styleables.SwitchButton_sb_uncheckcircle_radius, 4 * density);
		showIndicator = ta.getBoolean(Styleables.SwitchButton_sb_show_indicator, true);
		buttonColor = ta.getColor(Styleables.SwitchButton_sb_button_color, 0xFFFFFFFF);
		effectDuration = ta.getInt(Styleables.SwitchButton_sb_effect_duration, 300);
		enableEffect = ta.getBoolean(Styleables.SwitchButton_sb_enable_effect, true);
		checked = ta.getBoolean(Styleables.SwitchButton_sb_checked, false);
		ta.recycle();
		// Starting fraction at the end that matches checked makes the first draw show the final
		// state with no animation; the constructor never calls the listener.
		fraction = checked ? 1 : 0;
		setClickable(true);
	}

	public void setChecked(boolean checked) {
		// Setting the current state again starts no animation and does not call the listener.
		if (this.checked == checked) {
			return;
		}
		this.checked = checked;
		// The new animator starts from the current fraction, so a reversal mid-way turns back from
		// where the knob is: at 0.4 while turning on, switching off animates 0.4 to 0 over the
		// full effectDuration.
		if (animator != null) {
			animator.cancel();
		}
		if (enableEffect) {
			animator = ValueAnimator.ofFloat(fraction, checked ? 1 : 0);
			animator.setDuration(effectDuration);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					fraction = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();
		} else {
			fraction = checked ? 1 : 0;
			invalidate();
		}
		// This runs as soon as the state changes, while the knob may still be moving.
		if (listener != null) {
			listener.onCheckedChanged(this, checked);
		}
	}

	@Override
	public boolean performClick() {
		// Toggling before super.performClick lets any click listener already see the new state.
		setChecked(!checked);
		return super.performClick();
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 默认大小 58dp x 36dp
		setMeasuredDimension(resolveSize((int) (58 * density), widthMeasureSpec),
				resolveSize((int) (36 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The shadow needs room around the track.
		float inset = (shadowEffect ? shadowRadius + shadowOffset : 0) + borderWidth / 2;
		track.set(inset, inset, getWidth() - inset, getHeight() - inset);
		// Using half the track height as the corner radius turns both ends of the track into
		// semicircles.
		float radius = track.height() / 2;

		// Without this, the shadow set for the knob on the previous frame would also shade the
		// track.
		paint.clearShadowLayer();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(background);
		canvas.drawRoundRect(track, radius, radius, paint);
		paint.setColor(checkedColor);
		// The checked colour fades in over the background; for an opaque colour at fraction 0.5,
		// its alpha is (int) 127.5 = 127.
		paint.setAlpha((int) (Color.alpha(checkedColor) * fraction));
		canvas.drawRoundRect(track, radius, radius, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(uncheckColor);
		// The border fades out as the checked fill fades in, so at fraction 1 it is invisible.
		paint.setAlpha((int) (Color.alpha(uncheckColor) * (1 - fraction)));
		canvas.drawRoundRect(track, radius, radius, paint);

		if (showIndicator) {
			// 打开时左边一条竖线，关闭时右边一个圆圈
			paint.setColor(checkLineColor);
			paint.setAlpha((int) (Color.alpha(checkLineColor) * fraction));
			paint.setStrokeWidth(checkLineWidth);
			float lineX = track.left + radius;
			canvas.drawLine(lineX, track.centerY() - radius / 3, lineX, track.centerY() + radius / 3, paint);
			paint.setColor(uncheckCircleColor);
			paint.setAlpha((int) (Color.alpha(uncheckCircleColor) * (1 - fraction)));
			paint.setStrokeWidth(uncheckCircleWidth);
			canvas.drawCircle(track.right - radius, track.centerY(), uncheckCircleRadius, paint);
		}

		float knobRadius = radius - borderWidth;
		// The knob centre travels from track.left + radius to track.right - radius. For a 116 by
		// 72 px view, the track spans 9 to 107 and radius is 27, so the knob moves from 36 to 80.
		float knobX = track.left + radius + (track.width() - 2 * radius) * fraction;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(buttonColor);
		if (shadowEffect) {
			// The shadow is set only here, after the track is drawn, so only the knob casts it.
			paint.setShadowLayer(shadowRadius, 0, shadowOffset, shadowColor);
		}
		canvas.drawCircle(knobX, track.centerY(), knobRadius, paint);
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(SwitchButton view, boolean isChecked);
	}
}

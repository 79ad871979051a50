/*
 * Quantity picker with a minus button, an editable number and a plus button, bounded by maxAmount,
 * plus a limit label shown once the maximum is reached. init reads colours, sizes and backgrounds
 * from styled XML attributes. Button clicks and typing both end in the number field's text, whose
 * watcher parses it, clamps it, refreshes button states through dataShowlogic and notifies
 * OnAmountChangeListener. setMaxAmount sets the range and resets the current amount to that
 * maximum.
 */
package com.widget.widgetcollection;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannetec.android.resources.Resources;
import com.lannetec.android.resources.Resources.Ids;
import com.lannetec.android.resources.Resources.Layouts;
import com.lannetec.android.resources.Resources.Styleables;

public class AmountView extends LinearLayout {
	int maxAmount;// 最大数目
	int curAmount;// 当前数目
	private View jianBtn, jiaBtn;// 加减按钮
	EditText number;// 购买数目编辑
	private TextView numberDescribe;// 购买数量单位
	private TextView maxLimitDescribe;// 限购标签
	private String describeText = ""; // 单位
	private int editTextColor;// 购买数目显示字体颜色
	private float editTextSize;// 购买数目显示字体大小
	private int numberDescribeTextColor;// 单位名称颜色
	private float numberDescribeTextSize;// 单位名称字体大小
	private Drawable jianBtnBackground = null,
			jiaBtnBackground = null;// 加减号的背景
	private Drawable editBackground = null;// 数目编辑框背景
	private float btnWidth, btnHeight;// 加减按钮的宽度、高度
	private float editWidth, editHeight;// 编辑框的宽度、高度
	OnAmountChangeListener mListener;

	/**
	 * Static, so it is shared by every AmountView: a click on one view within 500 ms of a click
	 * accepted on another is ignored.
	 */
	private static long lastClickTime;

	/**
	 * 快速点击监听
	 * 
	 * @return
	 */
	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		// Rejected clicks leave the timestamp alone, so taps at 0, 300, 600 and 900 ms accept only
		// those at 0 and 600.
		if (time - lastClickTime < 500) {
			return true;
		} else {
			lastClickTime = time;
			return false;
		}
	}

	private View.OnClickListener mOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!isFastClick()) {
				// Minus stops at 1 and plus at maxAmount; they only set the text, and the watcher
				// updates state and the listener.
				if (v.getId() == Resources.Ids.jian_btn) {
					if (curAmount > 1) {
						curAmount--;
						number.setText(String.valueOf(curAmount));
					}
				} else if (v.getId() == Resources.Ids.jia_btn) {
					if (curAmount < maxAmount) {
						curAmount++;
						number.setText(String.valueOf(curAmount));
					}
				}
			}
		}
	};

	private TextWatcher editTextListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text is skipped, so clearing the field keeps the previous curAmount and the
			// listener is not told.
			if (!s.toString().isEmpty()) {
				try {
					curAmount = Integer.valueOf(s.toString());
				} catch (NumberFormatException e) {
					// Text Integer.valueOf cannot parse, such as too many digits, becomes
					// MAX_VALUE so the clamp below turns it into maxAmount.
					curAmount = Integer.MAX_VALUE;
				}
				if (curAmount > maxAmount) {
					curAmount = maxAmount;
					// setText runs this watcher again; that pass finds curAmount equal to
					// maxAmount and sets no text, so it stops there, and the listener hears the
					// clamped value from both passes. E.g. max 5, typing 12 gives 5.
					number.setText(String.valueOf(curAmount));
				}
				dataShowlogic();
				// Keeps the cursor after the last digit once the text is rewritten.
				number.setSelection(String.valueOf(curAmount).length());
				if (mListener != null) {
					mListener.onAmountChange(curAmount);
				}
			}
		}
	};

	public AmountView(Context context) {
		this(context, null);
	}

	public AmountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	final void dataShowlogic() {
		// With max 0 everything is disabled and the label hidden; with max 1 it is disabled too
		// but the label shows, as the amount is already at its limit.
		if (maxAmount == 0) {
			number.setEnabled(false);
			jianBtn.setEnabled(false);
			jiaBtn.setEnabled(false);
			maxLimitDescribe.setVisibility(View.INVISIBLE);
		} else if (maxAmount == 1) {
			number.setEnabled(false);
			jianBtn.setEnabled(false);
			jiaBtn.setEnabled(false);
			maxLimitDescribe.setVisibility(View.VISIBLE);
		} else if (maxAmount > 1) {
			number.setEnabled(true);
			// E.g. max 5: amount 1 disables minus only, 2 to 4 enable both, 5 disables plus and
			// shows the label. An amount outside 1 to max matches no branch and leaves the
			// previous states.
			if (curAmount > 1 && curAmount < maxAmount) {
				jianBtn.setEnabled(true);
				jiaBtn.setEnabled(true);
				maxLimitDescribe.setVisibility(View.INVISIBLE);
			}
			if (curAmount == 1 && curAmount < maxAmount) {
				jianBtn.setEnabled(false);
				jiaBtn.setEnabled(true);
				maxLimitDescribe.setVisibility(View.INVISIBLE);
			}
			if (curAmount == maxAmount) {
				jianBtn.setEnabled(true);
				jiaBtn.setEnabled(false);
				maxLimitDescribe.setVisibility(View.VISIBLE);
			}
		}
	}

	private void init(AttributeSet attrs) {
		// The inflated layout must hold the ids looked up below; its views are added directly to
		// this layout.
		LayoutInflater.from(getContext()).inflate(Layouts.amountview_layout, this);

		jianBtn = findViewById(Ids.jian_btn);
		jiaBtn = findViewById(Ids.jia_btn);
		number = (EditText) findViewById(Ids.num_edit);
		maxLimitDescribe = (TextView) findViewById(Ids.max_limit_tishi);

		numberDescribe = (TextView) findViewById(Ids.num_meaning);

		TypedArray ta = getContext().obtainStyledAttributes(attrs, Styleables.AmountView);
		if (ta != null) {
			describeText = ta.getString(Styleables.AmountView_number_describe);
			jianBtnBackground = ta.getDrawable(Styleables.AmountView_jian_btn_background);
			jiaBtnBackground = ta.getDrawable(Styleables.AmountView_jia_btn_background);
			editBackground = ta.getDrawable(Styleables.AmountView_edit_background);
			editTextColor = ta.getColor(Styleables.AmountView_edit_text_color, 0xff06e5fe);
			editTextSize = ta.getDimensionPixelSize(Styleables.AmountView_edit_text_size,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
			numberDescribeTextColor = ta.getColor(Styleables.AmountView_number_describe_text_color, 0xff50a5ea);
			numberDescribeTextSize = ta.getDimensionPixelSize(Styleables.AmountView_number_describe_text_size,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));

			// These defaults are raw pixels, not dp, since getDimensionPixelSize returns a default
			// unchanged.
			btnWidth = ta.getDimensionPixelSize(Styleables.AmountView_btn_width, 27);
			btnHeight = ta.getDimensionPixelSize(Styleables.AmountView_btn_height, 27);
			editWidth = ta.getDimensionPixelSize(Styleables.AmountView_edit_width, 73);
			editHeight = ta.getDimensionPixelSize(Styleables.AmountView_edit_btn_height, 27);

			if (describeText != null) {
				numberDescribe.setText(describeText);
			}

			// The defaults are non-zero, so only an attribute set to 0, such as a fully
			// transparent colour, skips these settings.
			if (numberDescribeTextColor != 0) {
				numberDescribe.setTextColor(numberDescribeTextColor);
				maxLimitDescribe.setTextColor(numberDescribeTextColor);
			}

			if (numberDescribeTextSize != 0) {
				numberDescribe.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberDescribeTextSize);
				maxLimitDescribe.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberDescribeTextSize);
			}

			if (jianBtnBackground != null) {
				jianBtn.setBackgroundDrawable(jianBtnBackground);
			}
			if (jiaBtnBackground != null) {
				jiaBtn.setBackgroundDrawable(jiaBtnBackground);
			}

			if (editBackground != null) {
				number.setBackgroundDrawable(editBackground);
			}

			if (editTextColor != 0) {
				number.setTextColor(editTextColor);
			}
			if (editTextSize != 0) {
				number.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
			}

			if (btnWidth != 0)// 不为0 才去设置 不然会设置无效的宽度
			{
				// Assumes the buttons and field sit directly in a LinearLayout; the params are
				// changed, then set again so the new size takes effect.
				LinearLayout.LayoutParams pms = (LinearLayout.LayoutParams) jianBtn.getLayoutParams();
				pms.width = (int) btnWidth;
				jianBtn.setLayoutParams(pms);
				pms = (LinearLayout.LayoutParams) jiaBtn.getLayoutParams();
				pms.width = (int) btnWidth;
				jiaBtn.setLayoutParams(pms);
			}
			if (btnHeight != 0) {
				LinearLayout.LayoutParams pms = (LinearLayout.LayoutParams) jianBtn.getLayoutParams();
				pms.height = (int) btnHeight;
				jianBtn.setLayoutParams(pms);
				pms = (LinearLayout.LayoutParams) jiaBtn.getLayoutParams();
				pms.height = (int) btnHeight;
				jiaBtn.setLayoutParams(pms);
			}
			if (editWidth != 0) {
				LinearLayout.LayoutParams pms = (LinearLayout.LayoutParams) number.getLayoutParams();
				pms.width = (int) editWidth;
				number.setLayoutParams(pms);
			}
			if (editHeight != 0) {
				LinearLayout.LayoutParams pms = (LinearLayout.LayoutParams) number.getLayoutParams();
				pms.height = (int) editHeight;
				number.setLayoutParams(pms);
			}

			// Click and text listeners are attached only inside this block, when styled attributes
			// were obtained.
			jianBtn.setOnClickListener(mOnclickListener);
			jiaBtn.setOnClickListener(mOnclickListener);
			number.addTextChangedListener(editTextListener);
			ta.recycle();
		}
	}

	private void initShow() {
		// Setting the text fires the watcher, which refreshes button states and notifies the
		// listener.
		curAmount = maxAmount;
		number.setText(String.valueOf(curAmount));
	}

	public int getCurAmount() {
		return curAmount;
	}

	public int getMaxAmount() {
		return maxAmount;
	}

	public void setCurAmount(int curAmount) {
		// Only stores the value; the text, buttons and listener are not updated until the text
		// next changes.
		this.curAmount = curAmount;
	}

	public void setMaxAmount(int maxAmount) {
		this.maxAmount = maxAmount;
		initShow();
	}

	public void setOnAmountChangeListener(OnAmountChangeListener mListener) {
		this.mListener = mListener;
	}

	public interface OnAmountChangeListener {
		public void onAmountChange(int amount);
	}

}

/*
 * Top panel of the rip screen. It shows power, level, an experience bar and a fading
 * experience-gain label, kept current by EventBus subscriptions that are registered in loadUi and
 * unregistered in onDestroyView. refresh takes acceleration readings into a time window, redraws
 * them as a curve, counts shake cycles and notifies mListener when the count and the quiet spans
 * at both ends of the window fit the rules. The fight button asks GameFragment for a shaking
 * attack, and the back button dismisses the panel.
 */
package com.lannetec.android.game.fragment.subfrag;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.android.igetu.util.DebugLog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.lannetec.android.R;
import com.lannetec.android.game.rip.Rip;
import com.lannetec.android.game.fragment.GameFragment;
import com.lannetec.android.game.model.EnergyCollectModel;
import com.lannetec.android.game.model.RipExpChangeModel;
import com.lannetec.android.main.BaseFragment;
import com.lannetec.android.main.GeoUtils;
import com.widget.widgetcollection.MyProgressBar;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 那个面板
 * 
 */
public class RipTopFragment extends BaseFragment {
	private OnLinearAccelEventListener mListener;
	/**
	 * 检测到摇晃时通知监听器
	 * @param condina 摇晃的周期数
	 */
	private void onEventListener(int condina) {
		// With no listener set, a detected shake is dropped.
		if (null != mListener) {
			mListener.onLinearAccel(condina);
		}
	}

	private MyProgressBar ripExpProgressBar;
	private TextView ripLevel;
	private TextView ripExpChange;

	private XAxis xAxis;
	private YAxis yAxis;
	private LineChart lineChart;
	private LinkedList<LinearAccelData> linkedData = new LinkedList<>();

	GameFragment mGameFragment;

	/**
	 * Allowed cycle counts; loadUi refills it with 1 to 7, replacing any list given before.
	 */
	private List<Integer> mlistCondiValuse;

	/**
	 * Sample window length in milliseconds; older samples are dropped.
	 */
	private int mOutTime = 2 * 1000;
	/**
	 * 线性加速度的正峰值
	 */
	private int mMaxV = 12;
	/**
	 * 线性加速度的负峰值
	 */
	private int mMinV = -12;

	/**
	 * 设置摇晃的超时时间和触发事件的周期值
	 */
	public void setLinearEventCondina(int outTime, List<Integer> mlistCondiValuse) {
		mOutTime = outTime;
		this.mlistCondiValuse = mlistCondiValuse;
	}

	private String TAG = "Monster";

	// 根据线性加速度的数据刷新曲线并检测摇晃
	public void refresh(double[] event) {
		long curTime = System.currentTimeMillis();
		// Readings within 2000 ms of lastTime are ignored.
		if ((curTime - lastTime) < 2000) {
			return;
		}
		// Sums the three axes. Sums between -5 and 5 become 0, so 1.2 + 2 + 1 = 4.2 counts as
		// rest.
		float xValue = (float) (event[0] + event[1] + event[2]);
		if (xValue < 5 && xValue > -5) {
			xValue = 0;
		}
		LineData lineData = lineChart.getLineData();
		LineDataSet dataset = (LineDataSet) lineData.a(0);
		linkedData.add(new LinearAccelData(xValue, curTime));
		// The new sample is never older than limitTime while mOutTime is positive, so the loop
		// below stops before emptying the list.
		long limitTime = curTime - mOutTime;
		LinearAccelData data = linkedData.getFirst();
		// True only when a sample was dropped, meaning the window covers the full timeout. Shake
		// counting waits for that.
		boolean isFullShow = false;
		while (limitTime > data.time) {
			linkedData.removeFirst();
			data = linkedData.getFirst();
			isFullShow = true;
		}
		int size = linkedData.size();
		// Walks from newest to oldest, so chart x 0 is the latest sample.
		ListIterator<LinearAccelData> iterator = linkedData.listIterator(size);
		ArrayList<Entry> mArrayListEntry = new ArrayList<>(size);

		int index = 0;
		// 开始摇晃
		boolean isShaking = false;
		// 摇晃方向，是否是正方向的
		boolean yDirection = false;
		// unShakeCount counts zero samples seen before the first completed cycle, at the newest
		// end. endUnShakeCount counts the run of zeros after the last completed cycle toward the
		// oldest end, reset by any non-zero value.
		int cycle = 0;
		int unShakeCount = 0;
		int endUnShakeCount = 0;
		while (iterator.hasPrevious()) {
			data = iterator.previous();
			Entry entry = new Entry(index, data.value);

			mArrayListEntry.add(entry);
			index++;
			if (isFullShow) {
				if (cycle == 0) {
					if (data.value == 0) {
						unShakeCount++;
					}
				} else {
					if (data.value == 0) {
						endUnShakeCount++;
					} else {
						endUnShakeCount = 0;
					}
				}
				// 越过峰值后回到零点附近记为一个周期
				if (isShaking) {
					// A swing ends when the value comes back below 0.2 or above -0.2. Since small
					// sums were clamped to 0, that is a zero or an opposite-sign sample.
					if (yDirection) {
						if (data.value < 0.2) {
							cycle++;
							isShaking = false;
							endUnShakeCount = 0;
						}
					} else {
						if (data.value > -0.2) {
							cycle++;
							isShaking = false;
							endUnShakeCount = 0;
						}
					}
				} else {
					// A swing starts only beyond mMinV or mMaxV (±12).
					if (data.value < mMinV) {
						isShaking = true;
						yDirection = false;
					} else if (data.value > mMaxV) {
						isShaking = true;
						yDirection = true;
					}
				}
			}
		}

		// size is at least 1 because the new sample is kept.
		float unShakeAver = ((float) unShakeCount) / size;
		float endUnShakeAver = ((float) endUnShakeCount) / size;
		// With 50 samples, 10 quiet at the new end (0.2) and 11 at the old end (0.22), the
		// difference 0.02 is under 0.05. With 0.2 above 0.18 and 3 cycles allowed, the listener
		// fires.
		if (mlistCondiValuse.contains(cycle) && Math.abs(unShakeAver - endUnShakeAver) < 0.05f) {
			if (unShakeAver > 0.18f) {
				// Emptying the window makes the next detection wait until samples are dropped
				// again.
				linkedData.clear();
				onEventListener(cycle);
			}
		}

		dataset.a(mArrayListEntry);
		lineData.b();
		lineChart.h();
		lineChart.invalidate();
	}

	private View.OnClickListener btn_Fight = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Fast repeat clicks and a missing GameFragment are ignored.
			if (!GeoUtils.isFastClick() && mGameFragment != null) {
				mGameFragment.initiateShakingAttack();
			}
		}
	};

	private View.OnClickListener btn_Back = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
			getBaseActivity().getSettings().setStep("step_map_1");
		}
	};
	/**
	 * Time compared in refresh for its 2000 ms gap.
	 */
	private long lastTime = 0; 

	@Override
	public int getFramentResId() {
		return R.layout.rip_top_bar;
	}

	/**
	 * Makes the chart non-interactive, with axes, grid, borders and legend hidden and the left
	 * axis fixed from -30 to 30. It holds one empty curved dataset that refresh fills.
	 */
	private void setChart() {
		lineChart.getDescription().d(false);
		// 不可点击
		lineChart.setTouchEnabled(false);
		// if disabled, scaling can be done on x- and y-axis separately
		lineChart.setPinchZoom(false);
		lineChart.setDrawGridBackground(false);
		lineChart.setDrawBorders(false);
		lineChart.b(0, 0, 0, 0);
		lineChart.setNoDataText("");
		lineChart.setAutoScaleMinMaxEnabled(false);
		lineChart.setDragEnabled(false);
		lineChart.setScaleEnabled(false);
		lineChart.setPinchZoom(false);

		xAxis.a(XAxis.XAxisPosition.BOTTOM);
		xAxis.d(false);
		xAxis.b(false);
		xAxis.a(false);
		xAxis.c(false);

		yAxis.f(false);
		yAxis.a(YAxis.YAxisLabelPosition.INSIDE_CHART);
		yAxis.c(false);
		yAxis.b(false);
		yAxis.a(false);
		yAxis.g(false);
		lineChart.getAxisRight().d(false);
		// y轴的最大值
		yAxis.d(30f);
		// y轴的最小值
		yAxis.b(-30f);

		yAxis.e(false);

		yAxis.a(45, false);
		// 添加数据
		ArrayList<Entry> yValues = new ArrayList<>();

		LineDataSet set1 = new LineDataSet(yValues, "");

		set1.a(YAxis.AxisDependency.LEFT);
		set1.b(false);
		set1.a(false);
		set1.a(LineDataSet.Mode.CUBIC_BEZIER);// 将图像变成曲线
		set1.b(0.2f); // 注入 0 ~ 1 的属性到配置项，数值越大曲线越平滑。
		set1.c(1f);
		// last we change the color to be still more fancy
		set1.b(Color.rgb(191, 221, 255));

		LineData data = new LineData(set1);

		// set data
		lineChart.setData(data);

		lineChart.getLegend().d(false);
	}

	@Override
	protected void loadUi() {

		mlistCondiValuse = new ArrayList<>();
		// 1 << 3 is 8, so counts 1 to 7 are allowed.
		for (int i = 1; i < 1 << 3; i++) {
			mlistCondiValuse.add(i);
		}
		ripExpProgressBar = ((MyProgressBar) findViewById(R.id.rip_exp_progressBar));
		ripLevel = (TextView) findViewById(R.id.rip_level);
		ripExpChange = (TextView) findViewById(R.id.rip_exp_change);
		findViewById(R.id.rip_back).setOnClickListener(btn_Back);
		findViewById(R.id.rip_fight).setOnClickListener(btn_Fight);

		lineChart = (LineChart) findViewById(R.id.chart1);

		xAxis = lineChart.getXAxis();
		yAxis = lineChart.getAxisLeft();

		setChart();

		// EventBus throws if the same subscriber registers twice, so loadUi must not run again
		// before onDestroyView.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		stopShowAnimation(ripExpChange);
		super.onDestroyView();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEnegyCollectChange(EnergyCollectModel energyCollectModel) {
		DebugLog.log(TAG, "RipTopPowerNum2 = " + energyCollectModel.getCurrentEnergy());
		setTextViewValue(R.id.power_number, String.valueOf(energyCollectModel.getCurrentEnergy()));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRipExpChange(RipExpChangeModel ripExpChangeModel) {
		// Shows the gain, then fades it out over 2 s.
		ripExpChange.setText(" +" + ripExpChangeModel.getExpChange());
		ripExpChange.setVisibility(View.VISIBLE);
		startShowAnimation(ripExpChange);
	}

	private void setRipExpProgress(int max, int currentExp) {
		ripExpProgressBar.setMax(max);
		ripExpProgressBar.setProgress(currentExp);
	}

	private void setTextViewValue(int resId, String data) {
		View powerView = findViewById(resId);
		// Ids that do not resolve to a TextView are skipped silently.
		if (powerView instanceof TextView) {
			((TextView) powerView).setText(data);
		}
	}

	public void setGameFragment(GameFragment instance) {
		mGameFragment = instance;
	}

	public void setOnLinearAccelEventListener(OnLinearAccelEventListener listener) {
		mListener = listener;
	}

	public void setTopFragInfo(Rip rip) {
		setTextViewValue(R.id.power_number, String.valueOf(rip.getPowerNum()));
		// The level is written only when positive; otherwise the old text stays.
		if (rip.getLevel() > 0) {
			ripLevel.setText("lv:" + String.valueOf(rip.getLevel()));
		}
		setRipExpProgress(rip.getUpgradeExp(), rip.getCurrentExp());
	}

	public void setTopFragInfo(Rip rip, String level) {
		// This overload leaves the power text as it was when power is 0.
		if (rip.getPowerNum() != 0) {
			setTextViewValue(R.id.power_number, String.valueOf(rip.getPowerNum()));
		}
		if (rip.getLevel() > 0) {
			ripLevel.setText("lv:" + String.valueOf(rip.getLevel()));
		}
		setRipExpProgress(rip.getUpgradeExp(), rip.getCurrentExp());
	}

	private void startShowAnimation(View textView) {
		if (textView != null) {
			Animation animationAlpha = new AlphaAnimation(1.0f, 0.0f);
			long duration = 2000;
			animationAlpha.setDuration(duration);// 已毫秒计
			// Fill-after keeps alpha at 0 once the fade ends, so the label stays invisible though
			// VISIBLE.
			animationAlpha.setFillAfter(true);
			animationAlpha.setInterpolator(new LinearInterpolator());
			animationAlpha.setRepeatCount(0);
			animationAlpha.setRepeatMode(AlphaAnimation.RESTART);
			textView.startAnimation(animationAlpha);
		}
	}

	private void stopShowAnimation(View textView) {
		if (textView != null) {
			textView.clearAnimation();
		}
	}
}

/*
 * Lists scanned Wi-Fi samples as colored signal rings and tracks one current network, telling a
 * listener whenever it changes. Each new scan passes through refrush. With nothing current it
 * adopts the first sample; otherwise it keeps the current network while that stays at -75 or
 * stronger, and falls back to the first sample or to none. Rows shade from the first color at -40
 * to the second at -75, and the current network's name is drawn green.
 */
package com.lannetec.android.game.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.android.lannetec.locate.wifi.WifiSample;
import com.eva.views.RoundProgressBar;
import com.lannetec.android.R;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.widget.adapter.ViewHolderAdapter;
import com.lannetec.view.RoundGradientView;

import java.util.ArrayList;
import java.util.List;

public class WifiScanAdapter extends ViewHolderAdapter {
	private List<WifiSample> mListWifiResult = new ArrayList();
	private Context mContext;
	private WifiSample mCurScanWifiInfo = null;
	/**
	 * Shading range: -40 maps to k 0 and -75 to k 1. minSignal is the weakest signal accepted as
	 * the current network.
	 */
	private float maxV = -40, minV = -75, minSignal = -75;

	public WifiScanAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Blends each RGB channel linearly from f at k 0 to t at k 1, so k 0.5 gives the channel
	 * midpoints; the result is always opaque.
	 */
	private int getBetweenColor(float k, int f, int t) {
		int ff = (int) (Color.red(f) + (Color.red(t) - Color.red(f)) * k);
		int gg = (int) (Color.green(f) + (Color.green(t) - Color.green(f)) * k);
		int bb = (int) (Color.blue(f) + (Color.blue(t) - Color.blue(f)) * k);

		return Color.rgb(ff, gg, bb);
	}

	/**
	 * Computes (-40 - v) / 35, so -57.5 gives 0.5; signals outside the range fall outside 0..1,
	 * and the caller clamps them.
	 */
	private float getK(double v) {
		return (float) ((maxV - v) / (maxV - minV));
	}

	public void refrush(List<WifiSample> list) {
		// An empty scan changes nothing, including the current network.
		if (list.size() == 0) {
			return;
		}
		// With nothing current, the first sample is adopted only if it is stronger than -75; later
		// samples are not considered.
		if (mCurScanWifiInfo == null) {
			WifiSample curwifi = list.get(0);			
			if (curwifi.getRssi()>minSignal) {
				onWifiChange(curwifi, mCurScanWifiInfo);
			}
			
			return;
		}
		WifiSample curwifi = findByMac(list, mCurScanWifiInfo.getBssid());
		// Only a lost or replaced network fires a change, and a null result clears the current
		// network; if the same network is still present nothing happens.
		if (curwifi==null||!curwifi.getBssid().equalsIgnoreCase(mCurScanWifiInfo.getBssid())) {
			onWifiChange(curwifi, mCurScanWifiInfo);
			return;
		}

	}

	/**
	 * Returns the sample with this bssid if it is not weaker than minSignal, otherwise the first
	 * sample if that one is not weaker, else null. If the current network reads -80 and the first
	 * sample -60, the first sample is returned.
	 */
	private WifiSample findByMac(List<WifiSample> list, String bssid) {
		for (int i = 0; i < list.size(); i++) {
			WifiSample wifi = list.get(i);
			if (wifi.getRssi() < minSignal) {
				continue;
			}
			if (bssid.equalsIgnoreCase(wifi.getBssid())) {
				return wifi;
			}
		}
		WifiSample first = list.get(0);
		WifiSample curwifi ;
		if (first.getRssi()<minSignal) {
			curwifi =null;
		}else{
			curwifi =first;
		}
		return curwifi;
	}

	public void setListWifiResult(List<WifiSample> listWifiResult) {
		this.mListWifiResult = listWifiResult;
		refrush(listWifiResult);
		notifyDataSetChanged();
	}

	/**
	 * The listener gets the new and old values before the field is overwritten.
	 */
	private void onWifiChange(WifiSample wifiInfo, WifiSample oldwifiInfo) {
		if (this.mListener != null) {
			this.mListener.onChange(wifiInfo, oldwifiInfo);
		}

		this.mCurScanWifiInfo = wifiInfo;
	}

	@Override
	public BaseViewHolder createView(int viewType) {
		return new ViewHolder(mContext);
	}

	@Override
	public int getCount() {

		return mListWifiResult.size();
	}

	@Override
	public Object getItem(int position) {

		return mListWifiResult.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public void setValueView(BaseViewHolder holder, int position) {

		ViewHolder hold = (ViewHolder) holder;
		WifiSample wifiResult = (WifiSample) getItem(position);
		float k = getK(wifiResult.getRssi());
		if (k < 0) {
			k = 0;
		}
		if (k > 1) {
			k = 1;
		}

		int color = getBetweenColor(k, 0xFF69ADFA, 0xFF072CA7);

		hold.mText.setText(wifiResult.getSsid());
		hold.roundView.setCenterColor(color);

		// Stronger signals fill more of the ring. A k of 0 would fill it completely, so one step
		// is taken off to keep it just short of full.
		int progress = (int) ((1 - k) * hold.roundProgress.getMax());
		if (progress == hold.roundProgress.getMax()) {
			progress = progress - 1;
		}
		hold.roundProgress.setProgress(progress);
		// Reset to white on every bind because views are reused; only the current network turns
		// green.
		hold.mText.setTextColor(Color.WHITE);
		if (mCurScanWifiInfo != null&&wifiResult.getBssid().equalsIgnoreCase(mCurScanWifiInfo.getBssid())) {{
			hold.mText.setTextColor(Color.GREEN);			
		}
		}

	}

	public void setSelectIndex(int position) {
		this.setSelect((WifiSample) this.getItem(position));
	}

	/**
	 * Ignores the object that is already current, a sample weaker than minSignal, and a sample
	 * with the current bssid. Null passes these checks, which clears the current network and
	 * notifies the listener.
	 */
	public void setSelect(WifiSample curwifi) {
		if (curwifi == mCurScanWifiInfo) {
			return;
		}
		if (curwifi != null && curwifi.getRssi() < minSignal
                || (curwifi != null && mCurScanWifiInfo != null && curwifi.getBssid().equalsIgnoreCase(mCurScanWifiInfo.getBssid()))) {
			return;
		}
		 onWifiChange(curwifi, mCurScanWifiInfo);
		 notifyDataSetChanged();
	}

	private static class ViewHolder extends BaseViewHolder {

		 TextView mText = (TextView) findViewById(R.id.textView1);
		 RoundGradientView roundView = (RoundGradientView) findViewById(R.id.rondgradient1);
		 RoundProgressBar roundProgress = (RoundProgressBar) findViewById(R.id.progressBar1);

		public ViewHolder(Context context) {
			super(context, R.layout.list_item_wifi);

		}

		@Override
		protected void loadUi() {

		}

	}

	public WifiSample getCurScanWifiInfo() {

		return this.mCurScanWifiInfo;
	}

	private OnWifiChangedListener mListener;

	public void setWifiChangedListener(OnWifiChangedListener list) {
		mListener = list;
	}

	public interface OnWifiChangedListener {
		public void onChange(WifiSample wifiInfo, WifiSample oldwifiInfo);
	}

}

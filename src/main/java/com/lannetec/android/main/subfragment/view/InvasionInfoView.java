/*
 * Shows a panel about an obelisk network under invasion: area name, node count, invaded count, the
 * majority needed and a countdown. Building it registers on the event bus, binds the text views
 * and, after one second, shows or hides the panel from the network stored on the user. Bus events
 * either hide the panel or look up a network by id, store it on the user and show it.
 * setInvasionInfo fills the texts and restarts a TimedTask on the Scheduler. When that task
 * finishes, it clears the stored network and hides the panel.
 */
package com.lannetec.android.main.subfragment.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.game.schedule.Scheduler;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.TimeUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.combat.attack.ObeliskManager;
import com.lannetec.android.main.model.obelisk.InvasionObeliskModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.timer.TimedTask;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.lannetec.igetuandroidc.location.net.decoder.model.Obelisk;
import com.lannetec.igetuandroidc.location.net.decoder.model.ObeliskNetwork;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvasionInfoView extends BaseViewHolder {
	MainHomeFragment mMainHomeFragment;
	private TextView didian, allNode, hasInvaNode, needMinInvaNode, time;
	private ObeliskManager mObeliskManage;
	private TimedTask mInvasionTimer;
	/**
	 * calculateNode fills these, and setInvasionInfo reads them right after, so calculateNode must
	 * run first.
	 */
	private int hasIna = 0, allNodeNum = 0;
	private boolean mDestroyed;

	public InvasionInfoView(Context context, View view,
			MainHomeFragment mainHomeFragment) {
		super(context, view);
		mMainHomeFragment = mainHomeFragment;
		loadUi();
	}

	/**
	 * Resets both counters before counting, so repeated calls never add up across networks; for
	 * example, five obelisks give the label "(5节点)".
	 */
	private String calculateNode(ObeliskNetwork network) {
		hasIna = 0;
		allNodeNum = 0;
		for (Obelisk obelisk : network.getObeliskInfoList()) {
			allNodeNum++;
			// status 2 counts as an invaded node
			if (obelisk.getStatus() == 2) {
				hasIna++;
			}
		}
		return "(" + allNodeNum + "节点)";
	}

	private void haveInvasionOthers() {
		// After the one-second delay, the mDestroyed check skips the work if onDestroy ran in the
		// meantime.
		mMainHomeFragment.getBaseActivity().postToMainDelayed(new Runnable() {

			@Override
			public void run() {
				if (mDestroyed) {
					return;
				}

				GmUser user = mMainHomeFragment.getBaseActivity()
						.getLocationManager().getMapModule().getUser();
				if (user != null && user.getInvadeNetworkInfo() != null) {
					setInvasionInfo(user.getInvadeNetworkInfo());
					InvasionInfoView.this.show();
				} else {
					InvasionInfoView.this.hide();
				}

			}
		}, 1000);
	}

	final void setInvasionInfo(ObeliskNetwork network) {
		didian.setText(network.getAreaName());
		// This call must stay before the next two lines, because it sets hasIna and allNodeNum,
		// which they read.
		allNode.setText(calculateNode(network));
		hasInvaNode.setText(String.valueOf(hasIna));
		// Strict majority by integer division: 5 nodes give 5/2+1 = 3, and 4 nodes give 4/2+1 = 3.
		needMinInvaNode.setText(String.valueOf((allNodeNum / 2 + 1)));
		startInvasionTimer(network.getStartTime(), network.getEndTime(), 1000);
	}

	private void startInvasionTimer(final long startTime, final long endTime,
			long interval) {
		// Stopping first keeps only one countdown in the Scheduler, so a new network replaces the
		// old timer.
		stopInvasionTimer();
		mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {

			@Override
			public void run() {
				InvasionInfoView.this.show();
				// Shows the full span endTime - startTime at once, until the first tick replaces
				// it with the remaining time.
				time.setText(TimeUtils.formatDuration(endTime - startTime));
			}
		});

		// Both callbacks route their view work through postToMain.
		mInvasionTimer = new TimedTask(startTime, endTime, interval) {
			@Override
			public void onFinish() {
				mMainHomeFragment.getBaseActivity().postToMain(
						new Runnable() {

							@Override
							public void run() {
								// Clearing the stored network means a view built later hides the
								// panel in its delayed check instead of showing a finished
								// invasion.
								mMainHomeFragment.getBaseActivity()
										.getLocationManager().getMapModule()
										.getUser().setInvadeNetworkInfo(null);
								InvasionInfoView.this.hide();
							}
						});

			}

			@Override
			public void onTick(final long remain, int count) {
				mMainHomeFragment.getBaseActivity().postToMain(
						new Runnable() {

							@Override
							public void run() {

								time.setText(TimeUtils.formatDuration(remain));

							}
						});

			}
		};
		Scheduler.getInstance().addTask(mInvasionTimer);
	}

	/**
	 * Leaves the bus and stops the countdown; the home fragment calls it as its views go.
	 */
	public void onDestroy() {
		mDestroyed = true;
		EventBusHolder.getBus().unregister(this);
		stopInvasionTimer();
	}

	/**
	 * GONE also frees the panel's space in the layout, unlike INVISIBLE.
	 */
	public void hide() {
		InvasionInfoView.this.getBaseView().setVisibility(View.GONE);
	}

	@Override
	protected void loadUi() {
		// This registration is undone by the unregister call in onDestroy.
		EventBusHolder.getBus().register(this);
		mObeliskManage = (ObeliskManager) mMainHomeFragment.getBaseActivity()
				.getLocationManager().getModule(ObeliskManager.class);
		didian = (TextView) findViewById(R.id.in_areaName);
		allNode = (TextView) findViewById(R.id.all_node);
		hasInvaNode = (TextView) findViewById(R.id.has_in_node);
		needMinInvaNode = (TextView) findViewById(R.id.need_min_node);
		time = (TextView) findViewById(R.id.time_info);
		haveInvasionOthers();
	}

	/**
	 * POSTING runs on the poster's thread, so every view change here goes through postToMain.
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onInvasionNetInfo(final InvasionObeliskModel model) {

		if (model.isInvadeNetwork()) {
			// The countdown is removed before the hide is posted, so no further ticks update the
			// text.
			stopInvasionTimer();
			mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {

				@Override
				public void run() {
					InvasionInfoView.this.hide();
				}
			});

		} else {

			if (model.getNetworkInfo() != null) { // 进行网络侵占的通知
				final ObeliskNetwork networkInfo = model.getNetworkInfo();
				// Resolves the event's network by id through the ObeliskManager helper; if nothing
				// is found, the event is ignored. The user's stored network is set on the posting
				// thread, and only the view changes are posted.
				final ObeliskNetwork network = mObeliskManage.getNetworkHelper().getNetwork(networkInfo.getId());
				if (network != null) {
						mMainHomeFragment.getBaseActivity()
								.getLocationManager().getMapModule()
								.getUser()
								.setInvadeNetworkInfo(network);

					mMainHomeFragment.getBaseActivity().postToMain(
							new Runnable() {

								@Override
								public void run() {
									setInvasionInfo(network);
									InvasionInfoView.this.show();
								}
							});
				}
			}
		}
	}

	public void show() {
		InvasionInfoView.this.getBaseView().setVisibility(View.VISIBLE);
	}

	/**
	 * With no timer running, this only nulls the field, so onDestroy and startInvasionTimer can
	 * both call it at any time.
	 */
	public void stopInvasionTimer() {
		if (mInvasionTimer != null) {
			Scheduler.getInstance().removeTask(mInvasionTimer);
		}
		mInvasionTimer = null;
	}
}

/*
 * Drives the upgrade panel of a missile center grid: an upgrade button and two text fields that
 * show the range and attack of the next level. When the upgrade timer finishes, onFinish passes
 * the reached level to checkMissileCenterUpgradeConditions. That method reads the next level's
 * costs and stats from the game data under "missileCenter" and "level_N", fills the texts, and
 * lets setUpgradeConditions enable the button against the user's energy, crystals and level. A
 * click disables the button and sends an upgrade request. Its callback registers the returned
 * event with MissileCenterManager, applies the resource changes and hides the grid panel on the
 * main thread.
 */
package com.lannetec.android.main.subfragment.gird.view;

import android.content.Context;
import android.location.Location;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.handler.EventTimerListener;
import com.lannetec.android.main.handler.MissileCenterManager;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.MissleCenterEventModel;
import com.lannetec.android.main.subfragment.gird.MissileCenterView;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

public class UpgradeMisssileCenterView extends BaseViewHolder {
	MissileCenterView mMissileCenterView;
	private DrawRange drawRange;
	/**
	 * Highest reachable level: once currentLevel + 1 exceeds it, the panel shows the max-level
	 * text and the button stays disabled, e.g. level 12 gives 13 > 12.
	 */
	private int MaxMissileCenterLevel = 12;

	public UpgradeMisssileCenterView(Context c, View v,
			MissileCenterView mMissileCenterView) {
		super(c, v);
		this.mMissileCenterView = mMissileCenterView;
		// Runs after mMissileCenterView is set because loadUi reaches through it; the field
		// initializers have already run by now, so mOnclickListener is non-null when loadUi
		// attaches it.
		loadUi();
	}

	private View.OnClickListener mOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// Grid of the selected building, sent along with the grid the player is standing in.
			long buildingGirdId = mMissileCenterView.getBuildingGirdFragment()
					.getCurrentTile().getId();

			Location location = LocationHelper.getLastLocation();

			// getLastLocation can return null, in which case no request is sent and only a toast
			// is shown.
			if (location != null) {
				// grid of the player's current position at zoom level 19
				long newGridId = TileFactory.createTile(
						19, location.getLongitude(),
						location.getLatitude()).getId();
				// Disabled before the request so repeated taps send nothing more; the callback
				// does not re-enable it, only a later checkMissileCenterUpgradeConditions or a
				// disabling tick changes it.
				upgrade.setEnabled(false);
				upgrade.setBackgroundResource(R.drawable.center_upgrade_diaable);
				mMissileCenterView.getBuildingGirdFragment()
						.getOutdoorServiceManage().getBuildingPresenter()
						.requestMissileCenterEvent(newGridId, buildingGirdId, upgradeCallBack());
			} else {
				GeoUtils.showToast(getContext(), getBaseView().getResources()
						.getString(R.string.nolocation));
			}

		}

	};
	View upgrade;

	/**
	 * Timer listener handed out by getOnUpgradeGridEventListener; onFinish casts its model, so it
	 * must receive MissleCenterEventModel events.
	 */
	public EventTimerListener OnUpgradeGridEventListener = new EventTimerListener() {
		@Override
		public void onFinish(AbstractEventModel m) {
			MissleCenterEventModel al = (MissleCenterEventModel) m;
			int currentLevel = al.getBuildResult().getLevel();
			checkMissileCenterUpgradeConditions(currentLevel);
		}

		@Override
		public void onTick(long timeL, int progress, AbstractEventModel m) {
			// Every tick keeps the button disabled while the upgrade runs; the remaining time and
			// progress are ignored.
			upgrade.setEnabled(false);
			upgrade.setBackgroundResource(R.drawable.center_upgrade_diaable);
		}

		@Override
		public long getGridId() {
			// Read at call time, so it follows whichever tile the fragment currently holds.
			return mMissileCenterView.getBuildingGirdFragment()
					.getCurrentTile().getId();
		}
	};

	/**
	 * All four checks must pass, and each comparison is inclusive: 500 stored energy against a
	 * cost of 500 counts as enough.
	 */
	private void setUpgradeConditions(int level_UpgradeEnergyNum,
			int level_UpgradeCrystalNum, int level_openLevel, int levelTobeUp) {

		GmUser gmUser = mMissileCenterView.getBuildingGirdFragment()
				.getOutdoorServiceManage().getUserManager().getUser();
		int baseStoreEnergy = gmUser.getBaseStoreEnergy();
		int crystalNum = gmUser.getCrystalNum();
		int userLevel = gmUser.getLevel();

		boolean haveEnergyNum = false;
		if (baseStoreEnergy >= level_UpgradeEnergyNum) {

			haveEnergyNum = true;

		}
		boolean haveCrystalNum = false;
		if (crystalNum >= level_UpgradeCrystalNum) {

			haveCrystalNum = true;

		}
		boolean haveuserLevel = false;
		if (userLevel >= level_openLevel) {

			haveuserLevel = true;
		}
		if (haveEnergyNum && haveCrystalNum && haveuserLevel
				&& levelTobeUp <= MaxMissileCenterLevel) {
			upgrade.setEnabled(true);
			upgrade.setBackgroundResource(R.drawable.center_upgrade_avi);
		} else {
			upgrade.setEnabled(false);
			upgrade.setBackgroundResource(R.drawable.center_upgrade_diaable);
		}

	}

	/**
	 * Builds a new callback for each request; a status of -1 is treated as failure and leaves
	 * everything unchanged, and any other status applies the result.
	 */
	final ResultCallback<MissleCenterEventModel> upgradeCallBack() {
		return new ResultCallback<MissleCenterEventModel>() {

			@Override
			public void onBack(MissleCenterEventModel result, int statusCode) {

				if (statusCode != -1) {
					// 事件注册
					final BaseActivity am = mMissileCenterView
							.getBuildingGirdFragment().getBaseActivity();

					MissileCenterManager grm = (MissileCenterManager) am.getLocationManager()
							.getModule(MissileCenterManager.class);
					grm.addMissileCenterEvent(result);

					// 能力更新
					mMissileCenterView.getBuildingGirdFragment()
							.getOutdoorServiceManage()
							.addCrystalAndEnergy(result.getEnergyChange(),
									result.getCrystalChange());
					// The panel is hidden through postToMain so the view change runs on the main
					// thread whichever thread calls onBack.
					am.postToMain(new Runnable() {
						public void run() {
							mMissileCenterView
									.getBuildingGirdFragment()
									.getMainHomeFragment()
									.hideOneselfGridPanelView(
											mMissileCenterView
													.getBuildingGirdFragment()
													.getMainHomeFragment()
													.getCurrentTile());

						}
					});

				}
			}

		};
	}

	private TextView range;
	private TextView attack;

	/**
	 * Does nothing while the game data is null; otherwise the next level's entry supplies costs
	 * and stats, e.g. currentLevel 3 reads "level_4".
	 */
	public void checkMissileCenterUpgradeConditions(final int currentLevel) {

		if (mMissileCenterView.getBuildingGirdFragment().getBaseActivity()
				.getSettings().getGameData() != null) {

			JSONObject config = mMissileCenterView.getBuildingGirdFragment()
					.getBaseActivity().getSettings().getGameData();
			int currentTobeUpdistance = config.getJSONObject("missileCenter")
					.getJSONObject("level_" + currentLevel)
					.getIntValue("distance");
			int currentTobeUpPattack = config.getJSONObject("missileCenter")
					.getJSONObject("level_" + currentLevel)
					.getIntValue("attack");
			String rangHtml;
			String attackHtml;
			// With MaxMissileCenterLevel 12, level 11 still takes this branch because 12 <= 12,
			// and level 12 falls to the max-level branch.
			if (currentLevel + 1 <= MaxMissileCenterLevel) {
				int level_upgradeEnergyNum = config.getJSONObject(
						"missileCenter").getJSONObject(
						"level_" + (currentLevel + 1)).getIntValue(
						"upgradeEnergyNum");

				int level_upgradeCrystalNum = config.getJSONObject(
						"missileCenter").getJSONObject(
						"level_" + (currentLevel + 1)).getIntValue(
						"upgradeCrystalNum");
				int level_Tobeupdistance = config.getJSONObject("missileCenter")
						.getJSONObject("level_" + (currentLevel + 1))
						.getIntValue("distance");
				int level_TobeUpPattack = config.getJSONObject("missileCenter")
						.getJSONObject("level_" + (currentLevel + 1))
						.getIntValue("attack");

				int level_openLevel = config.getJSONObject("missileCenter")
						.getJSONObject("level_" + (currentLevel + 1))
						.getIntValue("openLevel");

				setUpgradeConditions(level_upgradeEnergyNum,
						level_upgradeCrystalNum, level_openLevel,
						(currentLevel + 1));

				// Distance and attack are formatted by GeoUtils.formatWan with 2 as its second
				// argument and inserted into HTML string resources, which Html.fromHtml renders
				// below.
				rangHtml = String.format(
						getContext().getString(R.string.base_rang_html),

						GeoUtils.formatWan(level_Tobeupdistance, 2));

				attackHtml = String.format(
						getContext().getString(R.string.base_attack_html),
						GeoUtils.formatWan(level_TobeUpPattack, 2));
			} else {
				rangHtml = String.format(
						getContext().getString(R.string.base_rang_html),

						getContext().getResources().getString(
								R.string.haveMaxLevel));

				attackHtml = String.format(
						getContext().getString(R.string.base_attack_html),
						getContext().getResources().getString(
								R.string.haveMaxLevel));
				// At the top level no upgrade is possible, so the button is forced off here
				// instead of going through setUpgradeConditions.
				upgrade.setEnabled(false);
				upgrade.setBackgroundResource(R.drawable.center_upgrade_diaable);
			}
			range.setText(Html.fromHtml(rangHtml));

			attack.setText(Html.fromHtml(attackHtml));

		}
	}

	@Override
	protected void loadUi() {

		drawRange = (DrawRange) mMissileCenterView
				.getBuildingGirdFragment()
				.getBaseActivity()
				.getLocationManager()
				.getChatModule().managerOf(DrawRange.class);

		range = (TextView) this.findViewById(R.id.tex);

		attack = (TextView) this.findViewById(R.id.tex2);

		upgrade = this.findViewById(R.id.missile_center_upgrade);

		upgrade.setOnClickListener(mOnclickListener);
	}

	public EventTimerListener getOnUpgradeGridEventListener() {
		return OnUpgradeGridEventListener;
	}
}

/*
 * Runs the fight screen inside a rip. loadUi reads the target's mac, wifi name, grid id, item id
 * and monster list from the arguments, places the rip, its monsters and the player at the map
 * center, creates the GameEventManger and listens for step-navigation sensors 2 and 7. Sensor 7
 * triggers automatic attacks and sensor 2 rotates the map and the compass. Outcomes come back from
 * the event manager through fightFail, fightSuccee, refrush and updateUserEnergy, and backPressed
 * sends the leave message and tears everything down.
 */
package com.lannetec.android.game.fightfrag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.igetu.util.AngleUtils;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.map.MapLannetec;
import com.lannetec.android.R;
import com.lannetec.android.game.rip.Rip;
import com.lannetec.android.game.rip.RipFactory;
import com.lannetec.android.game.combat.AttackManager;
import com.lannetec.android.game.player.PlayerInventory;
import com.lannetec.android.game.model.EnterRipSuccesslModel;
import com.lannetec.android.game.model.RipPropModel;
import com.lannetec.android.main.BaseFragment;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.android.main.dispatch.StepNavigationHolder;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.lannetec.sensor.stepnavi.StepNavigationService;
import com.lannetec.view.ComPassView;
import com.lannetec.view.VerticalProgressBar;

import java.util.List;

public class GameFightFragment extends BaseFragment implements StepNavigationService.StepListener {
	private GameEventManger mGameObserMangr;
	private String TAG = "Monster";
	private MainDataManager mServer;
	private MapStateOber mapState;
	private ComPassView mCompassView;
	private MapLannetec mMap;
	private StepNavigationHolder mStepService;
	private Vec2 mMapCenter;
	private Rip mWifiBuild;
	private VerticalProgressBar mVerticalProgressBar;
	private TextView mVerticalProgressBarText;
	private String mMac;
	private String mWifiName;
	private long mGridId;
	private String mItemId;
	/**
	 * One-shot flags: each result dialog appears at most once per fragment, even when several
	 * replies report the same outcome.
	 */
	private boolean failMark = true;
	private boolean succeeMark = true;

	/**
	 * The leave message is sent while the manager is still alive. The sensor listener is removed
	 * before the managers are destroyed, so no more attacks are triggered.
	 */
	@Override
	public boolean backPressed() {
		mGameObserMangr.sendLeaveRipInside(2, mMac, mWifiName, mGridId,
				mItemId);
		mStepService.getNavigationService().removeListener(this);
		mapState.onDestory();
		mGameObserMangr.onDestory();
		return super.backPressed();
	}

	/**
	 * Later calls do nothing. Confirming the dialog leaves the fight screen.
	 */
	public void fightFail() {
		if (failMark) {
			failMark = false;
			getBaseActivity().postToMain(new Runnable() {
				@Override
				public void run() {
					GeoUtils.showAlertDialog(getActivity(), "战斗失败",
							"能量不足", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									getBaseActivity().goBack();
								}

							});
				}
			});
		}
	}

	public void fightSuccee() {
		if (succeeMark) {
			succeeMark = false;
			getBaseActivity().postToMain(new Runnable() {
				@Override
				public void run() {
					GeoUtils.showAlertDialog(getActivity(), "战斗成功", "Boss死亡",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									getBaseActivity().goBack();
								}

							});
				}
			});
		}
	}

	@Override
	public int getFramentResId() {
		return R.layout.game_fragment;
	}

	public long getGridId() {
		return mGridId;
	}

	public String getItemId() {
		return mItemId;
	}

	public String getMac() {
		return mMac;
	}

	public String getWifiName() {
		return mWifiName;
	}

	@Override
	protected void loadUi() {
		mCompassView = (ComPassView) findViewById(R.id.comPassView1);
		mMap = getBaseActivity().getMap();
		// Created before the fight manager is used below; its constructor already registers it on
		// EventBus.
		mGameObserMangr = new GameEventManger(getBaseActivity(), this);
		mServer = (MainDataManager) getBaseActivity().getLocationManager()
				.getModule(MainDataManager.class);
		mapState = new MapStateOber(getBaseActivity());
		mapState.onCreate();
		mStepService = (StepNavigationHolder) getBaseActivity()
				.getLocationManager()
				.getModule(StepNavigationHolder.class);
		// Listener ids 2 and 7 match the two branches in onSensorChanged.
		mStepService.getNavigationService().addListener(this, 2);
		mStepService.getNavigationService().addListener(this, 7);

		mMapCenter = mMap.getCenter();
		// The map center is dragged toward the point at half width and 0.9114583 of height; on a
		// view 1920 px tall that is y ≈ 1750.
		mMap.dragBy(mMapCenter, mMap.getWidth() / 2.0F, mMap.getHeight()
				* 0.9114583F);
		Bundle arguments = getArguments();
		String monsterInfoList = arguments.getString("monsterInfoList");
		mMac = arguments.getString("mac");
		mWifiName = arguments.getString("wifiName");
		mGridId = arguments.getLong("gridid");
		mItemId = arguments.getString("itemId");
		EnterRipSuccesslModel enterRipSuccesslModel = JSON.parseObject(
				monsterInfoList, EnterRipSuccesslModel.class);
		// The rip is built at the map center from the boss list, and the player is placed at the
		// same point.
		mWifiBuild = RipFactory.getInstance().createRipFromMonsters(
				GeoUtils.createPointFromCoord(mMapCenter),
				enterRipSuccesslModel.getBossInfoList());
		mGameObserMangr.getGameManager().addBuild(mWifiBuild);
		mGameObserMangr.getGameManager().addMonsters(
				mWifiBuild.getMonsters());
		mGameObserMangr.getGameManager()
				.getPlayer()
				.setPosition(GeoUtils.createPointFromCoord(mMapCenter));
		mVerticalProgressBar = (VerticalProgressBar) findViewById(R.id.powerVerticalProgressBar2);
		mVerticalProgressBarText = (TextView) findViewById(R.id.powerVerticalProgressBarText2);
		// Seeds the energy bar; a user with energy 0 or less fails the fight at once.
		updateUserEnergy(mServer.getUser());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onSensorChanged(int sensorType, double[] values) {
		// The first of the player's debuffs is passed in, so the list must not be empty; values[0]
		// is passed as a float.
		if (sensorType == 7) {
			PlayerInventory player = mGameObserMangr.getGameManager()
					.getPlayer();
			AttackManager.getInstance().autoAttack(player,
					player.getDebuffs().get(0),
					(float) values[0],
					mGameObserMangr.getGameManager().getGameObjMangr());
		} else if (sensorType == 2) {
			// For a heading of 90 the map angle is 270. The rotation happens only when the signed
			// shortest difference from the map's current angle is more than 0.15 either way.
			float mapAngel = (float) (360.0 - values[0]);
			float shortestDelta = AngleUtils.difference(
					mMap.getRotationAngle(), mapAngel);
			// only rotate the map when the heading changed noticeably
			if (shortestDelta > 0.15 || shortestDelta < -0.15) {
				mCompassView.setRotaAngle((float) values[0]);
				mMap.rotateAroundPoint(mMapCenter, mapAngel);
			}
		}
	}

	/**
	 * Builds one line with an entry per item, such as "共掉落 2 件道具,为 A*1 B*1 " for items A and B.
	 * Each item is always counted as 1.
	 */
	public void refrush(final List<RipPropModel> list) {
		getBaseActivity().postToMain(new Runnable() {
			@Override
			public void run() {
				int size = list.size();
				String str = "共掉落 " + size + " 件道具,为 ";
				for (int i = 0; i < size; i++) {
					str += (list.get(i).getName() + "*1 ");
				}
				final String str2 = str;
				GeoUtils.showAlertDialog(getActivity(), "Boss掉落道具详情", str2,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}

						});
			}
		});
	}

	/**
	 * A null user is ignored. Energy of 0 or less fails the fight instead of updating the bar.
	 */
	public void updateUserEnergy(GmUser user) {
		if (user != null) {
			if (user.getCarryPower() <= 0) {
				fightFail();
			} else {
				mVerticalProgressBar.setMax(user.getCarryMaxPower());
				mVerticalProgressBar.setProgress(user.getCarryPower());
			}
		}
	}

}

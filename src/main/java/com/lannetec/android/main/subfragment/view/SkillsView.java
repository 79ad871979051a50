/*
 * Drives a fold-out panel of three skill buttons on the home map screen and sends the matching
 * attack requests. Skill lists arrive over the event bus in onSkillsInfo, which rebuilds a map
 * keyed by skill type and sets each button's icon and its usable flag: type 2 for lzwqBtn, 1 for
 * nlwqBtn and 3 for xnfbBtn. A click on a usable button opens a fragment and passes it a listener
 * in a Bundle. When that listener fires, the player's last known location becomes a tile and a
 * request goes out through the matching controller. loadUi, run from the constructor, resolves the
 * controllers and the range drawer before any click or event can use them, and onDestroy
 * unregisters from the bus.
 */
package com.lannetec.android.main.subfragment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.combat.attack.ParticleWeaponController;
import com.lannetec.android.main.combat.attack.StarStormController;
import com.lannetec.android.main.combat.attack.LaserTowerService;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.model.lasertower.LaserTowerAttackModel;
import com.lannetec.android.main.model.mine.SkillInfoModel;
import com.lannetec.android.main.model.particleWeapon.ParticleWeaponAttackModel;
import com.lannetec.android.main.model.starStorm.StarStormAttackModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.SkillUseFragment;
import com.lannetec.android.main.subfragment.SkillUseFragment.OnSkillUserListener;
import com.lannetec.android.main.subfragment.TargetSelectfragment;
import com.lannetec.android.main.subfragment.TargetSelectfragment.OnTargetSelectListener;
import com.lannetec.android.main.subfragment.dialog.CanNotUseSkillDialog;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkillsView extends BaseViewHolder {

	MainHomeFragment mMainHomeFragment;
	LaserTowerService mLaserTowerManage;
	ParticleWeaponController mParticleWeaponManage;
	StarStormController mStarStormManage;
	private DrawRange drawRange;
	CheckBox unfold;
	private LinearLayout skillsLayout;
	private Button lzwqBtn;
	private Button nlwqBtn;
	private Button xnfbBtn;
	/**
	 * Handle returned by drawRange.addRange for the range overlay of the xnfb skill. A value of -1
	 * means no overlay is drawn.
	 */
	private int id = -1;

	/**
	 * Skill models keyed by getStype(), refilled on each event. If two items share a type, the
	 * later one wins. The click listeners read this map again when a target is chosen, so they
	 * null-check in case a newer event dropped the skill.
	 */
	HashMap<Integer, SkillInfoModel> hashMap = new HashMap<Integer, SkillInfoModel>();
	/**
	 * Set by checkLaserAttackEnergy when nlwqBtn is clicked and read later when the target is
	 * chosen. The cost sent is therefore the one computed at click time.
	 */
	int needEnergy;
	/**
	 * These flags stay false until the first skills event, so until then every button only shows
	 * CanNotUseSkillDialog.
	 */
	boolean lzwqSkill = false;
	boolean nlwqSkill = false;
	boolean xnfbSkill = false;

	public SkillsView(Context context, View rootView,
			MainHomeFragment mainHomeFragment) {
		super(context, rootView);
		mMainHomeFragment = mainHomeFragment;
		loadUi();
	}

	private CompoundButton.OnCheckedChangeListener unfoldClick = new CompoundButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				show();
			} else {
				hide();
			}
		}
	};
	final void show() {
		skillsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE rather than GONE, so the panel keeps its space in the layout while folded.
	 */
	final void hide() {
		skillsLayout.setVisibility(View.INVISIBLE);
	}

	private View.OnClickListener mBtn_Lizi_Click = new View.OnClickListener() {
		public void onClick(View v) {
			if (!lzwqSkill) {
				(new CanNotUseSkillDialog(getContext(), getContext()
						.getResources().getString(R.string.btn_lizi_txt)))
						.show();
				return;
			}

			// The listener travels to TargetSelectfragment as a Serializable under "TargetSelect".
			// The fragment later calls targetSelect with the tile id the player picked.
			Bundle param = new Bundle();
			OnTargetSelectListener listener = new OnTargetSelectListener() {
				@Override
				public void targetSelect(long tileId) {
					SkillInfoModel skill = hashMap.get(2);
					if (skill == null) {
						(new CanNotUseSkillDialog(getContext(), getContext()
								.getResources().getString(R.string.btn_lizi_txt)))
								.show();
						return;
					}
					// The location is read when the target is picked, not when the button is
					// clicked. With no fix, only a toast is shown and no request is sent.
					Location location = LocationHelper.getLastLocation();
					if (location != null) {
						Tile mTile = TileFactory.createTile(19,
								location.getLongitude(), location.getLatitude());
						// The source is the player's current tile and the target is the picked
						// tileId. The result goes to a callback that ignores it.
						mParticleWeaponManage.sendParticleWeaponAttack(22,
								1, mTile.getId(), skill.getGridId(), tileId, particleWeaponAttackCallBack());
					} else {
						GeoUtils.showToast(getContext(), getContext().getString(R.string.nolocation));
					}
				}
			};
			param.putSerializable("TargetSelect", listener);
			param.putInt("type", 9);
			mMainHomeFragment.getBaseActivity().showFragment(
					"", TargetSelectfragment.class.getName(), param);
			// Unchecking the box folds the panel through unfoldClick.
			unfold.setChecked(false);
		}
	};

	private View.OnClickListener mBtn_Nengli_Click = new View.OnClickListener() {
		public void onClick(View v) {
			if (!nlwqSkill) {
				(new CanNotUseSkillDialog(getContext(), getContext()
						.getResources().getString(R.string.btn_nengl_txt)))
						.show();
				return;
			}

			// The energy check runs before the target selector opens. As a side effect it stores
			// needEnergy for the request sent later.
			if (!checkLaserAttackEnergy()) {
				GeoUtils.showToast(getContext(), getContext()
						.getString(R.string.xngj_failure));
				return;
			}

			Bundle param = new Bundle();
			OnTargetSelectListener listener = new OnTargetSelectListener() {

				@Override
				public void targetSelect(long tileId) {

					SkillInfoModel skill = hashMap.get(1);
					if (skill == null) {
						(new CanNotUseSkillDialog(getContext(), getContext()
								.getResources().getString(R.string.btn_nengl_txt)))
								.show();
						return;
					}
					Location location = LocationHelper.getLastLocation();
					if (location != null) {
						Tile mTile = TileFactory.createTile(19,
								location.getLongitude(), location.getLatitude());
						mLaserTowerManage.attackLaserTower(18, 1, mTile.getId(),
								skill.getGridId(),
								tileId, needEnergy, laserTowerCallBack());
					} else {
						GeoUtils.showToast(getContext(), getContext().getString(R.string.nolocation));
					}
				}
			};
			param.putSerializable("TargetSelect", listener);
			param.putInt("type", 9);
			mMainHomeFragment.getBaseActivity().showFragment(
					"", TargetSelectfragment.class.getName(), param);
			unfold.setChecked(false);
		}
	};

	private View.OnClickListener mBtn_Xingne_Click = new View.OnClickListener() {
		public void onClick(View v) {
			if (!xnfbSkill) {
				(new CanNotUseSkillDialog(getContext(), getContext()
						.getResources().getString(R.string.btn_xingne_txt)))
						.show();
				return;
			}

			Bundle param = new Bundle();
			OnSkillUserListener callback = new OnSkillUserListener() {
				public void onUse(boolean ok) {
					// The overlay is removed whether or not the player confirmed, so a cancel also
					// clears it.
					removeXnfbAttackRang();
					if (ok) {
						SkillInfoModel skill = hashMap.get(3);
						if (skill == null) {
							(new CanNotUseSkillDialog(getContext(), getContext()
									.getResources().getString(R.string.btn_xingne_txt)))
									.show();
							return;
						}
						Location location = LocationHelper.getLastLocation();
						if (location != null) {
							Tile mTile = TileFactory.createTile(19,
									location.getLongitude(),
									location.getLatitude());

							// This skill takes no picked target. The player's own tile is sent as
							// both source and target.
							mStarStormManage.sendStarStormAttack(23, 1, mTile.getId(),
									skill
											.getGridId(), mTile.getId(), starStormCallBack());
						} else {
							GeoUtils.showToast(getContext(), getContext().getString(R.string.nolocation));
						}
					}
				}
			};
			param.putSerializable("listener", callback);
			param.putString("tiltle", getContext().getResources().getString(
					R.string.xnfb_gj));
			mMainHomeFragment.getBaseActivity().showFragment(
					"", SkillUseFragment.class.getName(), param);
			// The range is drawn after the confirmation fragment is requested, with range 1. It
			// stays until onUse removes it.
			drawXnfbAttackRang(1);
			unfold.setChecked(false);
		}
	};

	/**
	 * 激光炮功能监听
	 */
	final ResultCallback<LaserTowerAttackModel> laserTowerCallBack() {
		return new ResultCallback<LaserTowerAttackModel>() {
			@Override
			public void onBack(LaserTowerAttackModel model, int errorCode) {

			}
		};
	}

	/**
	 * 粒子攻击功能监听
	 */
	final ResultCallback<ParticleWeaponAttackModel> particleWeaponAttackCallBack() {
		return new ResultCallback<ParticleWeaponAttackModel>() {
			@Override
			public void onBack(ParticleWeaponAttackModel model, int errorCode) {

			}
		};
	}

	/**
	 * 星能轰炸功能监听
	 */
	final ResultCallback<StarStormAttackModel> starStormCallBack() {
		return new ResultCallback<StarStormAttackModel>() {
			@Override
			public void onBack(StarStormAttackModel model, int errorCode) {
			}
		};
	}

	private ResultCallback<Object> ptInjectionCallBack() {
		return new ResultCallback<Object>() {
			@Override
			public void onBack(Object model, int errorCode) {
			}
		};
	}
	// 根据背包电量判断是否可以够支取激光发射攻击费用
	final boolean checkLaserAttackEnergy() {

		// Example: with an attack scale of 0.25 and a carry max of 333, need is 83.25, which the
		// int cast truncates to 83. A carry of 83 or more then passes.
		GmUser user = mMainHomeFragment.getBaseActivity().getLocationManager().getMapModule().getUser();
		// 实际消耗额
		needEnergy = (int) (mLaserTowerManage.getAttackScale() * user
				.getCarryMaxPower());
		// 当前愿里背包所剩 的能量
		int currentCarryValue = user.getCarryPower();

		return currentCarryValue >= needEnergy;

	}
	private void setSkillCanUse(final Drawable drawable, final Button button) {
		// Icon changes are posted to the main thread because onSkillsInfo runs on whatever thread
		// posted the event. The usable flags are set on that thread directly.
		mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
			@Override
			public void run() {
				button.setCompoundDrawablesWithIntrinsicBounds(null, drawable,
						null, null);
			}
		});
	}
	/**
	 * Zooms the map to level 17.5, centres it on the player's tile and draws the range there. With
	 * no location, only a toast is shown and id is left unchanged.
	 */
	final void drawXnfbAttackRang(int range) {
		Location location = LocationHelper.getLastLocation();
		if (location!=null) {
			Tile mTile = TileFactory.createTile(19,
					location.getLongitude(), location.getLatitude());
			mMainHomeFragment.getMap().setLevel(17.5F);
			mMainHomeFragment.getBaseActivity().moveToPoint(mTile);
			id = drawRange.addRange(mTile.getId(), range);
		}else{
			GeoUtils.showToast(getContext(), getContext().getResources().getString(R.string.nolocation));
		}
	}
	final void removeXnfbAttackRang() {
		// Resetting id to -1 makes a second call do nothing.
		if (id != -1) {
			drawRange.removeRange(id);
			id = -1;
		}
	}
	public void onDestroy() {
		// Must be called by the owner. Otherwise the bus keeps a reference to this view and keeps
		// delivering events to it.
		EventBusHolder.getBus().unregister(this);
	}

	@Override
	protected void loadUi() {
		// Registered from the constructor, so skill events can arrive as soon as the view exists.
		// onDestroy, called by the home fragment, unregisters it.
		EventBusHolder.getBus().register(this);
		// These lookups must come before the listeners are attached, because every click path uses
		// these fields.
		drawRange = (DrawRange) mMainHomeFragment.getBaseActivity().getLocationManager().getChatModule()
				.managerOf(DrawRange.class);
		mLaserTowerManage = (LaserTowerService) mMainHomeFragment.getBaseActivity().getLocationManager()
				.getModule(LaserTowerService.class);
		mParticleWeaponManage = (ParticleWeaponController) mMainHomeFragment.getBaseActivity().getLocationManager()
				.getModule(ParticleWeaponController.class);
		mStarStormManage = (StarStormController) mMainHomeFragment.getBaseActivity().getLocationManager()
				.getModule(StarStormController.class);

		unfold = (CheckBox) findViewById(R.id.btn_skill_ch);

		skillsLayout = (LinearLayout) findViewById(R.id.skill_panel);

		lzwqBtn = (Button) findViewById(R.id.btn_lizi);
		nlwqBtn = (Button) findViewById(R.id.btn_nengliang);
		xnfbBtn = (Button) findViewById(R.id.btn_xingneng);

		lzwqBtn.setOnClickListener(mBtn_Lizi_Click);
		nlwqBtn.setOnClickListener(mBtn_Nengli_Click);
		xnfbBtn.setOnClickListener(mBtn_Xingne_Click);
		
		unfold.setOnCheckedChangeListener(unfoldClick);
		// CompoundButton only fires its listener when the state changes. If the box is already
		// unchecked, hide() is not called here and the panel keeps its layout visibility.
		unfold.setChecked(false);
		
	}

	/**
	 * POSTING delivers on the publisher's thread. That is why setSkillCanUse hops to the main
	 * thread.
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onSkillsInfo(List<SkillInfoModel> data) {
		// Clearing first means a skill missing from the new list becomes unusable and is no longer
		// found by later target callbacks.
		hashMap.clear();
		// A null or empty list disables all three buttons in the else branch below.
		if (data != null && data.size() > 0) {
			for (SkillInfoModel item : data) {
				hashMap.put(item.getStype(), item);
			}
			// Each of the three types is checked on its own. A missing type gets the "nor2" icon
			// and a false flag, and a present type gets the "nor" icon and a true flag.
			if (!hashMap.containsKey(2)) {
				setSkillCanUse(getContext().getResources().getDrawable(
						R.drawable.btn_lizi_nor2), lzwqBtn);
				lzwqSkill = false;
			} else {

				setSkillCanUse(getContext().getResources().getDrawable(
						R.drawable.btn_lizi_nor), lzwqBtn);
				lzwqSkill = true;
			}
			if (!hashMap.containsKey(1)) {
				setSkillCanUse(getContext().getResources().getDrawable(
						R.drawable.btn_nengliang_nor2), nlwqBtn);
				nlwqSkill = false;
			} else {

				setSkillCanUse(getContext().getResources().getDrawable(
						R.drawable.btn_nengliang_nor), nlwqBtn);
				nlwqSkill = true;
			}
			if (!hashMap.containsKey(3)) {
				setSkillCanUse(getContext().getResources().getDrawable(
						R.drawable.btn_xingne_nor2), xnfbBtn);
				xnfbSkill = false;
			} else {

				setSkillCanUse(getContext().getResources().getDrawable(
						R.drawable.btn_xingne_nor), xnfbBtn);
				xnfbSkill = true;
			}
		} else {
			setSkillCanUse(getContext().getResources().getDrawable(
					R.drawable.btn_lizi_nor2), lzwqBtn);
			lzwqSkill = false;
			setSkillCanUse(getContext().getResources().getDrawable(
					R.drawable.btn_nengliang_nor2), nlwqBtn);
			nlwqSkill = false;
			setSkillCanUse(getContext().getResources().getDrawable(
					R.drawable.btn_xingne_nor2), xnfbBtn);
			xnfbSkill = false;
		}
	}
}

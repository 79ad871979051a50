/*
 * Builds Rip instances in two ways. One copies stats from a detail model and turns its refresh and
 * appreciation item models into props through PropFactory; the other makes one spawner per monster
 * info model through MonsterFactory. Both use the given position as it is and return a new Rip on
 * each call.
 */
package com.lannetec.android.game.rip;

import com.lannetec.android.game.model.AppreciationPropModel;
import com.lannetec.android.game.model.MonsterInfoModel;
import com.lannetec.android.game.model.RipDetailInfoModel;
import com.lannetec.android.game.model.RipPropModel;
import com.lannetec.android.game.monster.MonsterFactory;
import com.lannetec.android.game.monster.MonsterSpawner;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.game.prop.PropFactory;
import com.vividsolutions.jts.geom.Point;

import java.util.ArrayList;
import java.util.List;

public class RipFactory {
	private static RipFactory instance;

	public static RipFactory getInstance() {
		if (instance == null) {
			instance = new RipFactory();
		}
		return instance;
	}

	public Rip createRip(Point position, RipDetailInfoModel ripInfo) {
		List<Prop> refreshItems = new ArrayList<Prop>();
		List<Prop> items = new ArrayList<Prop>();
		Rip rip = new Rip();
		rip.setAlias(ripInfo.getPsName());
		rip.setPosition(position);

		// Speed is fixed at 1200 for these Rips whatever the model holds.
		rip.setSpeed(1200);
		// The level is the one the top bar shows and 10008 replaces.
		rip.setLevel(ripInfo.getPsLevel());
		// Hp is taken from the same level value as the level.
		rip.setHp(ripInfo.getPsLevel());
		rip.setParticleNum(ripInfo.getParticleNum());
		rip.setPowerNum(ripInfo.getPowerNum());
		rip.setMaxPowerNum(ripInfo.getMaxPowerNum());
		rip.setCurrentExp(ripInfo.getCurrentExp());
		rip.setUpgradeExp(ripInfo.getUpgradeExp());
		rip.setMobileWifi(ripInfo.isMobileWifi());

		// A null or empty list leaves refreshItems empty, so the Rip always gets a non-null list.
		if (ripInfo.getRefreshItemList() != null
				&& ripInfo.getRefreshItemList().size() > 0) {
			int count = ripInfo.getRefreshItemList().size();
			for (int i = 0; i < count; i++) {
				// Each element is cast to RipPropModel, so an element of another type throws
				// ClassCastException.
				Prop skill = PropFactory.getInstance().createRipProp(
						(RipPropModel) ripInfo.getRefreshItemList().get(i));
				refreshItems.add(skill);
			}
		}
		rip.setRefreshItems(refreshItems);

		// Appreciation items are only loaded when not on mobile wifi
		if (!ripInfo.isMobileWifi()) {
			if (ripInfo.getItemList() != null && ripInfo.getItemList().size() > 0) {
				int count = ripInfo.getItemList().size();
				for (int i = 0; i < ripInfo.getItemList().size(); i++) {
					// Each appreciation prop also receives the model's current time.
					Prop skill = PropFactory
							.getInstance()
							.createAppreciationProp(
									(AppreciationPropModel) ripInfo
											.getItemList().get(i),
									ripInfo.getCurrentTime());
					items.add(skill);
				}
			}
		}
		rip.setItems(items);
		return rip;
	}

	public Rip createRipFromMonsters(Point position,
			List<MonsterInfoModel> monsters) {
		Rip rip = new Rip();
		// Rips built from monsters get shield 0, level 1000 and speed 1000, unlike those built
		// from the detail model.
		rip.setShield(0);
		rip.setLevel(1000);
		rip.setSpeed(1000);
		rip.setPosition(position);
		// A null monster list is treated as empty, which gives a Rip with no spawners.
		int unitNum = monsters == null ? 0 : monsters.size();
		for (int i = 0; i < unitNum; i++) {
			MonsterSpawner unit = MonsterFactory.getInstance()
					.createMonsterFromInfo(rip, monsters.get(i));
			rip.addMonster(unit);
		}
		return rip;
	}
}

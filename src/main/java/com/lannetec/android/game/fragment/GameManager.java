/*
 * Keeps the game world in three places that must stay in step: the entity pools in memory, the
 * draw managers that render entities, and GameDb tables that map MACs and server ids to local game
 * ids. Wi-Fi buildings (Rip) go in the rip pool with a WifiTab row. The monsters and particles a
 * building owns go in the item pool with MonsterTab rows of type 1 or 2 that carry the owner's id.
 * Server broadcasts become damage, boss updates or removals by looking rows up by server id.
 * onCreate must run before the collect timer starts, because it fetches the scheduler.
 */
package com.lannetec.android.game.fragment;

import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.entity.Entity;
import com.lannetec.android.game.entity.EntityPools;
import com.lannetec.android.game.database.memdb.MonsterTab;
import com.lannetec.android.game.database.memdb.WifiTab;
import com.lannetec.android.game.fragment.db.GameDb;
import com.lannetec.android.game.fragment.draw.GameDrawManager;
import com.lannetec.android.game.fragment.draw.GameObjDraw;
import com.lannetec.android.game.player.PlayerInventory;
import com.lannetec.android.game.model.BossHPChangeBroadcastModel;
import com.lannetec.android.game.model.DeadMonsterModel;
import com.lannetec.android.game.model.MonsterInfoModel;
import com.lannetec.android.game.model.MonsterLifeNumModel;
import com.lannetec.android.game.model.ShakingAttackBroadcastModel;
import com.lannetec.android.game.monster.MonsterFactory;
import com.lannetec.android.game.monster.MonsterSpawner;
import com.lannetec.android.game.rip.Rip;
import com.lannetec.android.game.schedule.Scheduler;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.android.main.dispatch.StepNavigationHolder;
import com.lannetec.android.main.tilelayer.BaseModule;
import com.vividsolutions.jts.geom.Point;

import java.util.List;

public class GameManager extends BaseModule {
	private String TAG = "Monster";
	/**
	 * Rip buildings go in the rip pool, monsters and particles in the item pool, and the player in
	 * the monster pool; stop empties all of them with clearAll.
	 */
	private EntityPools mGameObjManger = new EntityPools();
	private GameDrawManager mGameDrawMagr;
	private Scheduler mThread;
	private CollectTimer mCollectTimer;
	private GameDb mGameDb;
	private WifiTab Tab;

	public GameManager(BaseActivity mgameFr, GameDrawManager mGameDrawMagr,
			GameDb GameDbHelper) {
		super(mgameFr);
		this.mGameDrawMagr = mGameDrawMagr;
		this.mGameDb = GameDbHelper;

	}

	/**
	 * Caches the Scheduler singleton used by the collect timer methods and switches on the
	 * navigation position sink.
	 */
	private void start() {
		this.mThread = Scheduler.getInstance();
		((StepNavigationHolder) getBaseActivity().getLocationManager().getModule(StepNavigationHolder.class))
				.getNavigationService().getPositionSink().setEnabled(true);
	}

	private void stop() {

		mGameObjManger.clearAll();
		stopCollectPower();
	}

	@Override
	public void onCreate() {
		start();

	}

	@Override
	public void onDestory() {
		stop();
	}

	/**
	 * Stopping first keeps at most one CollectTimer scheduled, so a second call replaces the
	 * earlier timer instead of adding another.
	 */
	protected void startCollectPower(MainDataManager mainContext,
			String clock, String imgPath, long time) {
		stopCollectPower();
		mCollectTimer = new CollectTimer(mainContext, clock, imgPath, time,
				5000);
		this.mThread.addTask(this.mCollectTimer);

	}

	/**
	 * When no timer exists the scheduler is left alone; the field is nulled either way so the next
	 * start begins fresh.
	 */
	protected void stopCollectPower() {
		if (mCollectTimer != null)
			this.mThread.removeTask(this.mCollectTimer);

		this.mCollectTimer = null;
	}

	/**
	 * Finds the spawner by the row's game id, so the pool must hold a live MonsterSpawner under
	 * that id. The draw layer applies the damage, the server's life count overwrites the level,
	 * and a label such as "-30" for subpower 30 appears at the monster's position.
	 */
	private void monsterHpChange(MonsterTab monsterTab, int subpower,
			int monsterLifeNum) {
		MonsterSpawner target = (MonsterSpawner) this.mGameObjManger

		.getItemPool().get(monsterTab.getGameId());
		mGameDrawMagr.getDrawMonster().changedHurt(target, subpower);

		target.setLevel(monsterLifeNum);
		DebugLog.log(TAG, "curHp = " + target.getHp());
		mGameDrawMagr.getDrawEffect().drawText("-" + subpower, target.getPosition());
	}

	public void clearMonster() {

		this.mGameObjManger.getItemPool().clear();
		mGameDrawMagr.getDrawMonster().clear();
	}

	/**
	 * Applies one shake-attack broadcast in two passes. First each damaged monster gets its damage
	 * and new life count, then each monster listed as dead leaves the pool, the table and the
	 * drawing. Entries whose server id has no MonsterTab row are skipped in both passes.
	 */
	public void refreshMonsterInfo(String bssid, int subPower,
			ShakingAttackBroadcastModel shakingAttackBroadcastModel) {

		for (int i = 0; i < shakingAttackBroadcastModel.getMonsterLifeNumList()
				.size(); ++i) {

			MonsterTab monsterTab = mGameDb
					.getGameDao()
					.getMonsterTabDao()
					.queryByServerId(
							shakingAttackBroadcastModel
									.getMonsterLifeNumList().get(i)
									.getMonsterId());
			if (monsterTab == null)
				continue;

			monsterHpChange(monsterTab, shakingAttackBroadcastModel
					.getMonsterLifeNumList().get(i).getDamageNum(),
					shakingAttackBroadcastModel.getMonsterLifeNumList().get(i)
							.getLifeNum());

		}

		for (int i = 0; i < shakingAttackBroadcastModel.getDeadMonsterList()
				.size(); ++i) {
			MonsterTab monsterTab = mGameDb
					.getGameDao()
					.getMonsterTabDao()
					.queryByServerId(
							shakingAttackBroadcastModel.getDeadMonsterList()
									.get(i).getDeadMonsterId());
			if (monsterTab == null)
				continue;
			Entity target = this.mGameObjManger.getItemPool().get(
					monsterTab.getGameId());
			removeMonsterByMonsterId(monsterTab, target);

		}
	}

	/**
	 * A life count of zero or below removes the boss outright; otherwise the damage and life count
	 * are applied as for an ordinary monster.
	 */
	public void refreshBossInfo(BossHPChangeBroadcastModel bossCurHp) {

		MonsterTab monsterTab = mGameDb.getGameDao().getMonsterTabDao()
				.queryByServerId(bossCurHp.getMonsterId());
		if (monsterTab == null)
			return;

		if (bossCurHp.getMonsterLifeNum() <= 0) {
			MonsterSpawner target = (MonsterSpawner) this.mGameObjManger
					.getItemPool().get(monsterTab.getGameId());
			removeMonster(target);

		} else {
			monsterHpChange(monsterTab, bossCurHp.getDamage(),
					bossCurHp.getMonsterLifeNum());
		}

	}

	/**
	 * The player goes into the monster pool, not the item pool that holds the monsters.
	 */
	public void addPlayer(PlayerInventory player) {

		mGameObjManger.getMonsterPool().register(player);

	}

	/**
	 * Removes the spawner's id from the drawing, the item pool and MonsterTab, keeping all three
	 * in step.
	 */
	public void removeMonster(MonsterSpawner target) {

		mGameDrawMagr.getDrawMonster().remove(target);
		this.mGameObjManger.getItemPool().remove(target.getId());
		mGameDb.getGameDao().getMonsterTabDao().deleteByGameId(target.getId());

	}

	/**
	 * Removes each MonsterTab row of this type whose owner is e's id, with its pool item and its
	 * drawing in the given layer; a building that owns four type-1 rows loses all four.
	 */
	private void removeMonster(Entity e, int Type, GameObjDraw GangesGameDraw) {

		List<MonsterTab> monsterTabList = mGameDb.getGameDao()
				.getMonsterTabDao().queryByType(e.getId(), Type);
		if (monsterTabList == null || monsterTabList.size() == 0)
			return;

		int _count = monsterTabList == null ? 0 : monsterTabList.size();
		for (int j = 0; j < _count; ++j) {
			MonsterTab monstertab = monsterTabList.get(j);
			mGameObjManger.getItemPool().remove(monstertab.getGameId());
			GangesGameDraw.removeById(monstertab.getGameId());
			mGameDb.getGameDao().getMonsterTabDao().delete(monstertab);

		}
	}

	/**
	 * Type 1 rows are monsters, drawn by the monster layer.
	 */
	private void removeMonster2(Entity e) {
		removeMonster(e, 1, mGameDrawMagr
				.getDrawMonster());

	}

	/**
	 * Type 2 rows are particles, drawn by the particle layer.
	 */
	private void removeParticle(Entity e) {
		removeMonster(e, 2, mGameDrawMagr
				.getDrawParticle());

	}

	public void removeMonsterByMonsterId(MonsterTab monsterTab, Entity target) {
		mGameObjManger.getItemPool().remove(target.getId());
		mGameDb.getGameDao().getMonsterTabDao().delete(monsterTab);
		mGameDrawMagr.getDrawMonster().removeById(target.getId());

	}

	/**
	 * Registers and draws the building and stores its MAC, name and position so that getWifiBuild
	 * and removeWifiBuild can find it by MAC. It then spawns the monsters from the server list and
	 * getParticleNum() particles, all owned by this building's id.
	 */
	public void addWifiBuild(Rip t, String assid,
			List<MonsterInfoModel> monsterInfoList) {

		mGameObjManger.getRipPool().register(t);

		mGameDrawMagr.getDrawWifiBuild().addDraw(t);
		WifiTab wifitab = new WifiTab();
		wifitab.setGameId(t.getId());
		wifitab.setMac(assid);
		wifitab.setName(t.getName());
		wifitab.setX(t.getPosition().getX());
		wifitab.setY(t.getPosition().getY());
		// The row is written only when the Wi-Fi DAO exists; without it the building is still
		// pooled and drawn but cannot be found later by MAC.
		if (mGameDb.getGameDao().getWifiTabDao() != null) {
			mGameDb.getGameDao().getWifiTabDao().insert(wifitab);

		}
		addMonster2(t, monsterInfoList);
		addParticle(t, t.getParticleNum());

	}

	/**
	 * Goes from MAC to game id through the WifiTab row, then to the pooled Rip; returns null when
	 * no row matches.
	 */
	public Rip getWifiBuild(String Mac) {
		WifiTab wifitab = mGameDb.getGameDao().getWifiTabDao()
				.queryByMac(Mac);
		if (wifitab == null) {
			return null;
		}
		Rip t = (Rip) mGameObjManger.getRipPool().get(wifitab.getGameId());
		return t;

	}

	public void removeWifiBuild(String Mac) {
		WifiTab wifitab = mGameDb.getGameDao().getWifiTabDao()
				.queryByMac(Mac);
		if (wifitab == null)
			return;
		// The building is fetched before it leaves the pool because its id is needed afterwards to
		// find the monsters and particles it owns.
		Entity t = mGameObjManger.getRipPool().get(wifitab.getGameId());
		mGameObjManger.getRipPool().remove(wifitab.getGameId());
		mGameDrawMagr.getDrawWifiBuild().remove(t);
		mGameDb.getGameDao().getWifiTabDao().delete(wifitab);
		removeMonster2(t);
		removeParticle(t);
	}

	public EntityPools getGameObjMangr() {
		return mGameObjManger;
	}

	/**
	 * Stores each spawner as type 1 with its name as the server id, which is what
	 * refreshMonsterInfo and refreshBossInfo match broadcasts against.
	 */
	public void addMonster2(Rip r, List<MonsterInfoModel> monsterInfoList) {
		for (int i = 0; i < monsterInfoList.size(); i++) {
			MonsterSpawner target = MonsterFactory
					.getInstance().createMonsterFromInfo(r,
							monsterInfoList.get(i));
			target.setLevel2(1);
			mGameObjManger.getItemPool().register(target);
			mGameDrawMagr.getDrawMonster().addMonster(target);
			MonsterTab monstertab = new MonsterTab();
			monstertab.setGameId(target.getId());
			monstertab.setMonsterType(target.getLevel2());
			monstertab.setOwerGmId(r.getId());
			monstertab.setServerId(target.getName());
			mGameDb.getGameDao().getMonsterTabDao().insert(monstertab);

		}

	}

	/**
	 * Removes up to hitCount particles from the building with this MAC. With 5 particles, hitCount
	 * 3 removes the first three rows and hitCount 8 removes all five. Nothing happens when the MAC
	 * or its particles are unknown.
	 */
	public void removeParticle(String mapKey, int hitCount, Point point) {
		WifiTab wifitab = mGameDb.getGameDao().getWifiTabDao()
				.queryByMac(mapKey);
		if (wifitab == null)
			return;
		List<MonsterTab> monsterTabList = mGameDb.getGameDao()
				.getMonsterTabDao().queryByType(wifitab.getGameId(),
						2);
		if (monsterTabList == null || monsterTabList.size() == 0)
			return;
		int num = hitCount;
		if (monsterTabList.size() < hitCount) {
			num = monsterTabList.size();
		}
		for (int i = 0; i < num; i++) {
			MonsterTab monstertab = monsterTabList.get(i);
			Entity target = mGameObjManger.getItemPool().get(
					monstertab.getGameId());
			mGameObjManger.getItemPool().remove(target.getId());
			mGameDb.getGameDao().getMonsterTabDao().delete(monstertab);
			// The particle draw layer also receives the coordinate of the hit point.
			mGameDrawMagr.getDrawParticle().remove(target, point.getCoordinate());
		}
	}

	/**
	 * Particles are polygon spawners stored as type 2 with no server id, so they are reached only
	 * through their owner building, never by a broadcast.
	 */
	public void addParticle(Rip r, int num) {

		for (int i = 0; i < num; i++) {
			MonsterSpawner target = MonsterFactory
					.getInstance().createPolygonMonster(r);
			target.setLevel2(2);
			mGameObjManger.getItemPool().register(target);
			mGameDrawMagr.getDrawParticle().addDraw(target.getPath(), target);
			MonsterTab monstertab = new MonsterTab();
			monstertab.setGameId(target.getId());
			monstertab.setMonsterType(target.getLevel2());
			monstertab.setOwerGmId(r.getId());
			mGameDb.getGameDao().getMonsterTabDao().insert(monstertab);

		}

	}

}

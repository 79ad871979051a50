package com.lannetec.android.game.fightfrag;

import static com.android.lannetec.locate.wifi.WifiLocatorTest.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lannetec.android.AppHost;
import com.lannetec.android.AppRunner;
import com.lannetec.android.game.fragment.GameFragment;
import com.lannetec.android.game.fragment.GameObserManager;
import com.lannetec.android.game.fragment.Peer;
import com.lannetec.android.game.fragment.RipTest;
import com.lannetec.android.game.monster.MonsterSpawner;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.game.skill.model.Skill;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.MainActivity;
import com.lannetec.standin.GameServer;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * The boss fight, entered through GameObserManager.PlayerEnterRip from a running rip, against the
 * stand-in's RipArea; the attacks come from the sensors a player moves.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameFightTest {
	private AppHost host;
	private GameServer.User me;
	private MainActivity main;
	private SensorManager sensors;
	private Sensor orientation;
	private Sensor gyroscope;
	private long time;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		me = host.knownPlayer("Lin Wei", 1);
		me.record.put("carryMaxPower", 100);
		me.record.put("carryItemList", JSONArray.parseArray("[{itemId:'charms-0',itemModelId:'charms',type:3001,"
				+ "name:'Experience charm',icons:'rip_box4',level:1,quality:1,isOverlap:true,overlapNum:2}]"));
		// the compass and the swing read these; they are there before the sensors start
		sensors = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
		orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		shadowOf(sensors).addSensor(orientation);
		shadowOf(sensors).addSensor(gyroscope);
	}

	@After
	public void tearDown() throws Exception {
		RipTest.close(host, main);
	}

	/** Enters the rip from the radar, then the fight through PlayerEnterRip with one of the two charms. */
	GameFightManager enterFight() throws ReflectiveOperationException {
		main = host.startKnown();
		GameFragment radar = RipTest.openRadar(host, main, result("cafe", "aa:bb:cc:dd:ee:01", -50));
		AppHost.await(() -> !radar.getTopFrag().isHidden(), 5000);
		((GameObserManager) field(radar, "mGameObserMangr")).PlayerEnterRip(radar.getMac(), radar.getWifiName(),
				radar.getGridId(), "charms-0");
		AppHost.await(() -> AppHost.page(main) instanceof GameFightFragment, 5000);
		GameFightManager fight = ((GameEventManger) field(AppHost.page(main), "mGameObserMangr")).getGameManager();
		assertEquals(4, fight.getMonsterSize());
		List<Prop> bag = main.getLocationManager().getMapModule().getPlayerData().getItems();
		assertEquals(1, bag.get(0).getOverlapNum());
		assertEquals(1, me.record.getJSONArray("carryItemList").getJSONObject(0).getIntValue("overlapNum"));
		return fight;
	}

	/** A field the code keeps to itself (the screens' managers). */
	static Object field(Object owner, String name) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Once the last swing has cooled down, turns the phone to the monster (the orientation sensor,
	 * read by the compass and the swing) and swings it once: the gyroscope's pitch up past the
	 * swing's threshold and back, then still until the swing detector has its window.
	 */
	void attack(GameFightManager fight, MonsterSpawner target) {
		Skill swing = fight.getPlayer().getDebuffs().get(0);
		AppHost.await(() -> swing.getLastUsed() + swing.getCost() <= System.currentTimeMillis(), 2000);
		double angle = GeoUtils.calcDistanceAndAngle(fight.getPlayer().getPosition(), target.getPosition())[1];
		send(orientation, (float) angle, 0, 0);
		for (int i = 0; i < 200; i++) {
			send(gyroscope, i == 20 ? -10 : i == 21 ? 10 : 0, 0, 0);
		}
	}

	void send(Sensor sensor, float... values) {
		time += 20_000_000L;
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(sensor, values).setTimestamp(time).build(), sensor);
	}

	/** The showing alert dialog with the title, once it shows. */
	static AlertDialog dialog(String title) {
		AppHost.await(() -> showing(title) != null, 10000);
		return showing(title);
	}

	static AlertDialog showing(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	@Test
	public void aFightEnteredWithACharmKillsTheBossAndItsMonstersToTheWinDialog() throws Exception {
		me.record.put("level", 5);
		me.record.put("upgradeExp", 500);
		me.record.put("carryPower", 100);
		GameFightManager fight = enterFight();
		MonsterSpawner boss = (MonsterSpawner) fight.getGameObjMangr().getItemPool().values().get(3);
		assertEquals("Boss", boss.getAlias());

		// a level-5 hit kills any of them; the swing strikes the first in line, so they go in turn
		for (int left = 4; left > 0; left--) {
			attack(fight, (MonsterSpawner) fight.getGameObjMangr().getItemPool().values().get(0));
			int alive = left - 1;
			AppHost.await(() -> fight.getMonsterSize() == alive, 5000);
		}
		// the boss dropped a crate into the bag
		AlertDialog drop = dialog("Boss掉落道具详情");
		assertEquals("共掉落 1 件道具,为 Supply crate*1 ", shadowOf(drop).getMessage().toString());
		assertTrue(me.record.getJSONArray("carryItemList").toString().contains("Supply crate"));
		AppHost.click(drop.getButton(DialogInterface.BUTTON_NEGATIVE));
		AlertDialog win = dialog("战斗成功");
		AppHost.show(main);
		AppHost.click(win.getButton(DialogInterface.BUTTON_NEGATIVE));
		AppHost.await(() -> AppHost.page(main) instanceof GameFragment, 5000);

		// the stand-in's rip has a new boss in place of the dead one
		try (Peer peer = new Peer(host.server.getPort(), "Peer Zhou")) {
			peer.send("{type:4000,mac:\"aabbccddee01\",wifiName:\"cafe\",gridid:0}");
			for (Object m : peer.await(4000).getJSONArray("monsterInfoList")) {
				assertFalse(boss.getName().equals(((JSONObject) m).getString("monsterId")));
			}
		}
	}

	@Test
	public void theBossDrainsThePlayersLastPowerToTheLoseDialog() throws Exception {
		me.record.put("level", 1);
		me.record.put("upgradeExp", 100);
		me.record.put("carryPower", 30);
		GameFightManager fight = enterFight();

		// a level-1 hit leaves the boss standing (a monster in its line is struck first, and dies), and
		// the boss strikes back for 50
		MonsterSpawner boss = (MonsterSpawner) fight.getGameObjMangr().getItemPool().values().get(3);
		while (boss.getLevel() == 200) {
			int size = fight.getMonsterSize();
			attack(fight, boss);
			AppHost.await(() -> boss.getLevel() == 200 - 40 || fight.getMonsterSize() < size, 5000);
		}
		AlertDialog lose = dialog("战斗失败");
		assertEquals(0, me.record.getIntValue("carryPower"));
		AppHost.click(lose.getButton(DialogInterface.BUTTON_NEGATIVE));
		AppHost.await(() -> AppHost.page(main) instanceof GameFragment, 5000);
	}
}

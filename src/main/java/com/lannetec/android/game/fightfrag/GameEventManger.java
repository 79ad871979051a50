/*
 * Connects in-fight game events to the server and back. It owns a draw manager and a fight
 * manager, forwards lifecycle calls to both, and subscribes itself to EventBus for game Events,
 * energy-change models and user updates. onGameMessage routes each Event by its type code. Spawns
 * and buff changes are applied locally. Damage and failed attacks become queued server messages,
 * and their callbacks decode the reply, draw effects, play sounds, post energy changes back onto
 * the bus and tell the fragment about defeat, victory or drops. The constructor calls onCreate
 * itself, so each instance is registered from construction and must be paired with onDestory.
 */
package com.lannetec.android.game.fightfrag;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.game.entity.Character;
import com.lannetec.android.game.effect.event.ExpireEvent;
import com.lannetec.android.game.effect.event.SpawnEvent;
import com.lannetec.android.game.combat.event.AttackEvent;
import com.lannetec.android.game.combat.event.DamageEvent;
import com.lannetec.android.game.combat.event.TriggerEvent;
import com.lannetec.android.game.fightfrag.draw.FightDrawMagar;
import com.lannetec.android.game.player.PlayerInventory;
import com.lannetec.android.game.model.MonsterAttackPlayerModel;
import com.lannetec.android.game.model.PlayerAttackMonsterSuccessModel;
import com.lannetec.android.game.model.PlayerEnergyChangeModel;
import com.lannetec.android.game.model.RipPropModel;
import com.lannetec.android.game.monster.MonsterSpawner;
import com.lannetec.android.game.schedule.Event;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.android.main.sound.SoundPlayer;
import com.lannetec.android.main.tilelayer.BaseModule;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameEventManger extends BaseModule {
	/**
	 * These codes serve both as the JSON "type" field and as the first argument of
	 * sendQueuedMessage.
	 */
	public static final int SERVER_ATTACTK_TYPE = 4010;
	public static final int SERVER_MONSTER_ATTACTK = 4011;
	public static final int SERVICE_LEAVE_TYPE = 4012;
	/**
	 * Filled in the constructor; onCreate and onDestory forward to the children in insertion
	 * order.
	 */
	private List<BaseModule> listObservers;
	FightDrawMagar mGameDrawMangr;
	GameFightManager mGameMagr;
	GameFightFragment mFightFrag;
	SoundPlayer mSoundMagr;
	String TAG = "Monster";
	private MainDataManager mServiceManger;

	public GameEventManger(BaseActivity father, GameFightFragment fragmentHome) {
		super(father);
		this.mFightFrag = fragmentHome;
		listObservers = new ArrayList<BaseModule>();
		mGameDrawMangr = new FightDrawMagar(father);
		mGameMagr = new GameFightManager(father, mGameDrawMangr);
		add(mGameDrawMangr);
		add(mGameMagr);
		// onCreate runs only after both children are in the list, so they receive it too; it also
		// sets mSoundMagr, which the reply callbacks use.
		onCreate();
		mServiceManger = getBaseActivity().getLocationManager()
				.getMapModule();
		mGameMagr.getPlayer().setUser(mServiceManger.getUser());
	}

	private void add(BaseModule baseModule) {
		listObservers.add(baseModule);
	}

	/**
	 * Reports a player attack that missed; unlike playerAttack, the request has no monsterId. A
	 * "failure" reply ends the fight, a reply without "attackResult" is read as an energy change
	 * and drawn as a miss, and a reply that has "attackResult" is ignored.
	 */
	private void attackFailInfo(final AttackEvent event, String mac,
			String wifiName, long gridid, String itemId) {
		JSONObject js = new JSONObject();
		js.put("type", SERVER_ATTACTK_TYPE);
		js.put("mac", mac);
		js.put("wifiName", wifiName);
		js.put("gridid", gridid);
		js.put("itemId", itemId);

		mServiceManger.sendQueuedMessage(SERVER_ATTACTK_TYPE,
				new ResultCallback<Object>() {

					@Override
					public void onBack(Object result, int code) {
						// A code of -1 or a reply that is not a byte array is dropped without any
						// feedback.
						if (code != -1 && result instanceof byte[]) {
							String receiveMessage = PacketStringCodec
									.decodeString((byte[]) result);
							JSONObject json1 = JSON
									.parseObject(receiveMessage);
							if (json1.containsKey("failure")) {
								mFightFrag.fightFail();
							} else if (!json1.containsKey("attackResult")) {
								PlayerEnergyChangeModel model = JSON
										.parseObject(receiveMessage,
												PlayerEnergyChangeModel.class);
								// The posted model comes back to onEventBusPlayerEnergy in this
								// class, which updates the user and the fragment's energy bar.
								EventBus.getDefault().post(model);
								mGameDrawMangr.getDrawEffect()
										.drawEffectFlash(
												event.getAttacker()
														.getPosition(),
												event.getPosition(), false);
								mGameDrawMangr.getDrawEffect().drawText("没打中啊",
										event.getPosition());
								mSoundMagr.playPlayerAttackMiss();
							}
						}
					}

				}, js.toJSONString());
	}

	/**
	 * Player-sourced damage is sent with the target's name as monsterId; monster-sourced damage is
	 * sent with the source's name. Damage from any other source is ignored. Both casts expect the
	 * monster side to be a MonsterSpawner.
	 */
	private void messageAttack(final DamageEvent damageEvent) {
		if (damageEvent.getSource() instanceof PlayerInventory) {
			MonsterSpawner target = (MonsterSpawner) damageEvent.getTarget();
			playerAttack(damageEvent, mFightFrag.getMac(),
					mFightFrag.getWifiName(), mFightFrag.getGridId(),
					mFightFrag.getItemId(), target.getName());
		} else if (damageEvent.getSource() instanceof MonsterSpawner) {
			MonsterSpawner target = (MonsterSpawner) damageEvent.getSource();
			monsterAttack(damageEvent, mFightFrag.getMac(),
					mFightFrag.getWifiName(), mFightFrag.getGridId(),
					target.getName());
		}
	}

	/**
	 * Only attack events from the player with code 3 are reported; all other attack events are
	 * dropped.
	 */
	private void messageAttackFail(AttackEvent attackEvent) {
		if (attackEvent.getAttacker() instanceof PlayerInventory
				&& attackEvent.getCode() == 3) {
			attackFailInfo(attackEvent, mFightFrag.getMac(),
					mFightFrag.getWifiName(), mFightFrag.getGridId(),
					mFightFrag.getItemId());
		}
	}

	/**
	 * Removes the expired effect from a Character target's buffs; other targets are left alone.
	 */
	private void messageBuffXiaoshi(ExpireEvent event) {
		if (event.getTarget() instanceof Character) {
			((Character) event.getTarget()).getBuffs().remove(
					event.getEffect());
		}
	}

	private void messageProduBuffer(TriggerEvent event) {
		if (event.getSource() instanceof Character) {
			((Character) event.getSource()).getBuffs().add(event.getTrigger());
		}
	}

	/**
	 * The spawned unit is registered with the fight manager and also with its owner.
	 */
	private void messageProduMonster(SpawnEvent event) {
		mGameMagr.addMonster(event.getSpawnedUnit());
		event.getOwner().addMonster(event.getSpawnedUnit());
	}

	/**
	 * On a "failure" reply, the failure key is turned into a message through the settings and
	 * shown as a toast. Otherwise the reply is parsed as a monster-attack model: the effect and
	 * the drained amount are drawn, a sound plays, and the nested energy change is posted to the
	 * bus.
	 */
	private void monsterAttack(final DamageEvent event, final String mac,
			String wifiName, long gridid, String monsterId) {
		// mac, wifiName and monsterId go through JSON.toJSONString so they come out quoted and
		// escaped. gridid is inserted as it is.
		final String sendMesssage = String
				.format("{type:%d,mac:%s,wifiName:%s,gridid:%s,monsterId:%s}",
						SERVER_MONSTER_ATTACTK, JSON.toJSONString(mac),
						JSON.toJSONString(wifiName), gridid, JSON.toJSONString(monsterId));
		mServiceManger.sendQueuedMessage(SERVER_MONSTER_ATTACTK,
				new ResultCallback<Object>() {

					@Override
					public void onBack(Object result, int code) {
						if (code != -1 && result instanceof byte[]) {
							final String attack = PacketStringCodec
									.decodeString((byte[]) result);
							DebugLog.log(TAG, "attack = " + attack);
							final JSONObject json = JSON.parseObject(attack);
							if (json.containsKey("failure")) {
								// The toast goes through postToMain, as the fragment's dialogs do.
								getBaseActivity().postToMain(new Runnable() {
									@Override
									public void run() {
										String failureMessage = getBaseActivity()
												.getSettings().getFailureMessage(
														json.getString("failure"));
										GeoUtils.showToast(getBaseActivity(),
												failureMessage);
									}
								});
							} else {
								MonsterAttackPlayerModel monsterMode = JSON
										.parseObject(attack,
												MonsterAttackPlayerModel.class);
								mGameDrawMangr.getDrawEffect().drawEffectMonster(
										event.getSource().getPosition(),
										event.getTarget().getPosition());
								mGameDrawMangr.getDrawEffect().drawText(
										"吸取:" + monsterMode.getDamage(),
										event.getTarget().getPosition());
								mSoundMagr.playMonsterAttack();
								EventBus.getDefault().post(
										monsterMode.getPlayerEnergyChange());
							}
						}
					}

				}, sendMesssage);

	}

	/**
	 * Sends a player hit on a monster. A "failure" reply ends the fight. A reply with
	 * "attackResult" posts the energy change, draws the hit, then either removes a dead monster or
	 * lowers its stored life, and finally hands over any dropped items. A reply with neither key
	 * is ignored.
	 */
	private void playerAttack(final DamageEvent event, String mac,
			String wifiName, long gridid, String itemId, String monsterId) {
		JSONObject js = new JSONObject();
		js.put("type", SERVER_ATTACTK_TYPE);
		js.put("mac", mac);
		js.put("wifiName", wifiName);
		js.put("gridid", gridid);
		js.put("itemId", itemId);
		js.put("monsterId", monsterId);
		mServiceManger.sendQueuedMessage(SERVER_ATTACTK_TYPE,
				new ResultCallback<Object>() {

					@Override
					public void onBack(Object result, int code) {
						if (code != -1 && result instanceof byte[]) {
							String receiveMessage = PacketStringCodec
									.decodeString((byte[]) result);
							JSONObject json1 = JSON
									.parseObject(receiveMessage);
							if (json1.containsKey("failure")) {
								mFightFrag.fightFail();
							} else if (json1.containsKey("attackResult")) {
								PlayerAttackMonsterSuccessModel modle = JSON
										.parseObject(receiveMessage,
												PlayerAttackMonsterSuccessModel.class);
								EventBus.getDefault().post(
										modle.getPlayerEnergyChange());
								List<RipPropModel> dropItemList = modle
										.getAttackResult().getDropItemList();
								mGameDrawMangr.getDrawEffect()
										.drawEffectFlash(
												event.getSource().getPosition(),
												event.getTarget().getPosition(),
												true);
								mGameDrawMangr.getDrawEffect().drawText(
										"伤害:"
												+ modle.getAttackResult()
														.getDamage(),
										event.getTarget().getPosition());
								MonsterSpawner target = (MonsterSpawner) event
										.getTarget();
								// When the server reports the monster dead it is removed; once no
								// monsters remain, for example after the last one goes and the
								// size is 0, the fight is won.
								if (modle.getAttackResult().isIfDead()) {
									mGameMagr.removeMonster(target);
									if (mGameMagr.getMonsterSize() < 1) {
										mFightFrag.fightSuccee();
									}
								} else {
									// Damage drawn is the stored life minus the life the server
									// reports, e.g. 100 - 70 = 30. It must be computed before
									// setLevel overwrites the stored value.
									int changedHurt = target.getLevel()
											- modle.getAttackResult()
													.getMonsterLifeNum();
									mGameDrawMangr.getDrawMonster()
											.changedHurt(target, changedHurt);
									target.setLevel(modle.getAttackResult()
											.getMonsterLifeNum());
								}
								// Each dropped item goes to onPlayerEventNomarlEquipAdd, then the
								// fragment shows one dialog listing them all. A null or empty list
								// shows nothing.
								if (dropItemList != null
										&& dropItemList.size() > 0) {
									for (int i = 0; i < dropItemList.size(); i++) {
										onPlayerEventNomarlEquipAdd(dropItemList
												.get(i));
									}
									mFightFrag.refrush(dropItemList);
								}
							}
						}
					}

				}, js.toJSONString());
	}

	public FightDrawMagar getGameDrawMagr() {
		return mGameDrawMangr;
	}

	public GameFightManager getGameManager() {
		return mGameMagr;
	}

	/**
	 * Children get onCreate before this module registers. It must not be called again while
	 * registered, because EventBus rejects registering the same subscriber twice.
	 */
	@Override
	public void onCreate() {
		for (BaseModule module : listObservers) {
			module.onCreate();
		}
		mSoundMagr = getBaseActivity().getLocationManager().getMessageModule();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestory() {
		// Unregistering first stops new events from reaching the children while they are being
		// torn down.
		EventBus.getDefault().unregister(this);
		for (BaseModule module : listObservers) {
			module.onDestory();
		}
	}

	/**
	 * With no user nothing happens. Level, upgrade exp and max power change only when an upgrade
	 * is present, while current exp and energy are set on every call. The fragment then redraws
	 * the bar or fails the fight if energy is 0 or less.
	 */
	@Subscribe
	public void onEventBusPlayerEnergy(PlayerEnergyChangeModel model) {
		GmUser user = mServiceManger.getUser();
		if (user != null) {
			if (model.getPlayerUpgrade() != null) {
				user.setLevel(model.getPlayerUpgrade().getLevel());
				user.setUpgradeExp(model.getPlayerUpgrade().getUpgradeExp());
				user.setCarryMaxPower(model.getPlayerUpgrade()
						.getCarryMaxPower());
			}
			user.setCurrentExp(model.getCurrentExp());
			user.setCarryPower(model.getCurrentEnergy());
			mFightFrag.updateUserEnergy(user);
		}
	}

	// Dispatches game events by their type code
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onGameMessage(Event event) {
		// POSTING runs this on the poster's thread. Codes map as 1 spawn, 5 trigger, 2 expire, 3
		// damage and 4 attack, and each cast relies on the code matching the event class. Other
		// codes are ignored.
		if (event.getType() == 1) {
			messageProduMonster((SpawnEvent) event);
		} else if (event.getType() == 5) {
			messageProduBuffer((TriggerEvent) event);
		} else if (event.getType() == 2) {
			messageBuffXiaoshi((ExpireEvent) event);
		} else if (event.getType() == 3) {
			messageAttack((DamageEvent) event);
		} else if (event.getType() == 4) {
			messageAttackFail((AttackEvent) event);
		}
	}

	/**
	 * Any GmUser posted on the bus replaces the player's user.
	 */
	@Subscribe
	public void onGmuser(GmUser gmuser) {
		mGameMagr.getPlayer().setUser(gmuser);
	}

	/**
	 * Fire-and-forget with no callback. String fields are JSON-quoted and the numbers are inserted
	 * raw. The fragment passes cType 2 when the back button is pressed.
	 */
	public void sendLeaveRipInside(int cType, String mac, String wifiName,
			long gridid, String itemId) {
		final String message = "{type:" + SERVICE_LEAVE_TYPE + ",cType:"
				+ cType + ",itemId:" + JSON.toJSONString(itemId) + ",mac:"
				+ JSON.toJSONString(mac) + ",wifiName:"
				+ JSON.toJSONString(wifiName) + ",gridid:" + gridid + "}";
		mServiceManger.sendQueuedMessage(SERVICE_LEAVE_TYPE, null, message);
	}
}

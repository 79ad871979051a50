package com.lannetec.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN part of the game server (see {@link GameServer}): the radar's Wi-Fi rips. A rip stands
 * at each access point, keyed "wpid" = its BSSID without colons in lower case, then its SSID; it
 * holds a level and experience, power that players collect, monsters and a boss, props lying in it
 * ("refresh items", picked up by anyone) and up to 3 enhancement slots, and the players in it.
 * <p>
 * Requests (replies have the request's type; the models are game.model's):
 * <ul>
 * <li>4000 {mac,wifiName,gridid} enter the rip (made on first entry): RipDetailInfoModel; 10007 to
 * its players. 4012 {cType:1,mac,wifiName} leave it (no reply): 10007 to those left.</li>
 * <li>4004 collect: up to {@value #COLLECT} of the rip's power, as far as the player's carryMaxPower
 * allows: PlayerEnergyChangeModel; 10001 (power and particles, one particle per
 * {@value #PARTICLE}).</li>
 * <li>4005 shake attack: costs carryMaxPower/100 (at least 1) of carried power and hits every
 * monster and the boss for {@value #DAMAGE} a player level (a monster has as much life a level of
 * its own; a rip keeps {@value #MONSTERS} and a boss of level 5): PlayerEnergyChangeModel with the
 * experience of the kills; 10005 (hits, kills, drops into the rip), 10006 (the boss), 10002 (the
 * monsters that replace the dead), 10008 (the rip's experience and level), 10004 (encrypted chests
 * in the slots count one unlock step each).</li>
 * <li>4006 {itemIdList} pick props up from the rip (a supply crate, type 3011, opens into
 * props): PropGainModel; 10003 decreaseRefreshItemList. A 4006 without itemIdList is not this
 * area's.</li>
 * <li>4008 {itemId,num} put props from the bag into the rip: PlacePropModel; 10003
 * addRefreshItemList. 4007 {itemId,num,cGridid} put an enhancement prop in a free slot (a shield,
 * 3015, guards the grid cGridid; 3010 and 3012 last a minute): PlacePropModel with the rip's
 * experience gained; 10004 and 10008.</li>
 * <li>4013 {itemId} a slot's prop: a shield answers the grid it guards (EncryptChestModel gridId);
 * an encrypted chest (3014) unlocked ten times comes out with its props, else
 * {"failure":"chestLocked"}.</li>
 * </ul>
 * The boss fight inside a rip, as its players' own:
 * <ul>
 * <li>4009 {mac,wifiName,gridid,itemId} enter it, using up one of the prop from the bag: {bossInfoList}
 * the rip's monsters and boss (MonsterInfoModel). 4012 {cType:2} leave it (no reply).</li>
 * <li>4010 {monsterId} hit that monster or the boss, at the shake's cost and damage:
 * PlayerAttackMonsterSuccessModel (attackResult: damage, monsterLifeNum, ifDead, and a dead boss's
 * props, which go into the bag; playerEnergyChange with the kill's experience); the dead are
 * replaced as the shake's are (10002, 10008). 4010 without monsterId, a miss: the cost,
 * PlayerEnergyChangeModel. 4011 {monsterId} the monster drains 10 a level of its own from the
 * player's power: MonsterAttackPlayerModel.</li>
 * </ul>
 * <p>
 * The player's props are the JSONArray "carryItemList" in {@code User.record} (the name 3002 lists
 * them under); stacks merge by itemModelId and level. carryPower, carryMaxPower, level, currentExp and
 * upgradeExp are read from and written to the record. Failures: {"failure":"noRip"}, "noProp",
 * "slotsFull", "noFight" (4010 and 4011 outside the fight), "noEnergy", "noMonster".
 */
class RipArea implements GameServer.Area {
	static final int COLLECT = 100;
	static final int PARTICLE = 50;
	static final int DAMAGE = 40;
	static final int MONSTERS = 3;
	/** itemModelId, type, name, icon; the model ids ending in "s" stack. */
	private static final String[][] PROPS = {
			{"crate", "3011", "Supply crate", "rip_box1"},
			{"cells", "3008", "Power cell", "rip_box2"},
			{"shield", "3015", "Shield", "rip_box2"},
			{"bomb", "3012", "Bomb", "rip_box3"},
			{"booster", "3010", "Accelerator", "rip_box4"},
			{"charms", "3001", "Experience charm", "rip_box4"},
			{"chest", "3014", "Encrypted chest", "rip_box1"}};

	static class Rip {
		final String wpid;
		final String name;
		int level = 1;
		int exp;
		int power = 500;
		int maxPower = 500;
		final List<JSONObject> monsters = new ArrayList<>();
		JSONObject boss;
		final List<JSONObject> items = new ArrayList<>();
		final List<JSONObject> slots = new ArrayList<>();
		final Set<GameServer.User> players = new LinkedHashSet<>();
		/** The players in its boss fight. */
		final Set<GameServer.User> fighters = new LinkedHashSet<>();

		Rip(String wpid, String name) {
			this.wpid = wpid;
			this.name = name;
		}
	}

	private final Map<String, Rip> rips = new HashMap<>();
	private int seq;

	@Override
	public synchronized boolean handle(GameServer server, GameServer.User user, int type, JSONObject req,
			DataOutputStream out) throws IOException {
		if (type < 4000 || type > 4013 || type == 4006 && !req.containsKey("itemIdList")) {
			return false;
		}
		String mac = String.valueOf(req.getString("mac")).replace(":", "").toLowerCase();
		String wpid = mac + req.getString("wifiName");
		Rip rip = rips.get(wpid);
		if (type == 4000 && rip == null) {
			rip = newRip(wpid, req.getString("wifiName"));
			rips.put(wpid, rip);
		}
		JSONObject reply = new JSONObject();
		if (rip == null) {
			if (type != 4012) {
				reply.put("failure", "noRip");
				GameServer.reply(out, type, reply);
			}
			return true;
		}
		JSONObject r = user.record;
		switch (type) {
		case 4000:
			for (Rip other : rips.values()) {
				if (other.players.remove(user)) {
					pushPlayers(server, other);
				}
			}
			rip.players.add(user);
			reply.put("psName", rip.name);
			reply.put("psLevel", rip.level);
			reply.put("currentExp", rip.exp);
			reply.put("upgradeExp", upgradeExp(rip.level));
			reply.put("powerNum", rip.power);
			reply.put("maxPowerNum", rip.maxPower);
			reply.put("particleNum", particles(rip));
			reply.put("monsterInfoList", monsters(rip));
			reply.put("refreshItemList", rip.items);
			reply.put("itemList", rip.slots);
			reply.put("currentTime", System.currentTimeMillis());
			GameServer.reply(out, type, reply);
			pushPlayers(server, rip);
			return true;
		case 4012:
			if (req.getIntValue("cType") == 1 && rip.players.remove(user)) {
				pushPlayers(server, rip);
			} else if (req.getIntValue("cType") == 2) {
				rip.fighters.remove(user);
			}
			return true;
		case 4009: {
			JSONObject ticket = find(bag(user), req.getString("itemId"));
			if (ticket == null) {
				reply.put("failure", "noProp");
			} else {
				take(bag(user), ticket, 1);
				rip.fighters.add(user);
				reply.put("bossInfoList", monsters(rip));
			}
			GameServer.reply(out, type, reply);
			return true;
		}
		case 4010:
		case 4011: {
			JSONObject m = null;
			for (JSONObject each : monsters(rip)) {
				if (each.getString("monsterId").equals(req.getString("monsterId"))) {
					m = each;
				}
			}
			int cost = Math.max(1, r.getIntValue("carryMaxPower") / 100);
			if (!rip.fighters.contains(user)) {
				reply.put("failure", "noFight");
			} else if (type == 4010 && r.getIntValue("carryPower") < cost) {
				reply.put("failure", "noEnergy");
			} else if (m == null && (type == 4011 || req.containsKey("monsterId"))) {
				reply.put("failure", "noMonster");
			} else if (type == 4011) {
				int drained = Math.min(10 * m.getIntValue("level"), r.getIntValue("carryPower"));
				r.put("carryPower", r.getIntValue("carryPower") - drained);
				reply.put("monsterId", m.get("monsterId"));
				reply.put("damage", drained);
				JSONObject change = new JSONObject();
				energy(change, user, -drained, null);
				reply.put("playerEnergyChange", change);
			} else if (m == null) {
				r.put("carryPower", r.getIntValue("carryPower") - cost);
				energy(reply, user, -cost, null);
			} else {
				r.put("carryPower", r.getIntValue("carryPower") - cost);
				JSONObject change = new JSONObject();
				energy(change, user, -cost, playerExp(r, hit(server, user, rip, m, reply)));
				reply.put("playerEnergyChange", change);
			}
			GameServer.reply(out, type, reply);
			return true;
		}
		case 4004: {
			int before = particles(rip);
			int got = Math.max(0, Math.min(Math.min(COLLECT, rip.power),
					r.getIntValue("carryMaxPower") - r.getIntValue("carryPower")));
			rip.power -= got;
			r.put("carryPower", r.getIntValue("carryPower") + got);
			energy(reply, user, got, null);
			GameServer.reply(out, type, reply);
			JSONObject push = new JSONObject();
			push.put("wpid", rip.wpid);
			push.put("collectEnergyUser", user.name);
			push.put("currentEnergy", rip.power);
			push.put("energyChange", -got);
			push.put("currentEnergyParticle", particles(rip));
			push.put("energyParticleChange", particles(rip) - before);
			push(server, rip, 10001, push);
			return true;
		}
		case 4005:
			shake(server, user, rip, reply);
			GameServer.reply(out, type, reply);
			return true;
		case 4006: {
			JSONArray got = new JSONArray();
			JSONArray taken = new JSONArray();
			for (Object id : req.getJSONArray("itemIdList")) {
				JSONObject item = find(rip.items, String.valueOf(id));
				if (item != null) {
					rip.items.remove(item);
					taken.add(item);
					if (item.getIntValue("type") == 3011) {
						got.add(prop("shield", 1));
						got.add(prop("bomb", 1));
						got.add(prop("booster", 1));
					} else {
						got.add(item);
					}
				}
			}
			if (taken.isEmpty()) {
				reply.put("failure", "noProp");
				GameServer.reply(out, type, reply);
				return true;
			}
			for (Object item : got) {
				add(bag(user), (JSONObject) item);
			}
			reply.put("playerGetItemList", got);
			reply.put("waitGetItemList", new JSONArray());
			GameServer.reply(out, type, reply);
			JSONObject push = new JSONObject();
			push.put("wpid", rip.wpid);
			push.put("decreaseRefreshItemList", taken);
			push(server, rip, 10003, push);
			return true;
		}
		case 4007:
		case 4008: {
			int num = Math.max(1, req.getIntValue("num"));
			JSONObject item = find(bag(user), req.getString("itemId"));
			if (item == null || item.getIntValue("overlapNum") < num) {
				reply.put("failure", "noProp");
			} else if (type == 4007 && rip.slots.size() >= 3) {
				reply.put("failure", "slotsFull");
			}
			if (reply.containsKey("failure")) {
				GameServer.reply(out, type, reply);
				return true;
			}
			JSONObject placed = take(bag(user), item, num);
			reply.put("itemId", item.getString("itemId"));
			JSONObject push = new JSONObject();
			push.put("wpid", rip.wpid);
			if (type == 4008) {
				add(rip.items, placed);
				GameServer.reply(out, type, reply);
				push.put("addRefreshItemList", new JSONArray(List.of(placed)));
				push(server, rip, 10003, push);
				return true;
			}
			int kind = placed.getIntValue("type");
			JSONObject slot = new JSONObject();
			for (String key : new String[] {"itemId", "name", "description", "icons", "type", "level", "quality"}) {
				slot.put(key, placed.get(key));
			}
			slot.put("effect", String.valueOf(kind == 3015 ? 500 * num : kind == 3014 ? 0 : num));
			slot.put("endTime", System.currentTimeMillis() + (kind == 3010 || kind == 3012 ? 60000 : 86400000));
			slot.put("gridId", req.getLongValue("cGridid"));
			rip.slots.add(slot);
			reply.put("expChange", 20 * num);
			GameServer.reply(out, type, reply);
			pushSlots(server, rip);
			gainExp(server, rip, 20 * num);
			return true;
		}
		case 4013: {
			JSONObject slot = find(rip.slots, req.getString("itemId"));
			if (slot == null) {
				reply.put("failure", "noProp");
			} else if (slot.getIntValue("type") == 3015) {
				reply.put("itemId", slot.getString("itemId"));
				reply.put("gridId", slot.getLongValue("gridId"));
			} else if (slot.getIntValue("effect") < 10) {
				reply.put("failure", "chestLocked");
			} else {
				rip.slots.remove(slot);
				JSONObject got = prop("charms", 3);
				add(bag(user), got);
				reply.put("itemId", slot.getString("itemId"));
				reply.put("playerGetItemList", new JSONArray(List.of(got)));
			}
			GameServer.reply(out, type, reply);
			if (slot != null && !rip.slots.contains(slot)) {
				pushSlots(server, rip);
			}
			return true;
		}
		default:
			return false;
		}
	}

	/** The shake attack: damage, kills, drops, the boss, then the rip's and the player's experience. */
	private void shake(GameServer server, GameServer.User user, Rip rip, JSONObject reply) throws IOException {
		JSONObject r = user.record;
		int cost = Math.max(1, r.getIntValue("carryMaxPower") / 100);
		if (r.getIntValue("carryPower") < cost) {
			energy(reply, user, 0, null);
			return;
		}
		r.put("carryPower", r.getIntValue("carryPower") - cost);
		int damage = DAMAGE * Math.max(1, r.getIntValue("level"));
		JSONObject attacker = new JSONObject();
		attacker.put("nickname", user.name);
		JSONArray hit = new JSONArray();
		JSONArray dead = new JSONArray();
		JSONArray drops = new JSONArray();
		int exp = 0;
		for (Iterator<JSONObject> it = rip.monsters.iterator(); it.hasNext();) {
			JSONObject m = it.next();
			m.put("lifeNum", m.getIntValue("lifeNum") - damage);
			if (m.getIntValue("lifeNum") > 0) {
				JSONObject h = new JSONObject();
				h.put("monsterId", m.get("monsterId"));
				h.put("name", m.get("name"));
				h.put("damageNum", damage);
				h.put("lifeNum", m.get("lifeNum"));
				hit.add(h);
				continue;
			}
			it.remove();
			JSONObject d = new JSONObject();
			d.put("deadMonsterId", m.get("monsterId"));
			d.put("name", m.get("name"));
			d.put("damageNum", damage);
			d.put("deadExp", 10 * m.getIntValue("level"));
			d.put("type", 1);
			dead.add(d);
			exp += 10 * m.getIntValue("level");
			JSONObject drop = prop(seq % 2 == 0 ? "charms" : "chest", 1);
			add(rip.items, drop);
			drops.add(drop);
		}
		JSONObject broadcast = new JSONObject();
		broadcast.put("attackPlayer", attacker);
		broadcast.put("playerJointAttackInfoList", new JSONArray(List.of(attacker)));
		broadcast.put("monsterLifeNumList", hit);
		broadcast.put("deadMonsterList", dead);
		broadcast.put("dropItemList", drops);
		push(server, rip, 10005, broadcast);

		rip.boss.put("lifeNum", rip.boss.getIntValue("lifeNum") - damage);
		JSONObject boss = new JSONObject();
		boss.put("attackPlayer", attacker);
		boss.put("monsterId", rip.boss.get("monsterId"));
		boss.put("damage", damage);
		boss.put("monsterLifeNum", rip.boss.get("lifeNum"));
		push(server, rip, 10006, boss);
		boolean bossDied = rip.boss.getIntValue("lifeNum") <= 0;
		if (bossDied) {
			exp += 10 * rip.boss.getIntValue("level");
			rip.boss = monster(rip, "Boss", 5);
		}
		if (!dead.isEmpty() || bossDied) {
			refill(server, rip);
		}
		boolean chests = false;
		for (JSONObject slot : rip.slots) {
			if (slot.getIntValue("type") == 3014 && slot.getIntValue("effect") < 10) {
				slot.put("effect", String.valueOf(slot.getIntValue("effect") + 1));
				chests = true;
			}
		}
		if (chests) {
			pushSlots(server, rip);
		}
		gainExp(server, rip, exp);
		energy(reply, user, -cost, playerExp(r, exp));
	}

	/** The player's experience; a full bar is a level up with more carryMaxPower, returned as PlayerUpgradeModel (or null). */
	private static JSONObject playerExp(JSONObject r, int exp) {
		JSONObject upgrade = null;
		r.put("currentExp", r.getIntValue("currentExp") + exp);
		int level = Math.max(1, r.getIntValue("level"));
		if (r.getIntValue("currentExp") >= upgradeExp(level)) {
			r.put("currentExp", r.getIntValue("currentExp") - upgradeExp(level));
			r.put("level", level + 1);
			r.put("upgradeExp", upgradeExp(level + 1));
			r.put("carryMaxPower", r.getIntValue("carryMaxPower") + 50);
			upgrade = new JSONObject();
			upgrade.put("level", level + 1);
			upgrade.put("upgradeExp", upgradeExp(level + 1));
			upgrade.put("carryMaxPower", r.getIntValue("carryMaxPower"));
		}
		return upgrade;
	}

	/**
	 * The fight's hit on a monster or the boss: its attackResult into the reply; a kill is replaced as
	 * the shake's are, a dead boss's prop goes into the bag, and the rip gains the kill's experience.
	 * Returns the player's experience of the kill.
	 */
	private int hit(GameServer server, GameServer.User user, Rip rip, JSONObject m, JSONObject reply) throws IOException {
		int damage = DAMAGE * Math.max(1, user.record.getIntValue("level"));
		m.put("lifeNum", Math.max(0, m.getIntValue("lifeNum") - damage));
		boolean dead = m.getIntValue("lifeNum") == 0;
		JSONObject result = new JSONObject();
		result.put("monsterId", m.get("monsterId"));
		result.put("damage", damage);
		result.put("monsterLifeNum", m.get("lifeNum"));
		result.put("ifDead", dead);
		JSONArray drops = new JSONArray();
		result.put("dropItemList", drops);
		reply.put("attackResult", result);
		if (!dead) {
			return 0;
		}
		if (m == rip.boss) {
			drops.add(prop("crate", 1));
			add(bag(user), drops.getJSONObject(0));
			rip.boss = monster(rip, "Boss", 5);
		} else {
			rip.monsters.remove(m);
		}
		refill(server, rip);
		gainExp(server, rip, 10 * m.getIntValue("level"));
		return 10 * m.getIntValue("level");
	}

	/** Brings the monsters back to {@value #MONSTERS} and pushes the rip's list (10002). */
	private void refill(GameServer server, Rip rip) throws IOException {
		while (rip.monsters.size() < MONSTERS) {
			rip.monsters.add(monster(rip, "Monster", rip.level));
		}
		JSONObject refresh = new JSONObject();
		refresh.put("wpid", rip.wpid);
		refresh.put("monsterInfoList", monsters(rip));
		push(server, rip, 10002, refresh);
	}

	/** The rip's experience; a full bar is a level up with more power. Pushes 10008. */
	private void gainExp(GameServer server, Rip rip, int exp) throws IOException {
		if (exp == 0) {
			return;
		}
		rip.exp += exp;
		while (rip.exp >= upgradeExp(rip.level)) {
			rip.exp -= upgradeExp(rip.level);
			rip.level++;
			rip.maxPower += 100;
			rip.power = rip.maxPower;
		}
		JSONObject push = new JSONObject();
		push.put("wpid", rip.wpid);
		push.put("level", rip.level);
		push.put("currentExp", rip.exp);
		push.put("upgradeExp", upgradeExp(rip.level));
		push.put("maxPowerNum", rip.maxPower);
		push.put("powerNum", rip.power);
		push.put("energyParticle", particles(rip));
		push(server, rip, 10008, push);
	}

	private static int upgradeExp(int level) {
		return 100 * level;
	}

	private static int particles(Rip rip) {
		return (rip.power + PARTICLE - 1) / PARTICLE;
	}

	private static void energy(JSONObject reply, GameServer.User user, int change, JSONObject upgrade) {
		reply.put("uid", user.id);
		reply.put("currentEnergy", user.record.getIntValue("carryPower"));
		reply.put("energyChange", change);
		reply.put("currentExp", user.record.getIntValue("currentExp"));
		reply.put("playerUpgrade", upgrade);
	}

	private Rip newRip(String wpid, String name) {
		Rip rip = new Rip(wpid, name);
		for (int i = 0; i < MONSTERS; i++) {
			rip.monsters.add(monster(rip, "Monster", 1));
		}
		rip.boss = monster(rip, "Boss", 5);
		rip.items.add(prop("crate", 1));
		rip.items.add(prop("cells", 3));
		return rip;
	}

	private JSONObject monster(Rip rip, String name, int level) {
		JSONObject m = new JSONObject();
		m.put("monsterId", rip.wpid + "#" + ++seq);
		m.put("name", name);
		m.put("level", level);
		m.put("lifeNum", DAMAGE * level);
		m.put("maxLifeNum", DAMAGE * level);
		m.put("quality", level);
		m.put("drawId", name.toLowerCase());
		return m;
	}

	private static List<JSONObject> monsters(Rip rip) {
		List<JSONObject> all = new ArrayList<>(rip.monsters);
		all.add(rip.boss);
		return all;
	}

	/** A new prop of the catalogue, in the fields of RipPropModel. */
	private JSONObject prop(String model, int num) {
		for (String[] p : PROPS) {
			if (p[0].equals(model)) {
				JSONObject item = new JSONObject();
				item.put("itemId", model + "-" + ++seq);
				item.put("itemModelId", model);
				item.put("type", Integer.parseInt(p[1]));
				item.put("name", p[2]);
				item.put("description", p[2] + ", a prop of the rips");
				item.put("icons", p[3]);
				item.put("level", 1);
				item.put("quality", 1);
				item.put("isOverlap", model.endsWith("s"));
				item.put("overlapNum", num);
				item.put("lockStatus", true);
				return item;
			}
		}
		throw new IllegalArgumentException(model);
	}

	private static JSONObject find(List<?> items, String itemId) {
		for (Object item : items) {
			if (((JSONObject) item).getString("itemId").equals(itemId)) {
				return (JSONObject) item;
			}
		}
		return null;
	}

	/** Adds a prop to a bag or a rip: a stack joins one of its model and level. */
	@SuppressWarnings("unchecked")
	private static void add(List<?> items, JSONObject item) {
		if (item.getBooleanValue("isOverlap")) {
			for (Object o : items) {
				JSONObject held = (JSONObject) o;
				if (held.getString("itemModelId").equals(item.getString("itemModelId"))
						&& held.getIntValue("level") == item.getIntValue("level")) {
					held.put("overlapNum", held.getIntValue("overlapNum") + item.getIntValue("overlapNum"));
					return;
				}
			}
		}
		((List<Object>) items).add(item);
	}

	/** Takes num of a held prop out of the bag, and returns them as one prop. */
	private static JSONObject take(JSONArray bag, JSONObject item, int num) {
		JSONObject taken = (JSONObject) item.clone();
		taken.put("overlapNum", num);
		if (item.getIntValue("overlapNum") > num) {
			item.put("overlapNum", item.getIntValue("overlapNum") - num);
		} else {
			bag.remove(item);
		}
		return taken;
	}

	private static JSONArray bag(GameServer.User user) {
		JSONArray bag = user.record.getJSONArray("carryItemList");
		if (bag == null) {
			bag = new JSONArray();
			user.record.put("carryItemList", bag);
		}
		return bag;
	}

	private static void push(GameServer server, Rip rip, int type, JSONObject json) throws IOException {
		for (GameServer.User u : rip.players) {
			server.push(u, type, json);
		}
	}

	/** 10007: the rip's players, slots and monsters. */
	private static void pushPlayers(GameServer server, Rip rip) throws IOException {
		JSONArray players = new JSONArray();
		for (GameServer.User u : rip.players) {
			JSONObject p = new JSONObject();
			p.put("nickname", u.name);
			players.add(p);
		}
		JSONObject push = new JSONObject();
		push.put("wpid", rip.wpid);
		push.put("playerList", players);
		push.put("itemList", rip.slots);
		push.put("monsterInfoList", monsters(rip));
		push.put("currentTime", System.currentTimeMillis());
		push(server, rip, 10007, push);
	}

	/** 10004: the slots. */
	private static void pushSlots(GameServer server, Rip rip) throws IOException {
		JSONObject push = new JSONObject();
		push.put("wpid", rip.wpid);
		push.put("currentTime", System.currentTimeMillis());
		push.put("strengthenItemList", rip.slots);
		push(server, rip, 10004, push);
	}
}

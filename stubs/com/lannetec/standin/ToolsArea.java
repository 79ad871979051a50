package com.lannetec.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN part of the game server (see {@link GameServer}): the main map's tools, answered from
 * the players' state (User.record) and the chat kept here.
 * <ul>
 * <li>6020 {cType:1,gridId,message} chat, no reply: kept, and pushed as 6021 {nickName, message,
 * time, launchGridId} to every online player whose last grid (from its 6020s) lies in the same
 * level-{@value #NEAR} tile, the sender too. 6020 {cType:2,gridId,level} answered as 6022: the
 * array of the kept messages whose grid lies in the asked grid's tile of that level.</li>
 * <li>3020 {gridId,wifiList}: a crate lies at each access point (item id = 12 hex digits of the
 * BSSID, then the SSID) that the player has not opened (record "openedCrates"); the first listed
 * one is hunted: {mac, wifiName, quality, name, description, icons, unlockTime:0}, the quality 1-4
 * from the id. None: {"failure":"noCrates"}.</li>
 * <li>4006 {mac,wifiName,gridid} without itemIdList: opens the hunted crate: a supply crate prop
 * (type 3011, as the rip's) into the record's carryItemList and 10 experience a quality:
 * {playerGetItemList:[prop], expChange, crystalChange:0, energyChange:0, playerUpgrade}. Another
 * access point: {"failure":"noTreasure"}. With itemIdList it is not this area's.</li>
 * </ul>
 * Experience (record currentExp) past upgradeExp = 100 a level makes a level up, as the rip does:
 * level + 1 and carryMaxPower + 50, given as playerUpgrade {level, upgradeExp, carryMaxPower}.
 */
public class ToolsArea implements GameServer.Area {
	static final int NEAR = 10;
	private static final String[] CRATES = {"Rusty crate", "Iron crate", "Silver crate", "Golden crate"};

	private final List<JSONObject> chat = new ArrayList<>();
	private final Map<GameServer.User, Long> where = new ConcurrentHashMap<>();
	private final Map<GameServer.User, String> hunts = new ConcurrentHashMap<>();

	@Override
	public boolean handle(GameServer server, GameServer.User user, int type, JSONObject req, DataOutputStream out) throws IOException {
		JSONObject record = user.record;
		JSONObject reply = new JSONObject();
		switch (type) {
		case 6020: {
			long grid = req.getLongValue("gridId");
			where.put(user, grid);
			if (req.getIntValue("cType") == 2) {
				JSONArray near = new JSONArray();
				synchronized (chat) {
					for (JSONObject m : chat) {
						if (sameTile(m.getLongValue("launchGridId"), grid, req.getIntValue("level"))) {
							near.add(m);
						}
					}
				}
				GameServer.reply(out, 6022, near);
			} else {
				say(server, user, grid, req.getString("message"));
			}
			return true;
		}
		case 3020: {
			JSONArray opened = record.getJSONArray("openedCrates");
			JSONArray aps = req.getJSONArray("wifiList");
			for (int i = 0; aps != null && i < aps.size(); i++) {
				String ap = aps.getString(i);
				if (ap.length() >= 12 && (opened == null || !opened.contains(ap))) {
					hunts.put(user, ap);
					int quality = quality(ap);
					reply.put("mac", ap.substring(0, 12));
					reply.put("wifiName", ap.substring(12));
					reply.put("quality", quality);
					reply.put("name", CRATES[quality - 1]);
					reply.put("description", "A crate hidden at " + ap.substring(12));
					reply.put("icons", "rip_box" + quality);
					reply.put("unlockTime", 0);
					GameServer.reply(out, 3020, reply);
					return true;
				}
			}
			reply.put("failure", "noCrates");
			GameServer.reply(out, 3020, reply);
			return true;
		}
		case 4006: {
			if (req.containsKey("itemIdList")) {
				return false;
			}
			String ap = req.getString("mac") + req.getString("wifiName");
			if (!ap.equals(hunts.remove(user))) {
				reply.put("failure", "noTreasure");
			} else {
				JSONArray opened = record.getJSONArray("openedCrates");
				if (opened == null) {
					opened = new JSONArray();
					record.put("openedCrates", opened);
				}
				opened.add(ap);
				int quality = quality(ap);
				JSONObject prop = new JSONObject();
				prop.put("itemId", "crate-" + user.id + "-" + opened.size());
				prop.put("itemModelId", "crate");
				prop.put("type", 3011);
				prop.put("name", CRATES[quality - 1]);
				prop.put("description", "Opened at " + req.getString("wifiName"));
				prop.put("icons", "rip_box" + quality);
				prop.put("quality", quality);
				prop.put("level", quality);
				prop.put("overlapNum", 1);
				JSONArray bag = record.getJSONArray("carryItemList");
				if (bag == null) {
					bag = new JSONArray();
					record.put("carryItemList", bag);
				}
				bag.add(prop);
				JSONArray got = new JSONArray();
				got.add(prop);
				reply.put("playerGetItemList", got);
				reply.put("expChange", 10 * quality);
				reply.put("crystalChange", 0);
				reply.put("energyChange", 0);
				reply.put("playerUpgrade", gainExp(record, 10 * quality));
			}
			GameServer.reply(out, 4006, reply);
			return true;
		}
		default:
			return false;
		}
	}

	/** Keeps a chat message and pushes it (6021) to the online players near its grid. */
	void say(GameServer server, GameServer.User from, long grid, String text) throws IOException {
		JSONObject m = new JSONObject();
		m.put("nickName", from.name);
		m.put("message", text);
		m.put("time", System.currentTimeMillis());
		m.put("launchGridId", grid);
		synchronized (chat) {
			chat.add(m);
		}
		for (Map.Entry<GameServer.User, Long> e : where.entrySet()) {
			if (sameTile(e.getValue(), grid, NEAR)) {
				server.push(e.getKey(), 6021, m);
			}
		}
	}

	/** Adds experience to the record; a level up gives its playerUpgrade, else null. */
	static JSONObject gainExp(JSONObject record, int exp) {
		int level = Math.max(1, record.getIntValue("level"));
		int current = record.getIntValue("currentExp") + exp;
		record.put("currentExp", current);
		if (current < 100 * level) {
			return null;
		}
		record.put("currentExp", current - 100 * level);
		record.put("level", level + 1);
		record.put("upgradeExp", 100 * (level + 1));
		record.put("carryMaxPower", record.getIntValue("carryMaxPower") + 50);
		JSONObject upgrade = new JSONObject();
		upgrade.put("level", level + 1);
		upgrade.put("upgradeExp", 100 * (level + 1));
		upgrade.put("carryMaxPower", record.getIntValue("carryMaxPower"));
		return upgrade;
	}

	private static int quality(String ap) {
		return 1 + (ap.hashCode() & 0x7fffffff) % 4;
	}

	/** Whether two level-19 grids lie in one tile of the level. */
	private static boolean sameTile(long a, long b, int level) {
		int shift = 19 - level;
		return shift >= 0 && (a >>> 24 & 0xFFFFFF) >> shift == (b >>> 24 & 0xFFFFFF) >> shift
				&& (a & 0xFFFFFF) >> shift == (b & 0xFFFFFF) >> shift;
	}
}

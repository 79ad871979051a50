package com.lannetec.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN part of the game server (see {@link GameServer}): what the main map asks for as it
 * starts, answered from the players' state (User.record, User.grids, User.organization) and the
 * world's cities, hotspots and map events kept here.
 * <ul>
 * <li>3002 the prop box: {carryItemList} = the record's "carryItemList" (empty when none).</li>
 * <li>1019 the work info: {userId, state, gold}; state 0 (no commission: the stand-in has no
 * commissions), gold the record's.</li>
 * <li>3014 {cType:1} the player's status after the main map is up: pushes 6001
 * {currentCrystalNum} (the record's crystalNum). Other cTypes are not this area's.</li>
 * <li>3015 {userCenter19ID, zoom}: pushes 3015, the array of map events {type, gridId,
 * eventTime, param, lv, lvGridID} whose level-19 grid lies in the asked tile (the tile of level
 * zoom around userCenter19ID, the level-19 grid at its centre), as other areas log them in
 * {@link #events}.</li>
 * <li>3023 {userGid}: {cityList:[{tileC, status, name}], hotList:[{tileC, name, active}]}, the
 * world's cities (status 0 free, else the holding organization) and hotspots, as other areas
 * set them in {@link #cities} and {@link #hots}.</li>
 * <li>6030 {organization}: a player of organization 0 joins 1 or 2 ({organization}); otherwise
 * {"failure":"organization"}.</li>
 * <li>6040 {cType:1} answered as 6041: the tasks of {@link #TASKS} not yet rewarded, [{id, title,
 * description, awardDes (the rewards joined by "@"), curNum, total, status}], curNum counted from
 * the state, status 2 once curNum reaches total, else 1. {cType:2,id} answered as 6042: the
 * reward of a done task, {crystal, energy, exp, awardItemList:[]}, added to the record
 * (crystalNum, currentExp); the task is then "rewardedTasks" in the record. A task not done:
 * {"failure":"taskNotDone"}.</li>
 * </ul>
 */
class StartArea implements GameServer.Area {
	/** id, title, description, what curNum counts, total, crystal and exp rewarded. */
	static final Object[][] TASKS = {
			{"1", "开拓", "占领1个格子", "grids", 1, 10, 20},
			{"2", "晶体", "拥有100个晶体", "crystalNum", 100, 0, 50},
	};

	final List<JSONObject> cities = new ArrayList<>();
	final List<JSONObject> hots = new ArrayList<>();
	final List<JSONObject> events = new ArrayList<>();

	@Override
	public boolean handle(GameServer server, GameServer.User user, int type, JSONObject req, DataOutputStream out) throws IOException {
		JSONObject record = user.record;
		JSONObject reply = new JSONObject();
		switch (type) {
		case 3002: {
			JSONArray items = record.getJSONArray("carryItemList");
			reply.put("carryItemList", items == null ? new JSONArray() : items);
			break;
		}
		case 1019:
			reply.put("userId", user.id);
			reply.put("state", 0);
			reply.put("gold", record.getLongValue("gold"));
			break;
		case 3014:
			if (req.getIntValue("cType") != 1) {
				return false;
			}
			reply.put("currentCrystalNum", record.getIntValue("crystalNum"));
			GameServer.reply(out, 6001, reply);
			return true;
		case 3015: {
			long center = req.getLongValue("userCenter19ID");
			int shift = 19 - req.getIntValue("zoom");
			JSONArray inTile = new JSONArray();
			synchronized (events) {
				for (JSONObject e : events) {
					long grid = e.getLongValue("gridId");
					if (shift >= 0 && (grid >>> 24 & 0xFFFFFF) >> shift == (center >>> 24 & 0xFFFFFF) >> shift
							&& (grid & 0xFFFFFF) >> shift == (center & 0xFFFFFF) >> shift) {
						inTile.add(e);
					}
				}
			}
			GameServer.reply(out, 3015, inTile);
			return true;
		}
		case 3023:
			synchronized (cities) {
				reply.put("cityList", new JSONArray(new ArrayList<Object>(cities)));
				reply.put("hotList", new JSONArray(new ArrayList<Object>(hots)));
			}
			break;
		case 6030: {
			int organization = req.getIntValue("organization");
			if (user.organization == 0 && (organization == 1 || organization == 2)) {
				user.organization = organization;
				reply.put("organization", organization);
			} else {
				reply.put("failure", "organization");
			}
			break;
		}
		case 6040:
			if (req.getIntValue("cType") == 1) {
				GameServer.reply(out, 6041, tasks(user));
			} else {
				GameServer.reply(out, 6042, reward(user, req.getString("id")));
			}
			return true;
		default:
			return false;
		}
		GameServer.reply(out, type, reply);
		return true;
	}

	private static JSONArray tasks(GameServer.User user) {
		JSONArray list = new JSONArray();
		JSONArray rewarded = user.record.getJSONArray("rewardedTasks");
		for (Object[] t : TASKS) {
			if (rewarded != null && rewarded.contains(t[0])) {
				continue;
			}
			int cur = "grids".equals(t[3]) ? user.grids.size() : user.record.getIntValue((String) t[3]);
			JSONObject task = new JSONObject();
			task.put("id", t[0]);
			task.put("title", t[1]);
			task.put("description", t[2]);
			task.put("awardDes", t[5] + "晶体@" + t[6] + "经验");
			task.put("curNum", Math.min(cur, (Integer) t[4]));
			task.put("total", t[4]);
			task.put("status", cur >= (Integer) t[4] ? 2 : 1);
			list.add(task);
		}
		return list;
	}

	private static JSONObject reward(GameServer.User user, String id) {
		JSONObject reply = new JSONObject();
		for (Object task : tasks(user)) {
			JSONObject t = (JSONObject) task;
			if (t.getString("id").equals(id) && t.getIntValue("status") == 2) {
				for (Object[] row : TASKS) {
					if (row[0].equals(id)) {
						JSONObject record = user.record;
						record.put("crystalNum", record.getIntValue("crystalNum") + (Integer) row[5]);
						record.put("currentExp", record.getIntValue("currentExp") + (Integer) row[6]);
						JSONArray rewarded = record.getJSONArray("rewardedTasks");
						if (rewarded == null) {
							rewarded = new JSONArray();
							record.put("rewardedTasks", rewarded);
						}
						rewarded.add(id);
						reply.put("crystal", row[5]);
						reply.put("energy", 0);
						reply.put("exp", row[6]);
						reply.put("awardItemList", new JSONArray());
						return reply;
					}
				}
			}
		}
		reply.put("failure", "taskNotDone");
		return reply;
	}
}

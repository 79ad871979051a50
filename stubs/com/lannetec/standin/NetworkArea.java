package com.lannetec.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN part of the game server (see {@link GameServer}): the obelisk networks, their invasions,
 * the city and hot-zone obelisks they connect to, and the chests on obelisks.
 * <p>
 * An obelisk is a type-28 grid of {@link MapArea}'s board, its building info (the 5003 reply's
 * obeliskInfo) kept in the grid's info: areaName, injectedEnergy, inOnId/inOnName (the network it
 * is held in, once taken), coName/hoName (the city and hot zone its network is connected to). A
 * network ({@link #network}) is {id, areaName, color, status (1 running, 2 taken), obeliskInfoList
 * [{gridId, status (2: taken)}], parNetworkId (the taker), sonNetworkIdList, invadeGridId (the
 * obelisk an invasion comes from), energySum, startTime, endTime, city, hotAreaName}; its owner's
 * record holds networkId and obeId (the first own network and its first obelisk) and
 * networkInfoList. City (29) and hot-zone (32) obelisks are the world's grids of the board, named
 * by their info "name".
 * <p>
 * Requests {type:6051, bty (the building type), fid (the button), userGid, gridId or tGridId}; the
 * reply type after the arrow; a refused one is {"failure":code}:
 * <ul>
 * <li>bty 28 fid 1 → 6281 inject the carried energy (record carryPower) into the own obelisk:
 * {obeliskEnergyChange, playerEnergyChange, color}.</li>
 * <li>bty 28 fid 3 → 6283 the obelisk's network with its survey (maxPlayer, energyTax,
 * totalEnergyTax, invadePlayer, invadeAreaName); from the player's own obelisk (userGid = obeId)
 * it begins an invasion of that network (invadeGridId, startTime, endTime).</li>
 * <li>bty 28 fid 2 {userGid, tGridId} (the invasion's fly line has landed) → 6282 {}; the obelisk
 * is taken and 6286 pushed: {networkInfo, invadeObe, invadeNetwork (more than half taken: the
 * network is held in the invader's)}.</li>
 * <li>bty 29 fid 1 → 6291 connect the player's network to the city: {city, status (2: the
 * strongest connection holds it, else 1)}; fid 3 → 6293 the city's survey {city, connectSize,
 * connectlist [{areaName, energy, gridId}], totalEnergy, energyTax, totalEnergyTax, maxOn,
 * maxPlayer}; fid 2 → 6292 invade the city from the player's connected city: {fromGridId,
 * endGridId, duration}, both cities then status 3 (startGid, endGid, cname, remainTime).</li>
 * <li>bty 32 fid 1 → 6321 connect to the hot zone {hotAreaName, status}; fid 2 → 6322 its survey
 * {hotAreaName, connectSize, connectlist [{userName, energy, gridId}], maxPlayer, energyTax,
 * totalEnergyTax}.</li>
 * <li>6052 {gridId} → 6052 open the obelisk's chest ({@link #chest}): {chestName, chestNum,
 * quality, crystalChange, expChange, energyChange, energyTax, playerGetItemList}, added to the
 * record (crystalNum, currentExp).</li>
 * <li>6287 {gridId} → 6287 the own obelisk's network leaves the network holding it: {parOnId,
 * parAreaName, sonOnId, sonAreaName, reason}, also pushed to the holder's owner.</li>
 * <li>5000 cType 3 for a grid with a chest: MapArea's 5003 reply with chestInfo {chestName,
 * chestNum, quality}; other grids are left to MapArea.</li>
 * </ul>
 * Failures: noObelisk, notOwner, noEnergy, noNetwork, sameSide, busy, noInvasion, noCity,
 * noChest, noLink.
 */
public class NetworkArea implements GameServer.Area {
	static final long INVADE_MS = 600000;

	static class State {
		final Map<String, JSONObject> networks = new ConcurrentHashMap<>();
		final Map<String, GameServer.User> owners = new ConcurrentHashMap<>();
		final Map<Long, JSONObject> chests = new ConcurrentHashMap<>();
		/** City or hot-zone grid to the ids of the networks connected to it. */
		final Map<Long, List<String>> links = new ConcurrentHashMap<>();
	}

	private static final Map<GameServer, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

	static State state(GameServer server) {
		return STATES.computeIfAbsent(server, s -> new State());
	}

	/** A network of the owner's obelisks (built at the grids) named areaName. */
	public static JSONObject network(GameServer server, GameServer.User owner, String areaName, long... grids) throws IOException {
		State st = state(server);
		JSONObject n = new JSONObject();
		String id = "net" + (st.networks.size() + 1);
		n.put("id", id);
		n.put("areaName", areaName);
		n.put("color", owner.organization == 1 ? "2196F3" : "E53935");
		n.put("status", 1);
		n.put("sonNetworkIdList", new JSONArray());
		n.put("invadeGridId", 0);
		n.put("energySum", 0);
		JSONArray obelisks = new JSONArray();
		for (long g : grids) {
			MapArea.Grid grid = MapArea.hold(server, owner, g, 1, 28, 1);
			grid.info.put("areaName", areaName);
			grid.info.put("injectedEnergy", 0);
			JSONObject o = new JSONObject();
			o.put("gridId", g);
			o.put("status", 1);
			obelisks.add(o);
		}
		n.put("obeliskInfoList", obelisks);
		st.networks.put(id, n);
		st.owners.put(id, owner);
		if (!owner.record.containsKey("networkId")) {
			owner.record.put("networkId", id);
			owner.record.put("obeId", grids[0]);
			owner.record.put("networkInfoList", new JSONArray());
		}
		owner.record.getJSONArray("networkInfoList").add(n);
		return n;
	}

	/** Puts a chest of num boxes on the obelisk at the grid. */
	public static void chest(GameServer server, long gridId, int num) {
		JSONObject c = new JSONObject();
		c.put("chestName", "宝箱");
		c.put("chestNum", num);
		c.put("quality", 2);
		state(server).chests.put(gridId, c);
	}

	/** The network holds the other: its obelisks are the taker's nodes. */
	public static void take(GameServer server, JSONObject taker, JSONObject taken) {
		taken.put("status", 2);
		taken.put("parNetworkId", taker.getString("id"));
		taker.getJSONArray("sonNetworkIdList").add(taken.getString("id"));
		for (MapArea.Grid g : obelisks(server, taken)) {
			g.info.put("inOnId", taker.getString("id"));
			g.info.put("inOnName", taker.getString("areaName"));
		}
	}

	static List<MapArea.Grid> obelisks(GameServer server, JSONObject n) {
		List<MapArea.Grid> grids = new ArrayList<>();
		JSONArray list = n.getJSONArray("obeliskInfoList");
		for (int i = 0; i < list.size(); i++) {
			grids.add(MapArea.board(server).get(list.getJSONObject(i).getLongValue("gridId")));
		}
		return grids;
	}

	/** The network holding the obelisk at the grid, or null. */
	static JSONObject networkAt(State st, long gridId) {
		for (JSONObject n : st.networks.values()) {
			JSONArray list = n.getJSONArray("obeliskInfoList");
			for (int i = 0; i < list.size(); i++) {
				if (list.getJSONObject(i).getLongValue("gridId") == gridId) {
					return n;
				}
			}
		}
		return null;
	}

	private static JSONObject failure(String code) {
		JSONObject f = new JSONObject();
		f.put("failure", code);
		return f;
	}

	@Override
	public boolean handle(GameServer server, GameServer.User user, int type, JSONObject req, DataOutputStream out) throws IOException {
		State st = state(server);
		Map<Long, MapArea.Grid> board = MapArea.board(server);
		long from = req.getLongValue("userGid");
		long at = req.containsKey("tGridId") ? req.getLongValue("tGridId") : req.getLongValue("gridId");
		int bty = req.getIntValue("bty"), fid = req.getIntValue("fid");
		JSONObject reply;
		int replyType = type;
		synchronized (board) {
			MapArea.Grid grid = board.get(at);
			JSONObject own = st.networks.get(String.valueOf(user.record.getString("networkId")));
			if (type == 5000 && req.getIntValue("cType") == 3 && st.chests.containsKey(req.getLongValue("fenceGid"))) {
				replyType = 5003;
				reply = new MapArea().gridInfo(board, board.get(req.getLongValue("fenceGid")));
				reply.put("chestInfo", st.chests.get(req.getLongValue("fenceGid")));
			} else if (type == 6052) {
				JSONObject chest = st.chests.remove(at);
				reply = chest == null ? failure("noChest") : reward(user, chest);
			} else if (type == 6287) {
				reply = disconnect(server, st, user, grid);
			} else if (type != 6051) {
				return false;
			} else if (bty == 28 && fid == 1) {
				replyType = 6281;
				int energy = user.record.getIntValue("carryPower");
				if (grid == null || grid.type != 28 || grid.owner != user) {
					reply = failure("notOwner");
				} else if (energy <= 0) {
					reply = failure("noEnergy");
				} else {
					grid.info.put("injectedEnergy", grid.info.getIntValue("injectedEnergy") + energy);
					JSONObject n = networkAt(st, at);
					n.put("energySum", n.getIntValue("energySum") + energy);
					user.record.put("carryPower", 0);
					reply = new JSONObject();
					reply.put("obeliskEnergyChange", energy);
					reply.put("playerEnergyChange", -energy);
					reply.put("color", grid.hexColor());
				}
			} else if (bty == 28 && fid == 3) {
				replyType = 6283;
				reply = invade(st, user, own, from, at);
			} else if (bty == 28 && fid == 2) {
				replyType = 6282;
				JSONObject n = networkAt(st, at);
				if (n == null || n.getLongValue("invadeGridId") != from || n.getIntValue("status") != 1) {
					reply = failure("noInvasion");
				} else {
					server.push(user, 6286, landed(server, st, n, at));
					reply = new JSONObject();
				}
			} else if ((bty == 29 || bty == 32) && grid != null && grid.type == bty) {
				replyType = bty == 29 ? new int[] {0, 6291, 6292, 6293}[Math.min(fid, 3)] : fid == 1 ? 6321 : 6322;
				reply = city(server, st, user, own, grid, replyType);
			} else {
				return false;
			}
		}
		GameServer.reply(out, replyType, reply);
		return true;
	}

	private JSONObject reward(GameServer.User user, JSONObject chest) {
		int num = chest.getIntValue("chestNum");
		JSONObject r = (JSONObject) chest.clone();
		r.put("crystalChange", 100 * num);
		r.put("expChange", 10 * num);
		r.put("energyChange", 0);
		r.put("energyTax", 0);
		r.put("playerGetItemList", new JSONArray());
		user.record.put("crystalNum", user.record.getIntValue("crystalNum") + 100 * num);
		user.record.put("currentExp", user.record.getIntValue("currentExp") + 10 * num);
		return r;
	}

	/** 6283: the network of the obelisk at the grid, its invasion begun when asked from the own obelisk. */
	private JSONObject invade(State st, GameServer.User user, JSONObject own, long from, long at) {
		JSONObject n = networkAt(st, at);
		if (n == null) {
			return failure("noObelisk");
		}
		GameServer.User owner = st.owners.get(n.getString("id"));
		if (own != null && from == user.record.getLongValue("obeId")) {
			if (owner.organization == user.organization) {
				return failure("sameSide");
			}
			if (n.getLongValue("invadeGridId") != 0 || n.getIntValue("status") != 1) {
				return failure("busy");
			}
			long now = System.currentTimeMillis();
			n.put("invadeGridId", from);
			n.put("startTime", now);
			n.put("endTime", now + INVADE_MS);
			n.put("remainingTime", INVADE_MS);
		}
		JSONObject r = (JSONObject) n.clone();
		r.put("maxPlayer", owner.name);
		r.put("energyTax", n.getIntValue("energySum") / 10);
		r.put("totalEnergyTax", n.getIntValue("energySum") / 10);
		JSONObject par = st.networks.get(String.valueOf(n.getString("parNetworkId")));
		if (par != null) {
			r.put("invadeAreaName", par.getString("areaName"));
			r.put("invadePlayer", st.owners.get(par.getString("id")).name);
		}
		return r;
	}

	/** The 6286 push for the invaded network's obelisk at the grid, now taken. */
	private JSONObject landed(GameServer server, State st, JSONObject n, long at) {
		JSONArray list = n.getJSONArray("obeliskInfoList");
		int taken = 0;
		for (int i = 0; i < list.size(); i++) {
			JSONObject o = list.getJSONObject(i);
			if (o.getLongValue("gridId") == at) {
				o.put("status", 2);
			}
			taken += o.getIntValue("status") == 2 ? 1 : 0;
		}
		boolean whole = taken * 2 > list.size();
		if (whole) {
			take(server, networkAt(st, n.getLongValue("invadeGridId")), n);
		}
		JSONObject push = new JSONObject();
		push.put("networkInfo", n);
		push.put("invadeNetwork", whole);
		push.put("invadeObe", !whole);
		push.put("obeEnergyCha", 0);
		return push;
	}

	/** 6291/6292/6293 on a city obelisk, 6321/6322 on a hot zone's. */
	private JSONObject city(GameServer server, State st, GameServer.User user, JSONObject own, MapArea.Grid grid, int replyType) {
		String name = grid.info.getString("name");
		List<String> links = st.links.computeIfAbsent(grid.id, k -> new ArrayList<>());
		boolean hot = grid.type == 32;
		if (own == null && replyType != 6293 && replyType != 6322) {
			return failure("noNetwork");
		}
		JSONObject r = new JSONObject();
		r.put(hot ? "hotAreaName" : "city", name);
		if (replyType == 6291 || replyType == 6321) {
			if (!links.contains(own.getString("id"))) {
				links.add(own.getString("id"));
			}
			own.put(hot ? "hotAreaName" : "city", name);
		} else if (replyType == 6292) {
			long mine = 0;
			for (Map.Entry<Long, List<String>> e : st.links.entrySet()) {
				if (e.getKey() != grid.id && e.getValue().contains(own.getString("id"))) {
					mine = e.getKey();
				}
			}
			if (mine == 0) {
				return failure("noCity");
			}
			r.clear();
			r.put("fromGridId", mine);
			r.put("endGridId", grid.id);
			r.put("duration", INVADE_MS);
			for (MapArea.Grid c : new MapArea.Grid[] {MapArea.board(server).get(mine), grid}) {
				if (c != null) {
					c.info.put("status", 3);
					c.info.put("startGid", mine);
					c.info.put("endGid", grid.id);
					c.info.put("remainTime", INVADE_MS);
					// the other city of the invasion, by its name
					c.info.put("cname", (c == grid ? MapArea.board(server).get(mine) : grid).info.getString("name"));
				}
			}
			return r;
		}
		JSONArray connected = new JSONArray();
		JSONObject max = null;
		int total = 0;
		for (String id : links) {
			JSONObject n = st.networks.get(id);
			JSONObject c = new JSONObject();
			c.put(hot ? "userName" : "areaName", hot ? st.owners.get(id).name : n.getString("areaName"));
			c.put("energy", n.getIntValue("energySum"));
			c.put("gridId", n.getJSONArray("obeliskInfoList").getJSONObject(0).getLongValue("gridId"));
			connected.add(c);
			total += n.getIntValue("energySum");
			if (max == null || n.getIntValue("energySum") > max.getIntValue("energySum")) {
				max = n;
			}
		}
		if (max != null) {
			grid.info.put("maxOn", max.getString("areaName"));
			grid.info.put("maxPlayer", st.owners.get(max.getString("id")).name);
			grid.info.put("status", 1);
		}
		if (replyType == 6291 || replyType == 6321) {
			r.put("status", max == own ? 2 : 1);
			return r;
		}
		r.put("connectSize", connected.size());
		r.put("connectlist", connected);
		r.put("totalEnergy", total);
		r.put("energyTax", total / 10);
		r.put("totalEnergyTax", total / 10);
		r.put("maxOn", grid.info.getString("maxOn"));
		r.put("maxPlayer", grid.info.getString("maxPlayer"));
		return r;
	}

	/** 6287: the own obelisk's network leaves the network holding it. */
	private JSONObject disconnect(GameServer server, State st, GameServer.User user, MapArea.Grid grid) throws IOException {
		if (grid == null || grid.type != 28 || grid.owner != user) {
			return failure("notOwner");
		}
		JSONObject n = networkAt(st, grid.id);
		JSONObject par = st.networks.get(String.valueOf(n.getString("parNetworkId")));
		if (par == null) {
			return failure("noLink");
		}
		par.getJSONArray("sonNetworkIdList").remove(n.getString("id"));
		n.remove("parNetworkId");
		n.put("status", 1);
		n.put("invadeGridId", 0);
		JSONArray list = n.getJSONArray("obeliskInfoList");
		for (int i = 0; i < list.size(); i++) {
			list.getJSONObject(i).put("status", 1);
		}
		for (MapArea.Grid g : obelisks(server, n)) {
			g.info.remove("inOnId");
			g.info.remove("inOnName");
		}
		JSONObject r = new JSONObject();
		r.put("parOnId", par.getString("id"));
		r.put("parAreaName", par.getString("areaName"));
		r.put("sonOnId", n.getString("id"));
		r.put("sonAreaName", n.getString("areaName"));
		r.put("reason", "断开连接");
		GameServer.User holder = st.owners.get(par.getString("id"));
		if (holder != user) {
			server.push(holder, 6287, r);
		}
		return r;
	}
}

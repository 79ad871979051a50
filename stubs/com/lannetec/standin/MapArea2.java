package com.lannetec.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN part of the game server (see {@link GameServer}): the buildings' own actions on the
 * main map's board that {@link MapArea} keeps. State: the board's grids
 * (MapArea.Grid; a building's own values in its {@code info}, which 5003 shows), the player's
 * record (crystalNum, baseStoreEnergy, carryPower, carryMaxPower, level; props in "carryItemList")
 * and the timed events kept here. A refused request is {"failure":code}.
 * <p>
 * Missile centre (type 2): 5010 cType 4 {userGid,mCenterGid,level} → 5014 produce a missile,
 * costing level×100 energy and level×20 crystal from the base: {eventResult:{eventId,gridId,
 * totalTime,remainingTime,level},energyChange,crystalChange}; the event ends with the client's
 * 3014 cType 2 {eventId} and the push 5040 {eventId,gridId,remainingTime:0,missile}, the missile
 * then in the centre's info "missileList" [{itemId,name,icons,level,attack,distance,speed,
 * flightTime,mcId}]. 5010 cType 7 {targetGridId} → 5017 {missileList}: the player's missiles
 * whose centre reaches the grid. 5010 cType 5 {mCenterGid,targetGid,missileId} → 5044 the launch
 * {eventId,launchGridId,targetGridId,missileId,buildingType,attackPlayer,totalTime,remainingTime}
 * (also pushed as 5045 to the target's holder); when it lands (3014 cType 2) the target loses
 * the missile's attack from its life: 5044 to the launcher and 5045 to the holder with
 * remainingTime 0 and lifeChange, and 5056 {beAttackGridId,damage} for each of the holder's grids
 * next to it (half the attack).
 * <p>
 * Mines (type 3; crystals in info "crystalNum", produced as MapArea.produce says, a third of them
 * "canStealCrystalNum"), each with an engineering robot (a 3007 prop, robotId, reaching
 * 2×quality grids from userGid):
 * 5030 cType 2 {userGid,robotId,placeGid} → 5032 the player's mine's crystals to the player,
 * {id,hexColor,playerCrystalNumChange}; cType 6 → 5035 the same from another's mine, a third;
 * cType 3 {mineralId,placeGid,num} → 5033 crystal props (3006) into the player's mine,
 * {id,crystalNum,maxProduceCrystalNum}; cType 4 {robotId,placeGid} → 5047 a robot mines wild ore
 * (9) for miningMs, the event {eventId,gridid,totalTime,remainingTime}, ended by 3014 cType 2 with
 * the push 5047 {remainingTime:0,playerCrystalNumChange} (100 a quality from its reserve).
 * <p>
 * Energy into the player's base (record baseStoreEnergy, up to 1000 a level): 5020 cType 4
 * {energyNum} → 5024 the carried energy (carryPower), cType 7 {placeGid} → 5027 an energy
 * station's (info "produceEnergy"), cType 8 → 5028 all the stations'; each
 * {baseEnergyChange:{id,currentStoreEnergy,storeEnergyChange,baseStoreMaxEnergy}} with
 * playerEnergyChange {uid,currentEnergy,energyChange} (5024) or esEnergyChange {id,currentEnergy,
 * energyChange} (5027); currentStoreEnergy as each reader takes it (5024 adds it, so the amount
 * moved; 5028 adds storeEnergyChange to it, so the store before; 5027 sets it, so the store
 * after). 6000 {startGid,endGid,robotId} → 5046 an energy hub from the player's station to
 * another station or its base (at most 3 a station), by a robot or a quick-build hub (record
 * quickBuildHub), built in hubMs: {eventId,parentGridId,childGridId,hexColor,totalTime,
 * remainingTime}; 3014 cType 2 links them (the station's info "connectGridList") and pushes 5046
 * with remainingTime 0.
 * <p>
 * Exploration: 5030 cType 5 {userGid,robotId} → 5034 the attributes a robot finds on the grid
 * userGid (the same each time, from the grid id; kept in the record's "exploredGrids"):
 * {gridId,quality,ifActive,norAttr/rareAttr/epicAttr/legAttr:[{type,attrQuality,attr}],
 * attackAdd,...}; cType 8 {gridId} → 5037 activates them, adding them to the record:
 * {gridId,ifActive:true}.
 * <p>
 * Skills and special buildings: 6002 {userGid} → 6002 [{Stype,GridId}], one a laser tower (Stype
 * 1), particle weapon (2) or star storm generator (3) of the player; 6051 {bty,fid,userGid,gridId,
 * ...} see {@link #skill}. Building language: 6010 cType 1 {gridId,language} → 6011 see
 * {@link #say}.
 * <p>
 * Failures: noGrid, notOwner, notEnough, busy, noMissile, tooFar, noRobot, noBase, noLanguage.
 */
public class MapArea2 implements GameServer.Area {
	static final long PROTECT_MS = 600000;
	/** How long a missile takes to make and to fly, a robot to mine and a hub to build; a test may shorten them (the app's timers read the wall clock). */
	public long produceMs = 30000, flightMs = 20000, miningMs = 60000, hubMs = 60000;
	private static final AtomicLong IDS = new AtomicLong();
	/** Running events by id: kind, grid, end, total and what they carry. */
	private final Map<String, JSONObject> events = new ConcurrentHashMap<>();
	private final GameServer server;

	private static final Map<GameServer, MapArea2> AREAS = Collections.synchronizedMap(new WeakHashMap<>());

	MapArea2(GameServer server) {
		this.server = server;
		AREAS.put(server, this);
	}

	/** The server's area, for tests that act for a player who is not connected. */
	public static MapArea2 of(GameServer server) {
		return AREAS.get(server);
	}

	private static JSONObject failure(String code) {
		JSONObject f = new JSONObject();
		f.put("failure", code);
		return f;
	}

	/** The player's own building of the type at the grid, or null. */
	private static MapArea.Grid own(Map<Long, MapArea.Grid> board, GameServer.User user, long gridId, int type) {
		MapArea.Grid g = board.get(gridId);
		return g != null && g.owner == user && g.type == type ? g : null;
	}

	/** Takes energy from the base and crystals, or returns false when there is not enough. */
	private static boolean pay(GameServer.User user, int energy, int crystal) {
		JSONObject r = user.record;
		if (r.getIntValue("baseStoreEnergy") < energy || r.getIntValue("crystalNum") < crystal) {
			return false;
		}
		r.put("baseStoreEnergy", r.getIntValue("baseStoreEnergy") - energy);
		r.put("crystalNum", r.getIntValue("crystalNum") - crystal);
		return true;
	}

	private JSONObject event(String kind, long gridId, long total) {
		JSONObject e = new JSONObject();
		e.put("eventId", kind + IDS.incrementAndGet());
		e.put("kind", kind);
		e.put("gridId", gridId);
		e.put("totalTime", total);
		e.put("end", System.currentTimeMillis() + total);
		events.put(e.getString("eventId"), e);
		return e;
	}

	/** The event as the client reads it: the fields it carries and its times. */
	private static JSONObject model(JSONObject e, boolean ended) {
		JSONObject m = (JSONObject) e.clone();
		m.remove("kind");
		m.remove("end");
		m.remove("user");
		m.put("remainingTime", ended ? 0 : Math.max(1, e.getLongValue("end") - System.currentTimeMillis()));
		return m;
	}

	public static JSONArray missiles(MapArea.Grid centre) {
		JSONArray list = centre.info.getJSONArray("missileList");
		if (list == null) {
			list = new JSONArray();
			centre.info.put("missileList", list);
		}
		return list;
	}

	@Override
	public boolean handle(GameServer server, GameServer.User user, int type, JSONObject req, DataOutputStream out) throws IOException {
		Map<Long, MapArea.Grid> board = MapArea.board(server);
		int cType = req.getIntValue("cType");
		JSONObject reply;
		int replyType;
		synchronized (board) {
			if (type == 3014 && cType == 2) {
				JSONObject e = events.remove(String.valueOf(req.getString("eventId")));
				if (e == null) {
					return false;
				}
				end(board, e);
				return true;
			} else if (type == 5010 && cType == 4) {
				replyType = 5014;
				reply = produce(board, user, req);
			} else if (type == 5010 && cType == 7) {
				replyType = 5017;
				reply = new JSONObject();
				JSONArray list = new JSONArray();
				for (MapArea.Grid g : board.values()) {
					if (g.owner == user && g.type == 2) {
						for (Object m : missiles(g)) {
							if (MapArea.distance(g.id, req.getLongValue("targetGridId")) <= ((JSONObject) m).getIntValue("distance")) {
								list.add(m);
							}
						}
					}
				}
				reply.put("missileList", list);
			} else if (type == 5010 && cType == 5) {
				replyType = 5044;
				reply = launch(user, req.getLongValue("mCenterGid"), req.getLongValue("targetGid"), req.getString("missileId"));
			} else if (type == 5030 && (cType == 5 || cType == 8)) {
				replyType = cType == 5 ? 5034 : 5037;
				reply = cType == 5 ? explore(user, req) : activate(user, req.getLongValue("gridId"));
			} else if (type == 5030 && (cType == 2 || cType == 6 || cType == 3 || cType == 4)) {
				replyType = cType == 2 ? 5032 : cType == 6 ? 5035 : cType == 3 ? 5033 : 5047;
				reply = cType == 3 ? place(board, user, req) : cType == 4 ? mining(board, user, req) : collect(board, user, cType == 6, req);
			} else if (type == 5020 && (cType == 4 || cType == 7 || cType == 8)) {
				replyType = 5020 + cType;
				reply = energy(board, user, cType, req);
			} else if (type == 6002) {
				JSONArray skills = new JSONArray();
				for (MapArea.Grid g : board.values()) {
					int skill = g.type == 18 ? 1 : g.type == 22 ? 2 : g.type == 23 ? 3 : 0;
					if (g.owner == user && skill != 0) {
						JSONObject m = new JSONObject();
						m.put("Stype", skill);
						m.put("GridId", g.id);
						skills.add(m);
					}
				}
				GameServer.reply(out, 6002, skills);
				return true;
			} else if (type == 6051 && java.util.Set.of(18, 21, 22, 23, 24, 27).contains(req.getIntValue("bty"))) {
				int bty = req.getIntValue("bty");
				replyType = bty == 24 ? 6240 + req.getIntValue("fid") : 6001 + 10 * bty;
				reply = skill(board, user, bty, req);
			} else if (type == 6010 && cType == 1) {
				replyType = 6011;
				reply = say(user, req.getLongValue("gridId"), req.getString("language"));
			} else if (type == 6000) {
				replyType = 5046;
				reply = hub(board, user, req);
			} else {
				return false;
			}
		}
		GameServer.reply(out, replyType, reply);
		return true;
	}

	private JSONObject produce(Map<Long, MapArea.Grid> board, GameServer.User user, JSONObject req) {
		MapArea.Grid centre = own(board, user, req.getLongValue("mCenterGid"), 2);
		if (centre == null) {
			return failure("notOwner");
		}
		for (JSONObject e : events.values()) {
			if ("produce".equals(e.getString("kind")) && e.getLongValue("gridId") == centre.id) {
				return failure("busy");
			}
		}
		int level = centre.level;
		if (!pay(user, level * 100, level * 20)) {
			return failure("notEnough");
		}
		JSONObject e = event("produce", centre.id, produceMs);
		e.put("level", level);
		JSONObject r = new JSONObject();
		r.put("eventResult", model(e, false));
		r.put("energyChange", -level * 100);
		r.put("crystalChange", -level * 20);
		return r;
	}

	/** The grid's attributes as a robot finds them: quality 1-4 and one attribute a quality, from the grid id. */
	static JSONObject attributes(long gridId) {
		int roll = (int) Math.floorMod(gridId * 2654435761L >> 7, 100L);
		int quality = roll < 60 ? 1 : roll < 85 ? 2 : roll < 97 ? 3 : 4;
		String[] lists = {"norAttr", "rareAttr", "epicAttr", "legAttr"};
		String[][] attrs = {{"attackAdd", "攻击+"}, {"fenceLifeAdd", "矩阵生命值+"}, {"expAddPer", "额外经验+"},
				{"distanceAddPer", "飞弹射程+"}};
		JSONObject m = new JSONObject();
		m.put("gridId", gridId);
		m.put("quality", quality);
		m.put("ifActive", false);
		for (int q = 1; q <= quality; q++) {
			JSONObject a = new JSONObject();
			a.put("type", q);
			a.put("attrQuality", q);
			a.put("attr", attrs[q - 1][1] + 5 * q);
			JSONArray list = new JSONArray();
			list.add(a);
			m.put(lists[q - 1], list);
			m.put(attrs[q - 1][0], 5 * q);
		}
		return m;
	}

	/** The player's explored grids (the record's "exploredGrids", grid id to its attributes). */
	private static JSONObject explored(GameServer.User user) {
		JSONObject grids = user.record.getJSONObject("exploredGrids");
		if (grids == null) {
			grids = new JSONObject();
			user.record.put("exploredGrids", grids);
		}
		return grids;
	}

	/** 5034: a robot explores the player's grid (userGid) and finds its attributes. */
	private JSONObject explore(GameServer.User user, JSONObject req) {
		JSONObject robot = MapArea.prop(user, req.getString("robotId"), 3007);
		if (robot == null) {
			return failure("noRobot");
		}
		MapArea.use(user, robot);
		long gridId = req.getLongValue("userGid");
		JSONObject found = explored(user).getJSONObject(String.valueOf(gridId));
		if (found == null) {
			found = attributes(gridId);
			explored(user).put(String.valueOf(gridId), found);
		}
		return found;
	}

	/** 5037: activates an explored grid's attributes, which are added to the player's. */
	private JSONObject activate(GameServer.User user, long gridId) {
		JSONObject found = explored(user).getJSONObject(String.valueOf(gridId));
		if (found == null) {
			return failure("noGrid");
		}
		if (found.getBooleanValue("ifActive")) {
			return failure("busy");
		}
		found.put("ifActive", true);
		for (String key : new String[] {"attackAdd", "fenceLifeAdd", "expAddPer", "distanceAddPer"}) {
			user.record.put(key, user.record.getIntValue(key) + found.getIntValue(key));
		}
		JSONObject r = new JSONObject();
		r.put("gridId", gridId);
		r.put("ifActive", true);
		return r;
	}

	/** The result of a hit on a grid, as the attack replies carry it. */
	private static JSONObject hit(MapArea.Grid g, int damage) {
		g.life = Math.max(0, g.life - damage);
		JSONObject r = new JSONObject();
		r.put("gridId", g.id);
		r.put("ifIntercept", false);
		r.put("maxLifeNum", g.maxLife);
		r.put("currentLifeNum", g.life);
		r.put("lifeChange", -damage);
		return r;
	}

	/**
	 * 6051 {bty,fid,gridId,...}: a special building's skill, by its type: 18 the laser tower spends
	 * {energy} of the carried energy as damage on {tGridId} (6181); 21 the iron curtain protects the
	 * player's grid {tGridId} for {@link #PROTECT_MS} (6211); 22 the particle weapon strikes {tGridId}
	 * for 300 (6221); 23 the star storm deals 50 to the others' grids round {tGridId} (6231); 24 the
	 * energy warehouse takes the carried energy in (fid 1, 6241) or gives its energy to the base (fid
	 * 2, 6242); 27 the synthesis factory makes {cpNum} robots of quality {equation}+1 from three of
	 * quality {equation} each (6271). The building must be the player's, of the type, at gridId.
	 */
	private JSONObject skill(Map<Long, MapArea.Grid> board, GameServer.User user, int bty, JSONObject req) {
		MapArea.Grid b = own(board, user, req.getLongValue("gridId"), bty);
		MapArea.Grid target = board.get(req.getLongValue("tGridId"));
		JSONObject r = user.record, reply = new JSONObject();
		if (b == null) {
			return failure("notOwner");
		}
		if ((bty == 18 || bty == 22) && (target == null || target.owner == user)) {
			return failure("noGrid");
		}
		if (bty == 18) {
			int energy = req.getIntValue("energy");
			if (energy <= 0 || r.getIntValue("carryPower") < energy) {
				return failure("notEnough");
			}
			r.put("carryPower", r.getIntValue("carryPower") - energy);
			reply.put("energyChange", -energy);
			reply.put(target.owner == null ? "attackAlienResult" : "attackPlayerResult", hit(target, energy));
		} else if (bty == 21) {
			if (target == null || target.owner != user) {
				return failure("notOwner");
			}
			target.info.put("protectEnd", System.currentTimeMillis() + PROTECT_MS);
			reply.put("duraTime", PROTECT_MS);
		} else if (bty == 22) {
			hit(target, 300);
			reply.put("attackPlayer", user.name);
			reply.put("buildingType", target.type);
			reply.put("lGridId", b.id);
			reply.put("tGridId", target.id);
			reply.put("flightTime", 10000);
		} else if (bty == 23) {
			long centre = req.getLongValue("tGridId");
			for (MapArea.Grid g : board.values()) {
				if (g.owner != user && MapArea.distance(g.id, centre) <= 1) {
					hit(g, 50);
				}
			}
			reply.put("duraTime", 60000);
			reply.put("attackPeriod", 10000);
			reply.put("damagePer", 50);
			reply.put("coverRadius", 1);
			reply.put("lGridId", b.id);
			reply.put("tGridId", centre);
		} else if (bty == 24) {
			int stored = b.info.getIntValue("storeEnergy");
			int moved = req.getIntValue("fid") == 1 ? Math.min(r.getIntValue("carryPower"), 1000 * b.level - stored) : stored;
			b.info.put("storeEnergy", stored + (req.getIntValue("fid") == 1 ? moved : -moved));
			String from = req.getIntValue("fid") == 1 ? "carryPower" : "baseStoreEnergy";
			r.put(from, r.getIntValue(from) + (req.getIntValue("fid") == 1 ? -moved : moved));
			reply.put(req.getIntValue("fid") == 1 ? "playerEnergyChange" : "baseEnergyChange", req.getIntValue("fid") == 1 ? -moved : moved);
			reply.put("ewEnergyChange", req.getIntValue("fid") == 1 ? moved : -moved);
		} else if (bty == 27) {
			int quality = req.getIntValue("equation"), num = req.getIntValue("cpNum");
			JSONArray used = new JSONArray();
			int need = 3 * num;
			JSONArray bag = r.getJSONArray("carryItemList");
			for (int i = 0; bag != null && i < bag.size() && need > 0; i++) {
				JSONObject p = bag.getJSONObject(i);
				if (p.getIntValue("type") == 3007 && p.getIntValue("quality") == quality) {
					int take = Math.min(need, Math.max(1, p.getIntValue("overlapNum")));
					JSONObject u = new JSONObject();
					u.put("itemId", p.getString("itemId"));
					u.put("num", take);
					used.add(u);
					need -= take;
				}
			}
			if (num < 1 || need > 0) {
				return failure("notEnough");
			}
			for (Object o : used) {
				JSONObject u = (JSONObject) o;
				for (int i = 0; i < u.getIntValue("num"); i++) {
					MapArea.use(user, MapArea.prop(user, u.getString("itemId"), 3007));
				}
			}
			JSONObject made = new JSONObject();
			made.put("itemId", "robot" + IDS.incrementAndGet());
			made.put("itemModelId", "robot" + (quality + 1));
			made.put("name", "robot");
			made.put("icons", "robot" + (quality + 1));
			made.put("type", 3007);
			made.put("quality", quality + 1);
			made.put("overlap", true);
			made.put("overlapNum", num);
			bag.add(made);
			reply.put("decItemList", used);
			reply.put("getItem", made);
		}
		return reply;
	}

	/**
	 * 6010: the player writes a message on its own building; the grid keeps it (info "language")
	 * and every logged-in player sees it (push 6012). Tests call it for a player who is not
	 * connected.
	 */
	public JSONObject say(GameServer.User user, long gridId, String language) throws IOException {
		MapArea.Grid g = MapArea.board(server).get(gridId);
		if (g == null || g.owner != user) {
			return failure("notOwner");
		}
		if (language == null || language.isEmpty()) {
			return failure("noLanguage");
		}
		g.info.put("language", language);
		JSONObject item = new JSONObject();
		item.put("gridId", gridId);
		item.put("language", language);
		JSONObject push = new JSONObject();
		push.put("buildingLanguageList", Collections.singletonList(item));
		for (GameServer.User u : server.users.values()) {
			server.push(u, 6012, push);
		}
		return item;
	}

	/** Sets the mine's crystals; a third of them can be stolen. */
	public static void store(MapArea.Grid mine, int crystals) {
		mine.info.put("crystalNum", crystals);
		mine.info.put("canStealCrystalNum", crystals / 3);
	}

	/** 5032 the player's mine, 5035 another's: its crystals, or the stealable third, go to the player. */
	private JSONObject collect(Map<Long, MapArea.Grid> board, GameServer.User user, boolean steal, JSONObject req) {
		MapArea.Grid mine = board.get(req.getLongValue("placeGid"));
		if (mine == null || mine.type != 3) {
			return failure("noGrid");
		}
		if (steal == (mine.owner == user)) {
			return failure("notOwner");
		}
		JSONObject refused = MapArea.robot(user, req);
		if (refused != null) {
			return refused;
		}
		MapArea.produce(mine);
		int stored = mine.info.getIntValue("crystalNum");
		int taken = steal ? stored / 3 : stored;
		if (taken == 0) {
			return failure("notEnough");
		}
		MapArea.use(user, MapArea.prop(user, req.getString("robotId"), 3007));
		store(mine, stored - taken);
		user.record.put("crystalNum", user.record.getIntValue("crystalNum") + taken);
		JSONObject r = new JSONObject();
		r.put("id", mine.fenceId + "b");
		r.put("hexColor", mine.hexColor());
		r.put("playerCrystalNumChange", taken);
		return r;
	}

	/** 5033: crystal props (3006) from the bag into the player's mine, up to its store. */
	private JSONObject place(Map<Long, MapArea.Grid> board, GameServer.User user, JSONObject req) {
		MapArea.Grid mine = own(board, user, req.getLongValue("placeGid"), 3);
		JSONObject crystal = MapArea.prop(user, req.getString("mineralId"), 3006);
		int num = req.getIntValue("num"), max = mine == null ? 0 : MapArea.maxStore(mine);
		if (mine == null) {
			return failure("notOwner");
		}
		MapArea.produce(mine);
		if (crystal == null || num < 1 || Math.max(1, crystal.getIntValue("overlapNum")) < num
				|| mine.info.getIntValue("crystalNum") + num > max) {
			return failure("notEnough");
		}
		for (int i = 0; i < num; i++) {
			MapArea.use(user, crystal);
		}
		store(mine, mine.info.getIntValue("crystalNum") + num);
		JSONObject r = new JSONObject();
		r.put("id", mine.fenceId + "b");
		r.put("crystalNum", mine.info.getIntValue("crystalNum"));
		r.put("maxProduceCrystalNum", max);
		return r;
	}

	/** 5047: a robot mines wild ore (9) for {@link #miningMs}, 100 crystals a quality from its reserve. */
	private JSONObject mining(Map<Long, MapArea.Grid> board, GameServer.User user, JSONObject req) {
		MapArea.Grid ore = board.get(req.getLongValue("placeGid"));
		if (ore == null || ore.type != 9) {
			return failure("noGrid");
		}
		JSONObject refused = MapArea.robot(user, req);
		if (refused != null) {
			return refused;
		}
		JSONObject robot = MapArea.prop(user, req.getString("robotId"), 3007);
		int reserve = ore.info.containsKey("crystalNum") ? ore.info.getIntValue("crystalNum") : 500;
		int mined = Math.min(reserve, 100 * Math.max(1, robot.getIntValue("quality")));
		MapArea.use(user, robot);
		ore.info.put("crystalNum", reserve - mined);
		JSONObject e = event("mining", ore.id, miningMs);
		e.remove("gridId");
		e.put("gridid", ore.id);
		e.put("mined", mined);
		e.put("user", user.id);
		return without(model(e, false), "mined");
	}

	/** 5024 deposit carried energy, 5027 a station's energy, 5028 all the stations' energy, into the base. */
	private JSONObject energy(Map<Long, MapArea.Grid> board, GameServer.User user, int cType, JSONObject req) {
		MapArea.Grid base = null;
		for (MapArea.Grid g : board.values()) {
			if (g.owner == user && g.type == 1) {
				base = g;
			}
		}
		if (base == null) {
			return failure("noBase");
		}
		JSONObject r = user.record;
		int stored = r.getIntValue("baseStoreEnergy"), max = 1000 * base.level;
		int moved = 0;
		JSONObject station = new JSONObject();
		if (cType == 4) {
			moved = Math.min(Math.min(req.getIntValue("energyNum"), r.getIntValue("carryPower")), max - stored);
			r.put("carryPower", r.getIntValue("carryPower") - moved);
		} else {
			for (MapArea.Grid g : board.values()) {
				if (g.owner == user && g.type == 4 && (cType == 8 || g.id == req.getLongValue("placeGid"))) {
					MapArea.produce(g);
					int take = Math.min(g.info.getIntValue("produceEnergy"), max - stored - moved);
					g.info.put("produceEnergy", g.info.getIntValue("produceEnergy") - take);
					moved += take;
					station.put("id", g.fenceId + "b");
					station.put("currentEnergy", g.info.getIntValue("produceEnergy"));
					station.put("energyChange", -take);
				}
			}
			if (station.isEmpty()) {
				return failure("noGrid");
			}
		}
		r.put("baseStoreEnergy", stored + moved);
		JSONObject change = new JSONObject();
		change.put("id", base.fenceId + "b");
		// as each reply's reader takes it: 5028 adds storeEnergyChange to it, 5024 and 5027 set it
		change.put("currentStoreEnergy", cType == 8 ? stored : stored + moved);
		change.put("storeEnergyChange", moved);
		change.put("baseStoreMaxEnergy", max);
		JSONObject reply = new JSONObject();
		reply.put("baseEnergyChange", change);
		if (cType == 4) {
			JSONObject player = new JSONObject();
			player.put("uid", user.id);
			player.put("currentEnergy", r.getIntValue("carryPower"));
			player.put("energyChange", -moved);
			reply.put("playerEnergyChange", player);
		} else if (cType == 7) {
			reply.put("esEnergyChange", station);
		}
		return reply;
	}

	/**
	 * 6000: an energy hub from the player's station to another of its stations or its base, built
	 * in {@link #hubMs} by a robot (or a quick-build hub, the record's quickBuildHub).
	 */
	private JSONObject hub(Map<Long, MapArea.Grid> board, GameServer.User user, JSONObject req) {
		MapArea.Grid from = own(board, user, req.getLongValue("startGid"), 4);
		MapArea.Grid to = board.get(req.getLongValue("endGid"));
		if (from == null || to == null || to.owner != user || to.type != 1 && to.type != 4 || to == from) {
			return failure("notOwner");
		}
		JSONArray links = from.info.getJSONArray("connectGridList");
		if (links != null && (links.size() >= 3 || links.contains(to.id))) {
			return failure("busy");
		}
		if (req.containsKey("robotId")) {
			JSONObject robot = MapArea.prop(user, req.getString("robotId"), 3007);
			if (robot == null) {
				return failure("noRobot");
			}
			if (MapArea.distance(from.id, to.id) > 2 * robot.getIntValue("quality")) {
				return failure("tooFar");
			}
			MapArea.use(user, robot);
		} else if (user.record.getIntValue("quickBuildHub") > 0) {
			user.record.put("quickBuildHub", user.record.getIntValue("quickBuildHub") - 1);
		} else {
			return failure("noRobot");
		}
		JSONObject e = event("hub", from.id, hubMs);
		e.remove("gridId");
		e.put("parentGridId", from.id);
		e.put("childGridId", to.id);
		e.put("hexColor", from.hexColor());
		return model(e, false);
	}

	/**
	 * Launches the player's missile from its centre at the target (a player's grid or one of the
	 * world's cells); the reply, and the push 5045 to the target's holder. Tests call it for a
	 * player who is not connected.
	 */
	public JSONObject launch(GameServer.User user, long centreId, long target, String missileId) throws IOException {
		Map<Long, MapArea.Grid> board = MapArea.board(server);
		MapArea.Grid centre = own(board, user, centreId, 2);
		MapArea.Grid aim = board.get(target);
		if (centre == null) {
			return failure("notOwner");
		}
		if (aim == null) {
			return failure("noGrid");
		}
		JSONObject missile = null;
		for (Object m : missiles(centre)) {
			if (((JSONObject) m).getString("itemId").equals(missileId)) {
				missile = (JSONObject) m;
			}
		}
		if (missile == null) {
			return failure("noMissile");
		}
		if (MapArea.distance(centreId, target) > missile.getIntValue("distance")) {
			return failure("tooFar");
		}
		missiles(centre).remove(missile);
		JSONObject e = event("missile", target, flightMs);
		e.remove("gridId");
		e.put("launchGridId", centreId);
		e.put("targetGridId", target);
		e.put("missileId", missileId);
		e.put("attack", missile.getIntValue("attack"));
		e.put("buildingType", aim.type);
		e.put("attackPlayer", user.name);
		e.put("user", user.id);
		JSONObject m = without(model(e, false), "attack");
		if (aim.owner != null) {
			server.push(aim.owner, 5045, m);
		}
		return m;
	}

	private static JSONObject without(JSONObject o, String key) {
		o.remove(key);
		return o;
	}

	/** Ends the event: its result goes to the players it concerns. */
	private void end(Map<Long, MapArea.Grid> board, JSONObject e) throws IOException {
		if ("produce".equals(e.getString("kind"))) {
			MapArea.Grid centre = board.get(e.getLongValue("gridId"));
			if (centre == null) {
				return;
			}
			int level = e.getIntValue("level");
			JSONObject missile = new JSONObject();
			missile.put("itemId", "missile" + IDS.incrementAndGet());
			missile.put("name", "missile");
			missile.put("icons", "missile");
			missile.put("level", level);
			missile.put("attack", 100 * level);
			missile.put("distance", 5 + level);
			missile.put("speed", 1);
			missile.put("flightTime", flightMs);
			missile.put("mcId", centre.id);
			missiles(centre).add(missile);
			JSONObject m = model(e, true);
			m.put("missile", missile);
			server.push(centre.owner, 5040, m);
		} else if ("mining".equals(e.getString("kind"))) {
			GameServer.User miner = server.users.get(e.getString("user"));
			miner.record.put("crystalNum", miner.record.getIntValue("crystalNum") + e.getIntValue("mined"));
			JSONObject m = without(model(e, true), "mined");
			m.put("playerCrystalNumChange", e.getIntValue("mined"));
			server.push(miner, 5047, m);
		} else if ("hub".equals(e.getString("kind"))) {
			MapArea.Grid from = board.get(e.getLongValue("parentGridId"));
			if (from != null) {
				JSONArray links = from.info.getJSONArray("connectGridList");
				if (links == null) {
					links = new JSONArray();
					from.info.put("connectGridList", links);
				}
				links.add(e.getLongValue("childGridId"));
				server.push(from.owner, 5046, model(e, true));
			}
		} else if ("missile".equals(e.getString("kind"))) {
			MapArea.Grid aim = board.get(e.getLongValue("targetGridId"));
			int attack = e.getIntValue("attack");
			JSONObject m = without(model(e, true), "attack");
			if (aim != null) {
				aim.life = Math.max(0, aim.life - attack);
				m.put("lifeChange", -attack);
				m.put("currentLifeNum", aim.life);
			}
			server.push(server.users.get(e.getString("user")), 5044, m);
			if (aim != null && aim.owner != null) {
				server.push(aim.owner, 5045, m);
				for (MapArea.Grid g : board.values()) {
					if (g.owner == aim.owner && g != aim && MapArea.distance(g.id, aim.id) <= 1) {
						g.life = Math.max(0, g.life - attack / 2);
						JSONObject aoe = new JSONObject();
						aoe.put("beAttackGridId", g.id);
						aoe.put("launchGridId", e.getLongValue("launchGridId"));
						aoe.put("damage", attack / 2);
						server.push(aim.owner, 5056, aoe);
					}
				}
			}
		}
	}
}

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
 * STAND-IN part of the game server (see {@link GameServer}): the main map's board, the fences the
 * players hold on level-19 grids and the buildings on them ({@code MapArea2}
 * answers the buildings' own actions on the same board, see {@link #board}). {@link #place} puts
 * the world's own cells on it and {@link #hold} gives a player a grid, as a run sets its world up.
 * <p>
 * A grid's painted value (see {@link GameServer#paintCell}) is 0xFF000000 | fence &lt;&lt; 16 |
 * building: the fence byte is {@value #FENCE} on a player's grid and 0 on the world's own cells
 * (wild ore 9, resource points 15, the aliens' buildings and obelisks 5-7, 29-34), and the low 16
 * bits are the building type (0 on a bare fence), the two keys the map's grid style looks a cell
 * up by. The replies' "hexColor" is that value in hex.
 * <p>
 * The player's attributes are in {@code User.record} under their 1009 names: crystalNum,
 * baseStoreEnergy (what building costs), carryPower, level, haveBase; the props are the JSONArray
 * "carryItemList" there (StartArea's 3002 lists it): fences are type 3005, engineering robots 3007
 * (a robot of quality q reaches 2q grids from the player's grid, userGid, to the grid it works on,
 * placeGid). Building or upgrading to level n costs n times the type's first-level cost
 * ({@link #cost}).
 * <p>
 * Requests (the reply has the type after the arrow; a refused one is {"failure":code}):
 * <ul>
 * <li>5000 cType 3 {fenceGid} → 5003 the grid: {fenceInfo, &lt;building&gt;Info} on a fence,
 * {alienBuilding} or {maxProduceCrystalNum} on the world's cells, {} on wasteland.</li>
 * <li>5000 cType 1 {userGid,fenceId,robotId,placeGid} → 5001 occupy wasteland with a fence prop:
 * the fence (fenceInfo, its defence 10 a quality); cType 6, the same → 5006 replace the fence with
 * another.</li>
 * <li>5000 cType 2 {fenceGid} → 5002 strengthen the fence a level (quality 2 up, for crystals and
 * its points: an energy injection gives one, a level takes twice the fence level): the fence with
 * crystalChange.</li>
 * <li>5000 cType 4 {fenceGid} → 5004 raise its shield (quality 2 up, reached by the owner's base):
 * the shield event {eventId,gridId,totalTime,remainingTime}.</li>
 * <li>5000 cType 5 {fenceGid,energy} → 5005 inject energy, from the base when the fence reaches
 * it, else from the carried energy: {fenceId,baseEnergyChange,playerEnergyChange,lifeNumChange}.
 * </li>
 * <li>5000 cType 7 {placeGid,robotId} → 5007 demolish: {gridId}; the grid is painted 0.</li>
 * <li>Builds on the player's bare fence, {userGid,robotId,placeGid}: 5020 cType 1 → 5021 the base
 * (one a player), 5010 cType 1 → 5011 missile centre, 5030 cType 1 → 5031 mine, 5020 cType 5 →
 * 5025 energy station, 6050 {buildingType} → 6050 the others. 5020 cType 5 with a fenceId on a
 * resource point (15) nobody holds takes that fence prop too and occupies it for the station, an
 * energy vortex (info isEnergyVortex), the reply carrying its fenceInfo. Upgrades: 5020 cType 2
 * {gridid, the player's grid} → 5022 the player's base, 5010 cType 2 {mCenterGid} → 5012, 5030 cType 7
 * {placeGid} → 5036, 5020 cType 6 {placeGid} → 5026. Each reply is the event {eventId,gridId,
 * hexColor,totalTime,remainingTime,energyChange,crystalChange}, taking {@link #stepMs} a level.</li>
 * <li>3014 cType 2 {eventId} (the client's timer ran out): the event ends and is pushed with
 * remainingTime 0 and the building's info as buildResult, under its type: builds 5050 base, 5041
 * missile centre, 5052 mine, 5054 station, 5057 others; upgrades 5051, 5042, 5053, 5055; a
 * shield's end 5043. The grid is painted anew. 3014 cType 1 pushes the player's running events
 * (and is left to the other areas too: handle returns false).</li>
 * <li>Stations and mines produce: a station's produceEnergy and a mine's crystalNum grow at their
 * speed an hour ({@link #hourMs}) from when they were finished or last counted, up to their
 * maximum ({@link #produce}, before each reply that reads them).</li>
 * </ul>
 * Failures: notOwner, occupied, noProp, noRobot, tooFar, haveBase, busy, notEnough, maxLevel,
 * noShield.
 */
public class MapArea implements GameServer.Area {
	static final int FENCE = 0x0A;
	/**
	 * How long building or upgrading takes a level; a shield lasts 30 of these and its cooldown 60
	 * (a run by hand keeps a minute; a test may shorten it).
	 */
	public static volatile long stepMs = 60000;
	/** How long an hour of production lasts (a test may shorten it). */
	public static volatile long hourMs = 3600000;
	/** First-level energy and crystal cost by building type (10: the fence); others: 800, 200. */
	private static final int[][] COSTS = {{1, 500, 100}, {2, 400, 80}, {3, 300, 60}, {4, 300, 60}, {10, 200, 50}};
	private static final Map<Integer, Integer> MAX_LEVEL = Map.of(1, 12, 2, 12, 3, 10, 4, 4, 10, 6);
	private static final Map<Integer, String> INFO = Map.ofEntries(Map.entry(1, "baseInfo"),
			Map.entry(2, "missileCenterInfo"), Map.entry(3, "mineralFactoryInfo"), Map.entry(4, "energyStationInfo"),
			Map.entry(18, "laserTowerInfo"), Map.entry(19, "interfereRadarInfo"), Map.entry(20, "opticalPrismInfo"),
			Map.entry(21, "ironCurtainInfo"), Map.entry(22, "particleWeaponInfo"), Map.entry(23, "stormGeneratorInfo"),
			Map.entry(27, "compoundFactoryInfo"), Map.entry(28, "obeliskInfo"));
	private static final Map<GameServer, Map<Long, Grid>> BOARDS = Collections.synchronizedMap(new WeakHashMap<>());
	private static final AtomicLong IDS = new AtomicLong();

	/** A grid on the board: a player's fence and its building, or one of the world's own cells. */
	public static class Grid {
		public final long id;
		/** The fence's holder; null on the world's cells. */
		public final GameServer.User owner;
		/** The building type the map shows: 10 a bare fence, a building, or the world's cell type. */
		public int type;
		public int level = 1;
		public String fenceId;
		public int fenceLevel = 1, quality = 1, life, maxLife;
		/** Strengthening points: an energy injection gives one, strengthening takes 2 a fence level. */
		public int active;
		public long shieldEnd, shieldCdEnd;
		/** The building's own state, merged into its info object (other areas keep theirs here). */
		public final JSONObject info = new JSONObject();
		/** The build or upgrade under way, and the shield: eventId, push, end, total; null when none. */
		public JSONObject event, shield;
		/** Until when the station's or mine's production is counted ({@link #produce}). */
		long produced = System.currentTimeMillis();

		Grid(long id, GameServer.User owner, int type) {
			this.id = id;
			this.owner = owner;
			this.type = type;
		}

		public int color() {
			return 0xFF000000 | (owner != null ? FENCE << 16 : 0) | (type == 10 ? 0 : type);
		}

		public String hexColor() {
			return String.format("%08X", color());
		}
	}

	/** The server's board, grid id to grid; shared by the map's areas. */
	public static Map<Long, Grid> board(GameServer server) {
		return BOARDS.computeIfAbsent(server, s -> new ConcurrentHashMap<>());
	}

	/** Puts one of the world's own cells (wild ore, a resource point, an alien building) on the board. */
	public static Grid place(GameServer server, long gridId, int type) throws IOException {
		Grid g = new Grid(gridId, null, type);
		g.maxLife = g.life = 1000;
		board(server).put(gridId, g);
		server.paintCell(gridId, g.color());
		return g;
	}

	/** Gives the player a fence of the quality at the grid with a building of the type (10: none) at the level. */
	public static Grid hold(GameServer server, GameServer.User user, long gridId, int quality, int type, int level) throws IOException {
		Grid g = new Grid(gridId, user, type);
		g.fenceId = "fence" + IDS.incrementAndGet();
		g.quality = quality;
		g.maxLife = g.life = 500 * quality;
		g.level = level;
		board(server).put(gridId, g);
		user.grids.put(gridId, type);
		if (type == 1) {
			user.record.put("haveBase", true);
		}
		server.paintCell(gridId, g.color());
		return g;
	}

	static int cost(int type, int level, boolean crystal) {
		for (int[] c : COSTS) {
			if (c[0] == type) {
				return level * c[crystal ? 2 : 1];
			}
		}
		return level * (crystal ? 200 : 800);
	}

	static int distance(long a, long b) {
		long dx = (a & 0xFFFFFF) - (b & 0xFFFFFF), dy = (a >>> 24 & 0xFFFFFF) - (b >>> 24 & 0xFFFFFF);
		return (int) Math.ceil(Math.sqrt(dx * dx + dy * dy));
	}

	/** Whether one of the owner's bases reaches the grid (a base reaches 2 + (level - 1) / 3 grids). */
	static boolean connected(Map<Long, Grid> board, Grid g) {
		for (Grid b : board.values()) {
			if (b.owner == g.owner && b.type == 1 && distance(b.id, g.id) <= 2 + (b.level - 1) / 3) {
				return true;
			}
		}
		return false;
	}

	static Grid base(Map<Long, Grid> board, GameServer.User user) {
		for (Grid g : board.values()) {
			if (g.owner == user && g.type == 1) {
				return g;
			}
		}
		return null;
	}

	JSONObject fenceInfo(Map<Long, Grid> board, Grid g) {
		long now = System.currentTimeMillis();
		JSONObject f = new JSONObject();
		f.put("id", g.fenceId);
		f.put("ownerId", g.owner.id);
		f.put("playerNickname", g.owner.name);
		f.put("organization", g.owner.organization);
		f.put("ifConnectBase", connected(board, g));
		f.put("buildingType", g.type);
		f.put("level", g.fenceLevel);
		f.put("quality", g.quality);
		f.put("name", "fence");
		f.put("hexColor", g.hexColor());
		f.put("ownReduceInjury", 10 * g.quality);
		f.put("lifeNum", g.life);
		f.put("maxLifeNum", g.maxLife);
		f.put("upgradeCrystalNum", cost(10, g.fenceLevel + 1, true));
		f.put("currentActiveNum", g.active);
		f.put("upgradeActiveNum", 2 * g.fenceLevel);
		f.put("remainingShieldTime", Math.max(0, g.shieldEnd - now));
		f.put("remainingCDTime", Math.max(0, g.shieldCdEnd - now));
		f.put("improvedShieldTime", 30 * stepMs);
		f.put("improvedShieldCD", 60 * stepMs);
		return f;
	}

	/** What a station (4) or a mine (3) holds at most, and makes an hour, at its level. */
	static int maxStore(Grid g) {
		return (g.type == 4 ? 1000 : 200) * g.level;
	}

	static int speed(Grid g) {
		return (g.type == 4 ? 50 : 10) * g.level;
	}

	/**
	 * Adds what the station or mine made since its production was last counted, at its speed an
	 * hour, up to its maximum; a full one, or another grid, counts from now.
	 */
	static void produce(Grid g) {
		long now = System.currentTimeMillis();
		if (g.type != 3 && g.type != 4) {
			g.produced = now;
			return;
		}
		int stored = g.info.getIntValue(g.type == 4 ? "produceEnergy" : "crystalNum");
		long made = (now - g.produced) * speed(g) / hourMs;
		if (stored + made >= maxStore(g)) {
			made = Math.max(0, maxStore(g) - stored);
			g.produced = now;
		} else {
			g.produced += made * hourMs / speed(g);
		}
		if (g.type == 4) {
			g.info.put("produceEnergy", stored + (int) made);
		} else {
			MapArea2.store(g, stored + (int) made);
		}
	}

	/** The building's info object, as its panel reads it. */
	static JSONObject buildingInfo(Grid g) {
		produce(g);
		JSONObject b = new JSONObject();
		b.put("id", g.fenceId + "b");
		b.put("gridId", g.id);
		b.put("name", "building" + g.type);
		b.put("level", g.level);
		b.put("upgradeEnergyNum", cost(g.type, g.level + 1, false));
		b.put("upgradeCrystalNum", cost(g.type, g.level + 1, true));
		if (g.type == 1) {
			b.put("maxStoreEnergy", 1000 * g.level);
			b.put("storeEnergy", g.owner.record.getIntValue("baseStoreEnergy"));
			b.put("effectiveRange", 2 + (g.level - 1) / 3);
		} else if (g.type == 2) {
			b.put("maxMissileNum", 2 + g.level);
			b.put("missileList", new JSONArray());
			// the stand-in makes no intercept missiles, so the centre holds none
			b.put("interceptMissileList", new JSONArray());
			b.put("upgradeTime", stepMs * (g.level + 1));
			b.put("ownerId", g.owner.id);
		} else if (g.type == 3) {
			b.put("maxStoreCrystal", maxStore(g));
			b.put("maxProduceCrystalNum", maxStore(g));
			b.put("produceCrystalSpeed", speed(g));
		} else if (g.type == 4) {
			b.put("effectiveRange", 2 + g.level);
			b.put("maxStoreEnergy", maxStore(g));
			b.put("produceEnergySpeed", speed(g));
		} else if (g.type == 28) {
			// an obelisk no network holds (a network's is in its info) is in its owner's own area
			b.put("areaName", g.owner.name);
		}
		b.putAll(g.info);
		return b;
	}

	/** The 5003 reply for the grid. */
	JSONObject gridInfo(Map<Long, Grid> board, Grid g) {
		JSONObject r = new JSONObject();
		if (g == null) {
			return r;
		}
		if (g.owner != null) {
			r.put("fenceInfo", fenceInfo(board, g));
			if (INFO.containsKey(g.type)) {
				r.put(INFO.get(g.type), buildingInfo(g));
			}
		} else if (g.type == 9 || g.type == 11) {
			r.put("maxProduceCrystalNum", g.info.getIntValue("crystalNum") > 0 ? g.info.getIntValue("crystalNum") : 500);
		} else {
			JSONObject a = new JSONObject();
			a.put("id", g.id);
			a.put("name", "alien" + g.type);
			a.put("level", g.level);
			a.put("lifeNum", g.life);
			a.put("maxLifeNum", g.maxLife);
			a.putAll(g.info);
			r.put("alienBuilding", a);
		}
		return r;
	}

	/** The prop of the type with the item id in the player's bag, or null. */
	static JSONObject prop(GameServer.User user, String itemId, int type) {
		JSONArray items = user.record.getJSONArray("carryItemList");
		for (int i = 0; items != null && i < items.size(); i++) {
			JSONObject p = items.getJSONObject(i);
			if (p.getString("itemId").equals(itemId) && p.getIntValue("type") == type) {
				return p;
			}
		}
		return null;
	}

	/** Takes one of the prop from the bag. */
	static void use(GameServer.User user, JSONObject prop) {
		int left = Math.max(1, prop.getIntValue("overlapNum")) - 1;
		if (left > 0) {
			prop.put("overlapNum", left);
		} else {
			user.record.getJSONArray("carryItemList").remove(prop);
		}
	}

	private static JSONObject failure(String code) {
		JSONObject f = new JSONObject();
		f.put("failure", code);
		return f;
	}

	/** Null when the robot can work on the grid from the player's grid, else the failure. */
	static JSONObject robot(GameServer.User user, JSONObject req) {
		JSONObject robot = prop(user, String.valueOf(req.getString("robotId")), 3007);
		if (robot == null) {
			return failure("noRobot");
		}
		return distance(req.getLongValue("userGid"), req.getLongValue("placeGid")) > 2 * robot.getIntValue("quality")
				? failure("tooFar") : null;
	}

	@Override
	public boolean handle(GameServer server, GameServer.User user, int type, JSONObject req, DataOutputStream out) throws IOException {
		Map<Long, Grid> board = board(server);
		int cType = req.getIntValue("cType");
		JSONObject reply;
		int replyType = type;
		synchronized (board) {
			if (type == 3014 && cType == 1) {
				for (Grid g : board.values()) {
					for (JSONObject e : new JSONObject[] {g.event, g.shield}) {
						if (g.owner == user && e != null) {
							server.push(user, e.getIntValue("push"), event(g, e));
						}
					}
				}
				return false;
			} else if (type == 3014 && cType == 2) {
				return finish(server, board, req.getString("eventId"));
			} else if (type == 5000 && cType >= 1 && cType <= 7) {
				replyType = 5000 + cType;
				reply = fence(server, board, user, cType, req);
			} else if ((type == 5020 && (cType == 1 || cType == 5)) || (type == 5010 || type == 5030) && cType == 1
					|| type == 6050) {
				replyType = type == 6050 ? 6050 : type + cType;
				int building = type == 5010 ? 2 : type == 5030 ? 3 : type == 6050 ? req.getIntValue("buildingType") : cType == 1 ? 1 : 4;
				reply = build(server, board, user, building, req);
			} else if (type == 5020 && (cType == 2 || cType == 6) || type == 5010 && cType == 2 || type == 5030 && cType == 7) {
				replyType = type + cType - (type == 5030 ? 1 : 0);
				// the base's upgrade names the player's grid (gridid): a player has one base
				Grid g = type == 5020 && cType == 2 ? base(board, user) : board.get(req.getLongValue(type == 5010 ? "mCenterGid" : "placeGid"));
				reply = upgrade(board, user, g);
			} else {
				return false;
			}
		}
		GameServer.reply(out, replyType, reply);
		return true;
	}

	private JSONObject fence(GameServer server, Map<Long, Grid> board, GameServer.User user, int cType, JSONObject req) throws IOException {
		long gid = req.getLongValue(cType == 1 || cType >= 6 ? "placeGid" : "fenceGid");
		Grid g = board.get(gid);
		if (cType == 3) {
			return gridInfo(board, g);
		}
		if (cType == 1 || cType == 6) {
			JSONObject fence = prop(user, req.getString("fenceId"), 3005);
			JSONObject refused = fence == null ? failure("noProp") : robot(user, req);
			if (refused != null) {
				return refused;
			}
			if (cType == 1 && g != null && !(g.owner == null && g.type == 11)) {
				return failure("occupied");
			}
			if (cType == 6 && (g == null || g.owner != user)) {
				return failure("notOwner");
			}
			use(user, fence);
			use(user, prop(user, req.getString("robotId"), 3007));
			if (cType == 1) {
				g = hold(server, user, gid, Math.max(1, fence.getIntValue("quality")), 10, 1);
			} else {
				g.quality = Math.max(1, fence.getIntValue("quality"));
				g.fenceId = "fence" + IDS.incrementAndGet();
				g.maxLife = g.life = 500 * g.quality;
			}
			return fenceInfo(board, g);
		}
		if (g == null || g.owner != user) {
			return failure("notOwner");
		}
		JSONObject r = user.record;
		if (cType == 2) {
			int crystal = cost(10, g.fenceLevel + 1, true);
			if (g.fenceLevel >= MAX_LEVEL.get(10)) {
				return failure("maxLevel");
			}
			if (g.quality < 2 || g.active < 2 * g.fenceLevel || r.getIntValue("crystalNum") < crystal) {
				return failure("notEnough");
			}
			r.put("crystalNum", r.getIntValue("crystalNum") - crystal);
			g.active -= 2 * g.fenceLevel;
			g.fenceLevel++;
			g.maxLife += 250 * g.quality;
			g.life += 250 * g.quality;
			JSONObject f = fenceInfo(board, g);
			f.put("crystalChange", -crystal);
			return f;
		}
		if (cType == 4) {
			long now = System.currentTimeMillis();
			if (g.quality < 2 || !connected(board, g)) {
				return failure("noShield");
			}
			if (g.shieldCdEnd > now) {
				return failure("busy");
			}
			g.shieldEnd = now + 30 * stepMs;
			g.shieldCdEnd = now + 60 * stepMs;
			g.shield = newEvent(g, 5043, 30 * stepMs);
			return event(g, g.shield);
		}
		if (cType == 5) {
			int energy = Math.min(req.getIntValue("energy"), g.maxLife - g.life);
			boolean fromBase = connected(board, g) && r.getIntValue("baseStoreEnergy") >= energy;
			String from = fromBase ? "baseStoreEnergy" : "carryPower";
			energy = Math.min(energy, r.getIntValue(from));
			r.put(from, r.getIntValue(from) - energy);
			g.life += energy;
			g.active++;
			JSONObject i = new JSONObject();
			i.put("fenceId", g.fenceId);
			i.put(fromBase ? "baseEnergyChange" : "playerEnergyChange", -energy);
			i.put("lifeNumChange", energy);
			return i;
		}
		// 7: demolish
		JSONObject refused = robot(user, req);
		if (refused != null) {
			return refused;
		}
		use(user, prop(user, req.getString("robotId"), 3007));
		board.remove(gid);
		user.grids.remove(gid);
		if (g.type == 1) {
			r.put("haveBase", false);
		}
		server.paintCell(gid, 0);
		JSONObject d = new JSONObject();
		d.put("gridId", gid);
		return d;
	}

	private JSONObject build(GameServer server, Map<Long, Grid> board, GameServer.User user, int building, JSONObject req) throws IOException {
		Grid g = board.get(req.getLongValue("placeGid"));
		JSONObject refused = robot(user, req);
		if (refused != null) {
			return refused;
		}
		// a resource point nobody holds: the station occupies it with the fence prop, a vortex
		boolean vortex = building == 4 && g != null && g.owner == null && g.type == 15;
		JSONObject fence = vortex ? prop(user, req.getString("fenceId"), 3005) : null;
		if (vortex && fence == null) {
			return failure("noProp");
		}
		if (!vortex && (g == null || g.owner != user)) {
			return failure("notOwner");
		}
		if (!vortex && (g.type != 10 || g.event != null)) {
			return failure("busy");
		}
		if (building == 1 && user.record.getBooleanValue("haveBase")) {
			return failure("haveBase");
		}
		JSONObject e = pay(user, building, 1);
		if (e != null) {
			return e;
		}
		use(user, prop(user, req.getString("robotId"), 3007));
		if (building == 1) {
			user.record.put("haveBase", true);
		}
		if (vortex) {
			use(user, fence);
			g = hold(server, user, g.id, Math.max(1, fence.getIntValue("quality")), 10, 1);
			g.info.put("isEnergyVortex", true);
		}
		int[] pushes = {0, 5050, 5041, 5052, 5054};
		g.event = newEvent(g, building <= 4 ? pushes[building] : 5057, stepMs);
		g.event.put("building", building);
		JSONObject reply = event(g, g.event);
		if (vortex) {
			reply.put("fenceInfo", fenceInfo(board, g));
		}
		return reply;
	}

	private JSONObject upgrade(Map<Long, Grid> board, GameServer.User user, Grid g) {
		if (g == null || g.owner != user || g.type < 1 || g.type > 4) {
			return failure("notOwner");
		}
		if (g.event != null) {
			return failure("busy");
		}
		if (g.level >= MAX_LEVEL.get(g.type)) {
			return failure("maxLevel");
		}
		JSONObject e = pay(user, g.type, g.level + 1);
		if (e != null) {
			return e;
		}
		int[] pushes = {0, 5051, 5042, 5053, 5055};
		g.event = newEvent(g, pushes[g.type], stepMs * (g.level + 1));
		g.event.put("level", g.level + 1);
		return event(g, g.event);
	}

	/** Takes the cost of the building type at the level, or returns the failure. */
	private static JSONObject pay(GameServer.User user, int type, int level) {
		JSONObject r = user.record;
		int energy = cost(type, level, false), crystal = cost(type, level, true);
		if (r.getIntValue("baseStoreEnergy") < energy || r.getIntValue("crystalNum") < crystal) {
			return failure("notEnough");
		}
		r.put("baseStoreEnergy", r.getIntValue("baseStoreEnergy") - energy);
		r.put("crystalNum", r.getIntValue("crystalNum") - crystal);
		return null;
	}

	private static JSONObject newEvent(Grid g, int push, long total) {
		JSONObject e = new JSONObject();
		e.put("eventId", "e" + IDS.incrementAndGet());
		e.put("push", push);
		e.put("total", total);
		e.put("end", System.currentTimeMillis() + total);
		return e;
	}

	/** The event as the client reads it; its costs when it starts. */
	private static JSONObject event(Grid g, JSONObject e) {
		JSONObject m = new JSONObject();
		m.put("eventId", e.getString("eventId"));
		m.put("gridId", g.id);
		m.put("hexColor", g.hexColor());
		m.put("totalTime", e.getLongValue("total"));
		m.put("remainingTime", Math.max(1, e.getLongValue("end") - System.currentTimeMillis()));
		int building = e.containsKey("building") ? e.getIntValue("building") : g.type;
		int level = e.containsKey("level") ? e.getIntValue("level") : 1;
		if (e.getIntValue("push") != 5043) {
			m.put("energyChange", -cost(building, level, false));
			m.put("crystalChange", -cost(building, level, true));
		}
		return m;
	}

	/** Ends the event: the grid takes its new building or level and the owner hears of it. */
	private boolean finish(GameServer server, Map<Long, Grid> board, String eventId) throws IOException {
		for (Grid g : board.values()) {
			JSONObject e = g.shield != null && g.shield.getString("eventId").equals(eventId) ? g.shield : g.event;
			if (e == null || !e.getString("eventId").equals(eventId)) {
				continue;
			}
			if (e == g.shield) {
				g.shield = null;
			} else {
				g.event = null;
				produce(g);
			}
			if (e.containsKey("building")) {
				g.type = e.getIntValue("building");
				g.owner.grids.put(g.id, g.type);
			} else if (e.containsKey("level")) {
				g.level = e.getIntValue("level");
			}
			JSONObject m = new JSONObject();
			m.put("eventId", eventId);
			m.put("gridId", g.id);
			m.put("hexColor", g.hexColor());
			m.put("totalTime", e.getLongValue("total"));
			m.put("remainingTime", 0);
			if (e.getIntValue("push") != 5043) {
				m.put("buildResult", buildingInfo(g));
				server.paintCell(g.id, g.color());
			}
			server.push(g.owner, e.getIntValue("push"), m);
			return true;
		}
		return false;
	}
}

/*
 * Plays map animation events in time order. The constructor subscribes an EventObserver to map
 * attribute 3015, fills a TreeMap keyed by event time from the cache, starts a PollTask thread,
 * prunes expired cache entries and sends a grid request. Every 500 ms PollTask calls
 * checkMapState, which tracks how long the map center stays still and then re-requests the grid or
 * toggles autoLoad. It then calls processEvents, which pops the oldest events and animates them.
 * Server pushes arrive through addEvent, which both queues and caches them.
 */
package com.lannetec.android.main.effect;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.h.interpolator.Interpolator;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.MapLannetec;
import com.android.resource.file.AssetResource;
import com.android.resource.file.Resource;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.cache.AniEventCache;
import com.lannetec.igetuandroidc.location.net.NetClient;
import com.lannetec.igetuandroidc.location.net.decoder.model.AniEvMod;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;

import java.util.Map;
import java.util.TreeMap;

/**
 * 动画效果类
 */
public class AnimationController extends BaseEffect {
	/**
	 * Icon drawn along fly lines; its size is read from fire_tiao.png in the constructor.
	 */
	Resource flyIcon;
	/**
	 * Pending events keyed by event time, so pollFirstEntry yields the oldest; two events with the
	 * same time share one slot.
	 */
	private TreeMap<Long, AniEvMod> events;
	private Vec2 lastCenter;
	/**
	 * Consecutive polls with an unchanged center; reset to 0 when the center moves.
	 */
	private int stableCount;
	private Tile currentGrid;
	/**
	 * Grid last sent to the server; null until the first send, so the first requestGrid always
	 * sends.
	 */
	private Tile lastRequestGrid = null;

	// 控制参数
	int batchSize = 1;
	/**
	 * When true, PollTask skips processEvents and the loop in processEvents ends early.
	 */
	boolean stopped;
	private boolean autoLoad = false;
	private int iconWidth;
	private int iconHeight;

	public AnimationController(EffectsManager layerControl) {
		super(layerControl);
		flyIcon = new AssetResource("",
				getBaseActivity().getAssets());// 飞线效果图标

		Bitmap flyBit = getBaseActivity().loadBitmap("symbol/fire_tiao.png");
		iconWidth = flyBit.getWidth();
		iconHeight = flyBit.getHeight();

		// 订阅3015事件
		getBaseActivity().getLocationManager().getMapModule()
				.addAttrObserver(3015, new EventObserver(this));

		loadEvents(0, 100);

		// 清空过期的事件
		AniEventCache.getInstance().deleteExpired();

		requestGrid();
	}

	/**
	 * Builds a two-point line from the start grid's center to the end grid's center.
	 */
	private LineString buildLine(long startGridId, long endGridId) {
		Point startP = getCenterPoint(startGridId);
		Point endP = getCenterPoint(endGridId);
		Coordinate[] coordinates = new Coordinate[] {
				new Coordinate(startP.getX(), startP.getY()),
				new Coordinate(endP.getX(), endP.getY()) };
		LineString string = GeoUtils.createLineString(coordinates);
		return string;
	}

	/**
	 * 读取事件并启动轮询线程
	 * 
	 * @param from
	 * @param count
	 */
	private void loadEvents(long from, int count) {
		events = AniEventCache.getInstance().queryEvents(from, count);
		// The thread is started after events is assigned, because its processEvents calls read the
		// map.
		new Thread(new PollTask(this)).start();
	}

	private void handleEvent(Map.Entry<Long, AniEvMod> entry) {
		AniEvMod event = entry.getValue();
		switch (event.getType()) {
		case 0:
			drawCirclePartilce(event.getGridId(), 100.0);
			break;
		case 1:
			// 飞线事件
			long endGridId = event.getGridId();
			JSONObject json = JSONObject.parseObject(event.getParam()
					.toString());
			// Both grid ids come from the JSON param, replacing the event's own grid id; a missing
			// key gives a null Long, which throws when unboxed.
			endGridId = json.getLong("endGridId");
			long startGridId = json.getLong("startGridId");

			LineString string = buildLine(startGridId, endGridId);
			LineStyle lineStyle = createAddBasePointFlyStyle(1000L, string,
					new Resource[] { flyIcon }, null, iconWidth, iconHeight);
			lineStyle.setLineColor(createAngleAniByLine(string, 1000));
			// Outer color rises from 0.05 to 0.3 and back over 1000 ms, played once rather than
			// looping.
			FloatInterpolator dashInterp = new FloatInterpolator(1000,
					new float[] { 0.05f, 0.1f, 0.2f, 0.3f, 0.2f, 0.1f, 0.05f });
			dashInterp.setWrap(Interpolator.Wrap.ONLY_ONE);
			lineStyle.setOuterColor(dashInterp);
			playStyleLineAndRemove(string, lineStyle, 1000, new DrawCallback(
					this, endGridId));
			break;
		default:
			break;
		}
	}

	/**
	 * 请求网格
	 */
	private void requestGrid() {
		MapLannetec mapView = getBaseActivity().getMap();
		float level = mapView.getLevel();
		Vec2 center = mapView.getCenter();

		// The tile uses the level truncated to int, e.g. 15.7 becomes 15, and the same value goes
		// into the request.
		Tile filterGrid = TileFactory.createTile((int) level, (float) center.getX(),
				(float) center.getY());

		currentGrid = TileFactory.convert(filterGrid);

		// A request is sent only when the grid id differs from the last one sent, so repeated
		// calls on one grid send nothing.
		if (lastRequestGrid == null
				|| lastRequestGrid.getId() != currentGrid.getId()) {
			NetClient.getInstance().send("{type:3015,userCenter19ID:" + currentGrid.getId()
					+ ",zoom:" + (int) level + "}");
			lastRequestGrid = currentGrid;
		}

	}

	/**
	 * 检查地图状态，确定地图的层级中心
	 */
	final void checkMapState() {
		MapLannetec mapView = getBaseActivity().getMap();

		Vec2 center = mapView.getCenter();
		float level = mapView.getLevel();

		// Above level 20 nothing is counted, no grid is checked and autoLoad stays as it was.
		if (level > 20) {
			return;
		}

		if (lastCenter == null) {
			// 第一次
			lastCenter = center;
			return;
		} else if (center.getX() == lastCenter.getX()
				&& center.getY() == lastCenter.getY()) {
			// 计数
			stableCount++;

			// At level 17.5 or more the center maps to a level-19 tile; e.g. with current
			// x=100,y=200, a new x=104,y=202 sends nothing but x=105 calls requestGrid.
			if (level >= 17.5) {

				Tile newGrid = TileFactory.createTile(19, (float) center.getX(),
						(float) center.getY());
				Tile cur = this.currentGrid;
				if (cur == null) {
					requestGrid();
				} else if (Math.abs(newGrid.getY() - cur.getY()) >= 3
						|| Math.abs(newGrid.getX() - cur.getX()) >= 5) {
					// 超出当前的范围
					requestGrid();
				}
			}

			// With 500 ms polls, 6 stable polls is about 3 s; only the poll that reaches exactly 6
			// returns early, and later stable polls fall through to the level check, which turns
			// autoLoad off above level 10.
			if (stableCount == 6 && level >= 11) {
				// 3s内没有变化，并且地图层级高于11层
				setAutoLoad(true);
				return;
			}
		} else {
			stableCount = 0;
			lastCenter = center;
		}

		if (level <= 10) {
			setAutoLoad(true);
		} else {
			setAutoLoad(false);
		}
	}

	public void loadMore() {
		loadEventsFrom(0);
	}

	/**
	 * Merges up to 100 cached events from time onward into the queue; keys already present are
	 * replaced.
	 */
	public void loadEventsFrom(long time) {
		// 从某个时间点开始读取事件
		TreeMap<Long, AniEvMod> evs = AniEventCache.getInstance().queryEvents(
				time, 100);
		events.putAll(evs);
	}

	/**
	 * Queues the event under its event time, replacing any queued event with that time, and saves
	 * its JSON form to the cache.
	 */
	public void addEvent(AniEvMod event) {
		long time = event.getEventTime();
		events.put(time, event);

		// 存入缓存
		String evString = JSONObject.toJSONString(event);
		AniEventCache.getInstance().saveEvent(evString, time, event.getLv(),
				event.getGridId());
	}

	public void setAutoLoad(boolean autoLoad) {
		this.autoLoad = autoLoad;
	}

	/**
	 * 继续处理事件，处理当前事件，
	 * 
	 * @param count
	 * @return always true
	 */
	protected boolean processEvents(int count) {
		// Each iteration pops the oldest event; an empty queue still uses up an iteration and
		// loads more from time 0 only when autoLoad is set.
		for (int i = 0; i < count && !stopped; i++) {
			Map.Entry<Long, AniEvMod> entry = events.pollFirstEntry();
			if (entry == null) {
				// 所有事件都已处理完成,读取更多事件
				if (autoLoad) {
					loadMore();
				}
			} else {
				handleEvent(entry);
			}
		}
		return true;
	}

}

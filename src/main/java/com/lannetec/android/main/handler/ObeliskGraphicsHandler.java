/*
 * Draws and erases obelisk network graphics through the EffectsManager route helper.
 * collectGridIds appends each drawn graphic id to the network's own id list and returns that list.
 * Those ids stay in the list until refreshNetwork removes them from the map and empties it.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.effect.EffectsManager;
import com.lannetec.android.main.geometry.GeometryUtils;
import com.lannetec.igetuandroidc.location.net.decoder.model.Obelisk;
import com.lannetec.igetuandroidc.location.net.decoder.model.ObeliskNetwork;
import com.lannetec.igetuandroidc.location.net.decoder.obelisk.ObeliskNetworkManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 方尖碑绘制网格情况
 *
 */
public class ObeliskGraphicsHandler extends ObeliskNetworkManager {

	private EffectsManager graphicsManager;
	private BaseActivity activity;

	public ObeliskGraphicsHandler(BaseActivity baseActivity) {
		super();
		this.activity = baseActivity;
		graphicsManager = (EffectsManager) this.activity.getLocationManager()
				.getModule(EffectsManager.class);
	}

	/**
	 * Picks the smallest grid id in the list, not a geometric nearest, draws a highlight from the
	 * given grid to it, and returns the drawn graphic id.
	 */
	private int getNearestDistance(long inGridId, List<Long> nearestIds) {
		int nearestGrid;
		long min = Long.MAX_VALUE;
		for (long id : nearestIds) {
			if (min > id)
				min = id;
		}

		nearestGrid = graphicsManager.getRouteHelper().drawHighlight(GeometryUtils.idsToLineString(inGridId, min));

		return nearestGrid;
	}

	/**
	 * 绘制网络图，返回图形id列表
	 */
	@Override
	public List<Integer> collectGridIds(ObeliskNetwork network) {
		List<Obelisk> thisLivingObelisks = network.getObeliskInfoList();
		List<Long> nearestIds = new ArrayList<Long>();
		// 如果因为方尖碑的数量为0，所以没有绘制数据
		if (thisLivingObelisks.size() == 0)
			return network.getGraphicsID();

		// With network status 2, obelisks of status 2 get a line to the invade grid, and every
		// other obelisk's grid is collected. With status 1 every obelisk is collected; for
		// example, grids 30, 12, 30 with invade grid 99 give a highlight from 99 to 12.
		int networkStatus = network.getStatus();

		if (thisLivingObelisks != null)
			for (Obelisk obelisk : thisLivingObelisks) {
				// 网络与方尖碑状态都为2时绘制连线，否则记录网格
				if (networkStatus == 2
						&& obelisk.getStatus() == 2) {
					network.getGraphicsID().add(graphicsManager.getRouteHelper()
							.drawRouteLine(
									GeometryUtils.idsToLineString(
											obelisk.getGridId(), network
													.getInvadeGridId())));
				} else {
					// 网格
					nearestIds.add(obelisk.getGridId());
				}
			}

		// 入侵网格到id最小的方尖碑网格的连线
		long invadeGridId = network.getInvadeGridId();
		if (invadeGridId != 0l
				&& network.getStatus() == 1) {

			network.getGraphicsID().add(
					getNearestDistance(invadeGridId, nearestIds));
		}
		// 网格求去重后的ids
		HashSet tempIds = new HashSet();
		tempIds.addAll(nearestIds);
		nearestIds.clear();
		nearestIds.addAll(tempIds);

		// 绘制多边形网格
		if (nearestIds.size() >= 2) {
			// With at least two distinct grids, a polygon is drawn only if the network has a color
			// string.
			if (network.getColor() != null
					&& !network.getColor().equals("")) {// 网格的颜色
				int polygonColor = GeoUtils.parseColor(network.getColor());

				network.getGraphicsID().add(
						graphicsManager.getRouteHelper().drawRoutes(
								nearestIds, polygonColor));
			}
		}

		return network.getGraphicsID();
	}

	/**
	 * 移除已绘制的图形，跳过值为-1的id
	 */
	public void releaseGraphics(List<Integer> graphicsIds){
		// Ids equal to -1 are skipped and never passed to removeLine.
		for (int graphicsId: graphicsIds) {
			if(graphicsId != -1)
				graphicsManager.getRouteHelper().removeLine(graphicsId);
		}
	}

	@Override
	public void refreshNetwork(ObeliskNetwork network) {
		// Removal has to come before clear, since the cleared list no longer holds the ids of the
		// drawn lines.
		releaseGraphics(network.getGraphicsID());
		network.getGraphicsID().clear();
	}
}

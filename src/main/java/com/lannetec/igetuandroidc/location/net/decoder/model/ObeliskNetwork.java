/*
 * Describes one obelisk network: its id, its parent, root and child network ids, the invaded grid
 * cell, its obelisks, energy totals, location names, color and graphics ids. Setting the remaining
 * time also stamps the start time with the current clock and derives the end time from it. A later
 * setStartTime or setEndTime call overrides those two values without changing the remaining time.
 * The child id list and the obelisk list are created empty on first read if they were never set.
 */
package com.lannetec.igetuandroidc.location.net.decoder.model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ObeliskNetwork {
	/**
	 * The unique ID given by the system.
	 */
	private String id; // 唯一标识

	private String parNetworkId; // 父阵列Id

	/**
	 * A newly built object starts at 1, the running state.
	 */
	private int status = 1; // 阵列状态 1：正常运行；2， 终止运行。

	private List<String> sonNetworkIdList;

	private String rootNetworkId; // 根阵列Id

	private long invadeGridId; // 侵略格Id
	private List<Obelisk> obeliskInfoList; // 阵列中所有obelisk的信息
	private long remainingTime; // 阵列剩余运行时间。

	private int energySum; // obelisk能量总和

	private String maxObeliskId; // 阵列中能量占比最高的advertander

	private String country, province, city, areaName, color;

	private List<Integer> graphicsID = new LinkedList<Integer>();

	private long startTime;
	private long endTime;

	/**
	 * Derives the run window from the remaining time, counted from now. A remaining time of 60000
	 * ms set when the clock reads 1000 gives a start of 1000 and an end of 61000.
	 */
	private void calculate() {
		startTime = System.currentTimeMillis();
		endTime = getRemainingTime() + startTime;
	}

	/**
	 * @return the areaName
	 */
	public String getAreaName() {
		return areaName;
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * 
	 * @return 阵列n个色彩
	 */
	public String getColor() {
		return color;
	}

	/**
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getEnergySum() {
		return energySum;
	}

	public List<Integer> getGraphicsID() {
		return graphicsID;
	}

	/**
	 * 
	 * @return 阵列唯一Id
	 */
	public String getId() {
		return id;
	}

	public long getInvadeGridId() {
		return invadeGridId;
	}

	/**
	 * 
	 * @return 获得阵列中触站最多的对象
	 */
	public String getMaxObeliskId() {
		return maxObeliskId;
	}

	/**
	 * Creates an empty list on first read when none was set, so additions to the returned list are
	 * kept in this object. A null passed to setObeliskInfoList is replaced by a new empty list on
	 * the next read.
	 */
	public List<Obelisk> getObeliskInfoList() {
		if (obeliskInfoList == null) {
			obeliskInfoList = new ArrayList<Obelisk>();
		}

		return obeliskInfoList;
	}

	/**
	 * 
	 * @return 上出阵列Id
	 */
	public String getParNetworkId() {
		return parNetworkId;
	}

	public String getProvince() {
		return province;
	}

	/**
	 * 
	 * @return 剩余时间
	 */
	public long getRemainingTime() {
		return remainingTime;
	}

	/**
	 * 
	 * @return 根阵列Id
	 */
	public String getRootNetworkId() {
		return rootNetworkId;
	}

	/**
	 * Uses the same lazy creation as the obelisk list, so this getter never returns null.
	 */
	public List<String> getSonNetworkIdList() {
		if (sonNetworkIdList == null) {
			sonNetworkIdList = new ArrayList<String>();
		}
		return sonNetworkIdList;
	}

	public long getStartTime() {
		return startTime;
	}

	/**
	 * 
	 * @return 判断阵列为结束运行，还是正常运行
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param areaName
	 *            the areaName to set
	 */
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/**
	 * @param city
	 *            the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * @param color
	 *            the color to set
	 */
	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * @param country
	 *            the country to set
	 */
	public void setCountry(String country) {
		this.country = country;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setEnergySum(int energySum) {
		this.energySum = energySum;
	}

	/**
	 * Stores the given list object itself. A null here makes getGraphicsID return null, unlike the
	 * two lazily created lists.
	 */
	public void setGraphicsID(List<Integer> grapghicsID) {
		this.graphicsID = grapghicsID;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInvadeGridId(long invadeGridId) {
		this.invadeGridId = invadeGridId;
	}

	public void setMaxObeliskId(String maxObeliskId) {
		this.maxObeliskId = maxObeliskId;
	}

	/**
	 * 
	 * @param obeliskInfoList
	 *            Obelisk列表
	 */
	public void setObeliskInfoList(List<Obelisk> obeliskInfoList) {
		this.obeliskInfoList = obeliskInfoList;
	}

	public void setParNetworkId(String parNetworkId) {
		this.parNetworkId = parNetworkId;
	}

	/**
	 * @param province
	 *            the province to set
	 */
	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * 
	 * @param remainingTime
	 *            剩余时间
	 */
	public void setRemainingTime(long remainingTime) {
		// Also recomputes start and end time through calculate, which overwrites any values given
		// earlier to setStartTime or setEndTime.
		this.remainingTime = remainingTime;
		calculate();
	}

	public void setRootNetworkId(String rootNetworkId) {
		this.rootNetworkId = rootNetworkId;
	}

	public void setSonNetworkIdList(List<String> sonNetworkIdList) {
		this.sonNetworkIdList = sonNetworkIdList;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}

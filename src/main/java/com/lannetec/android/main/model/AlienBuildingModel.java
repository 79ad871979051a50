/*
 * Plain bean for one building entry: each setter stores its argument and each getter returns it,
 * with no checks or derived values. Nothing is initialized, so the String fields start null and
 * the numeric ones 0 until set.
 */
package com.lannetec.android.main.model;

public class AlienBuildingModel {
	private String cname;
	private String description;
	private long endGid;
	private long id;
	private int level;
	/**
	 * lifeNum and maxLifeNum are set independently; nothing here keeps one within the other.
	 */
	private int lifeNum;
	private int maxLifeNum;
	private String maxOn;
	private String maxPlayer;
	private String name;
	private String parCity;
	/**
	 * A long, like the two gid fields, unlike the int counters.
	 */
	private long remainTime;
	private long startGid;
	private int status;
	public String getCname() {
		return cname;
	}
	public String getDescription() {
		return description;
	}
	public long getEndGid() {
		return endGid;
	}
	public long getId() {
		return id;
	}
	public int getLevel() {
		return level;
	}
	public int getLifeNum() {
		return lifeNum;
	}
	public int getMaxLifeNum() {
		return maxLifeNum;
	}
	public String getMaxOn() {
		return maxOn;
	}
	public String getMaxPlayer() {
		return maxPlayer;
	}
	public String getName() {
		return name;
	}
	public String getParCity() {
		return parCity;
	}
	public long getRemainTime() {
		return remainTime;
	}
	public long getStartGid() {
		return startGid;
	}
	public int getStatus() {
		return status;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setEndGid(long endGid) {
		this.endGid = endGid;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setLifeNum(int lifeNum) {
		this.lifeNum = lifeNum;
	}
	public void setMaxLifeNum(int maxLifeNum) {
		this.maxLifeNum = maxLifeNum;
	}
	public void setMaxOn(String maxOn) {
		this.maxOn = maxOn;
	}
	public void setMaxPlayer(String maxPlayer) {
		this.maxPlayer = maxPlayer;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setParCity(String parCity) {
		this.parCity = parCity;
	}
	public void setRemainTime(long remainTime) {
		this.remainTime = remainTime;
	}
	public void setStartGid(long startGid) {
		this.startGid = startGid;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
}

/*
 * Describes one missile: identity and display fields (itemId, name, icons, description, quality,
 * level), combat numbers (speed, flightTime, intercept, antiIntercept, distance, attack) and
 * placement values (mcId, targetGridId, launchGridid). There is no logic; each value is set and
 * read unchanged.
 */
package com.lannetec.android.main.model.missilecenter;

@SuppressWarnings("serial")
public class MissilesModel {
	
	private String itemId;
	
	private String name;
	
	private String icons;
	
	private String description;
	
	private int quality;
	
	private int level;
	
	private int speed;
	
	/**
	 * flightTime is a long while speed and distance are ints. Nothing here derives one from the
	 * others, so all three must be set consistently by whoever fills the object.
	 */
	private long flightTime;
	
	/**
	 * intercept and antiIntercept are independent ints that this class never compares.
	 */
	private int intercept; 
	
	private int distance;
    
    private int attack;
    
    private int antiIntercept;
    
    private long mcId;
    
    private long targetGridId;
    
    /**
     * Spelled with a lower-case "id", and the accessors getLaunchGridid and setLaunchGridid follow
     * that spelling. Bean-style mapping therefore uses the property name launchGridid, not
     * launchGridId as in MissileAoeAttackModel.
     */
    private long launchGridid;

	public int getAntiIntercept() {
		return antiIntercept;
	}

	public int getAttack() {
		return attack;
	}

	public String getDescription() {
		return description;
	}

	public int getDistance() {
		return distance;
	}

	public long getFlightTime() {
		return flightTime;
	}

	public String getIcons() {
		return icons;
	}

	public int getIntercept() {
		return intercept;
	}

	public String getItemId() {
		return itemId;
	}

	public long getLaunchGridid() {
		return launchGridid;
	}

	public int getLevel() {
		return level;
	}

	public long getMcId() {
		return mcId;
	}

	public String getName() {
		return name;
	}

	public int getQuality() {
		return quality;
	}

	public int getSpeed() {
		return speed;
	}

	public long getTargetGridId() {
		return targetGridId;
	}

	

	public void setAntiIntercept(int antiIntercept) {
		this.antiIntercept = antiIntercept;
	}

	public void setAttack(int attack) {
		this.attack = attack;
	}

	

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setFlightTime(long flightTime) {
		this.flightTime = flightTime;
	}

	public void setIcons(String icons) {
		this.icons = icons;
	}

	public void setIntercept(int intercept) {
		this.intercept = intercept;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setLaunchGridid(long launchGridid) {
		this.launchGridid = launchGridid;
	}

	public void setLevel(int level) {
		this.level = level;
	}
 
	public void setMcId(long mcId) {
		this.mcId = mcId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setTargetGridId(long targetGridId) {
		this.targetGridId = targetGridId;
	}

	
	
}

package com.lannetec.android.game.model;

/**
 * Plain data holder for one monster's display and combat state: id, name, description, image id,
 * level, quality, and current and maximum life. Nothing here keeps lifeNum between 0 and
 * maxLifeNum; both are stored exactly as given. Instances are listed in EnterRipSuccesslModel,
 * RefreshMonsterListModel and RipDetailInfoModel.
 */
public class MonsterInfoModel {
	/**
	 * 怪兽简介
	 */
	private String description;
	/**
	 * 怪兽图片id 
	 */
	private String drawId;
	/**
	 * 怪兽等级
	 */
	private int level;
	/**
	 * 怪兽当前血量
	 */
	private int lifeNum;
	/**
	 * 怪兽最大血量
	 */
	private int maxLifeNum;
	/**
	 * 怪兽ID 
	 */
	private String monsterId;
	/**
	 * 怪兽名字
	 */
	private String name;
	/**
	 * 怪兽品质 
	 */
	private int quality;

	public String getDescription() {
		return description;
	}

	public String getDrawId() {
		return drawId;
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

	public String getMonsterId() {
		return monsterId;
	}

	public String getName() {
		return name;
	}

	public int getQuality() {
		return quality;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDrawId(String drawId) {
		this.drawId = drawId;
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

	public void setMonsterId(String monsterId) {
		this.monsterId = monsterId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}
	
}

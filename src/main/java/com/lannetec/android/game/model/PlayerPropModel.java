/*
 * Plain data holder for a prop obtained in play: its id, template id, name, description, icons,
 * level, quality, type, stacking flag and stack count. Each field has a direct getter and setter
 * with no checks.
 */
package com.lannetec.android.game.model;

/**
 * 游戏中获得的道具信息
 * 
 *
 */
public class PlayerPropModel {
	
	private String description;
	
	private String icons;
	
	/**
	 * 道具是否重叠
	 */
	private Boolean isOverlap;
	
	/**
	 * 道具id
	 */
	private String itemId;
	
	/**
	 * 道具模板ID
	 */
	private String itemModelId;
	
	/**
	 * 道具等级 
	 */
	private int level;
	
	/**
	 * 道具名称
	 */
	private String name;
	
	/**
	 * 道具的叠加数
	 */
	private int overlapNum;
	
	/**
	 * 品阶
	 */
	private int quality;
	
	/**
	 * 类型
	 */
	private int type;

	public String getDescription() {
		return description;
	}

	public String getIcons() {
		return icons;
	}

	/**
	 * The field is a boxed Boolean, so this returns null when it was never set; unboxing that
	 * result into a boolean would throw NullPointerException.
	 */
	public Boolean getIsOverlap() {
		return isOverlap;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemModelId() {
		return itemModelId;
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public int getOverlapNum() {
		return overlapNum;
	}

	public int getQuality() {
		return quality;
	}

	public int getType() {
		return type;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIcons(String icons) {
		this.icons = icons;
	}

	/**
	 * With the getIsOverlap and setIsOverlap pair, JavaBeans-style tools see the property as
	 * isOverlap, not overlap.
	 */
	public void setIsOverlap(Boolean isOverlap) {
		this.isOverlap = isOverlap;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setItemModelId(String itemModelId) {
		this.itemModelId = itemModelId;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The stack count is stored with no link to isOverlap; nothing here holds it at 1 for props
	 * that do not stack.
	 */
	public void setOverlapNum(int overlapNum) {
		this.overlapNum = overlapNum;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	
}

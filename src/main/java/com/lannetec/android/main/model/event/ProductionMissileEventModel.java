/*
 * Timed event for a building producing a missile, holding the grid's id, name, description, icons
 * string and level together with the MissilesModel being made.
 */
package com.lannetec.android.main.model.event;

import com.lannetec.android.main.model.missilecenter.MissilesModel;

public class ProductionMissileEventModel extends AbstractEventModel {
	// 格子额描述
	private String description;
	// 格子id
	private long gridId;
	// 图标资源
	private String icons;
	// 建筑等级
	private int level;
	// 生产的导弹
	private MissilesModel missile;
	// 格子的名称
	private String name;
	
	
	public String getDescription() {
		return description;
	}
	public long getGridId() {
		return gridId;
	}
	/**
	 * icons is a single string, kept as given with no parsing.
	 */
	public String getIcons() {
		return icons;
	}
	public int getLevel() {
		return level;
	}
	/**
	 * Returns the stored MissilesModel reference, which is null until setMissile is called.
	 */
	public MissilesModel getMissile() {
		return missile;
	}
	public String getName() {
		return name;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setGridId(long gridId) {
		this.gridId = gridId;
	}
	public void setIcons(String icons) {
		this.icons = icons;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setMissile(MissilesModel missile) {
		this.missile = missile;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}

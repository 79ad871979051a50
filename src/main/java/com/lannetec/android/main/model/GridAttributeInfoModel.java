/*
 * Holds one grid attribute as a type code, an attribute string, its quality and a high_type code.
 * The only constructor takes all four, and the setters can change them later.
 */
package com.lannetec.android.main.model;

public class GridAttributeInfoModel {
	private String attr;
	private int attrQuality;
	private int high_type;
	private int type;

	/**
	 * Arguments come in the order type, attr, attrQuality, high_type, which differs from the field
	 * order.
	 */
	public GridAttributeInfoModel(int type, String attr, int attrQuality, int high_type) {
		this.type = type;
		this.attr = attr;
		this.attrQuality = attrQuality;
		this.high_type = high_type;
	}

	public String getAttr() {
		return attr;
	}

	public int getAttrQuality() {
		return attrQuality;
	}

	public int getHigh_type() {
		return high_type;
	}

	public int getType() {
		return type;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public void setAttrQuality(int attrQuality) {
		this.attrQuality = attrQuality;
	}

	public void setHigh_type(int high_type) {
		this.high_type = high_type;
	}

	public void setType(int type) {
		this.type = type;
	}

}

/*
 * Holds one building type's display data: a type number, a color string, detail and description
 * texts, a name and five lists of GeneralBuildBtnModel buttons. It only stores values through
 * getters and setters, and the list setters keep the references exactly as given, with no checks.
 * AlienObeliskPanelView receives it from the settings by building type and reads its description
 * and first button list.
 */
package com.lannetec.android.main.subfragment.gird.model;

import java.util.List;

public class GeneralBuildModel {
	private int buildType;
	private String col;
	private String detail;
	private String description;
	/**
	 * Button lists for the building; AlienObeliskPanelView builds its buttons from this first list
	 * through getFn.
	 */
	private List<GeneralBuildBtnModel> functions;
	private List<GeneralBuildBtnModel> functions1;
	private List<GeneralBuildBtnModel> functions2;
	private List<GeneralBuildBtnModel> functions3;
	private List<GeneralBuildBtnModel> functions4;
	private String name;
	
	public int getBuildType() {
		return this.buildType;
	}
	
	public String getCol() {
		return this.col;
	}
	
	/**
	 * Accessor names differ from the fields: getDe returns detail while getDes returns
	 * description.
	 */
	public String getDe() {
		return this.detail;
	}
	
	public String getDes() {
		return this.description;
	}
	
	public List<GeneralBuildBtnModel> getFn() {
		return this.functions;
	}
	
	public List<GeneralBuildBtnModel> getFn1() {
		return this.functions1;
	}
	
	public List<GeneralBuildBtnModel> getFn2() {
		return this.functions2;
	}
	
	public List<GeneralBuildBtnModel> getFn3() {
		return this.functions3;
	}
	
	public List<GeneralBuildBtnModel> getFn4() {
		return this.functions4;
	}
	
	public String getNm() {
		return this.name;
	}
	
	public void setBuildType(int buildType) {
		this.buildType = buildType;
	}
	
	public void setCol(String col) {
		this.col = col;
	}
	
	public void setDe(String detail) {
		this.detail = detail;
	}
	
	public void setDes(String description) {
		this.description = description;
	}	
	
	public void setFn(List<GeneralBuildBtnModel> functions) {
		this.functions = functions;
	}
	
	public void setFn1(List<GeneralBuildBtnModel> functions1) {
		this.functions1 = functions1;
	}
	
	public void setFn2(List<GeneralBuildBtnModel> functions2) {
		this.functions2 = functions2;
	}
	
	public void setFn3(List<GeneralBuildBtnModel> functions3) {
		this.functions3 = functions3;
	}
	
	public void setFn4(List<GeneralBuildBtnModel> functions4) {
		this.functions4 = functions4;
	}
	
	public void setNm(String name) {
		this.name = name;
	}
	
	
}

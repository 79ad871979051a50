/*
 * Plain data holder for one building function button: an icon string, a type number, an id and a
 * name, with short accessor names that differ from the field names.
 */
package com.lannetec.android.main.subfragment.gird.model;

public class GeneralBuildBtnModel {
	private String fico;
	private int ftp;
	private int functionId;
	private String functionName;
	
	public String getFico() {
		return this.fico;
	}
	
	public int getFid() {
		return this.functionId;
	}
	
	public String getFnm() {
		return this.functionName;
	}
	
	public int getFtp() {
		return this.ftp;
	}
	
	public void setFico(String fico) {
		this.fico = fico;
	}
	
	public void setFid(int id) {
		this.functionId = id;
	}
	
	public void setFnm(String functionName) {
		this.functionName = functionName;
	}

	public void setFtp(int ftp) {
		this.ftp = ftp;
	}	
}

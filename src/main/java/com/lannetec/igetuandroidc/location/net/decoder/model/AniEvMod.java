/*
 * Bean for one event, which fastjson fills from the list in the event list response; each getter
 * and setter reads or stores its field unchanged.
 */
package com.lannetec.igetuandroidc.location.net.decoder.model;

public class AniEvMod {

	private byte type;
	private long gridId;
	private long eventTime;
	/**
	 * param is typed Object, so what fastjson puts here depends on the JSON value that arrives.
	 */
	private Object param;
	private byte lv;
	private long lvGridID;
	
	/**
	 * 事件的类型
	 */
	public byte getType() {
		return type;
	}
	public long getGridId() {
		return gridId;
	}
	/**
	 * 事件发生的时间
	 */
	public long getEventTime() {
		return eventTime;
	}
	public Object getParam() {
		return param;
	}
	public byte getLv() {
		return lv;
	}
	
	public long getLvGridID() {
		return lvGridID;
	}
	
	public void setType(byte p_type) {
		this.type = p_type;
	}
	public void setGridId(long p_gridId) {
		this.gridId = p_gridId;
	}
	public void setEventTime(long p_eventTime) {
		this.eventTime = p_eventTime;
	}
	public void setParam(Object p_param) {
		this.param = p_param;
	}
	public void setLv(byte p_lv) {
		this.lv = p_lv;
	}
	public void setLvGridID(long p_lvGridID) {
		this.lvGridID = p_lvGridID;
	}
	
	
}

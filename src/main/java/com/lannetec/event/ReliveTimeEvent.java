package com.lannetec.event;

/**
 * Relive time of a type (server message 2003), posted on the default EventBus.
 */
public class ReliveTimeEvent {

	private final int typeId;

	private final int reliveTime;

	public ReliveTimeEvent(int typeId, int reliveTime) {
		this.typeId = typeId;
		this.reliveTime = reliveTime;
	}

	public int getReliveTime() {
		return reliveTime;
	}

	public int getTypeId() {
		return typeId;
	}

}

package com.lannetec.igetuandroidc.location.net;

/**
 * What NetClient posts on EventBus.getDefault(): a status change (type -2, 0, 4, 5 or 6, data null)
 * or a frame from the server (type = its leading int16, data decoded by type or the raw frame).
 */
public class NetEvent {
	public int type;
	public Object data;

	public NetEvent(int type, Object data) {
		this.type = type;
		this.data = data;
	}
}

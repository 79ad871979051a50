package com.lannetec.igetuandroidc.location.net;

import org.json.JSONObject;

/**
 * Receives every frame of the type it was registered for with NetClient.request. frame is the
 * whole frame, starting with its int16 type; tile frames carry no JSON head, so head is null.
 */
public interface NetListener {
	void onResponse(String type, JSONObject head, byte[] frame);
}

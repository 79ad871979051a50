package com.lannetec.igetuandroidc.location.message;

/**
 * A location message made of text fields read by index; for FingerprintManager field 1 is an
 * opcode digit followed by a BSSID.
 */
public class LocationMessage {
	private final String[] fields;

	public LocationMessage(String... fields) {
		this.fields = fields;
	}

	public String getField(int index) {
		return fields[index];
	}
}

package com.android.lannetec.locate.db;

import com.android.lannetec.locate.wifi.model.ap.ApNode;

import java.util.HashMap;

/**
 * Process-wide store of access point fingerprints, one record per BSSID.
 */
public class ApTable {
	private static ApTable instance;
	private final HashMap<String, ApNode> records = new HashMap<String, ApNode>();

	public synchronized static ApTable getInstance() {
		if (instance == null) {
			instance = new ApTable();
		}
		return instance;
	}

	/**
	 * Stores the record under its BSSID, replacing the one stored before.
	 */
	public synchronized void update(ApNode record) {
		records.put(record.getBssid(), record);
	}
}

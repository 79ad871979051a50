/*
 * Carries only a missile center id string, which is set and read unchanged and stays null until
 * set.
 */
package com.lannetec.android.main.model.missilecenter;

@SuppressWarnings("serial")
public class OpenOrCloseCounterattackModel {
	
	private String missileCenterId;

	public String getMissileCenterId() {
		return missileCenterId;
	}

	public void setMissileCenterId(String missileCenterId) {
		this.missileCenterId = missileCenterId;
	}

}

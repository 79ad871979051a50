/*
 * When the server replies to a faction choice, tells the dialog's listener if one is set, stores
 * the chosen organization on the current user and posts that user on the event bus.
 */
package com.lannetec.android.main.dialog;

import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

class OrganizationCallback implements ResultCallback<Object> {
	final ForcesSelectDialog dialog;
	private final int organization;

	OrganizationCallback(ForcesSelectDialog dialog, int organization) {
		this.dialog = dialog;
		this.organization = organization;
	}

	@Override
	public void onBack(Object arg0, int arg1) {
		if (dialog.listener != null) {
			dialog.listener.success();
		}
		GmUser user = dialog.activity.getLocationManager().getMapModule().getUser();
		user.setOrganization(organization);
		EventBusHolder.getBus().post(user);
	}
}

/*
 * Turns each payload of pushed message 1029 into a MessageModel of type 3. The bytes are decoded,
 * logged, stripped of double quotes by the owner, stamped with the current time and posted on the
 * event bus. Payloads that are not bytes are ignored.
 */
package com.lannetec.android.main.combat.attack;

import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.model.MessageModel;

import java.util.Observable;
import java.util.Observer;

class SystemMessageObserver implements Observer {
		final ObeliskManager owner;

		SystemMessageObserver(ObeliskManager owner) {
			this.owner = owner;
		}
		@Override
		public void update(Observable arg0, Object arg1) {
			if (arg1 instanceof byte[]) {
				String msg = PacketStringCodec.decodeString((byte[]) arg1);
				DebugLog.log(owner.logTag, "json1029 = " + msg);
				MessageModel model = new MessageModel();
				model.setMessageType(3);
				model.setTime(System.currentTimeMillis());
				model.setMessage(owner.stripQuotes(msg));
				EventBusHolder.getBus().post(model);
			}
		}
		
	}

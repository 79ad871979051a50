/*
 * Receives 3015 attribute notifications and passes each decoded AniEvMod to
 * AnimationController.addEvent, which queues and caches it.
 */
package com.lannetec.android.main.effect;

import com.lannetec.igetuandroidc.location.net.decoder.ResponseDecoder;
import com.lannetec.igetuandroidc.location.net.decoder.model.AniEvMod;

import java.util.Observable;
import java.util.Observer;

class EventObserver implements Observer {
	final AnimationController host;

	EventObserver(AnimationController host) {
		this.host = host;
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		// Payloads other than byte arrays are ignored, as are decoded items of other types.
		if (arg1 instanceof byte[]) {
			// 服务器推的消息
			for (Object obj : ResponseDecoder.parseEventList((byte[]) arg1)) {
				if (obj instanceof AniEvMod) {
					AniEvMod event = (AniEvMod) obj;
					host.addEvent(event);// 添加到事件队列中
				}
			}
		}
	}
}

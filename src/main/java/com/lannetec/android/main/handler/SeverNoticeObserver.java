/*
 * Decodes each 1025 byte payload to JSON, parses it as a SeverNoticeModel and posts a dialog
 * runnable; payloads that are not byte arrays are ignored.
 */
package com.lannetec.android.main.handler;

import com.alibaba.fastjson.JSON;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.SeverNoticeModel;

import java.util.Observable;
import java.util.Observer;

class SeverNoticeObserver implements Observer {
	final SeverNoticeHandler p;

	SeverNoticeObserver(SeverNoticeHandler owner) {
		this.p = owner;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof byte[]) {
			byte[] params = (byte[]) data;
			String json = PacketStringCodec.decodeString(params);
			// Each payload yields one dialog, and nothing here filters repeated notices.
			SeverNoticeModel model = JSON.parseObject(json,
					SeverNoticeModel.class);
			// 在主线程显示公告
			p.getBaseActivity().postToMain(new SeverNoticeDialogRunnable(this, model));


		}
	}

}

/*
 * Runs the map's timed refresh messages. Codes 0 and -1 request a full frame. Code 1 either takes
 * one pending full frame or, while animating, moves the refresh clock back a second. Code 10 bumps
 * the frame counter, and 8 reruns refresh on this thread.
 */
package com.android.igetu.map;

import android.os.Handler;
import android.os.Message;

class MapMessageHandler extends Handler {
	final MapLannetec map;

	/**
	 * 地图消息处理器
	 * 
	 * @param map 地图对象
	 */

	MapMessageHandler(MapLannetec map) {
		this.map = map;
	}

	/**
	 * 操作处理
	 * 
	 * @param msg MESSAGE
	 */

	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			map.requestFrame(true);
		}
		else if (msg.what == -1) {
			map.pendingRefresh = false;
			map.requestFrame(true);
			map.handler.sendEmptyMessageAtTime(1, map.lastRefreshTime + 900);
		}
		else if (msg.what == 1) {
			if (!map.animating) {
				map.pendingRefresh = true;
				map.lastRefreshTime = map.lastRefreshTime + 1000;
				map.requestFrame(true);
			}
			else {
				map.lastRefreshTime = map.lastRefreshTime - 1000;
			}
		}
		else if (msg.what == 10) {
			map.mapState.incrementFrame();
			map.refresh();
		}
		else if (msg.what == 8) {
			map.refresh();
		}
	}

}

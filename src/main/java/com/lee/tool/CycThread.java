/*
 * Runs registered CycInterface callbacks on one background thread that ticks every 100 ms.
 * Callbacks are indexed by name and also, in vectors, by their wait time as a decimal string. On
 * each tick, onDo is called for every nonzero group whose wait time divides the tick count. The
 * constructor starts the thread, so the static instance starts it when the class initialises.
 */
package com.lee.tool;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CycThread extends Thread {

	static CycThread instance = new CycThread();

	static Hashtable interfacesByName = new Hashtable();
	static Hashtable interfacesByWaitTime = new Hashtable();

	public CycThread() {
		start();
	}

	/**
	 * 添加一个循环接口；
	 * 
	 * @param iface
	 */
	public static synchronized void addAnIface(String nameStr, CycInterface iface) {
		// Re-registering a name first drops the old callback from its group so that it stops
		// running.
		CycInterface old = (CycInterface) interfacesByName.put(nameStr, iface);
		if (old != null) {
			Vector oldVector = (Vector) interfacesByWaitTime.get(new StringBuffer()
					.append(old.getWaitTime()).toString());
			if (oldVector != null) {
				oldVector.remove(old);
			}
		}
		int waitTime = iface.getWaitTime();
		Vector vector = (Vector) interfacesByWaitTime
				.get(new StringBuffer().append(waitTime).toString());
		if (vector == null) {
			vector = new Vector();
			interfacesByWaitTime
					.put(new StringBuffer().append(waitTime).toString(), vector);
		}
		vector.addElement(iface);
	}

	public static boolean containsKey(String nameStr) {
		return interfacesByName.containsKey(nameStr);
	}

	/**
	 * 移除某个循环接口；
	 * 
	 * @param iface
	 */
	public static void removeAnIface(String iface) {
		CycInterface ciface = (CycInterface) interfacesByName.get(iface);
		if (ciface != null) {
			Vector vector = (Vector) interfacesByWaitTime.get(new StringBuffer()
					.append(ciface.getWaitTime()).toString());
			vector.remove(ciface);
			interfacesByName.remove(iface);
		}
	}

	long lcount = 0;

	@Override
	public void run() {
		while (true) {
			try {
				Thread.sleep(100);
				if (interfacesByWaitTime == null)
					break;
				Enumeration neuberator = interfacesByWaitTime.keys();
				while (neuberator.hasMoreElements()) {
					String key = (String) neuberator.nextElement();
					Vector vector = (Vector) interfacesByWaitTime.get(key);
					int waitTime_m = Integer.parseInt(key);
					if (waitTime_m == 0) {
						continue;
					}
					// A wait time of 5 runs at ticks 0, 5, 10 and so on, which is every 500 ms.
					// Zero is skipped above, which also avoids a modulo by zero.
					if (lcount % waitTime_m == 0) {
						// A snapshot lets callbacks change the vector while this loop runs.
						Object[] items = vector.toArray();
						for (int k = 0; k < items.length; k++) {
							((CycInterface) items[k]).onDo();
						}
					}
				}

				lcount++;
				if (lcount == Long.MAX_VALUE) {
					lcount = 0;
				}
			} catch (Exception ee) {
				// Any exception pauses the loop for 5 s, after which ticking resumes.
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ee.printStackTrace();
			}
		}
	}
}

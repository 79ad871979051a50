/*
 * Thread that calls its listener's TimerEvent with the stored object every m_cycle seconds, in a
 * loop that never breaks once started.
 */
package com.lee.tool.db;

public class Timer extends Thread {
	TimerListener m_timerListener;
	int m_cycle;
	Object m_object;
	
	public Timer (TimerListener t, int iCycle) {
		m_timerListener = t;
		m_cycle = iCycle;
		m_object = null;
	}

	public Timer (TimerListener t, int iCycle, Object object) {
		m_timerListener = t;
		m_cycle = iCycle;
		m_object = object;
	}

    public void run() {
        while(true) {
    		try {
    			// m_cycle counts seconds, so 5 sleeps 5000 ms; a value above 2147483 overflows the
    			// int product.
    			this.sleep(m_cycle * 1000);
    		}
    		catch (InterruptedException e) {
    		}
    		if (m_timerListener != null)
    			m_timerListener.TimerEvent(m_object);
        }
    }
}

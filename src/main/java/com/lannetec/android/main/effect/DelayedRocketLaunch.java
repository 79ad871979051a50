/*
 * Runnable that passes the stored line's end point, message, time, highlight flag and size100 to
 * TrajectoryEffects.showBallAndRings when run. launchRocket builds it with endTime as the ball
 * start and queues it for 1500 ms earlier.
 */
package com.lannetec.android.main.effect;

import com.vividsolutions.jts.geom.LineString;

class DelayedRocketLaunch implements Runnable {
    final TrajectoryEffects owner;
    private final LineString indicatorLine;
    private final String locationMsg;
    private final long endTime;
    private final boolean highlightLevel;
    /**
     * Passed on as showBallAndRings' levels argument; launchRocket fills it with its rotatePeriod.
     */
    private final int size100;

    DelayedRocketLaunch(TrajectoryEffects owner, LineString indicatorLine, String locationMsg, long endTime, boolean highlightLevel, int size100) {
        this.owner = owner;
        this.indicatorLine = indicatorLine;
        this.locationMsg = locationMsg;
        this.endTime = endTime;
        this.highlightLevel = highlightLevel;
        this.size100 = size100;
    }

    @Override
    public void run() {
      owner.showBallAndRings(indicatorLine.getEndPoint(), locationMsg, endTime, highlightLevel, size100);
    }
}

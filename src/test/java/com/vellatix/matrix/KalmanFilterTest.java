package com.vellatix.matrix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KalmanFilterTest {

    @Test
    public void tracksAMovingPositionCloserThanItsNoisyMeasurements() {
        KalmanFilter filter = new KalmanFilter(1.0e8);
        double x = 0;
        double y = 0;
        for (int i = 0; i < 60; i++) {
            x = 10 + 0.5 * i;
            y = 20 - 0.25 * i;
            double noise = i % 2 == 0 ? 0.3 : -0.3;
            filter.update(x + noise, y - noise, 1000);
        }
        // Each measurement is 0.3 off; the filtered position is within a third of that.
        assertEquals(x, filter.getX(), 0.1);
        assertEquals(y, filter.getY(), 0.1);
    }
}

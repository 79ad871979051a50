/*
 * Receives each detected step; StepDetector passes the step count, stride and averaged heading.
 */
package com.lannetec.sensor.stepnavi;

public interface StepListener {
    public void onStep(int count, float hnw, float[] R, float heading);
}

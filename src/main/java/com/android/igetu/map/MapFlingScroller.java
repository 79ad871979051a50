/*
 * Moves a point from a start toward an end position over time, either as a timed scroll eased by
 * interpolate (startScroll, mode 0) or as a fling whose travel and duration follow from the
 * starting velocity (startFling, mode 1). After starting a run, the caller polls
 * computeScrollOffset and reads getCurrX and getCurrY until isFinished is true; setFinished(true)
 * stops a run early. The lookup tables are static and built once at class load.
 */
package com.android.igetu.map;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

public class MapFlingScroller {
	/**
	 * 0 for startScroll and 1 for startFling. computeScrollOffset also handles 2, which advances
	 * once per call using currentStep and totalSteps instead of elapsed time.
	 */
	private int mode;
	private int currentStep = 0;
	private int totalSteps = 0;
	private double startX;
	private double startY;
	private double finalX;
	private double finalY;
	private double currX;
	private double currY;
	private long startTime;
	private int duration;
	private float durationReciprocal;
	private double deltaX;
	private double deltaY;
	private double distance;
	private boolean finished = true;
	private final float dpi;
	private float friction;
	private static float decelerationExponent = (float)(Math.log(0.75D) / Math.log(0.9D));

	private static double referenceSpeed = 800.0D;
	private static float inflexion = 0.4F;

	private static float tailRatio = 1.0F - inflexion;
	private static final float[] splinePosition;
	/**
	 * 0.050000000000000044 is 1 - 0.95 in double arithmetic, so this is the sum of 0.95^k for k
	 * from 0 to 99, about 19.88.
	 */
	private static final double splineConstant = (1.0D - Math.pow(0.95D, 100.0D)) / 0.050000000000000044D;
	private static float[] splineVelocity = new float[101];
	private static float viscousScale = 8.0F;

	/**
	 * Must still be 1 when the static block calls interpolate(1). That call then returns the raw
	 * curve value, whose reciprocal scales every later result so the curve ends at 1.
	 */
	private static float viscousNormalize = 1.0F;

  static
  {
    splinePosition = new float[101];
    // Fill the spline position table by bisection.
    float x_min = 0.0F;
    // x_min is not reset between entries, so each bisection for a larger p starts from the
    // previous answer. Each search stops once x_est is within 1e-5 of p and stores x^3+coef for
    // that x.
    int i =0;
    while (i<=100) {
      float p = i/100.0F;
      float x_max = 1.0F;
      for (;;) {
        float x = x_min+(x_max-x_min)/2.0F;
        float coef = 3.0F * x*(1.0F -x);
        float x_est = (x*x*x + coef * ((1.0F-x)*inflexion +tailRatio*x));
        if (Math.abs(x_est - p) < 1E-05) {
          splinePosition[i] = (x*x*x+coef);
          break;
        }
        if (x_est > p)
          x_max = x;
        else {
          x_min = x;
        }
      }
      i = i + 1;
    }
    splinePosition[100] = 1.0F;
    viscousNormalize = 1.0F / interpolate(1.0F);
    double inverse = 1.0D / splineConstant;
    i = 0;
    while (i < 100) {
      // Entry i is the sum of the first i powers of 0.95 divided by splineConstant: 0 at i=0,
      // about 0.050 at i=1 and just under 1 at i=99.
      splineVelocity[i] = ((float)((1.0D - Math.pow(0.95D, i)) * inverse / 0.050000000000000044D));
      i++;
    }
    splineVelocity[100] = 1.0F;
  }

  /**
   * Maps a 0..1 time fraction to progress. The input is multiplied by 8, and the two branches meet
   * at 0.36787945 when that scaled value is 1. For x=0.1 the scaled 0.8 gives about 0.25 after
   * normalizing.
   */
  static float interpolate(float x) {
    float value = viscousScale *x;
    if (value < 1.0F) {
      value = value - (1.0F - (float)Math.exp(-value));
    }
    else {
      float start = 0.36787945F;
      value = start + (1.0F - start) * (1.0F - (float)Math.exp(1.0F - value));
    }
    return value * viscousNormalize;
  }

  public MapFlingScroller(Context context) {
    this.dpi = (160.0F * context.getResources().getDisplayMetrics().density);
    this.friction = computeFriction(ViewConfiguration.getScrollFriction());
  }

  private float computeFriction(float scrollFriction) {
    return 386.0878F * this.dpi * scrollFriction;
  }

  /**
   * With D = decelerationExponent (about 2.73), logRatio = ln(0.4·speed/(800·resolution)),
   * duration = 1000·e^(logRatio/(D-1)) ms and travel = 800·resolution·e^(D·logRatio/(D-1)).
   * Example: speed 4000 at resolution 2 gives ratio 1 and logRatio 0, so the run lasts 1000 ms and
   * travels 1600.
   */
  public void startFling(double startX, double startY, double velocityX, double velocityY, double resolution)
  {
    this.mode = 1;
    this.finished = false;

    double squareX = velocityX * velocityX;
    double squareY = velocityY * velocityY;
    this.distance = Math.sqrt(squareX + squareY);
    double reference = referenceSpeed * resolution;

    double logRatio = Math.log(inflexion * this.distance / reference);

    this.duration = (int)(1000.0D * Math.exp(logRatio / (decelerationExponent - 1.D)));
    this.startTime = AnimationUtils.currentAnimationTimeMillis();
    this.startX = startX;
    this.startY = startY;
    // A zero speed makes logRatio negative infinity, so duration and travel both become 0; the
    // direction falls back to 1 to avoid dividing by zero.
    double directionX = this.distance == 0.0D ? 1.0D : velocityX / this.distance;
    double directionY = this.distance == 0.0D ? 1.0D : velocityY / this.distance;

    reference *= Math.exp(decelerationExponent / (decelerationExponent - 1.D) * logRatio);

    this.deltaX = directionX * reference;
    this.deltaY = directionY * reference;
    this.finalX = (this.deltaX + startX);
    this.finalY = (this.deltaY + startY);
  }

  public void startScroll(double startX, double startY, double deltaX, double deltaY, int duration)
  {
    this.mode = 0;
    this.finished = false;
    this.duration = duration;
    this.startTime = AnimationUtils.currentAnimationTimeMillis();
    this.startX = startX;
    this.startY = startY;
    this.finalX = (startX + deltaX);
    this.finalY = (startY + deltaY);
    this.deltaX = deltaX;
    this.deltaY = deltaY;
    this.durationReciprocal = (1.0F / this.duration);
  }

  public final void setFinished(boolean finished) {
    this.finished = finished;
  }

  public final boolean isFinished() {
    return this.finished;
  }

  public final double getCurrX() {
    return this.currX;
  }

  public final double getCurrY() {
    return this.currY;
  }

  public boolean computeScrollOffset() {
    if (this.finished)
      return false;
    int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - this.startTime);
    if (this.mode == 2) {
      if (this.currentStep < this.totalSteps) {
        float stepFraction = (float) this.currentStep/this.totalSteps;
        int stepIndex = (int)(100.0F * stepFraction);
        float stepCurrent = stepIndex/100.0F;
        float stepNext = (stepIndex + 1)/100.0F;
        double velocityStart = splineVelocity[stepIndex];
        double velocityEnd = splineVelocity[stepIndex + 1];
        double stepScale = (stepFraction - stepCurrent)/(stepNext - stepCurrent)*(velocityEnd - velocityStart) + velocityStart;
        this.currX = (this.startX + this.deltaX * stepScale);
        this.currY = (this.startY + this.deltaY * stepScale);
        this.currentStep += 1;
      }
      else {
        this.currX = this.finalX;
        this.currY = this.finalY;
        this.finished = true;
      }
    }
    else if (timePassed < this.duration) {
      switch (this.mode) {
      case 0:
        float progress=interpolate(timePassed * this.durationReciprocal);
        this.currX = (this.startX + progress * this.deltaX);
        this.currY = (this.startY + progress * this.deltaY);
        break;
      case 1:
        // timePassed is below duration here, so the fraction is under 1 and index+1 stays within
        // the table. For example, 255 of 1000 ms gives index 25 and a point halfway between
        // entries 25 and 26.
        float timeFraction = (float) timePassed/this.duration;
        int index = (int)(100.0F * timeFraction);
        float current = index/100.0F;
        float next = (index + 1)/100.0F;

        float splineStart = splineVelocity[index];
        float splineEnd = splineVelocity[index + 1];

        float fraction = (timeFraction - current)/(next - current);
        float scale = fraction*(splineEnd - splineStart) + splineStart;
        this.currX = (this.startX + scale * this.deltaX);
        this.currY = (this.startY + scale * this.deltaY);
        if ((this.currX != this.finalX) || (this.currY != this.finalY)) break;
        this.finished = true;
      }
    }
    else
    {
      this.currX = this.finalX;
      this.currY = this.finalY;
      this.finished = true;
    }
    return true;
  }
}

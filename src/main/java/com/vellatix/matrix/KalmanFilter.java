package com.vellatix.matrix;

/**
 * @Title: KalmanFilter
 * @Description:[作用]卡尔曼滤波器
 */
public class KalmanFilter {
    /**
     * State is [x, y, dx, dy] and the measurement is [x, y]. updateCount counts predict steps.
     */
    int updateCount = 0;
    int stateSize   = 4;
    int measureSize = 2;
    Matrix processNoise;

    //The state transition matrix ,state evolution matrix, Fi
    private Matrix    transitionMatrix   = new Matrix(stateSize, stateSize);
    //The observation matrix, takes Xi into space of Yi
    private Matrix    observationMatrix  = new Matrix(measureSize, stateSize);
    private Matrix    measurementNoise   = new Matrix(measureSize, measureSize);
    //measurement evolution matrix
    private Matrix    measurement        = new Matrix(measureSize, 1);
    private Matrix    state              = new Matrix(stateSize, 1);
    private Matrix    errorCovariance    = new Matrix(stateSize, stateSize);
    private Matrix    innovation         = new Matrix(measureSize, 1);
    private Matrix    innovationCovariance = new Matrix(measureSize, measureSize);
    private Matrix    innovationInverse  = new Matrix(measureSize, measureSize);
    private Matrix    kalmanGain         = new Matrix(stateSize, measureSize);
    private Matrix    estimatedState     = new Matrix(stateSize, 1);
    private Matrix    estimatedCovariance = new Matrix(stateSize, stateSize);
    private Matrix    crossCovariance    = new Matrix(stateSize, measureSize);
    private Matrix    predictedCovariance = new Matrix(stateSize, stateSize);

    public KalmanFilter(double filterStrength) {
        processNoise = new Matrix(stateSize, stateSize);
        transitionMatrix.setIdentity();
        // Must come after setIdentity, because setTimeStep writes only the two terms that couple
        // position to velocity.
        setTimeStep(1.0);
        observationMatrix.setAll(
                1.0, 0.0, 0.0, 0.0,
                0.0, 1.0, 0.0, 0.0);
        //We set the process noise estimate to a relatively small value.
        double q = 1.0e-6;
        // Position noise is tiny and velocity noise is 1.0, so velocity adapts far faster than the
        // position model drifts.
        processNoise.setAll(
                q, 0.0, 0.0, 0.0,
                0.0, q, 0.0, 0.0,
                0.0, 0.0, 1.0, 0.0,
                0.0, 0.0, 0.0, 1.0);
        // A larger filterStrength means more measurement noise, which gives smoother but slower
        // tracking. For example, a value of 1000 gives 1e-3.
        measurementNoise.setAll(
                q * filterStrength, 0.0,
                0.0, q * filterStrength);
        // A zero start with 1e12 covariance makes the first update take almost the measured
        // position.
        estimatedState.setAll(0.0, 0.0, 0.0, 0.0);

        estimatedCovariance.setIdentity();
        // Set a large estimate covariance to indicate that we know very little about the starting state.
        estimatedCovariance.scale(1.0e12);
    }

    /**
     * 用状态空间[x y dx dy]来预测,用一阶离散时间方程的动力学模型来传播状态
     * Propagates state and error covariance using equations.
     */
    private final void predictAndCorrect() {
        // predict must run first, because correct reads state and errorCovariance from it.
        predict();
        correct();
    }

    //prediction state
    private void predict() {
        updateCount++;
        //Predict the new state using Xi+1 = Fi Xi
        Matrix.multiply(transitionMatrix, estimatedState, state);
        //Calculate new error by adding Q to account for the process noise.
        Matrix.multiply(transitionMatrix, estimatedCovariance, predictedCovariance);
        // Computes P- = F·P·Fᵀ; Q is added on the next line.
        Matrix.multiplyTransposed(predictedCovariance, transitionMatrix, errorCovariance);
        Matrix.add(errorCovariance, processNoise, errorCovariance);
    }

    public final double getX() {
        return estimatedState.get(0, 0) / 1000.0;
    }

    public void setTimeStep(double timeStep) {
        // The step is scaled by 1e-3. For example, timeStep 1000 gives x += 1.0·dx.
        transitionMatrix.set(0, 2, timeStep * 1.0e-3); // dx
        transitionMatrix.set(1, 3, timeStep * 1.0e-3); // dy
    }

    /**
     * 卡尔曼状态方程一般形式为:Xk=Fk·Xk-1+Bk·a;Yk=Hk·Xk+b
     * @param x measurement
     * @param y measurement
     * @param timeStep
     */
    public final void update(double x, double y, double timeStep) {
        // Set before predicting, so the transition uses this interval.
        setTimeStep(timeStep);
        // Measurements are held at 1000 times their value. getX and getY divide the same factor
        // back out.
        measurement.setAll(1.0e3 * x, 1.0e3 * y);
        predictAndCorrect();
    }

    public final double getY() {
        return estimatedState.get(1, 0) / 1000.0;
    }

    //更新状态
    void correct() {
        Matrix.multiply(observationMatrix, state, innovation);
        Matrix.subtract(measurement, innovation, innovation);

        // crossCovariance = P-·Hᵀ, reused below for both S and the gain.
        Matrix.multiplyTransposed(errorCovariance, observationMatrix, crossCovariance);
        Matrix.multiply(observationMatrix, crossCovariance, innovationCovariance);

        Matrix.add(innovationCovariance, measurementNoise, innovationCovariance);
        // invert reduces innovationCovariance in place, so it holds no usable S after this line.
        Matrix.invert(innovationCovariance, innovationInverse);

        Matrix.multiply(crossCovariance, innovationInverse, kalmanGain);
        // Holds only K times the innovation until the predicted state is added next.
        Matrix.multiply(kalmanGain, innovation, estimatedState);

        Matrix.add(estimatedState, state, estimatedState);
        // predictedCovariance is reused as scratch. After negate it holds I − K·H, giving P = (I −
        // K·H)·P-.
        Matrix.multiply(kalmanGain, observationMatrix, predictedCovariance);
        predictedCovariance.negate();
        Matrix.multiply(predictedCovariance, errorCovariance, estimatedCovariance);
    }
}

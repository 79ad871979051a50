/*
 * Prepares particle drawing assets and computes per-point heading values for polylines. The
 * constructor reads the sizes of three bitmaps, sets color stops peaking in the middle (0.4, 0.9,
 * 0.4) and posts a ParticleInitTask to the main thread after 1500 ms.
 */
package com.lannetec.android.main.effect;

import android.graphics.Bitmap;

import com.android.resource.file.AssetResource;
import com.android.resource.file.Resource;

/**
 * 粒子效果
 */
public class ParticleEffect extends BaseEffect {
	private float[] colorStops;

	private Resource particleBitmap = new AssetResource("",
			getBaseActivity().getAssets());
	private int particleWidth;
	private int particleHeight;

	private AssetResource circleBitmap = new AssetResource(
			"", getBaseActivity().getAssets());
	private int circleWidth;
	private int circleHeight;
	private Resource[] particleStyles;


	private Resource flameBitmap = new AssetResource(
			"", getBaseActivity().getAssets());
	private Resource tiaoBitmap = new AssetResource(
			"", getBaseActivity().getAssets());

	private int tiaoWidth;
	private int tiaoHeight;

	public ParticleEffect(EffectsManager engine) {
		super(engine);

		// 读取素材尺寸
		Bitmap p = mDrawMagr.loadBitmap("symbol/particle.png");
		particleWidth = p.getWidth();
		particleHeight = p.getHeight();

		Bitmap bg = mDrawMagr.loadBitmap("symbol/circle.png");
		circleWidth = bg.getWidth();
		circleHeight = bg.getHeight();

		Bitmap cb = mDrawMagr.loadBitmap("symbol/fire_tiao.png");
		tiaoWidth = cb.getWidth();
		tiaoHeight = cb.getHeight();

		loadIcons();

		float avage = 0.4f;
		float max = 0.9f;
		colorStops = new float[] { avage, max, avage };

		getBaseActivity().postToMainDelayed(new ParticleInitTask(this), 1500L);

	}

	/**
	 * Point i gets the heading of segment i to i+1 and the last point copies its predecessor;
	 * fewer than two points makes the index colors.length - 2 invalid and throws.
	 */
	@Override
	public float[] caluteLineFloat(double[][] points) {

		float[] colors = new float[points.length];
		for (int i = 0, length = colors.length - 1; i < length; i++) {
			double[] point = points[i];
			double[] endPoint = points[i + 1];
			colors[i] = calcAngle(point, endPoint);
		}
		// 最后一点沿用倒数第二点的值
		colors[colors.length - 1] = colors[colors.length - 2];
		return colors;
	}

	private float calcAngle(double[] pointA, double[] pointB) {
		double x = pointB[0] - pointA[0];
		double y = pointB[1] - pointA[1];
		// atan2 gives degrees counterclockwise from east in [-180, 180], so the result lies in
		// [270, 630]: due east gives 450 and due north gives 360.
		return 450 - (float) Math.toDegrees(Math.atan2(y, x));
	}

	private void loadIcons() {
		particleStyles = new Resource[1];
		particleStyles[0] = new AssetResource("",getBaseActivity().getAssets());

	}

}

/*
 * Extends the camera state with a listener that is told of focus, rotation and level changes. Each
 * notice carries the new value and the previous one, read before the superclass setter runs. The
 * level is kept in the inherited tilt slot, so setTilt and setLevelWithScale both report through
 * onLevel. setZoom alone notifies nobody.
 */
package com.android.igetu.map;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.opengl.CameraState;
import com.android.igetu.map.listener.MapStateListener;

/**
 * 整个地图的状态类
 * 
 */
public class MapConfig extends CameraState {
	/**
	 * 地图状态的监听器
	 */
	private MapStateListener listener;

	/**
	 * 图像是否是动画形式，view 还是Animation
	 */
	private boolean animated = true;

	@Override
	public void setZoom(double zoom) {
		super.setZoom(zoom);
	}

	/**
	 * 设置层级，可能参数一直会发生改变当前层级，和层级的分辨率，为了提高效率，我们以缩放比例为父类根据第一层级的分辨率，获取当前的层级分辨率，层级整体又变量level来表示，通过缩放获取到的层级A变量current表示，从而提高了不必要的频繁操作，
	 * 
	 * @param level 当前的层级
	 * @param zoom 整个地图的缩放比例
	 */

	public void setLevelWithScale(float level, double zoom) {
		// The old level is read before writing so the listener can compare. Zoom is written after
		// the level and is not reported.
		float previousLevel = getTilt();
		super.setTilt(level);
		super.setZoom(zoom);
		if (listener != null)
			listener.onLevel(level, previousLevel);
	}

	/**
	 * 设置当前的焦点
	 * 
	 * @param lonLat 当前的焦点
	 */

	public void setFocus(Vec2 lonLat) {
		Vec2 previousCenter = super.getFocus();
		super.setFocus(lonLat);
		if (this.listener != null)
			this.listener.onCenter(previousCenter, lonLat);
	}

	/**
	 * 设置地图监听器
	 * 
	 * @param listener 状态监听器
	 */
	public void setListener(MapStateListener listener) {
		this.listener = listener;
	}

	/**
	 * 是否开启动画
	 * 
	 * @param animated 是否开启动画
	 */

	public void setAnimated(boolean animated) {
		if (this.animated != animated) {
			this.animated = animated;
			// Only a change of mode moves the offset: 0 when animated, 45 otherwise.
			this.setOffsetX((this.animated) ? 0 : 45);
		}
	}

	/**
	 * 设置当前的旋转角度
	 * 
	 * @param angle 当前的角度
	 */

	public void setRotation(float angle) {
		float previousAngle = super.getRotation();
		super.setRotation(angle);
		if (this.listener != null)
			this.listener.onAngle(angle, previousAngle);
	}

	/**
	 * 设置当前的层级，比例尺意义不大，只是作为备用属性，作为层级的一个扩展属性。根据实际需要进行存取
	 * 
	 * @param scale 比例尺
	 */

	public void setTilt(float scale) {
		float oldTilt = getTilt();
		super.setTilt(scale);
		if (this.listener != null)
			this.listener.onLevel(scale, oldTilt);
	}

	/**
	 * 
	 * @return 是否开启动画
	 */
	public boolean isViewMode() {
		return animated;
	}
}

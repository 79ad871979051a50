package com.android.igetu.map;

import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.TileLoadListener;

/**
 * 地图图层的基类
 * 
 */
public abstract class Layer {

	/**
	 * Kept ordered by setScaleRange so that minResolution <= maxResolution.
	 */
	private double minResolution;
	private double maxResolution;

	private TileLoadListener listener;
	/** 图层的最小显示等级 */
	private float minLevel = 0;
	/** 图层的最大显示等级 */
	private float maxLevel = 0;

	/** 图层的刷新次数 */
	private int refreshCount = 0;
	/** 图层的名称 */
	private String name;
	/** 图层是否可视 */
	protected boolean visible;
	/** 图层的透明度 */
	private float opacity = 1.0f;
	/** 图层的唯一id */
	private int id = (++idCounter);
	/** 图层的id计数器 */
	private static int idCounter = 0;

	/**
	 * 设置图层显示的等级
	 * 
	 * @param min 最小等级
	 * @param max 最大等级
	 */
	public void setScaleRange(float min, float max) {
		// The two resolutions are swapped when needed, so the order of min and max does not
		// matter.
		minLevel = min;
		maxLevel = max;
		double tl1 = TileFactory.levelToResolution(min);
		double tl2 = TileFactory.levelToResolution(max);
		if (tl1 > tl2) {
			double td = tl1;
			tl1 = tl2;
			tl2 = td;
		}
		minResolution = tl1;
		maxResolution = tl2;
	}

	/** 构造函数 */
	public Layer() {
		// 限制id计数器的范围
		idCounter = idCounter % 8192;
	}

	/**
	 * Does nothing until a listener is set; MapLannetec.addLayer sets it.
	 */
	protected void notifyChanged(int type) {
		if (listener != null)
			listener.onTileLoaded(this, type);
	}

	/**
	 * 设置图层变化的通知监听
	 * 
	 * @param l 监听对象
	 */

	protected void setListener(TileLoadListener l) {
		listener = l;
	}

	/**
	 * 设置图层名称
	 * 
	 * @param name 名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置图层是否可视
	 * 
	 * @param isvisible 是否可视
	 */

	public void setVisible(boolean isvisible) {
		if (visible != isvisible) {
			visible = isvisible;
			redraw();
		}
		visible = isvisible;
	}

	/**
	 * 判断指定分辨率是否在正常显示的范围内部
	 * 
	 * @param sc 地图当前分辨率
	 * @return 是否在显示范围内部
	 */

	public boolean isInRange(double sc) {
		// When minLevel >= maxLevel, including the default 0 and 0, the layer is shown at every
		// resolution.
		if ((minLevel >= maxLevel) || (sc >= minResolution && sc <= maxResolution))
			return true;
		return false;
	}

	/**
	 * 返回图层的唯一标识
	 * 
	 * @return 图层唯一Id
	 */

	public int getId() {
		return this.id;
	}

	/**
	 * 获取图层是否显示
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * 图层重绘
	 */

	public void redraw() {
		if (this.listener != null) {
			this.listener.onTileLoaded(this, 0);
		}
	}

	/**
	 * 使图层失效并通知刷新
	 */

	public void invalidate() {
		// Counts invalidations and notifies with type 3.
		refreshCount++;
		notifyChanged(3);
	}

	/**
	 * 图层刷新次数
	 * 
	 * @return 刷新次数
	 */

	public int getRefreshCount() {
		return refreshCount;
	}
}

package com.android.igetu.map;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.igetu.core.ImageUtils;
import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.opengl.CameraState;
import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.opengl.Position;
import com.android.igetu.core.opengl.RotationAnimator;
import com.android.igetu.core.opengl.ViewState;
import com.android.igetu.core.style.RenderStyle;
import com.android.igetu.core.tile.TileCache;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.MapStateListener;
import com.android.igetu.map.listener.TileLoadListener;
import com.android.igetu.map.view.MapElementView;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 地图画布类 提供视图操作 加载各种瓦片图、图形、图片、文字
 * 
 */
public class MapLannetec extends ViewGroup {
	/**
	 * log 对象
	 */
	private static final Logger LOG = Logger.getLogger(MapLannetec.class.getName());
	/**
	 * 整个地图的描绘对象
	 */
	private MapRenderer renderer;
	/**
	 * 瓦片缓存管理
	 */
	private TileCache tileCache;
	/**
	 * 动画控制对象
	 */
	private RotationAnimator animator;
	/**
	 * 地图的最大全范围
	 */
	private BoundingBox fullExtent;

	/**
	 * Degrees in a full turn.
	 */
	private final int fullCircle = 360;
	/**
	 * 地图的最大层级
	 */
	private float maxLevel;
	/**
	 * 地图的最小层级
	 */
	private float minLevel;
	/**
	 * 渲染容器
	 */
	private MapElementView layerContainer;
	/**
	 * opengl 画布控件
	 */
	private GLSurfaceView glView;
	/**
	 * 创建地图的线程id
	 */
	private long threadId;
	/**
	 * 最近一次刷新的标志
	 */
	boolean animating;
	/**
	 * 手势处理器
	 */
	private MapGestureController touchHandler;
	/**
	 * 当前上下文
	 */
	private Context context;
	/** 地图缩放比 */
	protected float scale = 1.3f;
	/**
	 * 整个视图的宽度
	 */
	protected int viewWidth = 0;
	/**
	 * 整个视图的高度
	 */
	protected int viewHeight = 0;
	/** 变量：上回刷新地图时间 */
	long lastRefreshTime = 0;
	/** 变量：是否需要下回刷新，在消息处理器中赋值true，在refresh赋值false */
	boolean pendingRefresh = false;
	/**
	 * 地图映射配置对象
	 */
	MapConfig mapState = new MapConfig();
	/**
	 * 消息处理器
	 */
	Handler handler = new MapMessageHandler(this);
	/**
	 * 图层集合刷新监听因子
	 */
	private TileLoadListener layerListener = new LayerChangeAdapter(this);

	/**
	 * 
	 * @param context 上下文
	 */

	public MapLannetec(Context context) {
		// Both constructors must end in init(), which builds the GL surface, the renderer and the
		// gesture controller that every other method dereferences.
		super(context);
		this.context = context;
		init();
	}

	/**
	 * 
	 * @param context 上下文
	 * @param attrs attrs
	 */

	public MapLannetec(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * 平移到指定点
	 * 
	 * @param xy 经纬度
	 */

	private void animateCenterTo(Vec2 xy) {
		if (xy == null)
			return;
		// Offset from the current centre to the target, in map pixels at the current resolution.
		float[] tileOffset = TileFactory.project(getResolution(), xy, getCenter());
		// The offset is rotated by minus the map rotation so the fling runs along screen axes.
		// Example: at rotation 90, an offset of (10, 0) becomes about (0, 10).
		double angleRad = -Math.toRadians(mapState.getRotation());
		float vx = (float) (tileOffset[0] * Math.cos(angleRad) + tileOffset[1] * Math.sin(angleRad));
		float vy = (float) (-tileOffset[0] * Math.sin(angleRad) + tileOffset[1] * Math.cos(angleRad));
		// Hands the move to the gesture controller as a 1500 fling that ends at xy.
		touchHandler.startFling(vx, vy, 1500, xy);
	}

	/**
	 * 初始化地图
	 */

	private void init() {
		// Any failure here is only logged, which leaves later fields null; methods called after
		// that can throw.
		try {
			glView = new GLSurfaceView(context);

			// OpenGL ES 2 context; this has to be set before setRenderer in initMap.
			glView.setEGLContextClientVersion(2);

			// Plain addView carries no MapLayoutParams, so the GL surface becomes a real child of
			// this group.
			addView(glView);

			layerContainer = new MapElementView(context, this);

			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

			float displayWidth = wm.getDefaultDisplay().getWidth();

			float displayHeight = wm.getDefaultDisplay().getHeight();

			// viewWidth and viewHeight are in unscaled units (device pixels / scale). Example:
			// 1080 / 1.3 → ceil(830.77) = 831.
			viewWidth = (int) Math.ceil(displayWidth / scale);

			viewHeight = (int) Math.ceil(displayHeight / scale);

			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);

			// Rounded DPI after scaling. Example: densityDpi 480 → 480 / 1.3 + 0.5 → 369.
			ImageUtils.dpi = (int) (dm.densityDpi / scale + 0.5f);
			Log.d("initi", "dpi=" + ImageUtils.dpi + ";mscale=" + scale);

			// The gesture controller must exist before initMap, because setCenter calls
			// touchHandler.stopFling().
			touchHandler = new MapGestureController(context, this);

			initMap();

			setOnTouchListener(touchHandler);
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "onCreate:", e); //$NON-NLS-1$
		}
	}

	/**
	 * 初始化地图
	 */

	private void initMap() {
		// refresh() compares against this id to decide whether to redraw directly or post message
		// 8.
		threadId = Thread.currentThread().getId();
		// set up renderer and a overlay layer for animation
		int cacheSize = viewWidth > viewHeight ? viewWidth : viewHeight;
		// The tile cache grows with the longer view side, and the count is forced odd. Example:
		// 1477 → ceil(11.49) = 12 → 13.
		cacheSize = (int) Math.ceil(cacheSize * 7.0F / 900.0F);
		cacheSize = (cacheSize / 2) * 2 + 1;
		tileCache = new TileCache(cacheSize);
		renderer = new MapRenderer(tileCache, scale, mapState);
		renderer.attach(glView, layerContainer);
		glView.setRenderer(renderer);

		setFocusable(true);
		setClickable(true);
		setLongClickable(true);
		// The animator must be set before setLevel below, which calls animator.zoomTo once a
		// resolution exists.
		animator = renderer.getOverlayLayer();
		animator.setListener(new RefreshAdapter(this));
		double dx = 178.9;
		double dy = 88.9;
		// Just inside ±180 / ±90; setCenter ignores any point outside this box.
		fullExtent = new BoundingBox(-dx, dx, -dy, dy);
		setCenter(new Vec2(114.4032509, 30.4594963));
		maxLevel = 18;
		minLevel = 2;
		// Clamped to [minLevel, maxLevel]. When no resolution is stored yet, the level is applied
		// without animation.
		setLevel(11);
	}

	/**
	 * 将经纬度转换成Android屏幕像素坐标
	 * 
	 * @param point 经纬度
	 * @return 屏幕像素坐标
	 */

	public Vec2 toScreen(Vec2 point) {
		// Reverses screenToLonLat. The result is in device pixels, because half the view is added
		// back and the sum multiplied by scale.
		CameraState current = renderer.getViewport();
		float[] location = TileFactory.project(current.getZoom(), point, current.getFocus());
		location = GlUtil.transformPoint(current.getRotation(), current.getScale(), 0, 0, location[0], location[1]);
		GlUtil.projectPointInPlace(renderer.viewScale, current.getOffsetX(), location);
		float x = (location[0] + viewWidth / 2.0f) * scale;
		float y = (location[1] + viewHeight / 2.0f) * scale;
		return new Vec2(x, y);
	}

	/**
	 * 刷新地图
	 */
	public void refresh() {
		// Only the thread that ran initMap redraws directly; other threads post message 8, which
		// calls refresh again from the handler.
		if (threadId != Thread.currentThread().getId()) {
			handler.sendEmptyMessageDelayed(8, 0);
			return;
		}
		long now = SystemClock.uptimeMillis();
		// A full frame (changed = true) is drawn at most about once per 1000 ms; message 1 is
		// booked 900 ms later to follow up.
		if (now - lastRefreshTime > 1000) {
			lastRefreshTime = now;
			pendingRefresh = false;
			requestFrame(true);
			handler.sendEmptyMessageAtTime(1, lastRefreshTime + 900);
		}
		else if (pendingRefresh) {
			lastRefreshTime = lastRefreshTime + 1000;
			pendingRefresh = false;
			handler.sendEmptyMessageAtTime(-1, lastRefreshTime);
			requestFrame(false);
		}
		else {
			requestFrame(false);
		}
	}

	/**
	 * 应用分辨率
	 * 
	 * @param value 分辨率
	 */
	protected void applyResolution(double value) {
		applyLevel(TileFactory.resolutionToLevel(value), value);
	}

	/**
	 * 设置经纬度
	 * 
	 * @param lon 经度
	 * @param lat 纬度
	 */

	public void setCenterXY(double lon, double lat) {
		setCenter(new Vec2(lon, lat));
	}

	/**
	 * 设置层级
	 * 
	 * @param level 层级
	 * @param zoom 缩放量
	 */

	protected void applyLevel(float level, double zoom) {
		// Stores level and resolution together and notifies onLevel once.
		mapState.setLevelWithScale(level, zoom);
		refresh();
	}

	/**
	 * 参照平移像素
	 * 
	 * @param x 横向像素偏移
	 * @param y 纵向像素偏移
	 */

	protected void panByPixels(float x, float y) {
		// Device pixels to unscaled map pixels before converting to lon/lat.
		x = x / scale;
		y = y / scale;
		double[] destPoint = TileFactory.toLonLat(mapState.getZoom(), new float[] { x, y }, mapState.getFocus());
		setCenter(new Vec2(destPoint[0], destPoint[1]));
	}

	/**
	 * 设置地图的旋转角度
	 * 
	 * @param angle 角度
	 * @param animate 是否是动画
	 */
	public void setRotationAngle(float angle, boolean animate) {
		// When animated, the target angle is stored at once; the animator runs from the old angle
		// to the new one.
		if (animate) {
			animator.rotateTo(mapState.getRotation(), angle);
			mapState.setRotation(angle);
		}
		else {
			mapState.setRotation(angle);
			refresh();
		}
	}

	/**
	 * 旋转到一个坐标
	 * 
	 * @param xy 经纬度
	 * @param degree 角度
	 */

	public void rotateAroundPoint(Vec2 xy, float degree) {
		// Turns the centre about xy by the change in angle, so xy stays fixed on screen. Example:
		// rotation 0 → 90, xy (0, 0), centre (1, 0) → new centre (0, 1).
		touchHandler.updateCenter();
		double radians = Math.toRadians(degree - mapState.getRotation());
		double sinA = Math.sin(radians);
		double cosA = Math.cos(radians);
		Vec2 orig = mapState.getFocus();
		double dx = (orig.getX() - xy.getX());
		double dy = (orig.getY() - xy.getY());
		double mx1 = xy.getX() + (dx * cosA) - (dy * sinA);
		double my1 = xy.getY() + (dx * sinA) + (dy * cosA);
		mapState.setRotation(degree);
		setCenter(new Vec2(mx1, my1));
	}

	/**
	 * 拖动
	 * 
	 * @param delta 拖动的差值
	 * @param startMapX map的x坐标
	 * @param startMapY map的y坐标
	 */

	public void dragBy(Vec2 delta, float startMapX, float startMapY) {

		// Lon/lat under the start screen position.
		Vec2 start = screenToLonLat(startMapX, startMapY);

		Vec2 org = mapState.getFocus();
		Vec2 pt = new Vec2(org.getX() + delta.getX() - start.getX(), org.getY() + delta.getY() - start.getY());

		// Applied with no animation.
		moveCenter(pt, false);
	}

	/**
	 * 加载或者移动地图
	 * 
	 * @param p 点对象
	 * @param animate 是否是动画
	 */
	public void moveCenter(Vec2 p, boolean animate) {
		if (animate) {
			animateCenterTo(p);
		}
		else {
			setCenter(p);
		}
	}

	/**
	 * 添加图层
	 * 
	 * @param layer 图层
	 */

	public void addLayer(Layer layer) {
		renderer.getMarkers().add(layer);
		layer.setListener(layerListener);

		// Bumps the frame counter so the renderer treats the layer list as changed.
		mapState.incrementFrame();
		refresh();
	}

	/**
	 * 页面刷新
	 * 
	 * @param animationChanged 是否进行页面刷新
	 */

	protected void requestFrame(boolean animationChanged) {
		// Does nothing until the renderer reports ready; updates asked for before that are not
		// queued.
		if (renderer.isReady()) {
			animating = animationChanged;
			long frameTime = System.currentTimeMillis();
			if (animationChanged) {
				mapState.incrementUpdate();
			}
			ViewState frame = new ViewState(frameTime, mapState.isViewMode());
			frame.setCenter(getCenter());
			frame.setTileX(viewWidth);
			frame.setTileY(viewHeight);
			// Rounded to the nearest whole level. Example: 11.5 → 12.
			frame.setZoom((int) (getLevel() + 0.5));// 四舍五入
			frame.setChanged(animationChanged);
			frame.setViewport(mapState);
			renderer.setViewState(frame);
			renderer.update();
		}

	}

	/**
	 * 添加视图
	 * 
	 * @param view 视图对象
	 * @param index 下标
	 * @param params 布局参数
	 */

	@Override
	public void addView(View view, int index, ViewGroup.LayoutParams params) {
		// Children with MapLayoutParams go to layerContainer and are placed by lon/lat; all other
		// children are added to this group.
		if (params instanceof MapLayoutParams) {
			view.setLayoutParams(params);
			layerContainer.addView(view, index);
		}
		else
			super.addView(view, index, params);
	}

	/**
	 * Returns the longitude/latitude by x/y coordinates relative to the
	 * MapView.
	 * 
	 * @param mapX x position of the point relative to the MapView
	 * @param mapY y position of the point relative to the MapView
	 * @return the longitude,latitude coordinates
	 */
	public Vec2 screenToLonLat(float mapX, float mapY) {
		// Device pixels to unscaled, then made relative to the view centre.
		mapX = mapX / scale;
		mapY = mapY / scale;
		float x = mapX - viewWidth / 2.0f;
		float y = mapY - viewHeight / 2.0f;
		float[] viewVec = { x, y };
		CameraState curState = this.mapState;

		float[] vec = GlUtil.inversePoint(renderer.viewScale, renderer.getViewport().getOffsetX(), viewVec[0], viewVec[1]);
		// Uses this.mapState for rotation, scale and zoom, and the renderer viewport only for
		// offsetX.
		GlUtil.rotateAndScaleInPlace(curState.getRotation(), curState.getScale(), 0, 0, vec);
		double[] ll = TileFactory.toLonLat(curState.getZoom(), vec, curState.getFocus());

		return new Vec2(ll[0], ll[1]);
	}

	public void zoomIn() {
		// The level is stored in the tilt field; getLevel reads the same value.
		setLevel(mapState.getTilt() + 1);
	}

	public void zoomOut() {
		setLevel(mapState.getTilt() - 1);
	}

	/**
	 * 地图销毁
	 */

	public void destroy() {
		try {
			LOG.log(Level.FINE, "destroy tileraster"); //$NON-NLS-1$
			// Resets the map state and calls scheduleStart on the renderer; exceptions are only
			// logged.
			mapState.reset();
			renderer.scheduleStart();
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "destroy", e); //$NON-NLS-1$
		}
	}

	/***
	 * 触发事件的分发
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The layer container gets each touch first; only touches it does not take reach the
		// gesture controller.
		if (layerContainer.dispatchTouchEvent(ev))
			return true;

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns the view's established center position in longitude/latitude
	 * coordinates.
	 * 
	 * @return the center of the view
	 */

	public Vec2 getCenter() {
		Vec2 ll;
		try {
			// Returns a copy, so changing it does not move the map; returns null if reading the
			// focus throws.
			ll = mapState.getFocus().copy();
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "getCenterLonLat:", e); //$NON-NLS-1$
			ll = null;
		}
		return ll;
	}

	protected CameraState getConfig() {
		return mapState;
	}

	/**
	 * 数据显示范围
	 * 
	 * @return 边界范围
	 */
	public BoundingBox getExtent() {
		return renderer.getVisibleBounds();
	}

	/**
	 * 视图的最大全范围的矩形框
	 * 
	 * @return 最大全范围
	 */

	public BoundingBox getFullExtent() {
		return fullExtent;
	}

	public List<Layer> getLayers() {
		return renderer.getMarkers();
	}

	/**
	 * 获取视图的比例等级
	 * 
	 * @return 视图的比例等级
	 */

	public float getLevel() {
		return mapState.getTilt();
	}

	public MapGestureController getMapOnTouch() {
		return touchHandler;
	}

	/**
	 * 当前地图的最大比例等级
	 * 
	 * @return 视图的比例等级
	 */

	public float getMaxLevel() {
		return maxLevel;
	}

	/**
	 * 获取最大的分辨率（最小层级的分辨率）
	 * 
	 * @return 分辨率
	 */

	public double getMaxResolution() {
		return TileFactory.levelToResolution(minLevel);
	}

	/**
	 * 当前地图的最小比例等级
	 * 
	 * @return 视图的比例等级
	 */

	public float getMinLevel() {
		return minLevel;
	}

	/**
	 * 获取最小的分辨率（最大层级的分辨率）
	 * 
	 * @return 分辨率
	 */

	public double getMinResolution() {
		return TileFactory.levelToResolution(maxLevel);
	}

	/**
	 * 获取视图的分辨率
	 * 
	 * @return 分辨率
	 */

	public double getResolution() {
		return mapState.getZoom();
	}

	/**
	 * Gets the map rotation about its center x,y in degrees.
	 * 
	 * @return rotation angle in degrees
	 */
	public float getRotationAngle() {
		return mapState.getRotation();
	}

	/**
	 * Gets the state of map viewing mode
	 * 
	 * @return map viewing mode
	 */
	public boolean getViewMode() {
		return this.mapState.isViewMode();
	}

	/**
	 * 布局发生改变
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int leftSpace = getPaddingLeft();
		int topSpace = getPaddingTop();
		final int count = super.getChildCount();

		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view.getVisibility() != GONE) {
				view.layout(leftSpace, topSpace, leftSpace + view.getMeasuredWidth(), topSpace + view.getMeasuredHeight());
			}
		}

		// layerContainer always gets the whole l, t, r, b box, whatever its measured size.
		layerContainer.layout(l, t, r, b);
	}

	/**
	 * 测量
	 */

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int count = super.getChildCount();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
			}
		}

		// horizontal padding
		int horizontalPadding = 0;
		horizontalPadding += getPaddingLeft();
		horizontalPadding += getPaddingRight();
		// vertical padding
		int verticalPadding = 0;
		verticalPadding += getPaddingTop();
		verticalPadding += getPaddingBottom();
		// set sizes: the horizontal padding is resolved against the width spec, the vertical padding against the height spec
		setMeasuredDimension(resolveSize(horizontalPadding, widthMeasureSpec), resolveSize(verticalPadding, heightMeasureSpec));
		int mapWidth = getMeasuredWidth();
		int mapHeight = getMeasuredHeight();
		layerContainer.measure(mapWidth, mapHeight);
	}

	/**
	 * 尺寸发生改变
	 */

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		try {
			// Keeps viewWidth and viewHeight in unscaled units, like init.
			viewWidth = (int) Math.ceil(w / scale);
			viewHeight = (int) Math.ceil(h / scale);
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * 移除所有视图
	 */

	public void removeAllViews() {
		// Only views in layerContainer are removed; the GL surface stays.
		layerContainer.removeAllViews();
	}

	/**
	 * 移除某个视图
	 * 
	 * @param view 视图对象
	 */

	public void removeView(View view) {
		// Removes from both containers, since the view may sit in either one.
		super.removeView(view);
		layerContainer.removeView(view);
	}

	/**
	 * 移除某个下标的视图
	 * 
	 * @param index 移除的视图下标
	 */

	public void removeViewAt(int index) {
		// The index counts views in layerContainer, not this group's children.
		layerContainer.removeViewAt(index);
	}

	/**
	 * 设置视图位置
	 * 
	 * @param lonLat 移动目标的经纬度位置
	 */
	public void setCenter(Vec2 lonLat) {
		// Points outside fullExtent are ignored: no fling stop, no listener call, no redraw.
		if (fullExtent.containsPoint(lonLat)) {
			// Stops any fling in progress, so it cannot overwrite this centre.
			touchHandler.stopFling();
			mapState.setFocus(lonLat);
			refresh();
		}
	}

	/**
	 * 设置视图范围
	 * 
	 * @param extent 视图范围
	 */

	public void setExtent(BoundingBox extent) {
		if (extent != null) {
			// Picks the resolution from whichever axis fills the view first. Example: view
			// 831×1477 (ratio 0.56) and extent 10×10 → 10 / 831 ≈ 0.012.
			double ratio = (double) viewWidth / (double) viewHeight;
			double distLon = extent.getWidth();
			double distLat = extent.getHeight();
			double resolution;
			if ((distLon / distLat) < ratio) {
				resolution = Math.abs(distLat) / (double) viewHeight;
			}
			else {
				resolution = Math.abs(distLon) / (double) viewWidth;
			}
			// Clamped to the resolutions of minLevel and maxLevel.
			if (resolution > this.getMaxResolution()) {
				resolution = this.getMaxResolution();
			}
			else if (resolution < this.getMinResolution()) {
				resolution = this.getMinResolution();
			}
			// The resolution is applied before the centre; the centre is dropped if it lies
			// outside fullExtent.
			applyResolution(resolution);
			BoundingBox bbox = extent;
			Vec2 center = bbox.getCentre();
			setCenter(center);
		}
	}

	/**
	 * 设置视图的全范围
	 * 
	 * @param dbbox 容器最大的矩形边界
	 */
	public void setFullExtent(BoundingBox dbbox) {
		// Later setCenter and setPanCenter calls are checked against this box.
		fullExtent = dbbox;
	}

	/**
	 * 设置视图的比例等级
	 * 
	 * @param level 视图的比例等级
	 */

	public void setLevel(float level) {
		// The level is clamped, not rejected.
		if (level < this.minLevel) {
			level = this.minLevel;
		}
		else if (level > this.maxLevel) {
			level = this.maxLevel;
		}
		double resolution = TileFactory.levelToResolution(level);
		double oldResolution = mapState.getZoom();
		// A stored resolution of 0 counts as unset, and the level is applied at once with refresh.
		if (oldResolution == 0) {
			applyLevel(level, resolution);
		}
		else {
			// The target level and resolution are stored right away, so getLevel and getResolution
			// return the target while the zoom animates.
			animator.zoomTo(oldResolution, resolution);
			mapState.setTilt(level);
			mapState.setZoom(resolution);
		}
	}

	/**
	 * 地图最大的比例尺 容许值
	 * 
	 * @param maxLevel 视图的比例等级
	 */

	public void setMaxLevel(float maxLevel) {
		// Only values strictly between 0 and 26 are accepted; others are ignored.
		if (maxLevel < 26 && maxLevel > 0)// 防止异常值
			this.maxLevel = maxLevel;
	}

	/**
	 * 地图最小的比例尺 容许值
	 * 
	 * @param minLevel 视图的比例等级
	 */

	public void setMinLevel(float minLevel) {
		// Negative values are ignored.
		if (minLevel >= 0)
			this.minLevel = minLevel;
	}

	/**
	 * 移动地图事件
	 * 
	 * @param onMapListener 地图状态监听
	 */
	public void setOnMapListener(MapStateListener onMapListener) {
		mapState.setListener(onMapListener);
	}

	/**
	 * 对象触屏监听
	 * 
	 * @param l 监听对象
	 */

	public void setOnTouchListener(OnTouchListener l) {
		super.setOnTouchListener(l);
	}

	/**
	 * 设置平移中心
	 * 
	 * @param lonLat 经纬度
	 */

	protected void setPanCenter(Vec2 lonLat) {
		// Like setCenter, but any running fling is not stopped.
		if (fullExtent.containsPoint(lonLat)) {
			mapState.setFocus(lonLat);
			refresh();
		}
	}

	/**
	 * 设置分辨率
	 * 
	 * @param resolution 分辨率
	 */

	public void setResolution(double resolution) {
		// Values outside [getMinResolution, getMaxResolution] are ignored, not clamped.
		if (resolution > getMaxResolution() || resolution < getMinResolution()) {
		}
		else
			applyResolution(resolution);
	}

	public void setUpCamera(Position pos) {
		MapCameraSync.syncCamera(pos, this);
	}

	/**
	 * 设置图像显示模式 true 动画
	 * 
	 * @param viewMode 显示模式
	 */

	public void setViewMode(boolean viewMode) {
		// The spin flag is the inverse of viewMode; setAnimated also moves offsetX to 0 or 45.
		animator.startSpin(!viewMode);
		mapState.setAnimated(viewMode);
	}

	/**
	 * 地图的图层布局参数
	 */

	public static class MapLayoutParams extends ViewGroup.LayoutParams {

		public double lon;
		public double lat;
		private RenderStyle point;

		/**
		 * 构造函数
		 * 
		 * @param lon 经度
		 * @param lat 纬度
		 * @param width 宽度
		 * @param height 高度
		 */
		public MapLayoutParams(double lon, double lat, int width, int height) {
			super(width, height);
			this.lon = lon;
			this.lat = lat;
		}

		/**
		 * 构造函数
		 * 
		 * @param lon 经度
		 * @param lat 纬度
		 * @param point 点图层
		 */
		public MapLayoutParams(double lon, double lat, RenderStyle point) {
			// point must be non-null; its width and height are truncated to ints.
			this(lon, lat, (int) point.getWidth(), (int) point.getHeight());
			this.point = point;
		}

		/**
		 * 获取点图层
		 * 
		 * @return 点图层
		 */
		public RenderStyle getPoint() {
			return point;
		}

		/**
		 * 获取经度
		 * 
		 * @return 经度值
		 */
		public double getLon() {
			return lon;
		}

		/**
		 * 获取纬度
		 * 
		 * @return 纬度值
		 */
		public double getLat() {
			return lat;
		}
	}
}

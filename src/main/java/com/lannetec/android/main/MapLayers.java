/*
 * Module that builds and holds the game map's layers. onCreate loads two icon bitmaps, creates the
 * style manager and the base tile store, then builds the grid, vector-tile, cluster, marker, icon
 * and toggle layers with their zoom ranges and adds most of them to the activity's map in a fixed
 * order. Other code reaches the layers through getters and reads per-grid values from the base
 * tile store through getGridColor and getGridStyleColor. The layers exist only after onCreate, and
 * onDestory releases the base tile store.
 */
package com.lannetec.android.main;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.igetu.tile.source.Operator;
import com.android.igetu.wmts.ServiceType;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.style.BorderedShapeStyle;
import com.android.igetu.core.style.SolidLineStyle;
import com.android.igetu.core.style.Style;
import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.state.PageState;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.MapLannetec;
import com.android.igetu.map.tile.CachedBitmapLayer;
import com.android.igetu.map.tile.GraphLayer;
import com.android.igetu.map.tile.GridLayer;
import com.android.igetu.map.tile.NetTextureLayer;
import com.android.igetu.map.tile.NoiseLayer;
import com.android.igetu.map.tile.RadialLayer;
import com.android.igetu.map.tile.TextGridLayer;
import com.android.igetu.map.tile.TextureLayer;
import com.android.igetu.map.tile.ToggleLayer;
import com.android.igetu.map.tile.VectorTileLayer;
import com.android.igetu.map.tile.WmtsLayer;
import com.android.igetu.map.tile.brush.Brush;
import com.lannetec.android.main.style.StyleManger;
import com.lannetec.android.main.tilelayer.BaseModule;
import com.lannetec.igetuandroidc.location.net.UserIdProvider;
import com.vividsolutions.jts.geom.Geometry;

public class MapLayers extends BaseModule {
    private StyleManger styleManager;
    private WmtsLayer baseTileSource;
    private TextGridLayer gridLayer;
    private CachedBitmapLayer vectorTileLayer;
    private VectorTileLayer renderLayer;
    private GraphLayer baseLayer;
    private GraphLayer centerLayer;
    private GraphLayer sideLayer;
    private GraphLayer markerLayer;
    private GraphLayer radarLayer;
    private GridLayer gridRenderLayer;
    private NoiseLayer locationIcon;
    private NoiseLayer wifiIcon;
    private GraphLayer auxLayerA;
    private GraphLayer auxLayerB;
    private RadialLayer rippleLayer;
    private NetTextureLayer clusterLayer;
    private TextureLayer clusterRenderLayer;
    private GraphLayer labelLayer;
    private GraphLayer extraLayerA;
    private GraphLayer extraLayerB;
    private ToggleLayer touchLayerA;
    private ToggleLayer touchLayerB;
    private ToggleLayer touchLayerC;
    private ToggleLayer touchLayerD;
    private ToggleLayer touchLayerE;
    /**
     * -1 means there is no target mark on the marker layer; otherwise it holds the element id that
     * addElement returned, so the next call can remove that mark.
     */
    private int targetMarkId = -1;

    public MapLayers(BaseActivity activity) {
        super(activity);
    }

    public int getGridColor(long gridId) {
        // Reads the value stored for this grid in the base tile source and ORs in 0xFF000000, so
        // the top byte (alpha in Android colour ints) is always 0xFF. For example, a stored
        // 0x00336699 becomes 0xFF336699.
        int value = this.baseTileSource.getSource().getTileIndex(new Tile(gridId));
        return -16777216 | value;
    }

    public Style createCenterStyle() {
        // An opaque beige-grey (R 215, G 207, B 188); the 12.5 width and the true flag are passed
        // straight to BorderedShapeStyle.
        int color = Color.argb(255, 215, 207, 188);
        BorderedShapeStyle style = new BorderedShapeStyle(color, 12.5F, true);
        return style;
    }

    public void setGridLevel(long gridId, int level) {
        Tile tile = new Tile(gridId);
        // Acts on the same base tile source that getGridColor and getGridStyleColor read, keyed by
        // a Tile built from the same gridId.
        this.baseTileSource.getSource().paint(tile, level, Operator.NOTEQUAL, level);
    }

    /**
     * Outlines the missile's target grid on the marker layer; a new target replaces the last mark.
     */
    public void markTargetTile(long gridId) {
        // Needs markerLayer set by onCreate; the removal uses the id kept from the previous call.
        if (this.targetMarkId != -1) {
            this.markerLayer.removeElement(this.targetMarkId);
        }
        // Turns the tile's bounding envelope into a JTS polygon and keeps only its boundary ring,
        // so the mark is an outline with no fill.
        Geometry outline = GeoUtils.geometryFactory.toGeometry(TileFactory.boundsOf(new Tile(gridId)).toEnvelope()).getBoundary();
        // Draws a red solid line of width 4 and keeps the returned id for the next replacement.
        this.targetMarkId = this.markerLayer.addElement(new Graphic(outline, new SolidLineStyle(Color.RED, 4.0F), null));
    }

    public void setMarkerLayer(GraphLayer markerLayer) {
        this.markerLayer = markerLayer;
    }

    public int getGridStyleColor(long gridId) {
        int color = this.getGridColor(gridId);
        // Looks up grid styles at the fixed level 19 with the colour read for this tile. With one
        // state its total is used; with two or more, the second state's total is used; null gives
        // 0.
        PageState[] styles = this.gridLayer.getStyle().getGridStyle(gridId, 19, color, true);
        return styles != null?(styles.length == 1?styles[0].getTotal():styles[1].getTotal()):0;
    }

    /**
     * Same lookup as getGridStyleColor, but with a colour supplied by the caller instead of one
     * read from the base tile source.
     */
    public int getGridColorAt(long gridId, int color) {
        PageState[] styles = this.gridLayer.getStyle().getGridStyle(gridId, 19, color, true);
        return styles != null?(styles.length == 1?styles[0].getTotal():styles[1].getTotal()):0;
    }

    public GraphLayer getBaseLayer() {
        return this.baseLayer;
    }

    public void setCenterLayer(GraphLayer centerLayer) {
        this.centerLayer = centerLayer;
    }

    public GraphLayer getAuxLayerB() {
        return this.auxLayerB;
    }

    public void setSideLayer(GraphLayer sideLayer) {
        this.sideLayer = sideLayer;
    }

    public GraphLayer getExtraLayerA() {
        return this.extraLayerA;
    }

    public GraphLayer getAuxLayerA() {
        return this.auxLayerA;
    }

    public GraphLayer getLabelLayer() {
        return this.labelLayer;
    }

    public GraphLayer getExtraLayerB() {
        return this.extraLayerB;
    }

    public WmtsLayer getBaseTileSource() {
        return baseTileSource;
    }

    public NetTextureLayer getClusterLayer() {
        return clusterLayer;
    }

    public TextureLayer getClusterRenderLayer() {
        return clusterRenderLayer;
    }

    public TextGridLayer getGridLayer() {
        return gridLayer;
    }

    public VectorTileLayer getTextureLayer() {
        return renderLayer;
    }

    public GridLayer getGridRenderLayer() {
        return gridRenderLayer;
    }

    public NoiseLayer getLocationIcon() {
        return locationIcon;
    }

    public NoiseLayer getWifiIcon() {
        return wifiIcon;
    }

    @Override
    public void onDestory() {
        // Releases the base tile store after the base module's own teardown; called before
        // onCreate, this fails because baseTileSource is still null.
        super.onDestory();
        baseTileSource.getSource().release();
    }

    @Override
    public void onCreate() {
        // Both icons load from app assets through loadBitmap; a missing or undecodable file yields
        // null, which is passed on to the NoiseLayer.
        Bitmap deviceIcon = getBaseActivity().loadBitmap("config/tex12.png");
        Bitmap wifiIcon = getBaseActivity().loadBitmap("symbol/radar/wifi_back_540.png");

        // Styles come from the config directory named by the settings, so getSettings() must
        // already return a GameConfig.
        styleManager = new StyleManger(getBaseActivity(), getBaseActivity().getSettings().getConfigDir());
        // getExternalCacheDir() returns null when external storage is unavailable, in which case
        // getPath() here throws.
        baseTileSource = new WmtsLayer(getBaseActivity().getExternalCacheDir().getPath()+"/data/basetile.db");
        // Scale ranges split the zoom levels: base tiles show from 11 to 14, grid text from 15 to
        // 20, and vector tiles from 0 to 16.9, so the vector tiles overlap both.
        baseTileSource.setScaleRange(11.0F, 14.0F);
        // The grid layer draws from the same tile source as baseTileSource, so both show the same
        // per-tile values.
        gridLayer = new TextGridLayer(this.baseTileSource.getSource(), styleManager.getGridTextureStyle());
        gridLayer.setScaleRange(15.0F, 20.0F);

        // cfg.ini [map] wmts points the vector tiles at another WMTS server, e.g. a stand-in on this machine
        String wmts = UserIdProvider.getConfig().get("map", "wmts");
        // Uses the built-in WMTS address when the config gives no value; tiles are cached in a
        // database under the app's external files directory.
        vectorTileLayer = new CachedBitmapLayer(wmts != null ? wmts : "http://t0.tianditu.cn/vec_c/wmts", getBaseActivity().getExternalFilesDir("lannetec").getPath()+"/data/vectile.db", 314572800);
        vectorTileLayer.configure("vec", "default", "", "tiles",  ServiceType.KVP);
        vectorTileLayer.setScaleRange(0.0F, 16.9F);
        renderLayer = new VectorTileLayer();
        // The vector tile layer's listener is the bordered style from createCenterStyle.
        renderLayer.setListener(createCenterStyle());
        baseLayer = new GraphLayer();
        // The center, side and marker layers are stored through setters, and their getters read
        // them back both for scale ranges here and for the add list below.
        setCenterLayer(new GraphLayer());
        getCenterLayer().setScaleRange(7.0F, 20.0F);
        setSideLayer(new GraphLayer());
        getSideLayer().setScaleRange(1.0F, 13.0F);
        setMarkerLayer(new GraphLayer());
        getMarkerLayer().setScaleRange(10.5F, 20.0F);
        labelLayer = new GraphLayer();
        labelLayer.setScaleRange(12.0F, 20.0F);
        gridRenderLayer = new GridLayer(styleManager.loadGridRender());
        extraLayerA = new GraphLayer();
        radarLayer = new GraphLayer();
        radarLayer.setScaleRange(4.0F, 20.0F);
        // The location and wifi icons share seed 17, the same fixed starting point and the same
        // 12000 interpolator over the keyframes 0, 1, 0, and both start hidden.
        this.locationIcon = new NoiseLayer(deviceIcon);
        this.locationIcon.setSeed(17);
        this.locationIcon.setListener(new Vec2(114.4032509, 30.4594963));
        this.locationIcon.setGenerator(new FloatInterpolator(12000, new float[]{0.0F, 1.0F, 0.0F}));
        this.locationIcon.setVisible(false);
        this.wifiIcon = new NoiseLayer(wifiIcon, 1);
        this.wifiIcon.setSeed(17);
        this.wifiIcon.setListener(new Vec2(114.4032509, 30.4594963));
        this.wifiIcon.setGenerator(new FloatInterpolator(12000, new float[]{0.0F, 1.0F, 0.0F}));
        this.wifiIcon.setVisible(false);
        this.auxLayerA = new GraphLayer();
        this.auxLayerA.setVisible(false);
        this.auxLayerB = new GraphLayer();
        this.auxLayerB.setVisible(false);
        // Empty colour and stop arrays give the ripple layer's brush no entries.
        Brush brush = new Brush(new int[0], new float[0]);
        this.rippleLayer = new RadialLayer(40, 3, brush);
        this.rippleLayer.setVisible(false);
        // The cluster texture and cluster render layers each call loadClusterRender separately and
        // split the zoom range: textures from 11 to 15, rendered clusters from 0 to 10.9.
        NetTextureLayer clusterTexture = new NetTextureLayer(null);
        clusterTexture.setDataSource(styleManager.loadClusterRender());
        this.clusterLayer = clusterTexture;
        this.clusterLayer.setScaleRange(11.0F, 15.0F);
        this.clusterRenderLayer = new TextureLayer(null, 1024);
        this.clusterRenderLayer.setDataSource(styleManager.loadClusterRender());
        this.clusterRenderLayer.setScaleRange(0.0F, 10.9F);
        this.extraLayerB = new GraphLayer();
        this.extraLayerB.setScaleRange(1.0F, 20.0F);

        this.touchLayerA = new ToggleLayer();
        this.touchLayerA.setScaleRange(5.0F, 20.0F);
        this.touchLayerB = new ToggleLayer();
        this.touchLayerB.setScaleRange(5.0F, 20.0F);
        this.touchLayerC = new ToggleLayer();
        // touchLayerC keeps its default scale range; touchLayerA and touchLayerB start at zoom 5,
        // and touchLayerD and touchLayerE at 11.
        this.touchLayerD = new ToggleLayer();
        this.touchLayerE = new ToggleLayer();
        this.touchLayerD.setScaleRange(11.0F, 20.0F);
        this.touchLayerE.setScaleRange(11.0F, 20.0F);
        // Layers are added in a fixed order, from the vector tiles first to the marker layer last;
        // renderLayer, radarLayer and rippleLayer are built above but not added here.
        MapLannetec glMap = getBaseActivity().getMap();
        glMap.addLayer(this.vectorTileLayer);
        glMap.addLayer(this.baseTileSource);
        glMap.addLayer(this.gridRenderLayer);
        glMap.addLayer(this.labelLayer);
        glMap.addLayer(this.gridLayer);
        glMap.addLayer(this.wifiIcon);
        glMap.addLayer(this.locationIcon);
        glMap.addLayer(this.auxLayerB);
        glMap.addLayer(this.auxLayerA);
        glMap.addLayer(this.extraLayerB);
        glMap.addLayer(this.touchLayerB);
        glMap.addLayer(this.touchLayerC);
        glMap.addLayer(this.touchLayerA);
        glMap.addLayer(this.touchLayerE);
        glMap.addLayer(this.touchLayerD);
        glMap.addLayer(clusterTexture);
        glMap.addLayer(this.clusterRenderLayer);
        glMap.addLayer(this.baseLayer);
        glMap.addLayer(this.extraLayerA);
        glMap.addLayer(this.getCenterLayer());
        glMap.addLayer(this.getSideLayer());
        glMap.addLayer(this.getMarkerLayer());
    }

    public ToggleLayer getTouchLayerA() {
        return this.touchLayerA;
    }

    public ToggleLayer getTouchLayerB() {
        return this.touchLayerB;
    }

    public ToggleLayer getTouchLayerC() {
        return this.touchLayerC;
    }

    public ToggleLayer getTouchLayerD() {
        return this.touchLayerD;
    }

    public ToggleLayer getTouchLayerE() {
        return this.touchLayerE;
    }

    public GraphLayer getRadarLayer() {
        return this.radarLayer;
    }

    public StyleManger getStyleManager() {
        return this.styleManager;
    }

    public GraphLayer getMarkerLayer() {
        return this.markerLayer;
    }

    public GraphLayer getCenterLayer() {
        return this.centerLayer;
    }

    public GraphLayer getSideLayer() {
        return this.sideLayer;
    }
}

/*
 * Places city and hot-spot markers on map layers and keeps a tile-id-to-color table for tile
 * shading. onCreate styles five marker layers, colors each city tile from a local file plus its
 * eight neighbors, installs a TileColorProvider into ColorUtils and registers for location events.
 * The first location event sends request 3023 with the level-19 tile id and unregisters. Its reply
 * reaches loadCitiesFromJson through CityDataCallback. Later pushes arrive through
 * CityDataObserver at loadFromJson, which moves existing city markers between status layers and
 * refreshes hot spots.
 */
package com.lannetec.android.main.tilelayer;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.tile.source.ColorProvider;
import com.android.igetu.tile.source.ColorUtils;
import com.android.igetu.core.grid.label.AngledLabel;
import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.style.TextStyle;
import com.android.igetu.core.style.ViewTextStyle;
import com.android.igetu.map.tile.GraphLayer;
import com.android.igetu.map.tile.ToggleLayer;
import com.android.resource.file.AssetResource;
import com.android.resource.file.Resource;
import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.igetuandroidc.location.event.LocationEvent;
import com.vividsolutions.jts.geom.Point;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TileLayerModule extends BaseModule {
    /**
     * Package-visible so CityDataResultTask can subscribe it once the initial city load is done.
     */
    Observer dataObserver;
    private GraphLayer cityLayer;
    private ToggleLayer visitedLayer;
    private ToggleLayer unvisitedLayer;
    private ToggleLayer attackLayer;
    private ToggleLayer hotLayer;
    private ToggleLayer activeHotLayer;
    /**
     * Holds the three city-status layers in the order updateCityStatus searches them. The two
     * hot-spot layers are not included.
     */
    private ToggleLayer[] layers;
    /**
     * Fill for a city's own tile in markNeighborTiles; borderColor fills the eight tiles around
     * it.
     */
    final private int currentColor = 0xff0040ac;
    final private int borderColor = 0xff0040aa;
    private ShapeStyle overlay;
    /**
     * Installed into ColorUtils.provider in onCreate; it reads tileColors through getTileColor.
     */
    private ColorProvider colorProvider;
    /**
     * Maps tile id to ARGB color and is filled by markNeighborTiles; getTileColor reads a missing
     * id as 0.
     */
    private HashMap<Long, Integer> tileColors = new HashMap<Long, Integer>();

    public TileLayerModule(BaseActivity activity) {
        super(activity);
        dataObserver = new CityDataObserver(this);
        colorProvider = new TileColorProvider(this);
    }

    /**
     * Builds a label from a layout. The view is inflated with no parent and drawn by a
     * ViewTextStyle with white filled text of size 35. The label is tilted by 5.0 and carries the
     * given name.
     */
    private AngledLabel createLabel(int layoutId, int viewId, String name) {
        AngledLabel label = new AngledLabel();
        label.setName(name);
        label.setAngle(5.0);
        @SuppressLint("ResourceType") View inflate = getBaseActivity().getLayoutInflater()
                .inflate(layoutId, null);
        TextStyle style = new ViewTextStyle(Color.WHITE, inflate, viewId);
        style.setTextSize(35);
        style.setFilled(true);
        label.setStyle(style);
        return label;
    }

    /**
     * Linear scan that returns the first element whose attribute under id equals idValue, or null.
     * idValue must be non-null. Equality depends on type: ids stored from a long are boxed as
     * Long, so only a Long matches them.
     */
    private Graphic findTile(String id, Object idValue, GraphLayer layer) {
        Graphic result = null;
        for (Graphic element : layer.getElements()) {
            if (idValue.equals(element.getAttribute(id))) {
                return element;
            }
        }
        return result;
    }

    private void initLayers() {
        // Every layer comes from the module returned by getDataModule, so that module must already
        // hold its layers when this onCreate runs.
        cityLayer = getBaseActivity().getLocationManager().getDataModule().getRadarLayer();
        unvisitedLayer = getBaseActivity().getLocationManager().getDataModule().getTouchLayerA();
        visitedLayer = getBaseActivity().getLocationManager().getDataModule().getTouchLayerB();
        attackLayer = getBaseActivity().getLocationManager().getDataModule().getTouchLayerC();
        hotLayer = getBaseActivity().getLocationManager().getDataModule().getTouchLayerD();
        activeHotLayer = getBaseActivity().getLocationManager().getDataModule().getTouchLayerE();
        // The array copies the references current at this point, so it must be built after the
        // fields above are assigned or it would hold nulls.
        layers = new ToggleLayer[]{unvisitedLayer, visitedLayer, attackLayer};
        // Shared style for the extra graphic each city and hot spot adds to cityLayer.
        overlay = new LineStyle(new Resource[]{new AssetResource("", getBaseActivity().getAssets())}, Color.RED, 32, 32);
        overlay.setFilled(true);
        // 未攻占点
        AngledLabel label1 = createLabel(R.layout.layout_label_weijihuo, R.id.textView1, "");
        unvisitedLayer.setStyle(label1);
        unvisitedLayer.setEnabled(true);
        // 已攻占点
        AngledLabel label2 = createLabel(R.layout.layout_label_jihuo, R.id.textView1, "");
        visitedLayer.setStyle(label2);
        visitedLayer.setEnabled(true);
        // 攻占中
        AngledLabel label3 = createLabel(R.layout.layout_label_city_attak, R.id.textView1, "");
        attackLayer.setStyle(label3);
        attackLayer.setEnabled(true);
        // 热点 (未占领)
        AngledLabel label4 = createLabel(R.layout.layout_label_redian1, R.id.textView1, "");
        hotLayer.setStyle(label4);
        hotLayer.setEnabled(true);
        // 热点 (已占领)
        AngledLabel label5 = createLabel(R.layout.layout_label_redian2, R.id.textView1, "");
        activeHotLayer.setStyle(label5);
        activeHotLayer.setEnabled(true);
    }

    /**
     * The local city file decides which cities exist and where they are. The server list only
     * supplies each city's status, looked up by tile id. A city missing from the server list gets
     * status 0 and goes to unvisitedLayer; status 1 goes to visitedLayer and 2 to attackLayer. If
     * the file cannot be read, nothing is added.
     */
    private void loadCityList(JSONArray cityList) {
        JSONArray jsonArray = readCityInfoFile();
        HashMap<Long, JSONObject> cityStatus = indexTilesById(cityList);
        for (int i = 0; jsonArray != null && i < jsonArray.size(); ++i) {
            JSONObject city = jsonArray.getJSONObject(i);
            if (city != null) {
                long tileC = city.getLongValue("tileC");
                String n = city.getString("");
                Point point = GeoUtils.createPointFromCode(tileC);
                HashMap<String, Object> cityAttributes = new HashMap<>();
                cityAttributes.put("", n);
                cityAttributes.put("", tileC);
                JSONObject cityInfo = cityStatus.get(tileC);
                int status;
                if (cityInfo == null) {
                    status = 0;
                } else {
                    status = cityInfo.getIntValue("status");
                }
                // updateCityStatus later finds this same Graphic object by its id attribute and
                // moves it between layers.
                Graphic undecorated = new Graphic(point, null, cityAttributes);
                if (status == 1) {
                    visitedLayer.addElement(undecorated);
                } else if (status == 2) {
                    attackLayer.addElement(undecorated);
                } else {
                    unvisitedLayer.addElement(undecorated);
                }
                // Each city also gets a separate overlay graphic on cityLayer, which status
                // changes leave in place.
                cityLayer.addElement(new Graphic(point, overlay, null));
            }
        }
    }

    /**
     * Active hot spots go to activeHotLayer, others to hotLayer. With markEntry true, a marker
     * with the same id is removed first, trying hotLayer and then activeHotLayer, so a hot spot
     * whose active flag changed moves layers instead of appearing twice. A null list does nothing.
     */
    private void loadHotList(JSONArray hotList, boolean markEntry) {
        if (hotList != null) {
            for (int i = 0; i < hotList.size(); ++i) {
                JSONObject tile = hotList.getJSONObject(i);
                if (tile != null) {
                    long id = tile.getLongValue("");
                    if (markEntry && !markTile("", id, hotLayer)) {
                        markTile("", id, this.activeHotLayer);
                    }
                    String n = tile.getString("name");
                    boolean status = tile.getBooleanValue("active");
                    Point point = GeoUtils.createPointFromCode(id);
                    HashMap<String, Object> attributes = new HashMap<>();
                    attributes.put("", n);
                    attributes.put("", id);
                    Graphic graphic = new Graphic(point, null, attributes);
                    if (status) {
                        activeHotLayer.addElement(graphic);
                    } else {
                        hotLayer.addElement(graphic);
                    }
                    cityLayer.addElement(new Graphic(point, overlay, null));
                }
            }
        }
    }

    /**
     * Initial load: cities come from the local file plus server status. Hot spots are added with
     * markEntry false, so no existing markers are removed first.
     */
    void loadCitiesFromJson(String source) {
        // fastjson's getJSONArray returns null for a missing key, and both loaders accept null.
        JSONObject root = JSON.parseObject(source);
        loadCityList(root.getJSONArray("cityList"));
        loadHotList(root.getJSONArray("hotList"), false);
    }

    /**
     * Reads available() bytes from the city file in one read and parses them as a JSON array. An
     * IOException, such as a missing file, is printed and null is returned. Both callers treat
     * null as no cities.
     */
    private JSONArray readCityInfoFile() {
        JSONArray jsonArray = null;
        try {
            InputStream stream = new FileInputStream(cityInfoPath());
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            String journal = new String(buffer);
            stream.close();
            jsonArray = JSON.parseArray(journal);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Moves already-placed city markers to the layer for their new status. Each id is searched in
     * layers in order and removed from the first layer holding it. Ids not found anywhere are
     * skipped, so this never adds new cities. Status 1 goes to visitedLayer, 2 to attackLayer,
     * anything else to unvisitedLayer.
     */
    private void updateCityStatus(JSONArray cityList) {
        if (cityList == null) {
            return;
        }
        for (int i = 0; i < cityList.size(); ++i) {
            JSONObject city = cityList.getJSONObject(i);
            if (city != null) {
                long id = city.getLongValue("");
                Graphic undecorated = null;
                for (ToggleLayer layer : layers) {
                    undecorated = findTile("", id, layer);
                    if (undecorated != null) {
                        // Removing before re-adding keeps each city in exactly one status layer,
                        // even when its status has not changed.
                        layer.removeElement(undecorated.getId());
                        break;
                    }
                }
                if (undecorated == null) {
                    continue;
                }
                int status = city.getIntValue("status");
                if (status == 1) {
                    visitedLayer.addElement(undecorated);
                } else if (status == 2) {
                    attackLayer.addElement(undecorated);
                } else {
                    unvisitedLayer.addElement(undecorated);
                }
            }
        }
    }

    /**
     * Applies a pushed update. Statuses of existing cities change, and hot spots are re-added with
     * markEntry true so their old markers are replaced.
     */
    void loadFromJson(String source) {
        JSONObject root = JSON.parseObject(source);
        updateCityStatus(root.getJSONArray("cityList"));
        loadHotList(root.getJSONArray("hotList"), true);
    }

    // Removes the matching tile from the layer; returns whether one was found.
    private boolean markTile(String idKey, Object idValue, GraphLayer layer) {
        boolean removed = false;
        Graphic hostTile = findTile(idKey, idValue, layer);
        if (hostTile != null) {
            removed = true;
            layer.removeElement(hostTile.getId());
        }
        return removed;
    }

    /**
     * Maps each entry's id to its JSON object. With duplicate ids the later entry wins. A null
     * list yields an empty map, so every city lookup misses and defaults to status 0.
     */
    private HashMap<Long, JSONObject> indexTilesById(JSONArray cityList) {
        HashMap<Long, JSONObject> result = new HashMap<>();
        Long idValue;
        if (cityList != null) {
            for (int i = 0; i < cityList.size(); ++i) {
                JSONObject city = cityList.getJSONObject(i);
                idValue = city.getLong("");
                result.put(idValue, city);
            }
        }
        return result;
    }

    /**
     * For each city in the local file, colors its tile with currentColor and the eight surrounding
     * tiles with borderColor. A neighbor has the same level, with x and y each off by at most one.
     * Later puts overwrite earlier ones: when cities are adjacent, a city's center written earlier
     * becomes borderColor once a later neighbor's ring covers it.
     */
    private void markNeighborTiles() {
        JSONArray jsonArray = readCityInfoFile();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); ++i) {
                JSONObject city = jsonArray.getJSONObject(i);
                if (city != null) {
                    long tileC = city.getLongValue("tileC");
                    // The tile is rebuilt from its id to get level, x and y. The constructor used
                    // below takes level, then y, then x.
                    final Tile tile = new Tile(tileC);
                    // Calc lefttop
                    Tile lefttop = new Tile(tile.getLevel(),
                            tile.getY() - 1, tile.getX() - 1);
                    tileColors.put(lefttop.getId(), borderColor);
                    // Calc left
                    Tile left = new Tile(tile.getLevel(),
                            tile.getY(), tile.getX() - 1);
                    tileColors.put(left.getId(), borderColor);
                    // Calc leftbottom
                    Tile leftbottom = new Tile(tile.getLevel(),
                            tile.getY() + 1, tile.getX() - 1);
                    tileColors.put(leftbottom.getId(), borderColor);
                    // Calc up
                    Tile up = new Tile(tile.getLevel(), tile.getY() - 1,
                            tile.getX());
                    tileColors.put(up.getId(), borderColor);
                    // Calc current
                    tileColors.put(tileC, currentColor);
                    // Calc down
                    Tile down = new Tile(tile.getLevel(), tile.getY() + 1,
                            tile.getX());
                    tileColors.put(down.getId(), borderColor);
                    // Calc righttop
                    Tile righttop = new Tile(tile.getLevel(),
                            tile.getY() - 1, tile.getX() + 1);
                    tileColors.put(righttop.getId(), borderColor);
                    // Calc right
                    Tile right = new Tile(tile.getLevel(), tile.getY(),
                            tile.getX() + 1);
                    tileColors.put(right.getId(), borderColor);
                    // Calc rightbottom
                    Tile rightbottom = new Tile(tile.getLevel(), tile.getY() + 1,
                            tile.getX() + 1);
                    tileColors.put(rightbottom.getId(), borderColor);
                }
            }
        }
    }

    /**
     * The path is appended directly to the settings' data path, so that path must already end with
     * a separator.
     */
    private String cityInfoPath() {
        return getBaseActivity().getSettings().getDataPath() + "gridlayer/cityinfo_c.json";
    }

    /**
     * Returns 0 for tiles with no entry. TileColorProvider treats 0 as no color and falls through
     * to its own rules.
     */
    public int getTileColor(long tileId) {
        Integer colorValue = tileColors.get(tileId);
        return colorValue == null ? 0 : colorValue;
    }

    /**
     * Order matters. Layers must exist before any marker arrives. tileColors is filled before the
     * provider that reads it is installed. Registration comes last, so a location event cannot
     * start loading before the layers are set.
     */
    @Override
    public void onCreate() {
        initLayers();
        markNeighborTiles();
        // ColorUtils.provider is a single static field, so this replaces any provider assigned
        // earlier.
        ColorUtils.provider = colorProvider;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestory() {

    }

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    @Subscribe
    public void onGpsLocation(LocationEvent event) {
        // The position becomes a level-19 tile, and that tile's id is the only value sent in the
        // request body.
        Tile tile = TileFactory.createTile(19, event.getLongitude(), event.getLatitude());
        getBaseActivity().getLocationManager().getMapModule().sendQueuedMessage(3023, new CityDataCallback(this), "{\"type\":3023,\"userGid\": " + tile.getId() + "}");
        // Unregistering on the first event means only one request is sent per registration.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Draws one Wi-Fi building symbol per access point on auxiliary layer B, with the node's label as
 * text when it has one, and moves the symbol when the same BSSID is drawn again. An LruCache maps
 * each BSSID to its layer element id. Its removal callback takes the element off the layer when
 * more than 300 are held, or on clear and destroy, so the cache owns those elements. updatePoint
 * moves any element by id and leaves the cache untouched.
 */
package com.lannetec.android.game.fragment.draw;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.style.CompositeStyle;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.style.Styleable;
import com.android.igetu.core.style.TextStyle;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.lannetec.locate.wifi.model.ap.ApNode;
import com.android.resource.file.AssetResource;
import com.android.resource.file.Resource;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.effect.EffectsManager;
import com.vividsolutions.jts.geom.Point;

/**
 * 
 * <p/>
 * 画一个光环
 * 
 */
public class DrawBuild extends AbstractDraw {
    private Resource mWifiBuildBmp;

    private int mWidth, mHeight;

    private float[] mRotaFloat;

    private LruCache<String, Integer> mLruIds;

    public DrawBuild(EffectsManager drawMagt) {
        super(drawMagt);

        mWifiBuildBmp = new AssetResource("symbol/build/wifi_build.png", getBaseActivity().getAssets());

        // The bitmap is decoded only to read its size, so the style draws the symbol at the
        // image's native width and height.
        Bitmap bitmap = getBaseActivity().loadBitmap("symbol/build/wifi_build.png");
        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();

        mRotaFloat = new float[] {
                0, 360
        };

        // Capacity 300 counts entries, because sizeOf is not overridden, so the 301st BSSID evicts
        // the least recently used one. entryRemoved also runs during evictAll, so clear removes
        // every cached element from the layer.
        mLruIds = new LruCache<String, Integer>(300) {

            @Override
            protected void entryRemoved(boolean evicted, String key, Integer oldValue, Integer newValue) {
                if (oldValue != null) {
                    mGraphicLayer.removeElement(oldValue);
                }
            }
        };
    }

    private Styleable getStyle(int isCurPos) {
        LineStyle style = new LineStyle(new Resource[] {
                mWifiBuildBmp
        } , -1 , mWidth , mHeight);

        style.setLineColor(new FloatInterpolator(3000 , mRotaFloat));

        return style;
    }

    private Styleable getWifiStyle(String ssid) {
        CompositeStyle cStyle = new CompositeStyle(0 , 0);

        LineStyle style = new LineStyle(new Resource[] {
                mWifiBuildBmp
        } , -1 , mWidth , mHeight);

        style.setLineColor(new FloatInterpolator(3000 , mRotaFloat));

        cStyle.addChild(style);

        // A null or empty ssid yields the icon alone, with no text child.
        if (ssid != null && ssid.length() != 0) {
            TextStyle textStyle = new TextStyle(ssid , 0xff0000ff, 24);
            textStyle.setFilled(true);
            // Shifts the label by half the icon height, for example -32.0 for a 64 px image.
            textStyle.setOffsetY(-mHeight/2.0f);
            cStyle.addChild(textStyle);
        }

        return cStyle;
    }

    public void clear() {
        mLruIds.evictAll();
    }

    @Override
    public void destroy() {
        clear();

        super.destroy();
    }

    /**
     * 画一个wifi符号
     * 
     * @param lon
     * @param lat
     */
    public void drawWifiAp(final double lon, final double lat, ApNode node) {
        final Point point = GeoUtils.createPoint(lon, lat);
        // 画新点，覆盖老点
        Integer id = mLruIds.get(node.getBssid());
        // get also marks the BSSID as most recently used, so access points seen repeatedly are the
        // last to be evicted. A miss builds the graphic and caches its id. A hit only moves the
        // existing element, so a changed label is not redrawn.
        if (id == null) {
            Styleable styleable = getWifiStyle(node.label);
            Graphic g = new Graphic(point, styleable, null);
            Integer nid = mGraphicLayer.addElement(g);
            mLruIds.put(node.getBssid(), nid);
        } else {
            mGraphicLayer.updateGeometry(id, point);
        }
    }

    /**
     * drawId must be an id returned by the layer's addElement. Moving it this way does not refresh
     * the LRU order.
     */
    public void updatePoint(final double lon, final double lat, int drawId) {
        Point point = GeoUtils.createPoint(lon, lat);
        mGraphicLayer.updateGeometry(drawId, point);
    }
}

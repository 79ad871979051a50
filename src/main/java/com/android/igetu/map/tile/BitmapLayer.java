/*
 * Base for layers whose content arrives as encoded images: subclasses supply queryElements for a
 * map envelope, and decodeBitmap turns raw image bytes into a mutable Bitmap whose colours are not
 * premultiplied by alpha. Changing the data source or the layer name calls redraw, so the layer
 * repaints with the new setting.
 */
package com.android.igetu.map.tile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.igetu.core.grid.level.LevelSelector;
import com.android.igetu.cache.cursor.ItemCursor;
import com.android.igetu.map.Layer;
import com.vividsolutions.jts.geom.Envelope;

@SuppressWarnings("FieldCanBeLocal")
public abstract class BitmapLayer extends Layer {

    protected LruCache<Long, Object> tileCache;

    private LevelSelector dataSource;

    protected String layerName;

    public BitmapLayer() {
        super();
        // Each instance is named from its layer id, so id 7 gives cluster_7.
        setName("cluster_" + getId());
        setVisible(true);
    }

    public abstract ItemCursor queryElements(Envelope bound);
    /**
     * 从二进制流中提取图片
     *
     * @param data 图片二进制流
     * @return 位图
     */
    protected Bitmap decodeBitmap(byte[] data) {
        // Stays null for null or empty input, and BitmapFactory also returns null for bytes it
        // cannot decode.
        Bitmap bitmap = null;
        if (data != null && data.length > 0) {
            BitmapFactory.Options bfo = new BitmapFactory.Options();
            bfo.inMutable = true;
            bfo.inPremultiplied = false;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, bfo);
        }
        return bitmap;
    }

    /**
     * 设置图层变更管理器
     *
     * @param source
     */
    public void setDataSource(LevelSelector source) {
        this.dataSource = source;
        redraw();
    }

    /**
     * 设置图层名
     *
     * @param name 图层名称
     */
    public void setLayerName(String name) {
        this.layerName = name;
        redraw();
    }

    public LevelSelector getDataSource() {
        return dataSource;
    }
}

/*
 * Selects one level-19 map grid cell per tap and reports it. TouchDispatcher feeds it down, move
 * and click events. A click at map level 15 or more finds the cell under the finger, centres the
 * map on it and shows it through the listener and an optional overlay view. Moving the finger more
 * than 10 pixels from the down point clears the selection. For 400 ms after an accepted tap,
 * lastTapTime makes down and move events report true.
 */
package com.lannetec.android.gesture;

import android.view.MotionEvent;
import android.view.View;

import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.MapLannetec;
import com.android.igetu.map.Layer;
import com.android.resource.file.Resource;

/**
 * 地图格网点击操作
 */
public class GridTapGesture extends TouchGesture  {
    /**
     * Bounds of the selected cell; showGrid reads its centre, so every caller sets it first.
     */
    private BoundingBox region;
    private Tile selectedGrid;
    private String mode;
    private Layer mapLayer;
    private GridTapGesture.OnGridSelectListener listener;
    /**
     * Time of the last accepted click in milliseconds; 0 means there has been none yet.
     */
    private long lastTapTime;
    private View overlayView;
    /**
     * Down position, compared against move positions to decide when to drop the selection.
     */
    private float downX;
    private float downY;

    public GridTapGesture() {
        this.mode = "Outdoor";//户外
        this.lastTapTime = 0L;
    }

    private void showGrid(Tile grid) {
        if(this.listener != null) {
            this.listener.onSelectGrid(grid);
        }
        if(this.overlayView != null) {
            // The overlay is placed at the cell centre with a 256 by 256 style whose rotation is
            // set to the cell level.
            Vec2 center = this.region.getCentre();
            LineStyle symbol = new LineStyle(new Resource[0], 0, 256.0F, 256.0F);
            symbol.setRotation(grid.getLevel());

            MapLannetec.MapLayoutParams params = new MapLannetec.MapLayoutParams(center.getX(), center.getY(),symbol);

            this.overlayView.setLayoutParams(params);
            this.overlayView.setVisibility(View.VISIBLE);
        }
        this.selectedGrid = grid;
    }

    public void hideGrid(Tile grid) {
        if(this.listener != null) {
            this.listener.unSelectGrid(grid);
        }
        if(this.overlayView != null) {
            this.overlayView.setVisibility(View.INVISIBLE);
        }
        this.selectedGrid = null;
    }

    public void setMapLayer(Layer mapLayer) {
        this.mapLayer = mapLayer;
    }

    public void setListener(GridTapGesture.OnGridSelectListener listener) {
        this.listener = listener;
    }

    public void setOverlayView(View view) {
        this.overlayView = view;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Disabling clears any current selection, so the listener receives unSelectGrid.
        if(!enabled && this.selectedGrid != null) {
            this.hideGrid(this.selectedGrid);
        }

    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        long time = System.currentTimeMillis();
        this.downX = motionEvent.getX();
        this.downY = motionEvent.getY();
        // Returns true for a down within 400 ms of the last accepted tap.
        return time - this.lastTapTime < 400L;
    }

    public void selectGrid(Tile grid) {
        // Lets code select a cell without a tap; the map is centred the same way as in onClick.
        this.region = TileFactory.boundsOf(grid);
        this.map.moveCenter(this.region.getCentre(), true);
        this.showGrid(grid);
    }

    @Override
    public boolean onMove(MotionEvent motionEvent) {
        if (System.currentTimeMillis() - this.lastTapTime < 400L) {
            return true;
        } else {
            if (this.selectedGrid != null) {
                float dx = motionEvent.getX() - this.downX;
                float dy = motionEvent.getY() - this.downY;
                // 100 is 10 squared, so the selection drops once the finger is more than 10 pixels
                // from the down point.
                if (dx * dx + dy * dy > 100.0F) {
                    this.hideGrid(this.selectedGrid);
                }
            }

            return false;
        }
    }

    @Override
    public boolean onUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * 如果当前等级不小于15，则在点击处显示当前格子
     */
    @Override
    public boolean onClick(MotionEvent motionEvent) {
        // Below level 15 the click is left to other handlers.
        if (this.map.getLevel() < 15F) {
            return false;
        }
        long current = System.currentTimeMillis();
        // Clicks within 500 ms of the last accepted one are ignored but still return true.
        if (current - this.lastTapTime > 500L) {
            this.lastTapTime = current;
            float screenX = motionEvent.getX();
            float screenY = motionEvent.getY();
            Vec2 point = this.map.screenToLonLat(screenX, screenY);

            // The grid is always level 19, whatever the map level.
            Tile grid = TileFactory.createTile(19, point.getX(), point.getY());
            BoundingBox m = TileFactory.boundsOf(grid);

            Vec2 center = new Vec2(m.getCentre().getX(), m.getCentre().getY());
            // Centres the map on the cell's centre, not on the tapped point.
            this.map.moveCenter(center, true);

            this.region = m;
            this.showGrid(grid);
        }

        return true;
    }

    /**
     * Notified when a cell is shown and when it is cleared.
     */
    public static interface OnGridSelectListener {
        public abstract void onSelectGrid(Tile grid);

        public abstract void unSelectGrid(Tile grid);
    }
}

/*
 * Base for the game's activities, giving fragments and modules shared services: a main-thread
 * Handler for posting UI work, a two-thread pool for background tasks, a two-thread scheduler for
 * delayed tasks, asset bitmap loading and map camera moves. Subclasses supply the map, settings,
 * module registry, fragment display and exit. The camera helpers call getMap() on every use, so
 * they need a subclass that returns a live map.
 */
package com.lannetec.android.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Handler;

import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.MapLannetec;
import com.lannetec.android.config.GameConfig;
import com.lannetec.android.main.anima.AnimaFragment;
import com.lannetec.android.main.base.FragmentHostActivity;
import com.lannetec.android.main.base.PageFragment;
import com.lannetec.android.main.tilelayer.ModuleRegistry;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.vividsolutions.jts.geom.Point;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class BaseActivity extends FragmentHostActivity {
    private Handler mainHandler;
    protected ExecutorService executor = Executors.newFixedThreadPool(2);
    protected ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);

    public BaseActivity() {
        // The handler is created in the constructor, so it binds to the Looper of the thread that
        // instantiates the activity; postToMain and postToMainDelayed then run work on that
        // thread.
        this.mainHandler = new ActivityHandler(this);
    }

    /**
     * Returns null when the asset cannot be opened, since the IOException is only printed, and
     * also when BitmapFactory cannot decode the stream, so callers must check for null.
     */
    public Bitmap loadBitmap(String fileName) {
        Bitmap bitmap = null;

        try {
            InputStream is = this.getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public ExecutorService getExecutor() {
        return this.executor;
    }

    public void moveToGrid(long gridId) {
        // Converts the grid id to a Tile, takes the centre of its bounds and sets the map centre
        // there directly, without changing the zoom.
        BoundingBox bounds = TileFactory.boundsOf(new Tile(gridId));
        this.getMap().setCenter(bounds.getCentre());
    }

    public void moveToPoint(Tile tile) {
        // Does nothing above zoom level 20. Below 15 it first sets level 19 so the tile is
        // visible, and between 15 and 20 it keeps the current level.
        if(!(this.getMap().getLevel() > 20.0F)) {
            Point point = GeoUtils.createPointFromCoord(TileFactory.boundsOf(tile).getCentre());
            Vec2 target = new Vec2(point.getX(), point.getY());
            Vec2 center = this.getMap().getCenter();
            // Skips the move when the map centre already equals the target exactly, compared with
            // exact double equality on both axes.
            if(target.getX() != center.getX() || target.getY() != center.getY()) {
                if(this.getMap().getLevel() < 15.0F) {
                    this.getMap().setLevel(19.0F);
                }

                this.getMap().moveCenter(target, true);
            }
        }
    }


    public abstract void showFragment(PageFragment fragment);

    public abstract ModuleRegistry getLocationManager();

    public abstract AnimaFragment getAnimaFragment();

    public abstract GameConfig getSettings();

    public abstract void exitApp();

    public void postToMain(Runnable runnable) {
        this.mainHandler.post(runnable);
    }

    public void postToMainDelayed(Runnable runnable, long delay) {
        this.mainHandler.postDelayed(runnable, delay);
    }

    public MapLannetec getMap() {
        return null;
    }

    public void removeMainCallback(Runnable runnable) {
        this.mainHandler.removeCallbacks(runnable);
    }

    /**
     * Runs the task on the scheduler's pool, not the main thread; the delay is in milliseconds.
     */
    public void scheduleDelayed(Runnable task, long delay) {
        this.scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
    }

    public void moveToCurrentLocation() {
        Location loc = LocationHelper.getLastLocation();
        // Follows the same rules as moveToPoint, except that the zoom floor goes to 18 instead of
        // 19 and nothing happens when LocationHelper has no last location.
        if(loc != null && !(this.getMap().getLevel() > 20.0F)) {
            // x is longitude and y is latitude, the order the map centre is compared in.
            Vec2 point = new Vec2(loc.getLongitude(), loc.getLatitude());
            Vec2 center = this.getMap().getCenter();
            if(point.getX() != center.getX() || point.getY() != center.getY()) {
                if(this.getMap().getLevel() < 15.0F) {
                    this.getMap().setLevel(18.0F);
                }

                this.getMap().moveCenter(point, true);
            }
        }
    }

    public void executeTask(Runnable cmd) {
        this.getExecutor().execute(cmd);
    }

    public void executeAt(Runnable runnable, long time) {
        // time is an absolute wall-clock instant in milliseconds. For example, time = now + 500
        // gives a delay of 500 and is scheduled; a time already past gives a negative delay and
        // runs at once on the executor; exactly now goes to the scheduler with delay 0.
        long delay = time - System.currentTimeMillis();
        if(delay < 0L) {
            this.executor.execute(runnable);
        } else {
            this.scheduler.schedule(runnable, delay, TimeUnit.MILLISECONDS);
        }
    }
}

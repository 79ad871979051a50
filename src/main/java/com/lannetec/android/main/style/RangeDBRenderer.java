/*
 * Chooses grid styles the way RangedGridStyle does, but first asks the outdoor game database
 * whether the grid has player records. When it does, the style-selection byte of showMode is
 * shifted before the call is delegated.
 */
package com.lannetec.android.main.style;

import android.util.SparseArray;

import com.android.igetu.core.grid.envelope.RangedGridStyle;
import com.android.igetu.core.state.PageState;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.subfragment.db.OutdoorGameDb;
import com.lannetec.android.main.tilelayer.ModuleRegistry;

public class RangeDBRenderer extends RangedGridStyle {
    private ModuleRegistry mObserverMangr;
    private BaseActivity mActivity;
    private OutdoorGameDb mOutDoorGameDb;

    public RangeDBRenderer(SparseArray<PageState> styles, final BaseActivity activity) {
        super(styles);
        mActivity = activity;
        mObserverMangr = mActivity.getLocationManager();
    }

    @Override
    public PageState[] getGridStyle(long id, int zoomLevel, int showMode, boolean queued) {
        // Looked up lazily; while the registry has no such module, every call tries the lookup
        // again.
        if (mOutDoorGameDb == null) mOutDoorGameDb = (OutdoorGameDb) mObserverMangr.getModule(OutdoorGameDb.class);
        // Queued requests never query the database and keep their showMode unchanged.
        final boolean hitindb = mOutDoorGameDb != null && !queued ? mOutDoorGameDb.getPlayerGridsDao().queryCountBy(id) > 0 : false;

        if (hitindb) {
            // grid has player records: raise bits 16-23 by 2, keep the low 16 bits
            showMode = (showMode & 0xffff)
                    | ((showMode >> 16 & 0xff) + 2) << 16;
        }
        return super.getGridStyle(id, zoomLevel, showMode, queued);
    }
}

/*
 * Keeps a local table of player grids in step with BuildEventModel events received from the event
 * bus, and draws or removes effect ranges to match. The constructor registers with the bus and
 * fetches the grid DAO and DrawRange from the activity's location manager. It then schedules
 * loadRange 200 ms later, which draws ranges for every stored grid. mDrawGridIds links each grid
 * id to the handle returned by addRange so a later event can remove that range. onDestory
 * unregisters from the bus.
 */
package com.lannetec.android.main.subfragment.build;

import com.alibaba.fastjson.JSON;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.database.localdb.PlayerGridsTab;
import com.lannetec.android.main.database.localdb.PlayerGridsTabDao;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.model.base.BaseModel;
import com.lannetec.android.main.model.energystation.EnergyStationModel;
import com.lannetec.android.main.style.StyleManger;
import com.lannetec.android.main.subfragment.db.OutdoorGameDb;
import com.lannetec.android.main.tilelayer.BaseModule;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuildEventManger extends BaseModule {
    private PlayerGridsTabDao mPlayerGridsTabDao;
    private String mStyleId;
    private StyleManger mStyleMangr;
    private DrawRange mDrawRange;
    /**
     * Maps grid id to the range handle from DrawRange.addRange. Calling put again for the same
     * grid replaces the previous handle.
     */
    private HashMap<Long, Integer> mDrawGridIds;

    /**
     * Maps grid id to a handle that removePartic passes to removeRange on destroy.
     */
    private HashMap<Long, Integer> mDrawParticles;
    public BuildEventManger(BaseActivity activity) {
        super(activity);
        // Registration here must be matched by the unregister in onDestory, or the bus keeps
        // delivering events to this object.
        EventBusHolder.getBus().register(this);
        mPlayerGridsTabDao = ((OutdoorGameDb) getBaseActivity().getLocationManager().getModule(OutdoorGameDb.class)).getPlayerGridsDao();
        mDrawGridIds = new HashMap<>();
        mDrawParticles = new HashMap<>();
        mDrawRange = (DrawRange) getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class);
        mStyleMangr = getBaseActivity().getLocationManager().getDataModule().getStyleManager();
        mStyleId ="particle1";

        // loadRange runs 200 ms later through scheduleDelayed, not inside the constructor.
        getBaseActivity().scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                loadRange();
            }
        }, 200);
    }

    private void draw(PlayerGridsTab playerGridsTab) {

        // Only JD_TYPE and NLZ_TYPE rows parse buildJson for an effective range. A zero or
        // negative range, or any other type, leaves -1, so nothing is drawn. For example, a range
        // of 0 becomes -1 and no range is added.
        int effectRange = -1;
        if (playerGridsTab.getGridType() == BuildEventModel.JD_TYPE) {
            BaseModel model = JSON.parseObject(playerGridsTab.getBuildJson(), BaseModel.class);
            effectRange = model.getEffectiveRange() > 0 ? model.getEffectiveRange() : -1;
        } else if (playerGridsTab.getGridType() == BuildEventModel.NLZ_TYPE) {
            EnergyStationModel model = JSON.parseObject(playerGridsTab.getBuildJson(), EnergyStationModel.class);
            effectRange = model.getEffectiveRange() > 0 ? model.getEffectiveRange() : -1;
        }

        if (effectRange > 0) {
            // The handle is kept so that removeDraw or a destroy event can remove exactly this
            // range later.
            int drawRangId = mDrawRange.addRange(playerGridsTab.getGridId(), effectRange);
            mDrawGridIds.put(playerGridsTab.getGridId(), drawRangId);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        EventBusHolder.getBus().unregister(this);
    }

    /**
     * POSTING runs this handler on the thread that posted the event, so the DAO writes and drawing
     * calls happen on that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBuild(BuildEventModel buildEventModel) {

        if (buildEventModel.getOperaType() == BuildEventModel.BUILDOPERATYPE.OCCUPY) {
            // OCCUPY inserts a new row built from the event's type, color and fence JSON.
            mPlayerGridsTabDao.addGrid(buildEventModel.getGridId(), buildEventModel.getGridType(),
                    buildEventModel.getGridColor(), buildEventModel.getFenceJson());

            drawPartic(buildEventModel.getGridId());

        } else if (buildEventModel.getOperaType() == BuildEventModel.BUILDOPERATYPE.BUILD) {
            // BUILD ignores grids with no stored row. The order matters: event fields are merged
            // in, then the range is removed while the stored type is still the old one, and only
            // after that are the new type saved and the range drawn again. If the type were
            // changed first, a grid moving from JD_TYPE to another type would keep its old range.
            PlayerGridsTab tab = mPlayerGridsTabDao.queryByGrid(buildEventModel.getGridId());
            if (tab != null) {
                setPlayerGridTab(tab, buildEventModel);
                removeDraw(tab);
                tab.setGridType(buildEventModel.getGridType());
                mPlayerGridsTabDao.update(tab);

                draw(tab);
            }
        } else if (buildEventModel.getOperaType() == BuildEventModel.BUILDOPERATYPE.UPGRADE) {
            // UPGRADE keeps the stored type. It saves the merged fields, then removes and redraws
            // the range so a new effective range from the updated buildJson takes effect.
            PlayerGridsTab tab = mPlayerGridsTabDao.queryByGrid(buildEventModel.getGridId());
            if (tab != null) {
                setPlayerGridTab(tab, buildEventModel);
                mPlayerGridsTabDao.update(tab);

                removeDraw(tab);

                draw(tab);
            }
        } else if (buildEventModel.getOperaType() == BuildEventModel.BUILDOPERATYPE.DESTROY) {
            // The row and any particle handle are removed before the range handle is looked up.
            mPlayerGridsTabDao.deleteGridId(buildEventModel.getGridId());
            removePartic(buildEventModel.getGridId());

            // This uses the grid type from the event, not the stored one. A null type falls back to
            // the handle kept for the grid id.
            if (buildEventModel.getGridType() == null
                    || buildEventModel.getGridType() == BuildEventModel.JD_TYPE
                    || buildEventModel.getGridType() == BuildEventModel.NLZ_TYPE) {
                Integer drawRangId = mDrawGridIds.remove(buildEventModel.getGridId());
                if (drawRangId != null) {
                    mDrawRange.removeRange(drawRangId);
                }
            }
        }
    }

    /**
     * Only non-null event fields overwrite the stored values, so a null field means "leave
     * unchanged".
     */
    private void setPlayerGridTab(PlayerGridsTab tab, BuildEventModel buildEventModel) {
        if (buildEventModel.getBuildJson() != null)
            tab.setBuildJson(buildEventModel.getBuildJson());
        if (buildEventModel.getGridColor() != null)
            tab.setGridColor(buildEventModel.getGridColor());
        if (buildEventModel.getFenceJson() != null)
            tab.setFenceJson(buildEventModel.getFenceJson());
        if (buildEventModel.getMark() != null)
            tab.setMark(buildEventModel.getMark());
    }

    private void removeDraw(PlayerGridsTab playerGridsTab) {
        // Only the two ranged types can hold a handle. When no handle is stored, removal does
        // nothing.
        if (playerGridsTab.getGridType() == BuildEventModel.JD_TYPE
                || playerGridsTab.getGridType() == BuildEventModel.NLZ_TYPE) {
            Integer drawRangId = mDrawGridIds.remove(playerGridsTab.getGridId());
            if (drawRangId != null) {
                mDrawRange.removeRange(drawRangId);
            }
        }
    }

    private void removePartic(long gridId) {
        // Does nothing when the grid has no particle entry.
        Integer particId = mDrawParticles.remove(gridId);
        if (particId!= null) {
            mDrawRange.removeRange(particId);
        }
    }

    private void drawPartic(long gridId) {

    }

    /**
     * A null or empty table returns at once. Otherwise each stored row gets its effect range drawn
     * through draw, followed by drawPartic with its grid id.
     */
    final void loadRange() {
        List<PlayerGridsTab> listTab = mPlayerGridsTabDao.queryAll();
        if (listTab == null || listTab.size() == 0) {
            return;
        }

        for (int i = 0; i < listTab.size(); i++) {
            // 画有效范围
            draw(listTab.get(i));
            drawPartic(listTab.get(i).getGridId());
        }
    }

}

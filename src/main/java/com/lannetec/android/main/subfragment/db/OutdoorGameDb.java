/*
 * Opens the local greenDAO database named in the activity's settings and exposes one shared
 * DaoSession, through which the player grid, grid attribute, message and beacon tables are
 * reached. The session is built once in the constructor and lives until onDestory, which drops it
 * and closes the helper, so no accessor may be used after that.
 */
package com.lannetec.android.main.subfragment.db;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.database.localdb.BeaconTab;
import com.lannetec.android.main.database.localdb.DaoMaster;
import com.lannetec.android.main.database.localdb.DaoSession;
import com.lannetec.android.main.database.localdb.GridAttributeTabDao;
import com.lannetec.android.main.database.localdb.MessageTabDao;
import com.lannetec.android.main.database.localdb.PlayerGridsTabDao;
import com.lannetec.android.main.tilelayer.BaseModule;

import java.util.List;

public class OutdoorGameDb extends BaseModule {

    /**
     * Kept so onDestory can close the SQLite connection that the session was built on.
     */
    DaoMaster.DevOpenHelper mDevhelper;

    private DaoSession mDaoSeion;
    public OutdoorGameDb(BaseActivity baseActivity) {
        super(baseActivity);
        String localDbName = getBaseActivity().getSettings().getDbName();
        mDevhelper = new DaoMaster.DevOpenHelper(getBaseActivity(), localDbName, null);
        // Opening the writable database here runs on the constructing thread and creates or
        // upgrades the file before any DAO is handed out.
        DaoMaster     daoMaster   = new DaoMaster(mDevhelper.getWritableDatabase());
        mDaoSeion = daoMaster.newSession();
    }

    public DaoSession getDaoSeion(){
        return mDaoSeion;
    }

    public PlayerGridsTabDao getPlayerGridsDao(){
        return mDaoSeion.getPlayerGridsTabDao();
    }

    public GridAttributeTabDao getGridAttributeDao(){
        return mDaoSeion.getGridAttributeTabDao();
    }

    public MessageTabDao getMessageDao(){
        return mDaoSeion.getMessageTabDao();
    }


    public void addBeacon(BeaconTab model){
        mDaoSeion.insert(model);
    }

    public List<BeaconTab> queryBeacon(){
        return mDaoSeion.getBeaconTabDao().loadAll();
    }

    public BeaconTab queryBeaconByGridId(long grid){
        return mDaoSeion.getBeaconTabDao().queryByMarkGid(grid);
    }

    public void removeBeacon(long grid){
        mDaoSeion.getBeaconTabDao().deleteByMarkGid(grid);
    }

    @Override
    public void onDestory() {
        // The session is cleared before the helper closes, so afterwards getDaoSeion returns null
        // and the other accessors throw NullPointerException instead of touching a closed
        // database.
        mDaoSeion     = null;
        mDevhelper.close();
        super.onDestory();
    }
}

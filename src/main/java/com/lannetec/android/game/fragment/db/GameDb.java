/*
 * Opens a writable database through the DaoMaster open helper, with no file name given, when the
 * module is built. It wraps that database in one DaoSession that callers fetch with getGameDao,
 * and closes the helper in onDestory.
 */
package com.lannetec.android.game.fragment.db;

import com.lannetec.android.game.database.memdb.DaoMaster;
import com.lannetec.android.game.database.memdb.DaoSession;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.tilelayer.BaseModule;

/**
 * 
 * <p/>
 * 本模块为游戏过程中不需要保存的数据
 * 
 */
public class GameDb extends BaseModule {
    private DaoSession mDaoSeion;

    DaoMaster.DevOpenHelper mDevhelper;

    public GameDb(BaseActivity app) {
        super(app);

        mDevhelper = new DaoMaster.DevOpenHelper(getBaseActivity(), null, null);
        final DaoMaster daoMaster = new DaoMaster(mDevhelper.getWritableDatabase());
        mDaoSeion = daoMaster.newSession();
    }

    public DaoSession getGameDao() {
        return mDaoSeion;
    }

    @Override
    public void onDestory() {
        // The session is dropped before the helper closes, so getGameDao returns null once the
        // module has been destroyed.
        mDaoSeion = null;
        mDevhelper.close();

        super.onDestory();
    }
}

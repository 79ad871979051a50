/*
 * Builds one session's pair of DAOs from the configurations registered in DaoMaster, and gives
 * each DAO its own cloned configuration so identity caches are not shared between sessions. clear
 * empties both caches.
 */
package com.lannetec.android.game.database.memdb;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig wifiTabDaoConfig;
    private final DaoConfig monsterTabDaoConfig;

    private final WifiTabDao wifiTabDao;
    private final MonsterTabDao monsterTabDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the master's shared config; if
        // WifiTabDao were not registered, get would return null and the clone call would throw.
        wifiTabDaoConfig = daoConfigMap.get(WifiTabDao.class).clone();
        wifiTabDaoConfig.initIdentityScope(type);

        monsterTabDaoConfig = daoConfigMap.get(MonsterTabDao.class).clone();
        monsterTabDaoConfig.initIdentityScope(type);

        wifiTabDao = new WifiTabDao(wifiTabDaoConfig, this);
        monsterTabDao = new MonsterTabDao(monsterTabDaoConfig, this);

        registerDao(WifiTab.class, wifiTabDao);
        registerDao(MonsterTab.class, monsterTabDao);
    }
    
    /**
     * Drops only the cached entity objects of this session; the rows in the database are
     * untouched.
     */
    public void clear() {
        wifiTabDaoConfig.getIdentityScope().clear();
        monsterTabDaoConfig.getIdentityScope().clear();
    }

    public MonsterTabDao getMonsterTabDao() {
        return monsterTabDao;
    }

    public WifiTabDao getWifiTabDao() {
        return wifiTabDao;
    }

}

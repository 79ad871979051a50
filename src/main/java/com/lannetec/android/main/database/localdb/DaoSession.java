/*
 * Groups one DAO instance per table for a single unit of work. The constructor clones each shared
 * DaoConfig from DaoMaster's map and gives each clone its own identity scope of the requested
 * type, so entity caches belong to one session instead of being shared. It then builds the DAOs on
 * those clones and registers them by entity class, so the session's generic calls find the right
 * DAO. clear empties all five caches, which matters after the mark-id and grid-id deletes that
 * leave cached entities attached.
 */
package com.lannetec.android.main.database.localdb;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig beaconTabDaoConfig;
    private final DaoConfig playerGridsTabDaoConfig;
    private final DaoConfig keyValueTabDaoConfig;
    private final DaoConfig messageTabDaoConfig;
    private final DaoConfig gridAttributeTabDaoConfig;

    private final BeaconTabDao beaconTabDao;
    private final PlayerGridsTabDao playerGridsTabDao;
    private final KeyValueTabDao keyValueTabDao;
    private final MessageTabDao messageTabDao;
    private final GridAttributeTabDao gridAttributeTabDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The DAO built below reads this config, so its cloned identity scope is set up first.
        beaconTabDaoConfig = daoConfigMap.get(BeaconTabDao.class).clone();
        beaconTabDaoConfig.initIdentityScope(type);

        playerGridsTabDaoConfig = daoConfigMap.get(PlayerGridsTabDao.class).clone();
        playerGridsTabDaoConfig.initIdentityScope(type);

        keyValueTabDaoConfig = daoConfigMap.get(KeyValueTabDao.class).clone();
        keyValueTabDaoConfig.initIdentityScope(type);

        messageTabDaoConfig = daoConfigMap.get(MessageTabDao.class).clone();
        messageTabDaoConfig.initIdentityScope(type);

        gridAttributeTabDaoConfig = daoConfigMap.get(GridAttributeTabDao.class).clone();
        gridAttributeTabDaoConfig.initIdentityScope(type);

        beaconTabDao = new BeaconTabDao(beaconTabDaoConfig, this);
        playerGridsTabDao = new PlayerGridsTabDao(playerGridsTabDaoConfig, this);
        keyValueTabDao = new KeyValueTabDao(keyValueTabDaoConfig, this);
        messageTabDao = new MessageTabDao(messageTabDaoConfig, this);
        gridAttributeTabDao = new GridAttributeTabDao(gridAttributeTabDaoConfig, this);

        // Registering by entity class lets AbstractDaoSession's generic insert, load and delete
        // calls reach the matching DAO.
        registerDao(BeaconTab.class, beaconTabDao);
        registerDao(PlayerGridsTab.class, playerGridsTabDao);
        registerDao(KeyValueTab.class, keyValueTabDao);
        registerDao(MessageTab.class, messageTabDao);
        registerDao(GridAttributeTab.class, gridAttributeTabDao);
    }
    
    public void clear() {
        // Only cached objects are dropped; database rows are untouched, and later loads read fresh
        // copies.
        beaconTabDaoConfig.getIdentityScope().clear();
        playerGridsTabDaoConfig.getIdentityScope().clear();
        keyValueTabDaoConfig.getIdentityScope().clear();
        messageTabDaoConfig.getIdentityScope().clear();
        gridAttributeTabDaoConfig.getIdentityScope().clear();
    }

    public BeaconTabDao getBeaconTabDao() {
        return beaconTabDao;
    }

    public PlayerGridsTabDao getPlayerGridsTabDao() {
        return playerGridsTabDao;
    }

    public KeyValueTabDao getKeyValueTabDao() {
        return keyValueTabDao;
    }

    public MessageTabDao getMessageTabDao() {
        return messageTabDao;
    }

    public GridAttributeTabDao getGridAttributeTabDao() {
        return gridAttributeTabDao;
    }

}

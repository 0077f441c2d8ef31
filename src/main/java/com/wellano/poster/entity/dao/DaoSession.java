/*
 * One unit of DAO access over a database. The constructor clones the master's DownloadRecordDao
 * config so this session gets its own identity scope, then builds the DAO on that config. It
 * registers the DAO so that generic entity calls on the session reach it too. clear empties the
 * cache, after which loads build fresh objects from the database.
 */
package com.wellano.poster.entity.dao;

import com.wellano.poster.entity.DownloadRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadRecordDaoConfig;

    private final DownloadRecordDao downloadRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this identity scope apart from other sessions made by the same master.
        downloadRecordDaoConfig = daoConfigMap.get(DownloadRecordDao.class).clone();
        downloadRecordDaoConfig.initIdentityScope(type);

        downloadRecordDao = new DownloadRecordDao(downloadRecordDaoConfig, this);

        registerDao(DownloadRecord.class, downloadRecordDao);
    }

    public void clear() {
        downloadRecordDaoConfig.clearIdentityScope();
    }

    public DownloadRecordDao getDownloadRecordDao() {
        return downloadRecordDao;
    }

}

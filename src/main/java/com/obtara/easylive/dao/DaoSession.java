/*
 * Gives one session its own NoticeMessageDao. It clones the master's shared config so the identity
 * scope chosen for this session stays apart from other sessions. It then registers the DAO against
 * the entity class so the session's generic methods can find it.
 */
package com.obtara.easylive.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final org.greenrobot.greendao.internal.DaoConfig noticeMessageDaoConfig;

    private final NoticeMessageDao noticeMessageDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig>
            daoConfigMap) {
        super(db);

        noticeMessageDaoConfig = daoConfigMap.get(NoticeMessageDao.class).clone();
        noticeMessageDaoConfig.initIdentityScope(type);

        noticeMessageDao = new NoticeMessageDao(noticeMessageDaoConfig, this);

        registerDao(NoticeMessage.class, noticeMessageDao);
    }

    public NoticeMessageDao getNoticeMessageDao() {
        return noticeMessageDao;
    }

}

/*
 * Holds one DAO per entity type for a single session. Each DAO is built on a private copy of the
 * master's DaoConfig with the requested identity scope. The constructor clones each config,
 * applies the scope, constructs the DAOs and registers them by entity class. That registration
 * lets the base session's generic insert, load and query methods find them. clear empties the
 * identity scopes of all four configs, dropping the entities this session has cached.
 */
package com.evberia.academy.vowifi.model.db;

import com.evberia.academy.vowifi.model.bean.BlackNumber;
import com.evberia.academy.vowifi.model.bean.CallLog;
import com.evberia.academy.vowifi.model.bean.Message;
import com.evberia.academy.vowifi.model.bean.MtcLog;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig messageDaoConfig;
    private final DaoConfig mtcLogDaoConfig;
    private final DaoConfig callLogDaoConfig;
    private final DaoConfig blackNumberDaoConfig;

    private final MessageDao messageDao;
    private final MtcLogDao mtcLogDao;
    private final CallLogDao callLogDao;
    private final BlackNumberDao blackNumberDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold a config for each of the four DAO classes, as DaoMaster registers
        // them. Cloning keeps this session's identity scope separate from other sessions built
        // from the same map.
        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        mtcLogDaoConfig = daoConfigMap.get(MtcLogDao.class).clone();
        mtcLogDaoConfig.initIdentityScope(type);

        callLogDaoConfig = daoConfigMap.get(CallLogDao.class).clone();
        callLogDaoConfig.initIdentityScope(type);

        blackNumberDaoConfig = daoConfigMap.get(BlackNumberDao.class).clone();
        blackNumberDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has had initIdentityScope(type) applied, so each one starts
        // from its prepared config.
        messageDao = new MessageDao(messageDaoConfig, this);
        mtcLogDao = new MtcLogDao(mtcLogDaoConfig, this);
        callLogDao = new CallLogDao(callLogDaoConfig, this);
        blackNumberDao = new BlackNumberDao(blackNumberDaoConfig, this);

        // Registering by entity class lets the inherited generic methods pick the right DAO from
        // an entity object alone.
        registerDao(Message.class, messageDao);
        registerDao(MtcLog.class, mtcLogDao);
        registerDao(CallLog.class, callLogDao);
        registerDao(BlackNumber.class, blackNumberDao);
    }
    
    public void clear() {
        messageDaoConfig.clearIdentityScope();
        mtcLogDaoConfig.clearIdentityScope();
        callLogDaoConfig.clearIdentityScope();
        blackNumberDaoConfig.clearIdentityScope();
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public MtcLogDao getMtcLogDao() {
        return mtcLogDao;
    }

    public CallLogDao getCallLogDao() {
        return callLogDao;
    }

    public BlackNumberDao getBlackNumberDao() {
        return blackNumberDao;
    }

}

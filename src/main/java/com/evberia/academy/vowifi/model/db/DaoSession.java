package com.evberia.academy.vowifi.model.db;

import com.evberia.academy.vowifi.model.bean.BlackNumber;
import com.evberia.academy.vowifi.model.bean.CallLog;
import com.evberia.academy.vowifi.model.bean.Message;
import com.evberia.academy.vowifi.model.bean.MtcLog;

import java.util.Map;

import org.greenrobot.a.c.d;
import org.greenrobot.a.c_2;
import org.greenrobot.a.d.a_2;

/**
 * Holds one DAO per entity for a single database. Each session builds its own configs and DAOs
 * from the map DaoMaster registered.
 */
public class DaoSession extends c_2 {

    private final a_2 messageDaoConfig;
    private final a_2 mtcLogDaoConfig;
    private final a_2 callLogDaoConfig;
    private final a_2 blackNumberDaoConfig;

    private final MessageDao messageDao;
    private final MtcLogDao mtcLogDao;
    private final CallLogDao callLogDao;
    private final BlackNumberDao blackNumberDao;

    public DaoSession(org.greenrobot.a.b.a_2 db, d type, Map<Class<? extends org.greenrobot.a.a_2<?, ?>>, a_2> daoConfigMap) {
        super(db);

        // daoConfigMap.get returns null for a DAO class that DaoMaster did not register, so this
        // line would throw NullPointerException.
        messageDaoConfig = daoConfigMap.get(MessageDao.class).a();
        messageDaoConfig.a(type);

        mtcLogDaoConfig = daoConfigMap.get(MtcLogDao.class).a();
        mtcLogDaoConfig.a(type);

        callLogDaoConfig = daoConfigMap.get(CallLogDao.class).a();
        callLogDaoConfig.a(type);

        blackNumberDaoConfig = daoConfigMap.get(BlackNumberDao.class).a();
        blackNumberDaoConfig.a(type);

        // The DAOs are built only after every config has had a(type) applied, so each one starts
        // from its prepared config.
        messageDao = new MessageDao(messageDaoConfig, this);
        mtcLogDao = new MtcLogDao(mtcLogDaoConfig, this);
        callLogDao = new CallLogDao(callLogDaoConfig, this);
        blackNumberDao = new BlackNumberDao(blackNumberDaoConfig, this);

        // Registration is keyed by entity class. An entity class without a line here has no DAO in
        // this session.
        registerDao(Message.class, messageDao);
        registerDao(MtcLog.class, mtcLogDao);
        registerDao(CallLog.class, callLogDao);
        registerDao(BlackNumber.class, blackNumberDao);
    }
    
    /**
     * Each DAO's config must be listed here. A DAO added to the session but left out would be
     * skipped by clear.
     */
    public void clear() {
        messageDaoConfig.c();
        mtcLogDaoConfig.c();
        callLogDaoConfig.c();
        blackNumberDaoConfig.c();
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

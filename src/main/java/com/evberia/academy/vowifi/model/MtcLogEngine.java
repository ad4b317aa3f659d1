/*
 * Singleton that saves, deletes and lists MtcLog rows through the DAO from DBHelper, so
 * DBHelper.init must have run first. queryLogs clears the shared session, then reads every row.
 */
package com.evberia.academy.vowifi.model;

import com.evberia.academy.vowifi.model.bean.MtcLog;
import com.evberia.academy.vowifi.model.db.MtcLogDao;

import java.util.List;

public class MtcLogEngine {

    private static final String TAG = "MtcLogEngine";

    private MtcLogEngine() {

    }

    public static MtcLogEngine getInstance() {
        return Holder.instance;
    }

    public void add(MtcLog log) {
        MtcLogDao dao = DBHelper.getMtcLogDao();
        dao.save(log);
    }

    public void delete(MtcLog log) {
        MtcLogDao dao = DBHelper.getMtcLogDao();
        dao.delete(log);
    }

    public List<MtcLog> queryLogs() {
        DBHelper.getDaoSeesion().clear();
        return DBHelper.getMtcLogDao().queryBuilder().list();
    }

    private static class Holder {
        private static final MtcLogEngine instance = new MtcLogEngine();
    }
}

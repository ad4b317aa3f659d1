/*
 * Holds one static DAO session over the app database and hands out its DAOs. init must run first.
 * Until it succeeds the session is null, and every getter except getDaoSeesion fails on use. A
 * failure inside init is only printed.
 */
package com.evberia.academy.vowifi.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evberia.academy.vowifi.model.db.BlackNumberDao;
import com.evberia.academy.vowifi.model.db.CallLogDao;
import com.evberia.academy.vowifi.model.db.DaoMaster;
import com.evberia.academy.vowifi.model.db.DaoSession;
import com.evberia.academy.vowifi.model.db.MtcLogDao;
import com.evberia.academy.vowifi.model.db.MySQLiteOpenHelper;

public class DBHelper {

    /**
     * Set only by init; null before it runs or if it fails on first use.
     */
    private static DaoSession sDaoSeesion;

    public static BlackNumberDao getBlackNumberDao() {
        return sDaoSeesion.getBlackNumberDao();
    }

    public static CallLogDao getCallLogDao() {
        return sDaoSeesion.getCallLogDao();
    }

    public static DaoSession getDaoSeesion() {
        return sDaoSeesion;
    }

    public static MtcLogDao getMtcLogDao() {
        return sDaoSeesion.getMtcLogDao();
    }

    public static void init(Context context) {
        try {
            MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context, "cu-calls-db", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster master = new DaoMaster(db);
            sDaoSeesion = master.newSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

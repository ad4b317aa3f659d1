package com.evberia.academy.vowifi.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

/**
 * Upgrades keep the CALL_LOG and BLACK_NUMBER rows; MESSAGE and MTC_LOG are rebuilt empty.
 */
public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MessageDao.dropTable(db, true);
        MtcLogDao.dropTable(db, true);
        DaoMaster.createAllTables(db, true);
    }
}

/*
 * Keeps the blocked numbers in the database behind a lazily created singleton. Every method looks
 * up a number through find. The two writers check before they change anything, and they are
 * synchronized so one writer's check and insert or delete cannot interleave with another writer's.
 */
package com.evberia.academy.vowifi.model;

import com.evberia.academy.vowifi.model.bean.BlackNumber;
import com.evberia.academy.vowifi.model.db.BlackNumberDao;

/**
 * The blocked numbers, kept in BLACK_NUMBER and matched exactly. Requires DBHelper.init.
 */
public class BlackNumberStorage {

    private BlackNumberStorage() {
    }

    public static BlackNumberStorage getInstance() {
        return Holder.instance;
    }

    /**
     * Returns the first row whose number equals the argument, or null. With limit(1), at most one
     * row reaches unique(), which throws when several rows match.
     */
    private BlackNumber find(String number) {
        return DBHelper.getBlackNumberDao().queryBuilder()
                .where(BlackNumberDao.Properties.Number.eq(number)).limit(1).unique();
    }

    public boolean isBlackNumber(String number) {
        return find(number) != null;
    }

    /** NUMBER is UNIQUE, so a number already stored is skipped. */
    public synchronized void addToBlackList(String number) {
        if (find(number) == null) {
            DBHelper.getBlackNumberDao().insert(new BlackNumber(null, number));
        }
    }

    public synchronized void deleteFromBlackList(String number) {
        BlackNumber blackNumber = find(number);
        if (blackNumber != null) {
            DBHelper.getBlackNumberDao().delete(blackNumber);
        }
    }

    /**
     * The holder class is initialized on the first getInstance call, and class initialization runs
     * once, so every caller gets the same instance.
     */
    private static class Holder {
        private static final BlackNumberStorage instance = new BlackNumberStorage();
    }
}

/*
 * Keeps process-wide call bookkeeping in static fields: items by callId, the current item and
 * session ids stored as strings. getInstance creates the map and list on its first call, so it
 * must run before getCurItem or the session-id methods, which do not check for null.
 */
package com.zenrimex.rcs;

import java.util.ArrayList;
import java.util.HashMap;

public class JRCallStorage {
    private static JRCallStorage mInstance;
    //保存通话对象
    static HashMap<Integer, JRCallItem> callItemHashMap;
    // 当前通话对象
    static JRCallItem mCurItem;
    static ArrayList<String> mCallIdList;

    public static JRCallStorage getInstance() {
        if (mInstance == null) {
            mInstance = new JRCallStorage();
            callItemHashMap = new HashMap<>();
            mCallIdList = new ArrayList<>();
        }
        return mInstance;
    }

    void addCallItem(int callId, JRCallItem item) {
        if (callItemHashMap != null) {
            callItemHashMap.put(callId, item);
        }
    }

    void removeCallItem(int callId) {
        if (callItemHashMap != null) {
            callItemHashMap.remove(callId);
        }
    }

    public JRCallItem getCallItem(int callId) {
        if (callItemHashMap != null) {
            return callItemHashMap.get(callId);
        }
        return null;
    }

    public HashMap<Integer, JRCallItem> getItemMap() {
        return callItemHashMap;
    }

    public void setCurItem(JRCallItem item) {
        mCurItem = item;
    }

    /**
     * Returns null whenever the map is empty, even if a current item was set, e.g. after the last
     * removeCallItem.
     */
    public JRCallItem getCurItem() {
        if (callItemHashMap.size() == 0) {
            return null;
        }
        return mCurItem;
    }

    public void addSessId(int reqId) {
        String strReqId = String.valueOf(reqId);
        mCallIdList.add(strReqId);
    }

    /**
     * Passing a String selects ArrayList.remove(Object), so the value is matched rather than used
     * as an index; only the first equal entry goes.
     */
    public void removeSessId(int reqId) {
        String strReqId = String.valueOf(reqId);
        mCallIdList.remove(strReqId);
    }

    public void clearCallIdList() {
        mCallIdList.clear();
    }

    public ArrayList<String> getCallIdList() {
        return mCallIdList;
    }
}

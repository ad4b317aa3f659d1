/*
 * A process-wide singleton that maps each active JRCallItem to the CallLog built for it.
 * CallLogManager uses it to update the same object as the call progresses and removes the entry
 * when the call finishes.
 */
package com.evberia.academy.vowifi.android.model;

import com.evberia.academy.vowifi.model.bean.CallLog;
import com.zenrimex.rcs.JRCallItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 通话记录缓存
 */

public class CallLogCache {
    /**
     * The map is static, so entries belong to the class rather than the instance. Lookups depend
     * on JRCallItem's equals and hashCode.
     */
    private static final Map<JRCallItem, CallLog> cache = new HashMap<>();

    public static CallLogCache getInstance(){
        return InstanceHolder.INSTANCE;
    }




    /**
     * 单例，实例由静态内部类持有，首次调用 getInstance 时创建
     */
    private CallLogCache() {}
    private static class InstanceHolder{
        private static final CallLogCache INSTANCE = new CallLogCache();
    }

    public void remove(JRCallItem item) {
        cache.remove(item);
    }

    public void put(JRCallItem item, CallLog callLog) {
        cache.put(item, callLog);
    }
    public boolean contains(JRCallItem item) {
        return cache.containsKey(item);
    }

    public CallLog get(JRCallItem item) {
        return cache.get(item);
    }
}

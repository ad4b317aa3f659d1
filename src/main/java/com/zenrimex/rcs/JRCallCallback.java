package com.zenrimex.rcs;

/**
 * Listener registered through JRCall.addCallback; removeCallback stops further events.
 */
public interface JRCallCallback {
    /**
     * 添加一个通话记录
     *
     * @param callItem 通话item
     */

    void onCallItemAdd(JRCallItem callItem);

    /**
     * 移除一个通话记录
     *
     * @param callItem  通话item
     * @param termCode  通话结束原因
     */

    public void onCallItemRemove(JRCallItem callItem, int termCode);

    /**
     * 更新item
     *
     * @param callItem   item item
     * @param updateType 跟新类型
     */

    void onCallItemUpdated(JRCallItem callItem, int updateType);

    /**
     * Delivers a text message tied to the given call.
     */
    void onCallMessageReceived(JRCallItem callItem, String message);
}

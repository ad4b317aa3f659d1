/*
 * Keeps one CallLog row per call in step with its JRCallItem: insertCallLog builds the row, stores
 * it and caches it in CallLogCache, updateCallLog rewrites it as the call state changes, and
 * finishCallLog sets the final status and duration, writes it and drops the cache entry. Update
 * and finish only act on items that are still cached, so insert must come first for each call.
 * Each of the three steps rebuilds the participant string from the item's current member list and
 * leaves out the local number. The query methods read rows back ordered by begin time.
 */
package com.evberia.academy.vowifi.android.model;

import com.evberia.academy.vowifi.android.utils.PhoneNumbers;
import com.evberia.academy.vowifi.model.DBHelper;
import com.evberia.academy.vowifi.model.bean.CallLog;
import com.evberia.academy.vowifi.model.db.CallLogDao;
import com.zenrimex.rcs.JRCallConstants;
import com.zenrimex.rcs.JRCallItem;
import com.zenrimex.rcs.JRCallMember;
import com.zenrimex.rcs.JRClient;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

   /**
     * 创建通话 插入通话记录
     * 更新通话 根据接通状态更新通话记录
     * 结束通话 更新当前记录
     *
     */
public class CallLogManager {
    private CallLogManager() {}
    /** Marks a call that reached TALKING or CONNECTING; no JRCallConstants.State ordinal. */
    private static final int REACHED_TALKING = -1;
    private static class InstanceHolder{
        public static final CallLogManager INSTANCE = new CallLogManager();
    }
    public static CallLogManager getInstance(){
        return CallLogManager.InstanceHolder.INSTANCE;
    }

    /**
     * 获取登陆的账户号码
     * 这里对登陆的账户号码进行标准化
     * @return 当前登陆账号
     */
    private String getLocalNumber() {
        // The number is normalized here, so members of multi-party calls are compared against the
        // normalized value but appended exactly as getNumber returns them.
        return  PhoneNumbers.normalize(JRClient.getInstance().getCurLoginNumber());
    }

    /**
     * 保存电话
     * @param item CallItem
     */
    public void insertCallLog(JRCallItem item) {
        CallLog callLog = new CallLog();
        callLog.callType = item.getCallType();
        callLog.isIncoming = item.getCallDirection() == JRCallConstants.Direction.INCOMING;
        // The field holds the State ordinal until the call reaches talking, so the stored value
        // follows the enum's declaration order.
        callLog.callStatus = item.getCallState().ordinal();
        callLog.beginTime = item.getBeginTime();
        callLog.isConference = item.isConference();
        List<JRCallMember> memberList = item.getMemberList();
        String phone;
        // With several members, any member matching the local number is skipped and the rest are
        // joined with commas.
        if (memberList.size() > 1) {
            StringBuilder builder = new StringBuilder();
            for (JRCallMember next : memberList) {
                String number = getLocalNumber();
                String string = next.getNumber();
                // Matching is by substring in either direction. With local 13800000000, the member
                // +8613800000000 is skipped, while 13900000001 and 13900000002 give the phone
                // 13900000001,13900000002.
                if (string.contains(number) || number.contains(string)) {
                    continue;
                }
                builder.append(",");
                builder.append(next.getNumber());
            }
            // substring(1) drops the leading comma. If every member matched the local number, the
            // phone is empty.
            phone = builder.length() > 0 ? builder.substring(1) : "";
        } else {
            // A single member's number is normalized. An empty member list reaches get(0) and
            // throws IndexOutOfBoundsException.
            phone = PhoneNumbers.normalize(memberList.get(0).getNumber());
        }
        callLog.phone = phone;
        // Caching this same object lets updateCallLog and finishCallLog change and write back the
        // entity that was inserted.
        CallLogCache.getInstance().put(item, callLog);
        DBHelper.getCallLogDao().insert(callLog);
    }

    public void updateCallLog(JRCallItem item) {
        // Items that were never inserted, or that are already finished, are ignored.
        CallLog callLog = CallLogCache.getInstance().get(item);
        if (callLog == null) {
            return;
        }
        if (callLog.callStatus != REACHED_TALKING) {
            callLog.callStatus = item.getCallState().ordinal();
        }
        if (item.getCallState() == JRCallConstants.State.TALKING ||
                item.getCallState() == JRCallConstants.State.CONNECTING) {
            // The marker stays once set; finishCallLog checks for it to compute duration. The
            // begin time moves to the talking start.
            callLog.callStatus = REACHED_TALKING;
            callLog.beginTime = item.getTalkingBeginTime();
        }
        callLog.isConference = item.isConference();
        List<JRCallMember> memberList = item.getMemberList();
        String phone;
        // This uses the same member filter and join as insertCallLog.
        if (memberList.size() > 1) {
            StringBuffer b = new StringBuffer();
            for (JRCallMember m: memberList) {
                String localNumber = getLocalNumber();
                String number = m.getNumber();
                if(number.contains(localNumber) || localNumber.contains(number)) {
                    continue;
                }
                b.append(",");
                b.append(m.getNumber());
            }
            phone = b.length() > 0 ? b.substring(1) : "";
        }else {
            phone = PhoneNumbers.normalize(memberList.get(0).getNumber());
        }
        callLog.phone = phone;
        callLog.callType = item.getCallType();
        // Writes the cached entity back. The phone and callType are refreshed from the item on
        // every update.
        DBHelper.getCallLogDao().update(callLog);
    }

    /**
     * 结束通话时更新通话记录
     * @param item 当前通话的CallItem
     * @param reason 结束原因
     */
    public void finishCallLog(JRCallItem item, int reason) {
        CallLog callLog = CallLogCache.getInstance().get(item);
        if (callLog  == null) {
            return;
        }
        // Duration stays 0 unless the call reached talking.
        long duration = 0;
        if (callLog.callStatus == REACHED_TALKING) {
            // Calls that reached talking end with status 1.
            callLog.callStatus = 1;
            // Example: if talking began at 1000000 and the end time is 1065900, the duration is
            // 65900 / 1000 = 65, with integer division truncating.
            duration = (item.getEndTime() - callLog.getBeginTime()) / 1000;
        } else {
            // Calls that never reached talking: outgoing get 2, incoming get 3, or 7 when reason is 3.
            if (!callLog.isIncoming) {
                callLog.callStatus = 2;
            } else {
                if (reason != 3){
                    callLog.callStatus = 3;
                } else {
                    callLog.callStatus = 7;
                }
            }
        }
        callLog.duration = duration;
        callLog.isConference = item.isConference();
        List<JRCallMember> memberList = item.getMemberList();
        String phone;
        if (memberList.size() > 1) {
            StringBuilder  b = new StringBuilder();
            for (JRCallMember m: memberList) {
                String localNumber = getLocalNumber();
                String number = m.getNumber();
                // This is the same filter as insertCallLog, written in negated form.
                if (!number.contains(localNumber) && !localNumber.contains(number)) {
                    b.append(",");
                    b.append(m.getNumber());
                }
            }
            phone = b.length() > 0 ? b.substring(1) : "";
        } else {
            phone = PhoneNumbers.normalize(memberList.get(0).getNumber());
        }
        callLog.phone = phone;
        callLog.callType = item.getCallType();
        DBHelper.getCallLogDao().update(callLog);
        // Clearing the greenDAO session after the final write stops later queries from returning
        // session-cached CallLog objects.
        DBHelper.getDaoSeesion().clear();
        // Once the entry is removed, further update or finish calls for this item return early.
        CallLogCache.getInstance().remove(item);
    }


    /**
     * 查询所有的通话记录
     * @return 当前的所有的通话记录 按照开始时间排序
     */
    public List<CallLog> queryAllCallLogs() {
        QueryBuilder<CallLog> callLogQueryBuilder = DBHelper.getCallLogDao().queryBuilder();
        // Descending order lists the newest call first.
        callLogQueryBuilder.orderDesc(CallLogDao.Properties.BeginTime);
        return callLogQueryBuilder.list();
    }


    public void deleteCallLog(CallLog callLog) {
        DBHelper.getCallLogDao().delete(callLog);
        // The session is cleared after the delete, as in finishCallLog.
        DBHelper.getDaoSeesion().clear();
    }

    public List<CallLog> queryMissedCallLogs() {
        QueryBuilder<CallLog> logQueryBuilder = DBHelper.getCallLogDao().queryBuilder();
        // Only status 3 counts as missed. Incoming calls that end with reason 3 get status 7 in
        // finishCallLog and are left out.
        logQueryBuilder.where(CallLogDao.Properties.CallStatus.eq(3));
        logQueryBuilder.orderDesc(CallLogDao.Properties.BeginTime);
        return logQueryBuilder.list();
    }

    public List<CallLog> queryCallLogsByPhone(String phone) {
        QueryBuilder<CallLog> logQueryBuilder = DBHelper.getCallLogDao().queryBuilder();
        // This is an exact match. Multi-party rows store comma-joined numbers, so they match only
        // that whole string.
        logQueryBuilder.where(CallLogDao.Properties.Phone.eq(phone));
        logQueryBuilder.orderDesc(CallLogDao.Properties.BeginTime);
        return logQueryBuilder.list();
    }
}

/*
 * Holds the state of one call. Package code in com.zenrimex.rcs writes the package-private fields
 * directly, while outside code reads them through the public getters, which add no logic. A second
 * set of private fields (mUUID, mCID, firstAlert, autoUnHoldWhenBecomeActive) is reached only
 * through protected accessors, so it is visible to the package and to subclasses. toString lists
 * every field for logging.
 */
package com.zenrimex.rcs;

import java.util.ArrayList;
import java.util.List;

public class JRCallItem {

    public long getBeginTime() {
        return beginTime;
    }

    public int getCallDirection() {
        return callDirection;
    }

    //是否与会议勾连
    boolean isToConference;




    public int getCallId() {
        return callId;
    }


    /**
     * callState is null until set, as are the other object fields; numeric fields default to 0 and
     * flags to false.
     */
    public JRCallConstants.State getCallState() {
        return callState;
    }


    public int getCallType() {
        return callType;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns the item's own list, not a copy, so changes a caller makes show up in the item; null
     * if never set.
     */
    public List<JRCallMember> getMemberList() {
        return memberList;
    }

    public int getNetType() {
        return netType;
    }



    public String getSelfNumber() {
        return selfNumber;
    }

    public long getTalkingBeginTime() {
        return talkingBeginTime;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isConference() {
        return isConference;
    }

    public boolean isHeld() {
        return isHeld;
    }

    public boolean isHold() {
        return isHold;
    }

    public boolean isMute() {
        return isMute;
    }

    public boolean isToConference() {
        return isToConference;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public long getUpdateTime() {
        return updateTime;
    }


    //当前通话的所有成员
    ArrayList<JRCallMember> memberList;
    //自己的号码
    String selfNumber;
    //当前通话的状态
    JRCallConstants.State callState;
    //当前通话的类型
    int callType;
    //当前通话的方向
    int callDirection;
    //通话的开始时间，来电或者呼出
    long beginTime;
    //通话的结束时间
    long endTime;
    //通话真实通话开始时间，接了的话为接听通话开始时间
    long talkingBeginTime;
    //通话是否被保持
    boolean isHeld;
    //通话是否被保持
    boolean isHold;
    //通话是否被静音
    boolean isMute;
    //是否是视频通话
    boolean isVideo;
    //是否是会议通话
    boolean isConference;
    //是否是当前通话
    boolean isActive;
    //通话ID
    int callId;
    //根据callID获取对应的session ，直接获取的call info的UUID
    String uuid;
    //获取对应的CID，后续根据CID可以来查询通话的状态等信息
    String cid;
    //更新时间
    long updateTime;
    //网络类型
    int netType;


    /**
     * memberList prints through ArrayList.toString, which calls each JRCallMember's toString;
     * JRCallMember has no override, so each member shows as its class name and hash code.
     */
    @Override
    public String toString() {
        return "JRCallItem{" +
                "memberList=" + memberList +
                ", selfNumber='" + selfNumber + '\'' +
                ", callState=" + callState +
                ", callType=" + callType +
                ", callDirection=" + callDirection +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", talkingBeginTime=" + talkingBeginTime +
                ", isHeld=" + isHeld +
                ", isHold=" + isHold +
                ", isMute=" + isMute +
                ", isVideo=" + isVideo +
                ", isConference=" + isConference +
                ", isToConference=" + isToConference +
                ", isActive=" + isActive +
                ", callId=" + callId +
                ", uuid='" + uuid + '\'' +
                ", cid='" + cid + '\'' +
                ", updateTime=" + updateTime +
                ", netType=" + netType +
                ", mUUID='" + mUUID + '\'' +
                ", mCID='" + mCID + '\'' +
                ", firstAlert=" + firstAlert +
                ", autoUnHoldWhenBecomeActive=" + autoUnHoldWhenBecomeActive +
                '}';
    }

    protected boolean isAutoUnHoldWhenBecomeActive() {
        return autoUnHoldWhenBecomeActive;
    }

    protected boolean isFirstAlert() {
        return firstAlert;
    }

    /**
     * Starts as the empty string, unlike the uuid field, which is null until assigned; the two are
     * separate and setUUID writes only this one.
     */
    private String mUUID = "";
    private String mCID = "";
    /**
     * Starts true, and autoUnHoldWhenBecomeActive starts false; only the protected setters below
     * change them.
     */
    private boolean firstAlert = true;
    private boolean autoUnHoldWhenBecomeActive = false;

    protected String getUUID() {
        return mUUID;
    }

    protected String getCID() {
        return mCID;
    }

    /**
     * Writes mUUID; the parameter name shadows the package field uuid, which this method leaves
     * unchanged.
     */
    protected void setUUID(String uuid) {
        this.mUUID = uuid;
    }

    protected void setCID(String cid) {
        this.mCID = cid;
    }

    protected void setFirstAlert(boolean isFirst) {
        this.firstAlert = isFirst;
    }

    protected void setAutoUnHoldWhenBecomeActive(boolean isauto) {
        this.autoUnHoldWhenBecomeActive = isauto;
    }
}

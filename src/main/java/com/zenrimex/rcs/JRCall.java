/*
 * Defines the abstract call API and the int codes it uses: end reasons, call types, license
 * errors, directions, DTMF keys and, in UpdateType, the update kinds passed to
 * JRCallCallback.onCallItemUpdated. getInstance builds one JRCallImpl on first use and returns
 * that same object on every later call, so all callers share it. Calls and updates work on
 * JRCallItem objects, whose member lists hold JRCallMember entries. The nested annotation types
 * are kept only in source and add nothing at run time.
 */
package com.zenrimex.rcs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Map;

public abstract class JRCall {
    /**
     * End reason codes: values 1 to 5 are NOT_FIND, BUSY, DECLINE, INTERRUPT and NORMAL, declared
     * out of numeric order; CHECK_CAPABILITY_FAILED is 12 and REASON_OTHER is 100, the same value
     * as JRClient.REASON_OTHER.
     */
    public static final int DECLINE = 3;
    //正常
    public static final int NORMAL = 5;
    //未接听
    public static final int NOT_FIND = 1;
    //忙碌
    public static final int BUSY = 2;

    public static final int INTERRUPT = 4;

    public static final int REASON_OTHER = 100;

    public static final int CHECK_CAPABILITY_FAILED = 12;
    //一对一语音
    public static final int ONE_AUDIO = 0;
    //一对一视频
    public static final int ONE_VIDEO = 1;
    //一对多语音
    public static final int MULTI_AUDIO = 2;
    //一对多视频
    public static final int MULTI_VIDEO = 3;

    /**
     * License errors take 6 to 11 here, one below JRClient's constants of the same names (7 to
     * 12), so a code from one class must not be read with the other's names.
     */
    public static final int LICENSE_ERROR_FILE_NOT_EXIT = 6;
    public static final int LICENSE_ERROR_INVALID_FILE = 7;
    public static final int LICENSE_ERROR_INVALID_APP_ID = 8;
    public static final int LICENSE_ERROR_TIME_EXPIRED = 9;
    public static final int LICENSE_ERROR_NTP_TIME_CHECK_ERROR = 10;
    public static final int LICENSE_ERROR_OTHER = 11;

    public static final int DIRECTION_IN = 0;
    public static final int DIRECTION_OUT = 1;

    /**
     * DTMF codes: each digit maps to its own value, then STAR is 10, POUND 11 and A to D 12 to 15;
     * JRCallConstants.Dtmf orders these keys differently, so its ordinals match only for the
     * digits.
     */
    public static final int DTMF_0 = 0;
    public static final int DTMF_1 = 1;
    public static final int DTMF_2 = 2;
    public static final int DTMF_3 = 3;
    public static final int DTMF_4 = 4;
    public static final int DTMF_5 = 5;
    public static final int DTMF_6 = 6;
    public static final int DTMF_7 = 7;
    public static final int DTMF_8 = 8;
    public static final int DTMF_9 = 9;
    public static final int DTMF_STAR = 10;
    public static final int DTMF_POUND = 11;
    public static final int DTMF_A = 12;
    public static final int DTMF_B = 13;
    public static final int DTMF_C = 14;
    public static final int DTMF_D = 15;

    //未连接状态
    public static final int UNCONNECTED = 0;

    /**
     * Shared instance that getInstance creates on first use; null until then.
     */
    private static JRCall mInstance;

    /**
     * Public no-argument constructor that JRCallImpl, as a subclass, relies on when getInstance
     * creates it.
     */
    public JRCall() {
    }


    /**
     * 获取JRCall对象
     *
     * @return 返回一个JRCall对象
     */
    public static JRCall getInstance() {
        // The first call builds a JRCallImpl; every later call skips this branch and returns that
        // same object.
        if (mInstance == null) {
            mInstance = new JRCallImpl();
        }
        return mInstance;
    }

    // 支持的最大通话数
    public int maxCallNum = 2;


    /**
     * 添加监听回调
     *
     * @param callback 要添加的回调
     */
    public abstract void addCallback(JRCallCallback callback);

    /**
     * 删除指定监听回调
     *
     * @param callback 要删除的回调
     */
    public abstract void removeCallback(JRCallCallback callback);

    /**
     * 创建呼叫
     *
     * @param number 被呼号码
     * @param isVideo 通话是否是视频
     * @return 成功/失败
     */
    public abstract boolean call(String number, boolean isVideo);

    /**
     * 应答呼叫
     *
     * @param callId 呼入通话对象
     * @param isVideo 通话是否是视频
     * @return 成功/失败
     */
    public abstract boolean answer(JRCallItem callId, boolean isVideo);

    /**
     * 挂断通话
     *
     * @param callItem 要挂断的通话对象
     * @param quitCode 挂断原因
     */
    public abstract boolean endCall(JRCallItem callItem, int quitCode);

    /**
     * 发送dtmf
     *
     * @param callItem 进行发送dtmf的item 实例
     * @param DTMF    dtmf
     * @return 成功/失败
     */
    public abstract boolean sendDtmf(JRCallItem callItem, int DTMF);

    /**
     * 更新呼叫
     *
     * @param callItem 需要更新的通话实例
     * @param isVideo  设置是否为视频
     * @return 返回是否设置为视频
     */
    public abstract boolean updateCall(JRCallItem callItem, boolean isVideo);

    /**
     * 应答通话更新请求
     */
    public abstract boolean answerUpdate(JRCallItem callItem, boolean isVideo);
    /**
     * 开启多方通话
     *
     * @param numberList 需要讲入多方通话的号码列表
     * @param isVideo    是否为视频通话
     * @return 返回是否开启了多方
     */
    public abstract boolean createMultiCall(ArrayList<String> numberList, boolean isVideo, Map<String, String> info);

    /**
     * 切换摄像头
     *
     * @param callItem 需要更新的通话item
     * @return 返回摄像头是否切换
     */
    public abstract boolean switchCamera(JRCallItem callItem);

    /**
     * 把正在连接的通话状态改成正在通话
     *
     * @return 是否成功
     */

    public abstract boolean becomeActive(JRCallItem callItem);

    /**
     * 在多方通话界面对正在通话的成员进行禁音处理
     *
     * @return 是否成功
     */

    public abstract boolean mute(JRCallItem callItem);

    /**
     * 在通话过程中，对通话进行保持
     *
     * @return 是否成功
     */

    public abstract boolean hold(JRCallItem callItem);

    /**
     * 发送信息
     *
     * @return 是否成功
     */

    public abstract boolean sendMessage(String message);


    public abstract boolean addMultiCallMember(String number);

    public abstract boolean removeMultiCallMember(String number);

    public abstract String getStatistics(int reqId, boolean showLog);

    /**
     * Members of an annotation type are implicitly public static final ints, so they read as
     * JRCall.UpdateType.TALKING and so on; those set from JRCallConstants are fixed at compile
     * time, for example TALKING is 4 and TERMED is 5. Source retention means the annotation itself
     * is dropped from the class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UpdateType {
        //有呼叫来了
        int INCOMING = JRCallConstants.UPDATE_TYPE_CALL_INCOMING;
        //创建呼叫（主控呼人）
        int OUTGOING = JRCallConstants.UPDATE_TYPE_CALL_OUTGOING;
        //被呼等待接听
        int ALERT = JRCallConstants.UPDATE_TYPE_CALL_ALERT;
        //通话中
        int TALKING = JRCallConstants.UPDATE_TYPE_CALL_TALKING;
        //被挂断
        int TERMED = JRCallConstants.UPDATE_TYPE_CALL_TERMED;
        //变为语音
        int TO_AUDIO = JRCallConstants.UPDATE_TYPE_CALL_TO_AUDIO;
        //变为视频
        int TO_VIDEO = JRCallConstants.UPDATE_TYPE_CALL_TO_VIDEO;

        int TO_CONF = 16;
        //对方保持了通话
        int HOLD = JRCallConstants.UPDATE_TYPE_CALL_HOLD;
        //取消保持通话
        int UNHOLD = JRCallConstants.UPDATE_TYPE_CALL_UNHOLD;
        //自己保持了通话
        int HELD = JRCallConstants.UPDATE_TYPE_CALL_HELD;
        //自己取消保持通话
        int UNHELD = JRCallConstants.UPDATE_TYPE_CALL_UNHELD;

        int MEMBER_UPDATE = JRCallConstants.UPDATE_TYPE_CALL_MEMBER_UPDATE;
        //收到terminal info等info，用户自定义消息
        int RECV_INFO = JRCallConstants.UPDATE_TYPE_CALL_RECV_INFO;

        int NET_STA_CHANGED = 14;

        int REQ_VIDEO = 15;
    }

    /**
     * Empty annotation kept only in source; it declares no values and checks nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TermReason {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CallDirection {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DtmfValue {
    }
}

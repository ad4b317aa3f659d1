package com.zenrimex.cmcc.app.lemon;

/**
 * 此类封装呼叫管理方法。
 */
public class MtcCall implements MtcCallConstants {

    /**
     * 盲转。
     *
     * @param sessId 待转的呼叫标识。
     * @param newPeerUri 新的对端标识。
     * @return 错误码。
     */
    public static int Mtc_SessATrsf(int sessId, int newPeerUri) {
        // Every method in this class is a one-line static pass-through to MtcCallJNI. Arguments go
        // through unchanged and in the same order, and the result comes back unmodified, so any
        // checking of ids, nulls or ranges happens only on the native side. Keep each wrapper's
        // parameter order identical to its MtcCallJNI counterpart.
        return MtcCallJNI.Mtc_SessATrsf(sessId, newPeerUri);
    }

    /**
     * 发送响铃状态。
     *
     * @param sessId 呼叫标识。
     * @param pCookie 呼叫附载的环境变量。
     * @param code 状态码。
     * @param status 是否携带 SDP。
     * @return 错误码。
     */
    public static int Mtc_SessAlert(int sessId, Object pCookie, int code, boolean status) {
        // status is the last argument and code comes before it. The pCookie argument is the same
        // value that Mtc_SessGetCookie later returns.
        return MtcCallJNI.Mtc_SessAlert(sessId, pCookie, code, status);
    }

    /**
     * 接听来电。
     *
     * @param sessId 呼叫标识。
     * @param pCookie 呼叫附载的环境变量。
     * @param enableAudio 是否建立音频通道。
     * @param enableVideo 是否建立视频通道。
     * @return 错误码。
     */
    public static int Mtc_SessAnswer(int sessId, Object pCookie, boolean enableAudio, boolean enableVideo) {
        // enableAudio and enableVideo are adjacent booleans in that order, matching Mtc_SessCall
        // and Mtc_SessUpdate.
        return MtcCallJNI.Mtc_SessAnswer(sessId, pCookie, enableAudio, enableVideo);
    }

    /**
     * AMBR-REST 码率控制使能开关。
     *
     * @param sessId 呼叫标识。
     * @param enable 是否使能
     * @return 错误码。
     */
    public static int Mtc_SessArsEnableBem(int sessId, boolean enable) {
        return MtcCallJNI.Mtc_SessArsEnableBem(sessId, enable);
    }

    /**
     * CPU 控制使能开关。
     *
     * @param sessId 呼叫标识。
     * @param enable 是否使能。
     * @return 错误码。
     */
    public static int Mtc_SessArsEnableCpuCtrl(int sessId, boolean enable) {
        return MtcCallJNI.Mtc_SessArsEnableCpuCtrl(sessId, enable);
    }

    /**
     * 获取视频输出码率。
     *
     * @param sessId 呼叫标识。
     * @param value 视频输出码率。
     * @return 错误码。
     */
    public static int Mtc_SessArsGetVideoBitrate(int sessId, MtcNumber value) {
        // The bitrate is read from value after the call, and the int return is the status.
        return MtcCallJNI.Mtc_SessArsGetVideoBitrate(sessId, value);
    }

    /**
     * CPU 控制目标。
     *
     * @param sessId 呼叫标识。
     * @param target CPU 控制目标。
     * @return 错误码。
     */
    public static int Mtc_SessArsSetCupCtrlTgt(int sessId, int target) {
        // The target value is passed through as an int without range checks on the Java side.
        return MtcCallJNI.Mtc_SessArsSetCupCtrlTgt(sessId, target);
    }

    /**
     * 设置视频输出码率。
     *
     * @param sessId 呼叫标识。
     * @param value 视频输出码率。
     * @return 错误码。
     */
    public static int Mtc_SessArsSetVideoBitrate(int sessId, int value) {
        return MtcCallJNI.Mtc_SessArsSetVideoBitrate(sessId, value);
    }

    /**
     * 获取音频抖动。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessAudioJitter(int sessId) {
        return MtcCallJNI.Mtc_SessAudioJitter(sessId);
    }

    /**
     * 获取音频丢包数量。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessAudioLostCount(int sessId) {
        return MtcCallJNI.Mtc_SessAudioLostCount(sessId);
    }

    /**
     * 获取音频丢包率。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessAudioLostRatio(int sessId) {
        return MtcCallJNI.Mtc_SessAudioLostRatio(sessId);
    }

    /**
     * 获取音频往返时延。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessAudioRtt(int sessId) {
        return MtcCallJNI.Mtc_SessAudioRtt(sessId);
    }

    /**
     * 获取音频流量数据。
     *
     * @param sessId 呼叫标识。
     * @param txBytes 发送字节数。
     * @param rxBytes 接收字节数。
     * @param txPcks 发送包数量。
     * @param rxPcks 接收包数量。
     * @return 错误码。
     */
    public static int Mtc_SessAudioTrafficData(int sessId, MtcNumber txBytes, MtcNumber rxBytes, MtcNumber txPcks, MtcNumber rxPcks) {
        // The four holders are txBytes, rxBytes, txPcks, rxPcks in that order. All are MtcNumber,
        // so swapped arguments compile.
        return MtcCallJNI.Mtc_SessAudioTrafficData(sessId, txBytes, rxBytes, txPcks, rxPcks);
    }

    /**
     * 发起呼叫。
     *
     * @param peer 对端标识。
     * @param pCookie 呼叫附载环境变量。
     * @param enableAudio 是否建立音频通道。
     * @param enableVideo 是否建立视频通道。
     * @return 呼叫标识。
     */
    public static int Mtc_SessCall(String peer, Object pCookie, boolean enableAudio, boolean enableVideo) {
        // The return value is a session id, not a status code. Keep it for every later per-session
        // call.
        return MtcCallJNI.Mtc_SessCall(peer, pCookie, enableAudio, enableVideo);
    }

    /**
     * 发起呼叫。
     *
     * @param peer 对端标识。
     * @param pCookie 呼叫附载的环境变量。
     * @param enableAudio 是否建立音频通道。
     * @param enableVideo 是否建立视频通道。
     * @param isConf 是否为会议呼叫。
     * @return 呼叫标识。
     */
    public static int Mtc_SessCallX(String peer, Object pCookie, boolean enableAudio, boolean enableVideo, boolean isConf, boolean isMovie) {
        // isMovie comes last, after isConf. Both are booleans, so swapping them compiles silently.
        return MtcCallJNI.Mtc_SessCallX(peer, pCookie, enableAudio, enableVideo, isConf, isMovie);
    }

    /**
     * 打开摄像头。
     *
     * @param sessId 呼叫标识。
     * @param camera 摄像头标识。
     * @return 错误码。
     */
    public static int Mtc_SessCameraAttach(int sessId, String camera) {
        return MtcCallJNI.Mtc_SessCameraAttach(sessId, camera);
    }

    /**
     * 关闭摄像头。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessCameraDetach(int sessId) {
        return MtcCallJNI.Mtc_SessCameraDetach(sessId);
    }

    /**
     * 捕获呼叫视频快照。
     *
     * @param sessId 呼叫唯一标识。
     * @param fileName 文件名。
     * @return 错误码。
     */
    public static int Mtc_SessCaptureSnapshot(int sessId, String fileName) {
        return MtcCallJNI.Mtc_SessCaptureSnapshot(sessId, fileName);
    }

    /**
     * 延续上一个呼叫。
     *
     * @param peer 对端标识。
     * @param pCookie 呼叫附载的环境变量。
     * @param enableAudio 是否建立音频通道。
     * @param enableVideo 是否建立视频通道。
     * @param refer 指示之前的会话标识。
     * @param replaces 指示是否替换之前的会话。
     * @return 呼叫标识。
     */
    public static int Mtc_SessContinue(String peer, Object pCookie, boolean enableAudio, boolean enableVideo, String refer, String replaces) {
        // refer and replaces are both Strings and come last. Swapping them compiles silently.
        return MtcCallJNI.Mtc_SessContinue(peer, pCookie, enableAudio, enableVideo, refer, replaces);
    }

    /**
     * 转移呼叫。
     *
     * @param sessId 呼叫标识。
     * @param firstIndex 待转呼叫索引。
     * @return 呼叫标识。
     */
    public static int Mtc_SessDiv(int sessId, String firstIndex) {
        // firstIndex is a String even though the doc calls it an index.
        return MtcCallJNI.Mtc_SessDiv(sessId, firstIndex);
    }

    /**
     * 使用按键发送 RFC2833 报文。
     *
     * @param sessId 呼叫标识。
     * @param key 按键。
     * @return 错误码。
     */
    public static int Mtc_SessDtmf(int sessId, int key) {
        return MtcCallJNI.Mtc_SessDtmf(sessId, key);
    }

    /**
     * 使视频缩放模式适应视频尺寸。
     *
     * @return 错误码。
     */
    public static int Mtc_SessEnableAdaptiveAspect(int sessId, boolean enable, float aspect) {
        // aspect is a float passed alongside the enable flag.
        return MtcCallJNI.Mtc_SessEnableAdaptiveAspect(sessId, enable, aspect);
    }

    /**
     * 增强视频颜色。
     *
     * @param sessId 呼叫唯一标识。
     * @param enable  是否增强视频颜色。
     * @return 错误码。
     */
    public static int Mtc_SessEnhanceColor(int sessId, boolean enable) {
        return MtcCallJNI.Mtc_SessEnhanceColor(sessId, enable);
    }

    /**
     * 将文件作为视频输入。
     *
     * @param fileName 文件名。另，文件名为空时则关闭。
     * @return 错误码。
     */
    public static int Mtc_SessFilePlayAsCamera(String fileName, int height, int width) {
        // Height comes before width here, unlike the recording starters, which take width then
        // height. Both are int, so swapped arguments still compile and reach the native call
        // unnoticed.
        return MtcCallJNI.Mtc_SessFilePlayAsCamera(fileName, height, width);
    }

    /**
     * 停止播放文件。
     *
     * @param fileName 文件名。
     * @return 错误码。
     */
    public static int Mtc_SessFilePlayStop(String fileName) {
        // The file name passed here identifies which playback to stop.
        return MtcCallJNI.Mtc_SessFilePlayStop(fileName);
    }

    /**
     * 开始录制文件捕获。
     *
     * @param fileDir 文件路径。
     * @param fileNameFormat 文件名格式化字符串，例如： "capt_yyyyMMddhhmmss-SEQ.jpeg"。
     * @param height 视频高度。
     * @return 错误码。
     */
    public static int Mtc_SessFileRecCaptStart(String fileDir, String fileNameFormat, short fmt, int width, int height, short fps) {
        // The order is fileDir, fileNameFormat, fmt, width, height, fps. fmt and fps are short
        // while width and height are int. A literal fps needs a short cast, and passing width and
        // height the other way round still compiles.
        return MtcCallJNI.Mtc_SessFileRecCaptStart(fileDir, fileNameFormat, fmt, width, height, fps);
    }

    /**
     * 通过电话号码获取呼叫标识。
     *
     * @param number 电话号码。
     * @return 呼叫标识，0 为错误。
     */
    public static int Mtc_SessFromName(String number) {
        return MtcCallJNI.Mtc_SessFromName(number);
    }

    /**
     * 获取输入音频设备自动增益的数字增益值。
     *
     * @param gain 数字增益值，单位为分贝。该值一般为负值。
     * @return 错误码。
     */
    public static int Mtc_SessGetAgcGain(MtcNumber gain) {
        // No session id is taken, unlike the Rx AGC getters, which all take sessId first. The
        // result is written into gain, and the int return is the status.
        return MtcCallJNI.Mtc_SessGetAgcGain(gain);
    }

    /**
     * 获取呼叫响铃类型。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessGetAlertInfo(int sessId) {
        return MtcCallJNI.Mtc_SessGetAlertInfo(sessId);
    }

    /**
     * 获取呼叫音频状态码。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessGetAudioNetSta(int sessId) {
        return MtcCallJNI.Mtc_SessGetAudioNetSta(sessId);
    }

    /**
     * 获取呼叫音频状态描述。
     *
     * @param sessId 呼叫标识。
     * @return 呼叫音频状态描述字符串。
     */
    public static String Mtc_SessGetAudioStat(int sessId) {
        return MtcCallJNI.Mtc_SessGetAudioStat(sessId);
    }

    /**
     * 获取呼叫唯一标识。
     *
     * @param sessId 呼叫唯一标识。
     * @param callId 呼叫唯一标识。
     * @return 错误码。
     */
    public static int Mtc_SessGetCallId(int sessId, MtcString callId) {
        // The int return is the status, and the call id itself is read from the callId holder
        // afterwards.
        return MtcCallJNI.Mtc_SessGetCallId(sessId, callId);
    }

    /**
     * 获取呼叫附载的环境变量。
     *
     * @param sessId 呼叫标识。
     * @return 环境变量。
     */
    public static Object Mtc_SessGetCookie(int sessId) {
        // The cookie comes back as a plain Object. Callers cast it to the type they stored with
        // Mtc_SessSetCookie or at call setup.
        return MtcCallJNI.Mtc_SessGetCookie(sessId);
    }

    /**
     * 获取呼叫加密状态。
     *
     * @param sessId 呼叫标识。
     * @param isVideo 音频或视频。
     * @return 错误码。
     */
    public static int Mtc_SessGetCryptoState(int sessId, boolean isVideo) {
        return MtcCallJNI.Mtc_SessGetCryptoState(sessId, isVideo);
    }

    /**
     * 获取呼叫预呼叫。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessGetEarlyMediaStatus(int sessId, boolean on) {
        // The boolean on is passed straight to the native call even though the method name reads
        // as a getter.
        return MtcCallJNI.Mtc_SessGetEarlyMediaStatus(sessId, on);
    }

    /**
     * 获取历史信息原因。
     *
     * @param sessId 呼叫标识。
     * @param hisSeq 历史序列号。
     * @return 原因值。
     */
    public static int Mtc_SessGetHisInfoCause(int sessId, int hisSeq) {
        return MtcCallJNI.Mtc_SessGetHisInfoCause(sessId, hisSeq);
    }

    /**
     * 获取呼叫转移历史信息用户标识。
     *
     * @param sessId 呼叫标识。
     * @param hisSeq 历史序列号。
     * @param krsnUri 发起者标识。
     * @param target 目标用户标识。
     * @return 错误码。
     */
    public static int Mtc_SessGetHisInfoDivUri(int sessId, int hisSeq, MtcString krsnUri, MtcString target) {
        // Two String holders are filled in the order krsnUri, then target. hisSeq selects which
        // history entry is read.
        return MtcCallJNI.Mtc_SessGetHisInfoDivUri(sessId, hisSeq, krsnUri, target);
    }

    /**
     * 获取被叫端 GRUU。
     *
     * @param sessId 呼叫标识。
     * @param hisSeq 历史序列号。
     * @return GRUU。
     */
    public static String Mtc_SessGetHisInfoGruu(int sessId, int hisSeq) {
        return MtcCallJNI.Mtc_SessGetHisInfoGruu(sessId, hisSeq);
    }

    /**
     * 获取历史信息索引。
     *
     * @param sessId 呼叫标识。
     * @param hisSeq 历史序列号。
     * @return 历史信息索引。
     */
    public static String Mtc_SessGetHisInfoIndex(int sessId, int hisSeq) {
        return MtcCallJNI.Mtc_SessGetHisInfoIndex(sessId, hisSeq);
    }

    /**
     * 获取历史信息大小。
     *
     * @param seq 历史信息序列号。
     * @return 历史信息大小。
     */
    public static int Mtc_SessGetHisInfoSize(int seq) {
        // This takes a sequence number rather than a session id, unlike the other history-info
        // getters.
        return MtcCallJNI.Mtc_SessGetHisInfoSize(seq);
    }

    /**
     * 获取呼叫本地标识。
     *
     * @param sessId 呼叫标识。
     * @param uri 呼叫本地标识。
     * @return 错误码。
     */
    public static int Mtc_SessGetLocalTag(int sessId, MtcString uri) {
        return MtcCallJNI.Mtc_SessGetLocalTag(sessId, uri);
    }

    /**
     * 获取媒体服务器地址。
     *
     * @param sessId 呼叫唯一标识。
     * @return 媒体服务器地址。
     */
    public static String Mtc_SessGetMediaServerIpAddr(int sessId) {
        return MtcCallJNI.Mtc_SessGetMediaServerIpAddr(sessId);
    }

    /**
     * 获取输入音频设备的级别范围。
     *
     * @return 错误码。
     */
    public static int Mtc_SessGetMicLv() {
        // No session id is taken, while the output-side Mtc_SessGetSpkLv does take one.
        return MtcCallJNI.Mtc_SessGetMicLv();
    }

    /**
     * 获取输入音频设备的静音状态。
     *
     * @param sessId 呼叫唯一标识。
     * @return 输入音频设备的静音状态。
     */
    public static boolean Mtc_SessGetMicMute(int sessId) {
        return MtcCallJNI.Mtc_SessGetMicMute(sessId);
    }

    /**
     * 获取输入音频设备的缩放比例。
     *
     * @param sessId 呼叫唯一标识。
     * @return 输入音频设备的缩放比例。
     */
    public static float Mtc_SessGetMicScale(int sessId) {
        return MtcCallJNI.Mtc_SessGetMicScale(sessId);
    }

    /**
     * 获取输入音频设备是否混音。
     *
     * @param sessId 呼叫唯一标识。
     * @return 输入音频设备是否混音。
     */
    public static boolean Mtc_SessGetMixVoice(int sessId) {
        return MtcCallJNI.Mtc_SessGetMixVoice(sessId);
    }

    /**
     * 通过呼叫标识获取呼叫地址簿名称。
     *
     * @param sessId 呼叫唯一标识。
     * @return 地址簿名称。
     */
    public static String Mtc_SessGetName(int sessId) {
        return MtcCallJNI.Mtc_SessGetName(sessId);
    }

    /**
     * 获取会议成员数量。
     *
     * @param sessId 呼叫唯一标识。
     * @return 会议成员数量。
     */
    public static int Mtc_SessGetPartpSize(int sessId) {
        return MtcCallJNI.Mtc_SessGetPartpSize(sessId);
    }

    /**
     * 获取会议成员状态。
     *
     * @param sessId 呼叫唯一标识。
     * @param index 会议成员序列号。
     * @return 错误码。
     */
    public static int Mtc_SessGetPartpStat(int sessId, int index) {
        return MtcCallJNI.Mtc_SessGetPartpStat(sessId, index);
    }

    /**
     * 获取会议成员标识。
     *
     * @param sessId 呼叫唯一标识。
     * @param index 会议成员序列号。
     * @param uri 会议成员标识。
     * @param rcvUri 调用申请方。
     * @return 错误码。
     */
    public static int Mtc_SessGetPartpUri(int sessId, int index, MtcString uri, MtcString rcvUri) {
        // uri and rcvUri are separate holders in that order. index selects the participant.
        return MtcCallJNI.Mtc_SessGetPartpUri(sessId, index, uri, rcvUri);
    }

    /**
     * 获取呼叫对端标识。
     *
     * @param sessId 呼叫唯一标识。
     * @param peerNum 远端号码。
     * @param peerName 远端名称。
     * @return 错误码。
     */
    public static int Mtc_SessGetPeerId(int sessId, MtcString peerNum, MtcString peerName) {
        // peerNum comes before peerName, and both are output holders.
        return MtcCallJNI.Mtc_SessGetPeerId(sessId, peerNum, peerName);
    }

    /**
     * 获取呼叫提示音类型。
     *
     * @param sessId 呼叫唯一标识。
     * @return 呼叫提示音类型。
     */
    public static int Mtc_SessGetPeerType(int sessId) {
        return MtcCallJNI.Mtc_SessGetPeerType(sessId);
    }

    /**
     * 获取呼叫对端标识。
     *
     * @param sessId 呼叫唯一标识。
     * @param uri 对端标识。
     * @param rcvUri 接收方标识。
     * @return 错误码。
     */
    public static int Mtc_SessGetPeerUri(int sessId, MtcString uri, MtcString rcvUri) {
        // uri comes before rcvUri. Both are String holders filled by the call, and the int return
        // is the status.
        return MtcCallJNI.Mtc_SessGetPeerUri(sessId, uri, rcvUri);
    }

    /**
     * 获取呼叫替代信息。
     *
     * @param sessId 呼叫标识。
     * @return 替代信息。
     */
    public static String Mtc_SessGetReplaceInfo(int sessId) {
        return MtcCallJNI.Mtc_SessGetReplaceInfo(sessId);
    }

    /**
     * 获取输出音频设备自动增益的数字增益是否使能。
     *
     * @param enable 数字增益是否激活。
     * @return 错误码。
     */
    public static int Mtc_SessGetRxAgcEnable(int sessId, MtcNumber enable) {
        // The enabled state is read back through the MtcNumber holder rather than as a boolean
        // return.
        return MtcCallJNI.Mtc_SessGetRxAgcEnable(sessId, enable);
    }

    /**
     * 获取输出音频设备自动增益的数字增益值。
     *
     * @param gain 数字增益值，单位为分贝。该值一般为负值。
     * @return 错误码。
     */
    public static int Mtc_SessGetRxAgcGain(int sessId, MtcNumber gain) {
        return MtcCallJNI.Mtc_SessGetRxAgcGain(sessId, gain);
    }

    /**
     * 获取输出音频设备自动增益的数字增益模式。
     *
     * @param mode 数字增益模式，各数值对应的模式请参考 enum MtcModE。
     * @return 错误码。
     */
    public static int Mtc_SessGetRxAgcMode(int sessId, MtcNumber mode) {
        return MtcCallJNI.Mtc_SessGetRxAgcMode(sessId, mode);
    }

    /**
     * 获取输出音频设备自动增益的数字增益目标。
     *
     * @param target 数字增益目标。
     * @return 错误码。
     */
    public static int Mtc_SessGetRxAgcTarget(int sessId, MtcNumber target) {
        return MtcCallJNI.Mtc_SessGetRxAgcTarget(sessId, target);
    }

    /**
     * 获取输出音频设备噪声门限的数字增益是否使能。
     *
     * @param enable 是否启用噪声门限的数字增益。
     * @return 错误码。
     */
    public static int Mtc_SessGetRxAnrEnable(int sessId, MtcNumber enable) {
        return MtcCallJNI.Mtc_SessGetRxAnrEnable(sessId, enable);
    }

    /**
     * 获取输出音频设备噪声门限的数字增益模式。
     *
     * @param mode 数字增益模式，各数值对应的模式请参考 enum MtcModE。
     * @return 错误码。
     */
    public static int Mtc_SessGetRxAnrMode(int sessId, MtcNumber mode) {
        return MtcCallJNI.Mtc_SessGetRxAnrMode(sessId, mode);
    }

    /**
     * 获取呼叫服务信息状态码。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessGetServInfoType(int sessId) {
        return MtcCallJNI.Mtc_SessGetServInfoType(sessId);
    }

    /**
     * 获取闭环反馈选项。
     *
     * @param enable 是否允许开启闭环反馈。
     * @return 错误码。
     */
    public static int Mtc_SessGetSndSendLoopOption(int sessId, MtcNumber enable) {
        return MtcCallJNI.Mtc_SessGetSndSendLoopOption(sessId, enable);
    }

    /**
     * 获取输出音频设备的级别范围。
     *
     * @param sessId 呼叫唯一标识。
     * @return 输出音频设备的级别范围。
     */
    public static int Mtc_SessGetSpkLv(int sessId) {
        return MtcCallJNI.Mtc_SessGetSpkLv(sessId);
    }

    /**
     * 获取输出音频设备的静音状态。
     *
     * @param sessId 呼叫唯一标识。
     * @return 输出音频设备的静音状态。
     */
    public static boolean Mtc_SessGetSpkMute(int sessId) {
        return MtcCallJNI.Mtc_SessGetSpkMute(sessId);
    }

    /**
     * 获取输出音频设备的缩放比例。
     *
     * @param sessId 呼叫唯一标识。
     * @return 输出音频设备的缩放比例。
     */
    public static float Mtc_SessGetSpkScale(int sessId) {
        return MtcCallJNI.Mtc_SessGetSpkScale(sessId);
    }

    /**
     * 获取输出音频设备的音量。
     *
     * @param sessId 呼叫唯一标识。
     * @return 输出音频设备的音量。
     */
    public static int Mtc_SessGetSpkVol(int sessId) {
        return MtcCallJNI.Mtc_SessGetSpkVol(sessId);
    }

    /**
     * 获取呼叫状态描述。
     *
     * @param sessId 呼叫标识。
     * @return 呼叫状态描述字符串。
     */
    public static String Mtc_SessGetStatDesc(int sessId) {
        return MtcCallJNI.Mtc_SessGetStatDesc(sessId);
    }

    /**
     * 获取呼叫状态。
     *
     * @param sessId 呼叫唯一标识。
     * @return 错误码。
     */
    public static int Mtc_SessGetState(int sessId) {
        return MtcCallJNI.Mtc_SessGetState(sessId);
    }

    /**
     * 获取呼叫媒体流方向。
     *
     * @param sessId 呼叫标识。
     * @param isRx 是否为接收方向。
     * @return 错误码。
     */
    public static short Mtc_SessGetStrmDirect(int sessId, boolean isRx) {
        // The return type is short, unlike the int status codes returned elsewhere. Widen it
        // before comparing against int constants if that matters.
        return MtcCallJNI.Mtc_SessGetStrmDirect(sessId, isRx);
    }

    /**
     * 获取呼叫媒体流唯一标识。
     *
     * @param sessId 呼叫唯一标识。
     * @param isVideo 是否为视频流。
     * @return 错误码。
     */
    public static int Mtc_SessGetStrmId(int sessId, short isVideo) {
        // isVideo is a short rather than a boolean, so callers pass a numeric value. An int
        // literal needs a cast to short.
        return MtcCallJNI.Mtc_SessGetStrmId(sessId, isVideo);
    }

    /**
     * 获取呼叫服务信息子类型。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessGetSubServInfoType(int sessId) {
        return MtcCallJNI.Mtc_SessGetSubServInfoType(sessId);
    }

    /**
     * 获取静音检测状态。
     *
     * @param enable 是否激活静音检测。
     * @return 错误码。
     */
    public static int Mtc_SessGetVadEnable(int sessId, MtcNumber enable) {
        return MtcCallJNI.Mtc_SessGetVadEnable(sessId, enable);
    }

    /**
     * 获取静音检测模式。
     *
     * @param mode 静音检测模式，各数值对应的模式请参考 enum MtcModE。
     * @return 错误码。
     */
    public static int Mtc_SessGetVadMode(int sessId, MtcNumber mode) {
        return MtcCallJNI.Mtc_SessGetVadMode(sessId, mode);
    }

    /**
     * 获取呼叫本地视频显示尺寸。
     *
     * @param sessId 呼叫标识。
     * @param localVideoWidth 本地视频显示宽度。
     * @param localVideoHeight 本地视频显示高度。
     * @return 错误码。
     */
    public static int Mtc_SessGetVideoLocalSize(int sessId, MtcNumber localVideoWidth, MtcNumber localVideoHeight) {
        // Width and height come back through the two holders in that order, and the int return is
        // the status.
        return MtcCallJNI.Mtc_SessGetVideoLocalSize(sessId, localVideoWidth, localVideoHeight);
    }

    /**
     * 获取呼叫视频状态码。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessGetVideoNetSta(int sessId) {
        return MtcCallJNI.Mtc_SessGetVideoNetSta(sessId);
    }

    /**
     * 获取呼叫远端视频显示尺寸。
     *
     * @param remoteVideoWidth 远端视频显示宽度。
     * @param remoteVideoHeight 远端视频显示高度。
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessGetVideoRemoteSize(int sessId, MtcNumber remoteVideoWidth, MtcNumber remoteVideoHeight) {
        // The holders are filled in the order width, then height, as they appear after sessId in
        // the signature.
        return MtcCallJNI.Mtc_SessGetVideoRemoteSize(sessId, remoteVideoWidth, remoteVideoHeight);
    }


    /**
     * 获取呼叫视频显示尺寸。
     *
     * @param sessId 呼叫标识，0 为使用默认呼叫标识。
     * @param localVideoWidth 本地视频显示宽度。
     * @param localVideoHeight 本地视频显示高度。
     * @return 错误码。
     */
    public static int Mtc_SessGetVideoSize(int sessId, MtcNumber localVideoWidth, MtcNumber localVideoHeight) {
        // The width and height holders follow sessId in that order.
        return MtcCallJNI.Mtc_SessGetVideoSize(sessId, localVideoWidth, localVideoHeight);
    }

    /**
     * 获取呼叫视频状态描述。
     *
     * @return 呼叫视频状态描述字符串。
     */
    public static String Mtc_SessGetVideoStat(int sessId) {
        return MtcCallJNI.Mtc_SessGetVideoStat(sessId);
    }

    /**
     * 获取中兴呼叫原因描述。
     *
     * @param sessId 呼叫唯一标志。
     * @return 原因描述。
     */
    public static String Mtc_SessGetZTECause(int sessId) {
        return MtcCallJNI.Mtc_SessGetZTECause(sessId);
    }

    /**
     * 判断是否有音频。
     *
     * @param sessId 呼叫标识。
     * @return 是或否。
     */
    public static boolean Mtc_SessHasAudio(int sessId) {
        return MtcCallJNI.Mtc_SessHasAudio(sessId);
    }

    /**
     * 获取是否有呼叫被保持。
     *
     * @param sessId 呼叫标识。
     * @return 是或否。
     */
    public static boolean Mtc_SessHasHeld(int sessId) {
        return MtcCallJNI.Mtc_SessHasHeld(sessId);
    }

    /**
     * 获取或否是呼叫保持。
     *
     * @param sessId 呼叫标识。
     * @return 是或否。
     */
    public static boolean Mtc_SessHasHold(int sessId) {
        return MtcCallJNI.Mtc_SessHasHold(sessId);
    }

    /**
     * 是否已完成 SDP 协商。
     *
     * @param sessId 呼叫标识。
     * @return 是或否。
     */
    public static boolean Mtc_SessHasOfferAnswer(int sessId) {
        return MtcCallJNI.Mtc_SessHasOfferAnswer(sessId);
    }

    /**
     * 判断是否已通话。
     *
     * @param sessId 呼叫标识。
     * @return 是或否。
     */
    public static boolean Mtc_SessHasTalk(int sessId) {
        return MtcCallJNI.Mtc_SessHasTalk(sessId);
    }

    /**
     * 判断是否有视频。
     *
     * @param sessId 呼叫标识。
     * @return 是或否。
     */
    public static boolean Mtc_SessHasVideo(int sessId) {
        return MtcCallJNI.Mtc_SessHasVideo(sessId);
    }

    /**
     * 保持呼叫。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessHold(int sessId) {
        return MtcCallJNI.Mtc_SessHold(sessId);
    }

    /**
     * 发送呼叫信息。
     *
     * @param sessId 呼叫标识。
     * @param content 信息内容。
     * @return 错误码。
     */
    public static int Mtc_SessInfo(int sessId, String content) {
        return MtcCallJNI.Mtc_SessInfo(sessId, content);
    }

    /**
     * 发送呼叫信息。
     *
     * @param sessId 呼叫标识。
     * @param content 信息内容。
     * @param format   体格式。
     * @param encode   内容编码。
     * @return 错误码。
     */
    public static int Mtc_SessInfoByType(int sessId, String content, short format, short encode) {
        // format and encode are both short and adjacent, so a swap compiles silently.
        return MtcCallJNI.Mtc_SessInfoByType(sessId, content, format, encode);
    }

    /**
     * 发送单次提醒消息。
     *
     * @param uri 目标 URI。
     * @param content 提醒内容。
     * @param signal 提醒等级。
     * @param num 号码。
     */
    public static int Mtc_SessInfoX(String uri, String content, short signal, short num) {
        // signal and num are short, while Mtc_SessInfoXExt carries its extra fields as Strings.
        return MtcCallJNI.Mtc_SessInfoX(uri, content, signal, num);
    }

    /**
     *  发送单次提醒消息。
     *
     * @param uri 目标 URI。
     * @param format 格式。
     * @param content 提醒内容。
     * @param warnLevel 提醒等级。
     * @return 错误码。
     */
    public static int Mtc_SessInfoXExt(String uri, String format, String content, String warnLevel) {
        // The order is uri, format, content, warnLevel, all Strings. A misordered call compiles
        // without complaint.
        return MtcCallJNI.Mtc_SessInfoXExt(uri, format, content, warnLevel);
    }

    /**
     * 判断对端是否为焦点。
     *
     * @param sessId 呼叫标识。
     * @return 是或否。
     */
    public static boolean Mtc_SessPeerIsFocus(int sessId) {
        return MtcCallJNI.Mtc_SessPeerIsFocus(sessId);
    }

    /**
     * 获取对端是否提供音频。
     *
     * @param sessId 呼叫标识。
     * @return 是或否。
     */
    public static boolean Mtc_SessPeerOfferAudio(int sessId) {
        return MtcCallJNI.Mtc_SessPeerOfferAudio(sessId);
    }

    /**
     * 获取对端是否提供视频。
     *
     * @param sessId 呼叫标识。
     * @return 是或否。
     */
    public static boolean Mtc_SessPeerOfferVideo(int sessId) {
        return MtcCallJNI.Mtc_SessPeerOfferVideo(sessId);
    }

    /**
     * 抢接呼叫。
     *
     * @param peer 对端标识。
     * @param replaceInfo 替换的信息。
     * @param pCookie  呼叫附载的环境变量。
     * @param enableAudio 是否建立音频通道。
     * @param enableVideo 是否建立视频通道。
     * @return 呼叫标识。
     */
    public static int Mtc_SessPickUp(String peer, String replaceInfo, Object pCookie, boolean enableAudio, boolean enableVideo) {
        // replaceInfo sits second, before pCookie, unlike Mtc_SessCall, where pCookie directly
        // follows peer.
        return MtcCallJNI.Mtc_SessPickUp(peer, replaceInfo, pCookie, enableAudio, enableVideo);
    }

    /**
     * 呼叫抢接。
     *
     * @param sessId 抢接的目标呼叫。
     * @return 抢接呼叫的标识。
     */
    public static int Mtc_SessPickUpX(int sessId) {
        return MtcCallJNI.Mtc_SessPickUpX(sessId);
    }

    /**
     * 呼叫广播。
     *
     * @param number 对端电话号码。
     * @param callType 呼叫类型。
     * @param sessType 会话类型。
     * @param pCookie  cookie
     * @param enableAudio 是否包含音频。
     * @param enableVideo 是否包含视频。
     * @return 错误码。
     */
    public static int Mtc_SessRadioCall(String number, Object pCookie, boolean enableAudio, boolean enableVideo, int callType, int sessType) {
        // callType and sessType come last, after enableVideo, in that order. Both are int, so
        // swapping them compiles silently.
        return MtcCallJNI.Mtc_SessRadioCall(number, pCookie, enableAudio, enableVideo, callType, sessType);
    }

    /**
     * 开始通话录制。
     *
     * @param fileName 文件名。
     * @param fmt 文件格式。
     * @return 错误码。
     */
    public static int Mtc_SessRecCallStart(String fileName, short fmt) {
        return MtcCallJNI.Mtc_SessRecCallStart(fileName, fmt);
    }

    /**
     * 停止通话录制。
     *
     * @return 错误码。
     */
    public static int Mtc_SessRecCallStop() {
        // No session id is taken, matching Mtc_SessRecCallStart.
        return MtcCallJNI.Mtc_SessRecCallStop();
    }

    /**
     * 停止录制文件捕获。
     *
     * @param fileDir 文件路径。
     * @return 错误码。
     */
    public static int Mtc_SessRecCaptStop(String fileDir) {
        // This takes the same directory string that was passed to Mtc_SessFileRecCaptStart.
        return MtcCallJNI.Mtc_SessRecCaptStop(fileDir);
    }

    /**
     * 开始录制输入音频设备数据。
     *
     * @param fileName 文件名。
     * @param fmt 文件格式。
     * @return 错误码。
     */
    public static int Mtc_SessRecMicStart(String fileName, short fmt) {
        return MtcCallJNI.Mtc_SessRecMicStart(fileName, fmt);
    }

    /**
     * 停止录制输入音频设备数据。
     *
     * @return 错误码。
     */
    public static int Mtc_SessRecMicStop() {
        // No session id is taken, matching Mtc_SessRecMicStart.
        return MtcCallJNI.Mtc_SessRecMicStop();
    }

    /**
     * 开始录制音频播放文件。
     *
     * @param sessId 呼叫标识。
     * @param fileName 文件名。
     * @param fmt 文件格式。
     * @return 错误码。
     */
    public static int Mtc_SessRecPlayStart(int sessId, String fileName, short fmt) {
        return MtcCallJNI.Mtc_SessRecPlayStart(sessId, fileName, fmt);
    }

    /**
     * 停止录制音频播放文件。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessRecPlayStop(int sessId) {
        return MtcCallJNI.Mtc_SessRecPlayStop(sessId);
    }

    /**
     * 启动录制对端视频数据。
     *
     * @param sessId 呼叫标识，为 0 时则使用默认呼叫标识。
     * @param fileName 文件名。
     * @param fmt 文件格式。
     * @param height 视频高度。
     * @param needOverlay 是否需要叠加。
     * @return 错误码。
     */
    public static int Mtc_SessRecRecvVideoStart(int sessId, String fileName, short fmt, int width, int height, boolean needOverlay) {
        // The signature matches Mtc_SessRecRecvVideoStartX. The only difference is whether the
        // String is a file name or a name format, so calling the wrong one still compiles.
        return MtcCallJNI.Mtc_SessRecRecvVideoStart(sessId, fileName, fmt, width, height, needOverlay);
    }

    /**
     * 启动录制对端视频数据。
     *
     * @param sessId 呼叫标识，为 0 时则使用默认呼叫标识。
     * @param fileNameFormat 文件名格式化。
     * @param fmt 文件格式。
     * @param height 视频高度。
     * @param needOverlay 是否需要叠加。
     * @return 错误码。
     */
    public static int Mtc_SessRecRecvVideoStartX(int sessId, String fileNameFormat, short fmt, int width, int height, boolean needOverlay) {
        // fileNameFormat is a format string rather than a literal file name. The order is
        // otherwise identical to Mtc_SessRecRecvVideoStart: fmt, width, height, needOverlay.
        return MtcCallJNI.Mtc_SessRecRecvVideoStartX(sessId, fileNameFormat, fmt, width, height, needOverlay);
    }

    /**
     * 停止录制对端视频数据。
     *
     * @param sessId 呼叫标识。为 0 时则使用默认呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessRecRecvVideoStop(int sessId) {
        return MtcCallJNI.Mtc_SessRecRecvVideoStop(sessId);
    }

    /**
     * 启动录制本端视频数据。
     *
     * @param sessId 呼叫标识，为 0 时则使用默认呼叫标识。
     * @param fileName 文件名。
     * @param fmt 文件格式。
     * @param height 视频高度。
     * @param needOverlay 是否需要叠加。
     * @return 错误码。
     */
    public static int Mtc_SessRecSendVideoStart(int sessId, String fileName, short fmt, int width, int height, boolean needOverlay) {
        // The order is fmt, then width, then height, then needOverlay. Width and height are int
        // and easy to swap.
        return MtcCallJNI.Mtc_SessRecSendVideoStart(sessId, fileName, fmt, width, height, needOverlay);
    }

    /**
     * 停止录制本端视频数据。
     *
     * @param sessId 呼叫标识，为 0 时则使用默认呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessRecSendVideoStop(int sessId) {
        return MtcCallJNI.Mtc_SessRecSendVideoStop(sessId);
    }

    /**
     * 设置录制质量。
     *
     * @param type 录制范围。
     * @param fps 视频帧率。
     * @param quality 视频质量。
     * @return 错误码。
     */
    public static int Mtc_SessRecSetQuality(int type, short fps, short quality) {
        // type is int while fps and quality are short, so literals for the last two need casts.
        return MtcCallJNI.Mtc_SessRecSetQuality(type, fps, quality);
    }

    /**
     * 录制本端音频传送数据。
     *
     * @param sessId 呼叫标识，为 0 时则使用默认呼叫标识。
     * @param fileDir 文件名。
     * @param fmt 文件格式。
     * @param fps 视频帧率。
     * @return 错误码。
     */
    public static int Mtc_SessRecSndStart(int sessId, String fileDir, short fmt, int fps) {
        // fps is an int here, while Mtc_SessRecSetQuality and Mtc_SessFileRecCaptStart take fps as
        // short.
        return MtcCallJNI.Mtc_SessRecSndStart(sessId, fileDir, fmt, fps);
    }

    /**
     * 停止录制本端音频传送数据。
     *
     * @param sessId 呼叫标识，为 0 时则使用默认呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessRecSndStop(int sessId) {
        return MtcCallJNI.Mtc_SessRecSndStop(sessId);
    }

    /**
     * 向本地呼叫送入 RTP 数据。
     *
     * @param sessId 呼叫唯一标识。
     * @param isVideo 是否为视频呼叫。
     * @param rtpData RTP 媒体数据。
     * @return 错误码。
     */
    public static int Mtc_SessRecvRtpData(int sessId, boolean isVideo, byte[] rtpData) {
        // The array reference is handed to the native call as-is. Leave the array unchanged until
        // the call returns.
        return MtcCallJNI.Mtc_SessRecvRtpData(sessId, isVideo, rtpData);
    }

    /**
     * 捕获呼叫视频播放快照。
     *
     * @param sessId 呼叫唯一标识。
     * @param fileName 文件名。
     * @return 错误码。
     */
    public static int Mtc_SessRenderSnapshot(int sessId, String fileName) {
        return MtcCallJNI.Mtc_SessRenderSnapshot(sessId, fileName);
    }

    /**
     * 向对端发送 RTP 数据。
     *
     * @param sessId 呼叫唯一标识。
     * @param peerUri 对端标识。
     * @param rtpData RTP 媒体数据。
     * @return 错误码。
     */
    public static int Mtc_SessSendRtpData(int sessId, String peerUri, byte[] rtpData) {
        // The array reference is passed straight through together with the peer URI. The Java side
        // neither copies nor checks it.
        return MtcCallJNI.Mtc_SessSendRtpData(sessId, peerUri, rtpData);
    }

    /**
     * 设置输入音频设备自动增益的数字增益值。
     *
     * @param sessId 设置数字增益值，单位为分贝。该值一般为负值。
     * @return 错误码。
     */
    public static int Mtc_SessSetAgcGain(int sessId) {
        // Only the session id is passed here; the Java signature carries no gain value. Any value
        // set must come from native-side state, since none comes from this call.
        return MtcCallJNI.Mtc_SessSetAgcGain(sessId);
    }

    /**
     * 设置呼叫附载的环境变量。
     *
     * @param sessId 呼叫标识。
     * @param pCookie 呼叫附载的环境变量。
     * @return 错误码。
     */
    public static int Mtc_SessSetCookie(int sessId, Object pCookie) {
        // Any Object may be stored. Mtc_SessGetCookie returns it untyped, so the setter and getter
        // must agree on its type.
        return MtcCallJNI.Mtc_SessSetCookie(sessId, pCookie);
    }

    /**
     * 设置输入音频设备的静音状态。
     *
     * @param sessId 呼叫唯一标识。
     * @param mute 输入音频设备的静音状态。
     * @return 错误码。
     */
    public static int Mtc_SessSetMicMute(int sessId, boolean mute) {
        return MtcCallJNI.Mtc_SessSetMicMute(sessId, mute);
    }

    /**
     * 设置音频的静音状态。
     *
     * @param mute 输入音频设备的静音状态。
     * @return 错误码。
     */
    public static int Mtc_SessSetMicMuteAll(boolean mute) {
        // No session id is taken; the mute flag is the only argument.
        return MtcCallJNI.Mtc_SessSetMicMuteAll(mute);
    }

    /**
     * 设置输入音频设备的缩放比例。
     *
     * @param sessId 呼叫唯一标识。
     * @param scale 输入音频设备的缩放比例。
     * @return 错误码。
     */
    public static int Mtc_SessSetMicScale(int sessId, float scale) {
        // scale is a float passed through without range checks on the Java side.
        return MtcCallJNI.Mtc_SessSetMicScale(sessId, scale);
    }

    /**
     * 设置输入音频设备是否混音。
     *
     * @param sessId 呼叫唯一标识。
     * @param swapLR 输入音频设备是否混音。
     * @return 错误码。
     */
    public static int Mtc_SessSetMixVoice(int sessId, boolean swapLR) {
        // The flag is named swapLR, and it is passed through unchanged as the mix-voice setting.
        return MtcCallJNI.Mtc_SessSetMixVoice(sessId, swapLR);
    }

    /**
     * 激活输出音频设备自动增益的数字增益。
     *
     * @param enable 是否激活输出音频设备自动增益的数字增益。
     * @return 错误码。
     */
    public static int Mtc_SessSetRxAgcEnable(int sessId, boolean enable) {
        return MtcCallJNI.Mtc_SessSetRxAgcEnable(sessId, enable);
    }

    /**
     * 设置输出音频设备自动增益的数字增益值。
     *
     * @param gain 数字增益值，单位为分贝。该值一般为负值。
     * @return 错误码。
     */
    public static int Mtc_SessSetRxAgcGain(int sessId, int gain) {
        return MtcCallJNI.Mtc_SessSetRxAgcGain(sessId, gain);
    }

    /**
     * 设置输出音频设备自动增益的数字增益模式。
     *
     * @param mode 数字增益模式，各数值对应的模式请参考 enum MtcModE。
     * @return 错误码。
     */
    public static int Mtc_SessSetRxAgcMode(int sessId, short mode) {
        // mode is a short, so int literals need a cast.
        return MtcCallJNI.Mtc_SessSetRxAgcMode(sessId, mode);
    }

    /**
     * 设置输出音频设备自动增益的数字增益目标。
     *
     * @param target 数字增益目标。
     * @return 错误码。
     */
    public static int Mtc_SessSetRxAgcTarget(int sessId, int target) {
        return MtcCallJNI.Mtc_SessSetRxAgcTarget(sessId, target);
    }

    /**
     * 激活输出音频设备噪声门限的数字增益。
     *
     * @param enable 是否激活输出音频设备噪声门限的数字增益。
     * @return 错误码。
     */
    public static int Mtc_SessSetRxAnrEnable(int sessId, boolean enable) {
        return MtcCallJNI.Mtc_SessSetRxAnrEnable(sessId, enable);
    }

    /**
     * 设置输出音频设备噪声门限的数字增益。
     *
     * @param mod 数字增益模式，各数值对应的模式请参考 enum MtcModE。
     * @return 错误码。
     */
    public static int Mtc_SessSetRxAnrMode(int sessId, short mod) {
        // mod is a short, so int literals need a cast.
        return MtcCallJNI.Mtc_SessSetRxAnrMode(sessId, mod);
    }

    /**
     * 设置闭环反馈选项。
     *
     * @param enable 是否允许开启闭环反馈。
     * @return 错误码。
     */
    public static int Mtc_SessSetSndSendLoopOption(int sessId, boolean enable) {
        return MtcCallJNI.Mtc_SessSetSndSendLoopOption(sessId, enable);
    }

    /**
     * 设置输出音频设备的静音状态。
     *
     * @param sessId 呼叫唯一标识。
     * @param mute 输出音频设备的静音状态。
     * @return 错误码。
     */
    public static int Mtc_SessSetSpkMute(int sessId, boolean mute) {
        return MtcCallJNI.Mtc_SessSetSpkMute(sessId, mute);
    }

    /**
     * 设置输出音频设备的缩放比例。
     *
     * @param sessId 呼叫唯一标识。
     * @param scale 输出音频设备的缩放比例。
     * @return 错误码。
     */
    public static int Mtc_SessSetSpkScale(int sessId, float scale) {
        // scale is a float passed through without range checks on the Java side.
        return MtcCallJNI.Mtc_SessSetSpkScale(sessId, scale);
    }

    /**
     * 设置输出音频设备的音量。
     *
     * @param sessId 呼叫唯一标识。
     * @param vol 输出音频设备的音量。
     * @return 错误码。
     */
    public static int Mtc_SessSetSpkVol(int sessId, int vol) {
        // vol is passed through without clamping on the Java side.
        return MtcCallJNI.Mtc_SessSetSpkVol(sessId, vol);
    }

    /**
     * 激活静音检测。
     *
     * @param enable 是否激活静音检测。
     * @return 错误码。
     */
    public static int Mtc_SessSetVadEnable(int sessId, boolean enable) {
        return MtcCallJNI.Mtc_SessSetVadEnable(sessId, enable);
    }

    /**
     * 设置静音检测模式。
     *
     * @param mode 静音检测模式，各数值对应的模式请参考 enum MtcModE。
     * @return 错误码。
     */
    public static int Mtc_SessSetVadMode(int sessId, short mode) {
        // mode is a short, so int literals need a cast.
        return MtcCallJNI.Mtc_SessSetVadMode(sessId, mode);
    }

    /**
     * 开始或停止播放背景音乐。
     *
     * @param sessId 呼叫标识。
     * @param fileName 文件名。即使需要停止播放背景音乐，也应设置此参数。
     * @param fmt 文件格式。
     * @return 错误码。
     */
    public static int Mtc_SessSndStartBgm(int sessId, String fileName, short fmt) {
        // fileName is passed even when stopping, and it goes through unchanged together with fmt.
        return MtcCallJNI.Mtc_SessSndStartBgm(sessId, fileName, fmt);
    }

    /**
     * 开始播放音频文件。
     *
     * @param fileName 文件名。
     * @param fmt 文件格式。
     * @param isLoop 是否重复播放。
     * @return 错误码。
     */
    public static int Mtc_SessSndStartPlay(String fileName, short fmt, boolean isLoop) {
        // No session id is taken. Mtc_SessSndStopPlay likewise takes none.
        return MtcCallJNI.Mtc_SessSndStartPlay(fileName, fmt, isLoop);
    }

    /**
     * 开始发送PCMA/PCMU数据到对端。
     *
     * @param sessId 呼叫标识，为 0 时则使用默认呼叫标识。
     * @param fileName 文件名。
     * @param fmt 文件格式。
     * @param isAudioA 音频类型。
     * @param disableMixing 是否关闭混音。
     * @return 错误码。
     */
    public static int Mtc_SessSndStartSend(int sessId, String fileName, short fmt, boolean isAudioA, boolean disableMixing) {
        // isAudioA and disableMixing are adjacent booleans, in that order. A swap compiles
        // unnoticed.
        return MtcCallJNI.Mtc_SessSndStartSend(sessId, fileName, fmt, isAudioA, disableMixing);
    }

    /**
     * 停止播放背景音乐。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessSndStopBgm(int sessId) {
        return MtcCallJNI.Mtc_SessSndStopBgm(sessId);
    }

    /**
     * 停止播放音频文件。
     *
     * @return 错误码。
     */
    public static int Mtc_SessSndStopPlay() {
        return MtcCallJNI.Mtc_SessSndStopPlay();
    }

    /**
     * 停止发送PCMA/PCMU数据到对端。
     *
     * @param sessId 呼叫标识，为 0 时则使用默认呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessSndStopSend(int sessId) {
        return MtcCallJNI.Mtc_SessSndStopSend(sessId);
    }

    /**
     * 发送订阅。
     *
     * @param peer 接收者 URI。
     * @param request 请求 URI。
     * @return 错误码。
     */
    public static int Mtc_SessSubs(String peer, String request) {
        // Both arguments are Strings in the order peer, then request. A swap compiles silently.
        return MtcCallJNI.Mtc_SessSubs(peer, request);
    }

    /**
     * 终止呼叫。
     *
     * @param sessId 呼叫标识。
     * @param reason 原因值。
     * @return 错误码。
     */
    public static int Mtc_SessTerm(int sessId, int reason) {
        // reason is an int passed straight through.
        return MtcCallJNI.Mtc_SessTerm(sessId, reason);
    }

    /**
     * 下转呼叫。
     *
     * @param sessId 待转呼叫索引。
     * @param surRes 下转资源地址。
     * @return 错误码。
     */
    public static int Mtc_SessUTrsf(int sessId, String surRes) {
        // The target is a String here, while the blind transfer Mtc_SessATrsf takes an int.
        return MtcCallJNI.Mtc_SessUTrsf(sessId, surRes);
    }

    /**
     * 取消订阅。
     *
     * @param sessId 呼叫标识。
     * @return 方法执行结果，错误码。
     */
    public static int Mtc_SessUnSubs(int sessId) {
        return MtcCallJNI.Mtc_SessUnSubs(sessId);
    }

    /**
     * 呼叫恢复。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessUnhold(int sessId) {
        return MtcCallJNI.Mtc_SessUnhold(sessId);
    }

    /**
     * 更新呼叫。
     *
     * @param sessId 呼叫标识。
     * @param enableAudio 是否激活音频通道。
     * @param enableVideo 是否激活视频通道。
     * @return 错误码。
     */
    public static int Mtc_SessUpdate(int sessId, boolean enableAudio, boolean enableVideo) {
        // The flag order matches Mtc_SessUpdateRsp.
        return MtcCallJNI.Mtc_SessUpdate(sessId, enableAudio, enableVideo);
    }

    /**
     * 响应更新。
     *
     * @param sessId 呼叫标识。
     * @param enableAudio 是否激活音频通道。
     * @param enableVideo 是否激活视频通道。
     * @return 错误码。
     */
    public static int Mtc_SessUpdateRsp(int sessId, boolean enableAudio, boolean enableVideo) {
        // The flag order matches Mtc_SessUpdate.
        return MtcCallJNI.Mtc_SessUpdateRsp(sessId, enableAudio, enableVideo);
    }

    /**
     * 获取视频接收流标识。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessVideoGetRecv(int sessId) {
        return MtcCallJNI.Mtc_SessVideoGetRecv(sessId);
    }

    /**
     * 获取视频发送流标识。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessVideoGetSend(int sessId) {
        return MtcCallJNI.Mtc_SessVideoGetSend(sessId);
    }

    /**
     * 获取视频发送建议。
     *
     * @param sessId 呼叫标识。
     * @return 是或否。
     */
    public static boolean Mtc_SessVideoGetSendAdvice(int sessId) {
        return MtcCallJNI.Mtc_SessVideoGetSendAdvice(sessId);
    }

    /**
     * 获取视频抖动。
     *
     * @param sessId 呼叫标识。
     * @return 错误码
     */
    public static int Mtc_SessVideoJitter(int sessId) {
        return MtcCallJNI.Mtc_SessVideoJitter(sessId);
    }

    /**
     * 获取视频流丢包数量。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessVideoLostCount(int sessId) {
        return MtcCallJNI.Mtc_SessVideoLostCount(sessId);
    }

    /**
     * 获取视频流丢包率。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessVideoLostRatio(int sessId) {
        return MtcCallJNI.Mtc_SessVideoLostRatio(sessId);
    }

    /**
     * 获取视频流往返时延。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessVideoRtt(int sessId) {
        return MtcCallJNI.Mtc_SessVideoRtt(sessId);
    }

    /**
     * 设置视频发送。
     *
     * @param sessId 呼叫标识。
     * @param enable 是否允许发送视频。
     * @return 错误码。
     */
    public static int Mtc_SessVideoSetSend(int sessId, int enable) {
        // enable is an int here, not a boolean as in the other Set...Enable wrappers. Callers pass
        // a number, and the native side decides what counts as on.
        return MtcCallJNI.Mtc_SessVideoSetSend(sessId, enable);
    }

    /**
     * 启动视频呼叫。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessVideoStart(int sessId) {
        return MtcCallJNI.Mtc_SessVideoStart(sessId);
    }

    /**
     * 停止视频呼叫。
     *
     * @param sessId 呼叫标识。
     * @return 错误码。
     */
    public static int Mtc_SessVideoStop(int sessId) {
        return MtcCallJNI.Mtc_SessVideoStop(sessId);
    }

    /**
     * 获取视频流量数据。
     *
     * @param sessId 呼叫标识。
     * @param txBytes 视频流量发送字节。
     * @param rxBytes 视频流量接收字节。
     * @param txPcks 视频流量发送包。
     * @param rxPcks 视频流量接收包。
     * @return 错误码。
     */
    public static int Mtc_SessVideoTrafficData(int sessId, MtcNumber txBytes, MtcNumber rxBytes, MtcNumber txPcks, MtcNumber rxPcks) {
        // The holder order is the same as in Mtc_SessAudioTrafficData: txBytes, rxBytes, txPcks,
        // rxPcks.
        return MtcCallJNI.Mtc_SessVideoTrafficData(sessId, txBytes, rxBytes, txPcks, rxPcks);
    }
}

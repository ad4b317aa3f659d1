package com.zenrimex.rcs;

/**
 * Keys for per-account settings read and written through JRAccount. Every value is passed as a
 * String, so numbers and switches must be given as text.
 */
public enum JRAccountConstants {
    // 账户用户名
    JRAccountConfigKeyUserName,
    // 密码
    JRAccountConfigKeyPassword,
    // 鉴权名
    JRAccountConfigKeyAuthName,
    // 注册IP地址
    JRAccountConfigKeyRegIp,
    // SIP域
    JRAccountConfigKeyRegRealm,
    // sip通用协议类型
    JRAccountConfigKeySipTransportType,
    // sip端口
    JRAccountConfigKeySipPort,
    // 允许instance
    JRAccountConfigKeySipInstanceEnable,
    // 日志等级
    JRAccountConfigKeyLogLevel,
    // 注册类型
    JRAccountConfigKeyRegType,
    // 不支持鉴权注册
    JRAccountConfigKeyRegNoDigest,
    // 注册过期时间
    JRAccountConfigKeyRegExpireTime,
    // push subscribe
    JRAccountConfigKeyOpenSubs,
    // Subscribe过期时间
    JRAccountConfigKeySubsExpireTime,
    // SipDscp Value
    JRAccountConfigKeySipDscpValue,
    // tls加密方式
    JRAccountConfigKeyTlsType,
    // push心跳间隔
    JRAccountConfigKeyPsHeartBeat,
    JRAccountConfigKeyWifiHeartBeat,
    // 心跳方式
    JRAccountConfigKeyHeartbeat,
    JRAccountConfigKeySessType,
    JRAccountConfigKeySessLen,
    JRAccountConfigKeySessMinLen,
    /**
     * Like the other keys, the value is only stored and passed on by JRAccountImpl; its meaning
     * lies in the engine.
     */
    JRAccountConfigKeyUseTelUri,
    // 音频自定义编码方式
    JRAccountConfigKeyAudioCode,
    // 音频媒体包的dscp值
    JRAccountConfigKeyAudioDscpValue,
    // 音频编码自定义比特率
    JRAccountConfigKeyAudioBitrate,
    // 音频自定义编码PTime
    JRAccountConfigKeyAudioPtime,
    // Dtmf RED编码方式
    JRAccountConfigKeyDtmfType,
    // Dtmf编码
    JRAccountConfigKeyDtmfPayload,
    // 是否回传Dtmf
    JRAccountConfigKeyDtmfNotify,
    // 发送音频mode
    JRAccountConfigKeySendAgcMode,
    JRAccountConfigKeySendAgcEnable,
    // 发送Agc
    JRAccountConfigKeySendAgc,
    JRAccountConfigKeyRecvAgcEnable,
    // 开启接受AGC
    JRAccountConfigKeyRecvAgc,
    JRAccountConfigKeyRecvAgcMode,
    JRAccountConfigKeySendAnr,
    JRAccountConfigKeyRecvAnr,
    JRAccountConfigKeySendAnrMode,
    // 接收音频ANR Mode
    JRAccountConfigKeyRecvAnrMode,
    // jitterbuffer 延时可调节最小值
    JRAccountConfigKeyBufferMinDelay,
    // jitterbuffer 延时可调节最大值
    JRAccountConfigKeyBufferMaxPacket,
    // 开启VAD
    JRAccountConfigKeyVad,
    // 开启VadMode
    JRAccountConfigKeyVadMode,
    JRAccountConfigKeyAec,
    JRAccountConfigKeyAecMode,
    // 发送方向FEC
    JRAccountConfigKeyFec,
    // video自定义编码方式
    JRAccountConfigKeyVideoCode,
    // video媒体包的dscp值
    JRAccountConfigKeyVideoDscpValue,
    // 视频H264编码打包方式
    JRAccountConfigKeyH264PacketMode,
    // 视频H264编码 payload 动态 payload值
    JRAccountConfigKeyH264Payload,
    // 视频自定义编码高和宽
    JRAccountConfigKeyVideoWAndH,
    // 编码比特率 动态 比特率
    JRAccountConfigKeyBitrateValue,
    // 比特率自适应控制开关
    JRAccountConfigKeyBitrateControl,
    // 视频调整分辨率和帧率
    JRAccountConfigKeyResolutionControl,
    JRAccountConfigKeyFramerateMax,
    // 帧率自适应控制开关
    JRAccountConfigKeyVideoFramerateControl,
    // 视频帧率 动态 帧率
    JRAccountConfigKeyVideoFramerate,
    JRAccountConfigKeyVideoArs,
    JRAccountConfigKeyKeyPeroid,
    // 视频Full IFrame Request
    JRAccountConfigKeyFir,
    // 视频Full IFrame Request
    JRAccountConfigKeyFirByInfo,
    // 视频参考帧选择开关
    JRAccountConfigKeyRpsi,
    // 视频发送方向AFEC
    JRAccountConfigKeyVideoFec,
    // 音频发送方向AFEC
    JRAccountConfigKeyVoiceFec,
    // NACK开关
    JRAccountConfigKeyNack,
    // Rtx开关
    JRAccountConfigKeyRtx,
    // BEM开关
    JRAccountConfigKeyBem,
    // TCP TLS SRTP开关
    JRAccountConfigKeySrtpType,
    // 开启语音rtcpmux
    JRAccountConfigKeyAudioRtcpmux,
    // 开启视频rtcpmux
    JRAccountConfigKeyVideoRtcpmux,
    // 开启NAT类型
    JRAccountConfigKeyNatType,
    // stun服务器
    JRAccountConfigKeyStunServer,
    // stun服务器端口
    JRAccountConfigKeyStunServerPort,
}

/*
 * Defines the string keys used to name account settings, plus four plain request holders for
 * creating, deleting, configuring and reading an account, each naming its target by accountName.
 * The holders have public fields and no constructors or checks, so every field stays null until a
 * caller assigns it. The configuring and reading holders key settings by JRAccountConstants rather
 * than by the strings above, and nothing in this class converts between the two.
 */
package com.zenrimex.rcs;

import java.util.Map;

/**
 * Keys for account configuration. Each value is the constant's own name, so a key string maps
 * straight back to its constant. The class is package-private, so only code in com.zenrimex.rcs can
 * use these names.
 */
class JRAccountParam {
    /**
     * Keys are matched as whole strings, so changing a value, even only its case, makes it a
     * different key. A constant added here needs its value to spell its own name, so that the key
     * still maps back to that constant.
     */
    public static final String JRAccountConfigKeyUserName = "JRAccountConfigKeyUserName";
    public static final String JRAccountConfigKeyAuthName = "JRAccountConfigKeyAuthName";
    public static final String JRAccountConfigKeyPassword = "JRAccountConfigKeyPassword";
    /**
     * Heartbeat, WifiHeartBeat and PsHeartBeat are three separate keys, so a value stored under
     * one is not seen by a lookup under another.
     */
    public static final String JRAccountConfigKeyHeartbeat = "JRAccountConfigKeyHeartbeat";
    public static final String JRAccountConfigKeyKeyPeroid = "JRAccountConfigKeyKeyPeroid";
    public static final String JRAccountConfigKeyRegType = "JRAccountConfigKeyRegType";
    public static final String JRAccountConfigKeyWifiHeartBeat = "JRAccountConfigKeyWifiHeartBeat";
    public static final String JRAccountConfigKeyPsHeartBeat = "JRAccountConfigKeyPsHeartBeat";
    public static final String JRAccountConfigKeySipPort = "JRAccountConfigKeySipPort";
    public static final String JRAccountConfigKeySipDscpValue = "JRAccountConfigKeySipDscpValue";
    public static final String JRAccountConfigKeyRegRealm = "JRAccountConfigKeyRegRealm";
    public static final String JRAccountConfigKeyRegIp = "JRAccountConfigKeyRegIp";
    /**
     * RegExpireTime is a separate key from SubsExpireTime below, so setting one leaves the other
     * unchanged.
     */
    public static final String JRAccountConfigKeyRegExpireTime = "JRAccountConfigKeyRegExpireTime";
    public static final String JRAccountConfigKeyNatType = "JRAccountConfigKeyNatType";
    public static final String JRAccountConfigKeyStunServer = "JRAccountConfigKeyStunServer";
    public static final String JRAccountConfigKeyStunServerPort = "JRAccountConfigKeyStunServerPort";
    public static final String JRAccountConfigKeyVideoWAndH = "JRAccountConfigKeyVideoWAndH";
    public static final String JRAccountConfigKeyAudioCode = "JRAccountConfigKeyAudioCode";
    public static final String JRAccountConfigKeyDtmfType = "JRAccountConfigKeyDtmfType";
    public static final String JRAccountConfigKeyDtmfPayload = "JRAccountConfigKeyDtmfPayload";
    public static final String JRAccountConfigKeyDtmfNotify = "JRAccountConfigKeyDtmfNotify";
    public static final String JRAccountConfigKeySessType = "JRAccountConfigKeySessType";
    public static final String JRAccountConfigKeySessLen = "JRAccountConfigKeySessLen";
    public static final String JRAccountConfigKeySessMinLen = "JRAccountConfigKeySessMinLen";
    public static final String JRAccountConfigKeyFec = "JRAccountConfigKeyFec";
    public static final String JRAccountConfigKeyRtx = "JRAccountConfigKeyRtx";
    public static final String JRAccountConfigKeyVoiceFec = "JRAccountConfigKeyVoiceFec";
    public static final String JRAccountConfigKeyVadMode = "JRAccountConfigKeyVadMode";
    public static final String JRAccountConfigKeyVideoCode = "JRAccountConfigKeyVideoCode";
    public static final String JRAccountConfigKeyVideoArs = "JRAccountConfigKeyVideoArs";
    public static final String JRAccountConfigKeyVideoFec = "JRAccountConfigKeyVideoFec";
    public static final String JRAccountConfigKeyVideoFramerateControl = "JRAccountConfigKeyVideoFramerateControl";
    /**
     * Holds a string distinct from JRAccountConfigKeyVideoFramerateControl, so the two constants
     * select separate entries in any map keyed by these strings. Setting one leaves the value set
     * through the other.
     */
    public static final String JRAccountConfigKeyVideoFramerate = "JRAccountConfigKeyVideoFramerate";
    public static final String JRAccountConfigKeyTlsType = "JRAccountConfigKeyTlsType";
    public static final String JRAccountConfigKeySrtpType = "JRAccountConfigKeySrtpType";
    public static final String JRAccountConfigKeyH264Payload = "JRAccountConfigKeyH264Payload";
    public static final String JRAccountConfigKeyH264PacketMode = "JRAccountConfigKeyH264PacketMode";
    public static final String JRAccountConfigKeyBufferMaxPacket = "JRAccountConfigKeyBufferMaxPacket";
    public static final String JRAccountConfigKeyBufferMinDelay = "JRAccountConfigKeyBufferMinDelay";
    /**
     * FramerateMax is a third key, distinct from both VideoFramerate and VideoFramerateControl, so
     * any map keyed by these strings holds each of the three values separately.
     */
    public static final String JRAccountConfigKeyFramerateMax = "JRAccountConfigKeyFramerateMax";
    public static final String JRAccountConfigKeyResolutionControl = "JRAccountConfigKeyResolutionControl";
    /**
     * BitrateValue, BitrateControl and AudioBitrate are three separate keys, so a value set under
     * one does not reach the other two.
     */
    public static final String JRAccountConfigKeyBitrateValue = "JRAccountConfigKeyBitrateValue";
    public static final String JRAccountConfigKeyBitrateControl = "JRAccountConfigKeyBitrateControl";
    public static final String JRAccountConfigKeyAudioBitrate = "JRAccountConfigKeyAudioBitrate";
    /**
     * Audio and video each get their own Rtcpmux key, so the two can hold different values.
     */
    public static final String JRAccountConfigKeyAudioRtcpmux = "JRAccountConfigKeyAudioRtcpmux";
    public static final String JRAccountConfigKeyVideoRtcpmux = "JRAccountConfigKeyVideoRtcpmux";
    public static final String JRAccountConfigKeyAudioPtime = "JRAccountConfigKeyAudioPtime";
    public static final String JRAccountConfigKeyAudioDscpValue = "JRAccountConfigKeyAudioDscpValue";
    public static final String JRAccountConfigKeyVideoDscpValue = "JRAccountConfigKeyVideoDscpValue";
    public static final String JRAccountConfigKeyUseTelUri = "JRAccountConfigKeyUseTelUri";
    public static final String JRAccountConfigKeyAec = "JRAccountConfigKeyAec";
    public static final String JRAccountConfigKeyAecMode = "JRAccountConfigKeyAecMode";
    public static final String JRAccountConfigKeyVad = "JRAccountConfigKeyVad";
    public static final String JRAccountConfigKeyBem = "JRAccountConfigKeyBem";
    public static final String JRAccountConfigKeySendAnr = "JRAccountConfigKeySendAnr";
    public static final String JRAccountConfigKeySendAnrMode = "JRAccountConfigKeySendAnrMode";
    public static final String JRAccountConfigKeyRecvAnr = "JRAccountConfigKeyRecvAnr";
    public static final String JRAccountConfigKeyRecvAnrMode = "JRAccountConfigKeyRecvAnrMode";
    public static final String JRAccountConfigKeySendAgc = "JRAccountConfigKeySendAgc";
    public static final String JRAccountConfigKeySendAgcMode = "JRAccountConfigKeySendAgcMode";
    /**
     * SendAgc, SendAgcMode and SendAgcEnable are three separate keys, so a value stored under one
     * is not returned when another is read.
     */
    public static final String JRAccountConfigKeySendAgcEnable = "JRAccountConfigKeySendAgcEnable";
    public static final String JRAccountConfigKeyRecvAgc = "JRAccountConfigKeyRecvAgc";
    public static final String JRAccountConfigKeyRecvAgcMode = "JRAccountConfigKeyRecvAgcMode";
    /**
     * Same split on the receive side: RecvAgc, RecvAgcMode and RecvAgcEnable are separate keys,
     * and the send-side keys do not overlap with them.
     */
    public static final String JRAccountConfigKeyRecvAgcEnable = "JRAccountConfigKeyRecvAgcEnable";
    public static final String JRAccountConfigKeyLogLevel = "JRAccountConfigKeyLogLevel";
    public static final String JRAccountConfigKeyNack = "JRAccountConfigKeyNack";
    public static final String JRAccountConfigKeyRpsi = "JRAccountConfigKeyRpsi";
    public static final String JRAccountConfigKeyFir = "JRAccountConfigKeyFir";
    public static final String JRAccountConfigKeyFirByInfo = "JRAccountConfigKeyFirByInfo";
    public static final String JRAccountConfigKeyOpenSubs = "JRAccountConfigKeyOpenSubs";
    public static final String JRAccountConfigKeySipInstanceEnable = "JRAccountConfigKeySipInstanceEnable";
    public static final String JRAccountConfigKeySubsExpireTime = "JRAccountConfigKeySubsExpireTime";
    public static final String JRAccountConfigKeyRegNoDigest = "JRAccountConfigKeyRegNoDigest";
    public static final String JRAccountConfigKeySipTransportType = "JRAccountConfigKeySipTransportType";

    /**
     * accountName is the only field and has no check, so a null or empty name passes through
     * unchanged to whatever reads this holder.
     */
    public static class createAccount {
        public String accountName;
    }

    /**
     * Same shape as createAccount: just a public accountName, with nothing to enforce that the
     * account exists.
     */
    public static class deleteAccount {
        public String accountName;
    }

    /**
     * extraParams starts null, and one request can carry several settings at once. If the same
     * JRAccountConstants key is put twice, Map.put keeps only the later value.
     */
    public static class setAccountConfig {
        public String accountName;
        public Map<JRAccountConstants, String> extraParams;
    }

    /**
     * Names a single setting per request through paramKey, so reading several settings takes one
     * holder for each.
     */
    public static class getAccountConfig {
        public String accountName;
        public JRAccountConstants paramKey;
    }

}

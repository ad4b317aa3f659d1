/*
 * Connects the SDK's request objects to the static Mtc native bindings through one lazily created
 * shared instance. initialize must succeed first: it creates the storage directories, loads the
 * native libraries, copies certificates and configures the client. initClient then sets up the
 * profile store; auto-configuration, login and the account methods open a named profile before
 * changing its databases and committing them. The message and call methods turn JRParam fields
 * into engine calls, report the outcome as a JRResult or a filled MtcMessageNotify, and write
 * engine-assigned ids back into the objects passed in. Events go out through notify to the
 * registered MtcNotifyListeners, and the cached session-timer fields are state shared by open,
 * setAccountConfig and getAccountConfig.
 */
package com.zenrimex.rcs;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.zenrimex.cmcc.app.avatar.ZpandTimer;
import com.zenrimex.cmcc.app.lemon.MtcCall;
import com.zenrimex.cmcc.app.lemon.MtcCallDb;
import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.zenrimex.cmcc.app.lemon.MtcCliCfg;
import com.zenrimex.cmcc.app.lemon.MtcCliConstants;
import com.zenrimex.cmcc.app.lemon.MtcCliDb;
import com.zenrimex.cmcc.app.lemon.MtcCliHelper;
import com.zenrimex.cmcc.app.lemon.MtcCommonConstants;
import com.zenrimex.cmcc.app.lemon.MtcConf;
import com.zenrimex.cmcc.app.lemon.MtcConfDb;
import com.zenrimex.cmcc.app.lemon.MtcCp;
import com.zenrimex.cmcc.app.lemon.MtcCpDb;
import com.zenrimex.cmcc.app.lemon.MtcGsGinfo;
import com.zenrimex.cmcc.app.lemon.MtcIm;
import com.zenrimex.cmcc.app.lemon.MtcImDb;
import com.zenrimex.cmcc.app.lemon.MtcImFile;
import com.zenrimex.cmcc.app.lemon.MtcImLarge;
import com.zenrimex.cmcc.app.lemon.MtcLcs;
import com.zenrimex.cmcc.app.lemon.MtcModCmcc;
import com.zenrimex.cmcc.app.lemon.MtcNtp;
import com.zenrimex.cmcc.app.lemon.MtcNumber;
import com.zenrimex.cmcc.app.lemon.MtcPartp;
import com.zenrimex.cmcc.app.lemon.MtcProf;
import com.zenrimex.cmcc.app.lemon.MtcProfDb;
import com.zenrimex.cmcc.app.lemon.MtcProvDb;
import com.zenrimex.cmcc.app.lemon.MtcUri;
import com.zenrimex.cmcc.app.lemon.MtcVer;
import com.zenrimex.cmcc.app.zmf.ZmfAudio;
import com.zenrimex.cmcc.app.zmf.ZmfVideo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.zenrimex.rcs.JRAccountConstants.*;

/**
 * Implements the two constant interfaces so that their constants are in scope here without
 * qualification.
 */
class MtcEngine implements MtcCliConstants, MtcCommonConstants {
    private static final String TAG = "MtcEngine";

    static final String RCS_ADDRESS = "sdk_platform_address";
    static final String RCS_SDK_DMS_ADDRESS = "rcs_dms_address_key";
    static final String RCS_SDK_PLATFORM_ADDRESS = "sdk_platform_address_key";
    static final String RCS_SDK_PLATFORM_ADDRESS_VALID_DATA = "sdk_platform_address_valid_data_key";

    /**
     * Absolute folder paths under the external storage root, assigned by initSDKDirs during
     * initialize. They stay null until then, and initClient, the crash handler and the native log
     * setup read them, so initialize must run first.
     */
    public static String RCS_DATA_DIR;
    public static String RCS_PROFILE_DIR;

    public static String RCS_CERT_DIR;
    public static String RCS_ALL_LOG_DIR;
    public static String RCS_LOGIN_LOG_DIR;
    public static String RCS_CRASH_DIR;
    public static String RCS_DOWNLOAD_DIR;
    public static String RCS_RECORD_DIR;
    public static String RCS_THUMBNAIL_DIR;
    public static String RCS_TEMP_FILE_DIR;

    /**
     * Receivers for notify. Duplicates are allowed, so a listener added twice is called twice per
     * event, and listeners are called in the order they were added.
     */
    private ArrayList<MtcNotifyListener> mMtcNotifyListeners = new ArrayList<>();

    private Context mContext;

    /**
     * Values that open caches from Mtc_CallDbGetVideoArsParm, kept in the order that call fills
     * them.
     */
    private int mBrHi;
    private int mBrLo;

    private int mFrHi;
    private int mFrLo;

    /**
     * Width and height that open caches from the call database's video resolution.
     */
    private int mVideoResolutionW;
    private int mVideoResolutionH;

    /**
     * Cache of the session timer settings. Mtc_CallDbSetSessTmrInfo takes all of them at once, so
     * setAccountConfig changes one field and rewrites the set with the two cached values.
     * getAccountConfig answers from these fields, not from the database. open fills them, and
     * before open they are 0.
     */
    private int mSesstmrInfoType;
    private int mSesstmrInfoLen;
    private int mSesstmrInfoMinLen;

    private static MtcEngine sMtcEngine;

    /**
     * Creates the shared instance on first use, and every later call returns that same object, so
     * listeners and cached fields are common to all callers.
     */
    static MtcEngine getInstance() {
        if (sMtcEngine == null) {
            sMtcEngine = new MtcEngine();
        }
        return sMtcEngine;
    }

    /**
     * Builds the tree sdcardPath/appName with profiles/cert, log/login, log/crash, record,
     * download and temp/thumbnails, and stores each path in the static fields. A null or empty
     * root returns false at once and leaves the fields unset. The mkdirs results for every folder
     * except the last are ignored; the return value depends only on the thumbnails folder, whose
     * existence implies that the data and temp folders exist.
     */
    private boolean initSDKDirs(String sdcardPath, String appName) {
        if (TextUtils.isEmpty(sdcardPath)) {
            return false;
        }

        // A null appName becomes the literal path segment null through Java string concatenation.
        RCS_DATA_DIR = sdcardPath + "/" + appName;
        new File(RCS_DATA_DIR).mkdirs();

        RCS_PROFILE_DIR = RCS_DATA_DIR + "/profiles";
        new File(RCS_PROFILE_DIR).mkdirs();

        RCS_CERT_DIR = RCS_PROFILE_DIR + "/cert";
        new File(RCS_CERT_DIR).mkdirs();

        RCS_ALL_LOG_DIR = RCS_DATA_DIR + "/log";
        new File(RCS_ALL_LOG_DIR).mkdirs();

        RCS_LOGIN_LOG_DIR = RCS_ALL_LOG_DIR + "/login";
        new File(RCS_LOGIN_LOG_DIR).mkdirs();

        RCS_CRASH_DIR = RCS_ALL_LOG_DIR + "/crash";
        new File(RCS_CRASH_DIR).mkdirs();

        RCS_RECORD_DIR = RCS_DATA_DIR + "/record";
        new File(RCS_RECORD_DIR).mkdirs();

        RCS_DOWNLOAD_DIR = RCS_DATA_DIR + "/download";
        new File(RCS_DOWNLOAD_DIR).mkdirs();

        RCS_TEMP_FILE_DIR = RCS_DATA_DIR + "/temp";
        new File(RCS_TEMP_FILE_DIR).mkdirs();

        RCS_THUMBNAIL_DIR = RCS_TEMP_FILE_DIR + "/thumbnails";
        File file = new File(RCS_THUMBNAIL_DIR);
        boolean result = file.mkdirs();
        // mkdirs returns false when the folder already exists, so existence is tested first. The
        // mkdirs result decides only when the folder is still missing.
        if (file.exists()) {
            return true;
        } else {
            return result;
        }
    }

    /**
     * Copies bundled assets into the profile tree. Each file in the asset folder cert whose name
     * ends in .0 goes to RCS_CERT_DIR under the same name, and mdm.ini goes to RCS_PROFILE_DIR. It
     * needs the paths from initSDKDirs, so it only runs inside initialize after them.
     */
    private void saveAssetFile(Context context) {
        AssetManager assetManager = context.getAssets();
        String[] assets;
        try {
            assets = assetManager.list("cert");
            for (int i = 0; i < assets.length; i++) {
                if (assets[i].endsWith(".0")) {
                    MtcUtils.saveAssetFile(context, ("cert/" + assets[i]), (RCS_CERT_DIR + "/" + assets[i]));
                }
            }
        } catch (IOException e) {
            // A listing failure only prints the stack trace. The certificate copy is skipped, but
            // mdm.ini below is still copied and initialize carries on.
            e.printStackTrace();
        }

        final String mdmFile = "mdm.ini";
        MtcUtils.saveAssetFile(context, mdmFile, (RCS_PROFILE_DIR + "/" + mdmFile));
    }

    void addMtcNotifyListener(MtcNotifyListener listener) {
        mMtcNotifyListeners.add(listener);
    }

    /**
     * Callback that notify invokes with the same JRNotify object for every registered listener, on
     * the thread that called notify.
     */
    interface MtcNotifyListener {
        void onNotify(JRNotify notify);
    }

    /**
     * Brings the native engine up in an order each step depends on: directories first so the crash
     * and log paths exist, then the ABI check, then the library loads, and only after those any
     * Mtc or Zmf call. Each failure stops the method with its own code: 1 for directories, 3 for
     * ABI, 2 for library load, 4 for module registration and 11 for the closing NTP request. Steps
     * completed before a failure are not undone.
     */
    JRResult initialize(JRParam.InitSdk initSdk) {
        mContext = initSdk.context;

        String sdcardPath = MtcUtils.getSdcardPath(mContext);
        String appName = MtcUtils.getAppName(mContext);

        if (!initSDKDirs(sdcardPath, appName)) {
            return new JRResult(false, 1);
        }

        // Only armeabi-v7a is accepted, as either the primary or the secondary ABI, and the native
        // libraries are not loaded until this check passes.
        if (!Build.CPU_ABI.equals("armeabi-v7a") && !Build.CPU_ABI2.equals("armeabi-v7a")) {
            return new JRResult(false, 3);
        }

        // The libraries load in the order breakpad, zmf, lemon. A missing one throws
        // UnsatisfiedLinkError, which becomes code 2, and any library loaded before it stays
        // loaded.
        try {
            System.loadLibrary("breakpad");
            System.loadLibrary("zmf");
            System.loadLibrary("lemon");
        } catch (UnsatisfiedLinkError e) {
            return new JRResult(false, 2);
        }

        int versionCode = MtcUtils.getVersionCode(mContext);

        // Crash reports go under RCS_CRASH_DIR, tagged with the app's version code.
        CrashHandler.init(RCS_CRASH_DIR, versionCode);

        saveAssetFile(mContext);

        // Client settings written before module registration: registration server type 4
        // (auto-config sets it again), license file license.sign in the app's private files
        // folder, file encryption on, and logs under RCS_ALL_LOG_DIR.
        MtcCliCfg.Mtc_CliCfgSetRegSrvType(4);
        MtcCliCfg.Mtc_CliCfgSetLicenseFileName(mContext.getFilesDir().getAbsolutePath() + "/license.sign");
        MtcCliCfg.Mtc_CliCfgSetFileEncrypt(true);
        MtcCliCfg.Mtc_CliCfgSetLogDir(RCS_ALL_LOG_DIR);
        MtcCliCfg.Mtc_CliCfgSetContext(mContext);

        // The timer and the audio and video layers get the context before the module is registered
        // below.
        ZpandTimer.init(mContext, MtcUtils.getAppName(mContext));
        ZmfAudio.initialize(mContext);
        ZmfVideo.initialize(mContext);
        MtcCliCfg.Mtc_CliCfgSetMixCheckLicenseFlag(true);

        // Any non-zero return from module registration aborts with code 4.
        if (MtcModCmcc.Mtc_ModCmcc_Register() != 0) {
            return new JRResult(false, 4);
        }

        // NtpSmpSrvHst is only written further down in this method, so an empty value marks the
        // first pass through initialize. Callback wiring and MtcCliHelper setup therefore run
        // once, unless the previous call passed an empty initSdk.sdtServer.
        if (TextUtils.isEmpty(MtcCliCfg.Mtc_CliCfgGetNtpSmpSrvHst())) {
            JRCallback.getInstance().init();
            JRZmfCallback.getInstance().init();

            // The helper takes the context held by JRClient, not initSdk.context, both for itself
            // and for the app name.
            MtcCliHelper.initialize(JRClient.getInstance().getContext(), MtcUtils.getAppName(JRClient.getInstance().getContext()));
        }

        // The two server hosts come from the caller and the public NTP host is fixed. All three
        // are rewritten on every initialize call.
        MtcCliCfg.Mtc_CliCfgSetNtpSmpSrvHst(initSdk.sdtServer);
        MtcCliCfg.Mtc_CliCfgSetNtpDmsSrvHst(initSdk.dmsServer);
        MtcCliCfg.Mtc_CliCfgSetNtpPblcSrvHst("ntp1.aliyun.com");

        // The NTP request with argument 1 is the last step. A non-zero return turns the result
        // into code 11, even though all the setup above has already taken effect.
        int result = MtcNtp.Mtc_NtpReq(1);
        if (result != 0) {
            return new JRResult(false, 11);
        } else {
            return new JRResult(true);
        }
    }

    /**
     * Initialises the client against RCS_PROFILE_DIR, which initialize must have set. A non-zero
     * return gives false without touching the provisioning database.
     */
    JRResult initClient() {
        int result = MtcCli.Mtc_CliInit(RCS_PROFILE_DIR);
        if (result != 0) {
            return new JRResult(false);
        }

        // A ring-mute flag left on in provisioning is cleared on every client init.
        if (MtcProvDb.Mtc_ProvDbGetRingMute()) {
            MtcProvDb.Mtc_ProvDbSetRingMute(false);
        }

        return new JRResult(true);
    }

    JRResult acceptAgreement(JRParam.AutoConfig autoConfig) {
        return new JRResult(false);
    }

    JRResult rejectAgreement(JRParam.AutoConfig autoConfig) {
        return new JRResult(false);
    }

    /**
     * Starts a provisioning request for the identifier autoConfig.cuei. The client is opened and
     * started first, then the terminal fields, token lifetime 60 and server root /vo/getConfExt
     * are written and committed with ApplyAll and SaveProvision before Mtc_Cp runs. The result
     * only tells whether the request started, and cpId is the handle that
     * startAutoConfigWithOTPCode takes later.
     */
    JRAutoConfigResult startAutoConfig(JRParam.AutoConfig autoConfig) {
        JRAutoConfigResult result = new JRAutoConfigResult();

        MtcCliCfg.Mtc_CliCfgSetDmsSelfAlgorithm(true);

        // The return values of open and start are not checked here.
        MtcCli.Mtc_CliOpen(autoConfig.cuei);
        MtcCli.Mtc_CliStart();

        MtcCpDb.Mtc_CpDbSetSrvAddr(autoConfig.address);
        // The identifier is stored both under terminal type CUEI and in the IMEI field. The
        // terminal model is fixed and the vendor comes from the caller.
        MtcProvDb.Mtc_ProvDbSetTmnlType("CUEI");
        MtcProvDb.Mtc_ProvDbSetImei(autoConfig.cuei);
        MtcProvDb.Mtc_ProvDbSetTmnlModel("SOUND");
        MtcProvDb.Mtc_ProvDbSetTmnlSwVer(autoConfig.vendorVersion);
        MtcProvDb.Mtc_ProvDbSetCliVendor(autoConfig.vendorName);

        MtcCpDb.Mtc_CpDbSetTokenValidTime(60);
        MtcCpDb.Mtc_CpDbSetSrvRoot("/vo/getConfExt");

        MtcProvDb.Mtc_ProvDbSetCliVer("3.0");
        MtcProfDb.Mtc_ProfDbSetCpEnable(true);
        MtcCliCfg.Mtc_CliCfgSetRegSrvType(4);
        MtcCliDb.Mtc_CliDbSetTlsCliMethod(5);

        MtcCallDb.Mtc_CallDbSetAudioRtxEnable(false);
        MtcCliDb.Mtc_CliDbSetUseDmPwd(true);
        // ApplyAll followed by SaveProvision commits the writes above; createAccount,
        // setAccountConfig and login end with the same pair.
        MtcCliDb.Mtc_CliDbApplyAll();
        MtcProf.Mtc_ProfSaveProvision();

        // Request type 2 with an empty second argument. -1 marks failure, and any other value is
        // handed back as cpId.
        int cpId = MtcCp.Mtc_Cp(2, "");
        result.isSucceed = (cpId != -1);
        result.cpId = cpId;
        return result;
    }

    /**
     * Runs the same sequence as startAutoConfig with three differences: the terminal model comes
     * from autoConfig.vender, the client vendor is fixed to voWifi, and the server root is
     * /vo/getDmsConfCommon. autoConfig.vendorName is not read on this path.
     */
    JRAutoConfigResult startAutoConfigWithAccount(JRParam.AutoConfig autoConfig) {
        JRAutoConfigResult result = new JRAutoConfigResult();

        MtcCliCfg.Mtc_CliCfgSetDmsSelfAlgorithm(true);

        MtcCli.Mtc_CliOpen(autoConfig.cuei);
        MtcCli.Mtc_CliStart();

        MtcCpDb.Mtc_CpDbSetSrvAddr(autoConfig.address);
        MtcProvDb.Mtc_ProvDbSetTmnlType("CUEI");
        MtcProvDb.Mtc_ProvDbSetImei(autoConfig.cuei);
        MtcProvDb.Mtc_ProvDbSetTmnlModel(autoConfig.vender); // 终端型号
        MtcProvDb.Mtc_ProvDbSetTmnlSwVer(autoConfig.vendorVersion);
        MtcProvDb.Mtc_ProvDbSetCliVendor("voWifi"); // 厂商

        MtcCpDb.Mtc_CpDbSetTokenValidTime(60);
        MtcCpDb.Mtc_CpDbSetSrvRoot("/vo/getDmsConfCommon");

        MtcProvDb.Mtc_ProvDbSetCliVer("3.0");
        MtcProfDb.Mtc_ProfDbSetCpEnable(true);
        MtcCliCfg.Mtc_CliCfgSetRegSrvType(4);
        MtcCliDb.Mtc_CliDbSetTlsCliMethod(5);

        MtcCallDb.Mtc_CallDbSetAudioRtxEnable(false);
        MtcCliDb.Mtc_CliDbSetUseDmPwd(true);
        MtcCliDb.Mtc_CliDbApplyAll();
        MtcProf.Mtc_ProfSaveProvision();

        int cpId = MtcCp.Mtc_Cp(2, "");
        result.isSucceed = (cpId != -1);
        result.cpId = cpId;
        return result;
    }

    /**
     * Makes no engine call. It reports success only when the given cpId is 0, and in every case it
     * sends an auto-config notify of kind 6 carrying that cpId before returning. Listeners
     * therefore run inside this call; for example, cpId 3 gives isSucceed false and still produces
     * one notify with cpId 3.
     */
    JRAutoConfigResult requestOTPCodeWithAccount(JRParam.AutoConfig autoConfig) {
        JRAutoConfigResult result = new JRAutoConfigResult();
        int cpId = autoConfig.cpId;

        result.isSucceed = (cpId == 0);

        JRNotify notify = JRNotify.createWithAutoConfig(6);
        notify.autoConfig.autoConfigCping.cpId = cpId;
        getInstance().notify(notify);

        return result;
    }

    JRResult stopAutoConfig(JRParam.AutoConfig autoConfig) {
        return new JRResult(false);
    }

    /**
     * Submits the user's one-time code for a provisioning request that is already running. A cpId
     * of -1, the failure value of the start methods, is refused with no notify.
     */
    JRResult startAutoConfigWithOTPCode(JRParam.AutoConfig autoConfig) {
        String code = autoConfig.code;
        int cpId = autoConfig.cpId;

        if (cpId == -1) {
            return new JRResult(false);
        }

        boolean isSucceed = false;
        // Device types above 2 use the AD prompt call and the rest use the plain prompt; either
        // call must return 0 to count as success.
        boolean isADPrompt = MtcProvDb.Mtc_ProvDbGetDeviceType() > 2;
        if (isADPrompt) {
            isSucceed = (MtcCp.Mtc_CpADPromptOTP(autoConfig.cpId, autoConfig.code) == 0);
        } else {
            isSucceed = (MtcCp.Mtc_CpPromptOTP(autoConfig.cpId, code) == 0);
        }

        // On failure listeners also get an auto-config notify of kind 2 carrying cpId and errCode
        // 57999, sent before the caller sees false.
        if (!isSucceed) {
            JRNotify notify = JRNotify.createWithAutoConfig(2);
            notify.autoConfig.autoConfigFailed.cpId = autoConfig.cpId;
            notify.autoConfig.autoConfigFailed.errCode = 57999;
            getInstance().notify(notify);
        }
        return new JRResult(isSucceed);
    }

    /**
     * Opens the profile named accountName. When that returns 0, it enables the SIP instance,
     * stores the name as the user name and commits. Any other return leaves the databases
     * untouched and gives false.
     */
    boolean createAccount(JRAccountParam.createAccount params) {
        if (MtcCli.Mtc_CliOpen(params.accountName) == 0) {

            MtcCliDb.Mtc_CliDbSetSipInstanceEnable(true);
            MtcCliDb.Mtc_CliDbSetUserName(params.accountName);

            MtcCliDb.Mtc_CliDbApplyAll();
            MtcProf.Mtc_ProfSaveProvision();
            return true;
        }
        return false;
    }

    /**
     * True only when the profile module returns 0 for deleting that user.
     */
    boolean deleteAccount(JRAccountParam.deleteAccount params) {
        return (MtcProf.Mtc_ProfDeleteUser(params.accountName) == 0);
    }

    /**
     * Writes every entry of extraParams into the profile named accountName, then commits once.
     * After a successful open, HTTP conference use is switched off whatever keys are given. Values
     * arrive as strings and are parsed per key; a bad number throws NumberFormatException out of
     * the loop, so earlier entries stay written but the final apply and save are skipped. Boolean
     * values count as true only for the text true, in any case. Keys without a case are ignored. A
     * failed open writes nothing and returns false.
     */
    boolean setAccountConfig(JRAccountParam.setAccountConfig params) {
        if (MtcCli.Mtc_CliOpen(params.accountName) == 0) {

            MtcConfDb.Mtc_ConfDbSetUseHttpConfEnable(false);
            Map<JRAccountConstants, String> accountConfigParams = params.extraParams;
            // Map order decides the order of writes. Keys that share one setting leave the value
            // of whichever runs last: Fec and VoiceFec, FramerateMax and VideoFramerate, Vad and
            // VadMode, BitrateControl and VideoArs.
            for (JRAccountConstants key : accountConfigParams.keySet()) {
                JRLog.printf("setAccountConfig->key: " + key);
                JRLog.printf("setAccountConfig->value:" + accountConfigParams.get(key));
                switch (key) {
                    // The IMPU is rebuilt as sip:user@realm using the realm currently stored. If
                    // the map also carries RegRealm, whichever key runs second uses the other's
                    // new value, so either order ends with both new parts; for example, user 1001
                    // and realm R give sip:1001@R.
                    case JRAccountConfigKeyUserName:
                        String userName = accountConfigParams.get(JRAccountConfigKeyUserName);
                        MtcCliDb.Mtc_CliDbSetUserName(userName);
                        MtcCliDb.Mtc_CliDbSetImpu("sip:" + userName + "@" + MtcCliDb.Mtc_CliDbGetSipRegRealm());
                        break;
                    case JRAccountConfigKeyPassword:
                        MtcCliDb.Mtc_CliDbSetAuthPass(accountConfigParams.get(JRAccountConfigKeyPassword));
                        break;
                    case JRAccountConfigKeyAuthName:
                        MtcCliDb.Mtc_CliDbSetAuthName(accountConfigParams.get(JRAccountConfigKeyAuthName));
                        break;
                    case JRAccountConfigKeyRegIp:
                        MtcCliDb.Mtc_CliDbSetSipRegIp(accountConfigParams.get(JRAccountConfigKeyRegIp));
                        break;
                    case JRAccountConfigKeyLogLevel:
                        MtcCliCfg.Mtc_CliCfgSetLogLevel(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyLogLevel)));
                        break;
                    case JRAccountConfigKeySipDscpValue:
                        MtcCliDb.Mtc_CliDbSetSipDscpValue(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeySipDscpValue)));
                        break;
                    case JRAccountConfigKeyAudioDscpValue:
                        MtcCallDb.Mtc_CallDbSetVoiceDscpValue(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyAudioDscpValue)));
                        break;
                    case JRAccountConfigKeyVideoDscpValue:
                        MtcCallDb.Mtc_CallDbSetVideoDscpValue(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyVideoDscpValue)));
                        break;
                    case JRAccountConfigKeyTlsType:
                        MtcCliDb.Mtc_CliDbSetTlsCliVeryType(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyTlsType)));
                        break;
                    case JRAccountConfigKeyRegRealm:
                        String realm = accountConfigParams.get(JRAccountConfigKeyRegRealm);
                        MtcCliDb.Mtc_CliDbSetSipRegRealm(realm);
                        MtcCliDb.Mtc_CliDbSetImpu("sip:" + MtcCliDb.Mtc_CliDbGetUserName() + "@" + realm);
                        break;
                    case JRAccountConfigKeySipTransportType:
                        MtcCliDb.Mtc_CliDbSetSipRegTpt(Short.parseShort(accountConfigParams.get(JRAccountConfigKeySipTransportType)));
                        break;
                    // One port number is written to TCP, UDP and TLS alike. getAccountConfig later
                    // reads back the one that matches the transport type.
                    case JRAccountConfigKeySipPort:
                        String port = accountConfigParams.get(JRAccountConfigKeySipPort);
                        MtcCliDb.Mtc_CliDbSetSipRegTcpPort(Integer.parseInt(port));
                        MtcCliDb.Mtc_CliDbSetSipRegUdpPort(Integer.parseInt(port));
                        MtcCliDb.Mtc_CliDbSetSipRegTlsPort(Integer.parseInt(port));
                        break;
                    case JRAccountConfigKeySipInstanceEnable:
                        MtcCliDb.Mtc_CliDbSetSipInstanceEnable(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeySipInstanceEnable)));
                        break;
                    case JRAccountConfigKeyRegType:
                        MtcCliCfg.Mtc_CliCfgSetRegSrvType(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyRegType)));
                        break;
                    case JRAccountConfigKeyRegNoDigest:
                        MtcCliDb.Mtc_CliDbSetRegNoDigest(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyRegNoDigest)));
                        break;
                    case JRAccountConfigKeyRegExpireTime:
                        MtcCliDb.Mtc_CliDbSetRegExpire(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyRegExpireTime)));
                        break;
                    case JRAccountConfigKeyOpenSubs:
                        MtcCliDb.Mtc_CliDbSetSubsRegEvnt(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyOpenSubs)));
                        break;
                    case JRAccountConfigKeySubsExpireTime:
                        MtcCliDb.Mtc_CliDbSetSubsRegExpire(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeySubsExpireTime)));
                        break;
                    case JRAccountConfigKeyPsHeartBeat:
                        MtcCliDb.Mtc_CliDbSetHeartbeatTmr(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyPsHeartBeat)));
                        break;
                    case JRAccountConfigKeyWifiHeartBeat:
                        MtcCliDb.Mtc_CliDbSetWifiHeartbeatTmr(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyWifiHeartBeat)));
                        break;
                    // Expects width and height joined by an uppercase X, so 640X480 gives 640 and
                    // 480. A lowercase x makes the first parseInt throw, and a value with no X at
                    // all throws ArrayIndexOutOfBoundsException on the second part.
                    case JRAccountConfigKeyVideoWAndH:
                        String value = accountConfigParams.get(JRAccountConfigKeyVideoWAndH);
                        MtcCallDb.Mtc_CallDbSetVideoResolution(Integer.parseInt(value.split("X")[0]), Integer.parseInt(value.split("X")[1]));
                        break;
                    case JRAccountConfigKeyHeartbeat:
                        MtcCliDb.Mtc_CliDbSetKeepAliveType(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyHeartbeat)));
                        break;
                    case JRAccountConfigKeySessType:
                        // Each of the three session timer keys updates its cached field and
                        // rewrites all three, with the second argument fixed at 0. For example,
                        // SessLen 1800, after open cached type 1 and minimum 90, writes (1, 0,
                        // 1800, 90).
                        mSesstmrInfoType = Integer.parseInt(accountConfigParams.get(JRAccountConfigKeySessType));
                        MtcCallDb.Mtc_CallDbSetSessTmrInfo(mSesstmrInfoType, 0, mSesstmrInfoLen, mSesstmrInfoMinLen);
                        break;
                    case JRAccountConfigKeySessLen:
                        mSesstmrInfoLen = Integer.parseInt(accountConfigParams.get(JRAccountConfigKeySessLen));
                        MtcCallDb.Mtc_CallDbSetSessTmrInfo(mSesstmrInfoType, 0, mSesstmrInfoLen, mSesstmrInfoMinLen);
                        break;
                    case JRAccountConfigKeySessMinLen:
                        mSesstmrInfoMinLen = Integer.parseInt(accountConfigParams.get(JRAccountConfigKeySessMinLen));
                        MtcCallDb.Mtc_CallDbSetSessTmrInfo(mSesstmrInfoType, 0, mSesstmrInfoLen, mSesstmrInfoMinLen);
                        break;
                    case JRAccountConfigKeyUseTelUri:
                        MtcCliDb.Mtc_CliDbSetUseTelUri(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyUseTelUri)));
                        break;
                    case JRAccountConfigKeyAudioCode:
                        String audioCode = accountConfigParams.get(JRAccountConfigKeyAudioCode);
                        break;
                    case JRAccountConfigKeyAudioBitrate:
                        MtcCallDb.Mtc_CallDbSetAmrBitrate(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyAudioBitrate)));
                        break;
                    case JRAccountConfigKeyAudioPtime:
                        MtcCallDb.Mtc_CallDbSetPtime(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyAudioPtime)));
                        break;
                    case JRAccountConfigKeyDtmfType:
                        MtcCallDb.Mtc_CallDbSetDtmfType(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyDtmfType)));
                        break;
                    case JRAccountConfigKeyDtmfPayload:
                        MtcCallDb.Mtc_CallDbSetDtmfPayload(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyDtmfPayload)));
                        break;
                    case JRAccountConfigKeyDtmfNotify:
                        String notify = accountConfigParams.get(JRAccountConfigKeyDtmfNotify);
                        break;
                    case JRAccountConfigKeySendAgcMode:
                        String sendAgcMode = accountConfigParams.get(JRAccountConfigKeySendAgcMode);
                        // A mode of 0 or more enables send-side AGC and stores that mode. Any
                        // negative value only disables it and leaves the old mode stored. A value
                        // that fits in an int but not in a short, such as 40000, passes this check
                        // but then throws in Short.parseShort.
                        if (Integer.parseInt(sendAgcMode) >= 0) {
                            MtcCallDb.Mtc_CallDbSetAgcEnable(true);
                            MtcCallDb.Mtc_CallDbSetAgcMode(Short.parseShort(sendAgcMode));
                        } else {
                            MtcCallDb.Mtc_CallDbSetAgcEnable(false);
                        }
                        break;
                    case JRAccountConfigKeySendAgc:
                        MtcCallDb.Mtc_CallDbSetAgcTarget(Short.parseShort(accountConfigParams.get(JRAccountConfigKeySendAgc)));
                        break;
                    case JRAccountConfigKeyRecvAgc:
                        MtcCallDb.Mtc_CallDbSetRxAgcTarget(Short.parseShort(accountConfigParams.get(JRAccountConfigKeyRecvAgc)));
                        break;
                    case JRAccountConfigKeyRecvAgcMode:
                        String recvAgcMode = accountConfigParams.get(JRAccountConfigKeyRecvAgcMode);
                        // Same rule as the send side: negative disables receive AGC, and otherwise
                        // receive AGC is enabled with the given mode.
                        if (Integer.parseInt(recvAgcMode) >= 0) {
                            MtcCallDb.Mtc_CallDbSetRxAgcEnable(true);
                            MtcCallDb.Mtc_CallDbSetRxAgcMode(Short.parseShort(recvAgcMode));
                        } else {
                            MtcCallDb.Mtc_CallDbSetRxAgcEnable(false);
                        }
                        break;
                    case JRAccountConfigKeySendAnrMode:
                        // Parsed as an int and cast to short, so out-of-range numbers wrap instead
                        // of throwing; for example, 65537 becomes 1.
                        MtcCallDb.Mtc_CallDbSetAnrMode((short) Integer.parseInt(accountConfigParams.get(JRAccountConfigKeySendAnrMode)));
                        break;
                    case JRAccountConfigKeySendAnr:
                        MtcCallDb.Mtc_CallDbSetAnrEnable(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeySendAnr)));
                        break;
                    case JRAccountConfigKeyRecvAnrMode:
                        MtcCallDb.Mtc_CallDbSetRxAnrMode((short) Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyRecvAnrMode)));
                        break;
                    case JRAccountConfigKeyRecvAnr:
                        MtcCallDb.Mtc_CallDbSetRxAnrEnable(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyRecvAnr)));
                        break;
                    case JRAccountConfigKeyBufferMinDelay: {
                        MtcNumber minDelay = new MtcNumber();
                        MtcNumber maxPacket = new MtcNumber();
                        // The jitter parameters are read first so that only the minimum delay
                        // changes and the stored max-packet value is written back as it was.
                        MtcCallDb.Mtc_CallDbGetAudioJitterParms(minDelay, maxPacket);
                        MtcCallDb.Mtc_CallDbSetAudioJitterParms(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyBufferMinDelay)), maxPacket.getValue());
                        break;
                    }
                    case JRAccountConfigKeyBufferMaxPacket: {
                        MtcNumber minDelay = new MtcNumber();
                        MtcNumber maxPacket = new MtcNumber();
                        // Read first so that only the max-packet value changes and the stored
                        // minimum delay is kept.
                        MtcCallDb.Mtc_CallDbGetAudioJitterParms(minDelay, maxPacket);
                        MtcCallDb.Mtc_CallDbSetAudioJitterParms(minDelay.getValue(), Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyBufferMaxPacket)));
                        break;
                    }
                    case JRAccountConfigKeyVadMode:
                        String vadMode = accountConfigParams.get(JRAccountConfigKeyVadMode);
                        // Negative disables VAD and keeps the old mode. Otherwise VAD is enabled
                        // and the mode is set, with the same int-to-short wrap as the ANR modes.
                        if (Integer.parseInt(vadMode) >= 0) {
                            MtcCallDb.Mtc_CallDbSetVadEnable(true);
                            MtcCallDb.Mtc_CallDbSetVadMode((short) Integer.parseInt(vadMode));
                        } else {
                            MtcCallDb.Mtc_CallDbSetVadEnable(false);
                        }
                        break;
                    case JRAccountConfigKeyVad:
                        MtcCallDb.Mtc_CallDbSetVadEnable(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyVad)));
                        break;
                    case JRAccountConfigKeyAec:
                        MtcCallDb.Mtc_CallDbSetAecEnable(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyAec)));
                        break;
                    case JRAccountConfigKeyAecMode:
                        // The caller's mode is stored plus one, so 0 is stored as 1.
                        MtcCallDb.Mtc_CallDbSetAecMode((short) (Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyAecMode)) + 1));
                        break;
                    case JRAccountConfigKeyFec:
                        MtcCallDb.Mtc_CallDbSetAudioRed(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyFec)));
                        break;
                    case JRAccountConfigKeyVideoCode:
                        String videoCode = accountConfigParams.get(JRAccountConfigKeyVideoCode);
                        break;
                    case JRAccountConfigKeyH264PacketMode:
                        MtcCallDb.Mtc_CallDbSetVideoH264Packetmode(Short.parseShort(accountConfigParams.get(JRAccountConfigKeyH264PacketMode)));
                        break;
                    case JRAccountConfigKeyH264Payload:
                        MtcCallDb.Mtc_CallDbSetH264Payload(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyH264Payload)));
                        break;
                    case JRAccountConfigKeyBitrateValue:
                        MtcCallDb.Mtc_CallDbSetVideoBitrate(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyBitrateValue)));
                        break;
                    case JRAccountConfigKeyBitrateControl:
                        boolean bitrateControl = Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyBitrateControl));
                        String.valueOf(MtcCallDb.Mtc_CallDbSetVideoArs(bitrateControl));
                        break;
                    case JRAccountConfigKeyResolutionControl:
                        MtcCallDb.Mtc_CallDbSetResolutionControl(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyResolutionControl)));
                        break;
                    case JRAccountConfigKeyVideoArs:
                        MtcCallDb.Mtc_CallDbSetVideoArs(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyVideoArs)));
                        break;
                    case JRAccountConfigKeyFramerateMax:
                        MtcCallDb.Mtc_CallDbSetVideoFramerate(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyFramerateMax)));
                        break;
                    case JRAccountConfigKeyVideoFramerateControl:
                        MtcCallDb.Mtc_CallDbSetFramerateControl(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyVideoFramerateControl)));
                        break;
                    case JRAccountConfigKeyVideoFramerate:
                        MtcCallDb.Mtc_CallDbSetVideoFramerate(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyVideoFramerate)));
                        break;
                    case JRAccountConfigKeyKeyPeroid:
                        // Multiplied by 1000 before storing and divided back on read, so 3 is
                        // stored as 3000. Inputs above 2147483 overflow int and wrap.
                        MtcCallDb.Mtc_CallDbSetKeyPeriod(Integer.valueOf(accountConfigParams.get(JRAccountConfigKeyKeyPeroid)) * 1000);
                        break;
                    case JRAccountConfigKeyFir:
                        MtcCallDb.Mtc_CallDbSetFir(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyFir)));
                        break;
                    case JRAccountConfigKeyFirByInfo:
                        MtcCallDb.Mtc_CallDbSetFirByInfo(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyFirByInfo)));
                        break;
                    case JRAccountConfigKeyRpsi:
                        MtcCallDb.Mtc_CallDbSetRpsiEnable(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyRpsi)));
                        break;
                    case JRAccountConfigKeyVideoFec:
                        String dtmfFec = accountConfigParams.get(JRAccountConfigKeyVideoFec);
                        break;
                    case JRAccountConfigKeyVoiceFec:
                        // Writes the audio redundancy flag, the same setting that the Fec key
                        // writes.
                        MtcCallDb.Mtc_CallDbSetAudioRed(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyVoiceFec)));
                        break;
                    case JRAccountConfigKeyNack:
                        MtcCallDb.Mtc_CallDbSetNackEnable(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyNack)));
                        break;
                    case JRAccountConfigKeySrtpType:
                        MtcCallDb.Mtc_CallDbSetSrtpCryptoType(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeySrtpType)));
                        break;
                    case JRAccountConfigKeyAudioRtcpmux:
                        MtcCallDb.Mtc_CallDbSetAudioRtcpMuxEnable(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyAudioRtcpmux)));
                        break;
                    case JRAccountConfigKeyVideoRtcpmux:
                        MtcCallDb.Mtc_CallDbSetVideoRtcpMuxEnable(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyVideoRtcpmux)));
                        break;
                    case JRAccountConfigKeyNatType:
                        MtcCliDb.Mtc_CliDbSetNatTraversalMode(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyNatType)));
                        break;
                    case JRAccountConfigKeyStunServer:
                        MtcCliDb.Mtc_CliDbSetStunServerName(accountConfigParams.get(JRAccountConfigKeyStunServer));
                        break;
                    case JRAccountConfigKeyStunServerPort:
                        MtcCliDb.Mtc_CliDbSetStunServerPort(Integer.parseInt(accountConfigParams.get(JRAccountConfigKeyStunServerPort)));
                        break;
                    case JRAccountConfigKeyRtx:
                        MtcCallDb.Mtc_CallDbSetRtxEnable(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyRtx)));
                        break;
                    case JRAccountConfigKeyBem:
                        MtcCallDb.Mtc_CallDbSetVideoBem(Boolean.parseBoolean(accountConfigParams.get(JRAccountConfigKeyBem)));
                        break;
                    default:
                        break;
                }
            }
            MtcCliDb.Mtc_CliDbApplyAll();
            MtcProf.Mtc_ProfSaveProvision();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the profile named accountName and returns one setting as a string. It returns null
     * when the open does not return 0, and for keys with no case here. The session timer keys come
     * from the fields cached by open and setAccountConfig, not from the database, so they read 0
     * until open has run. SendAgcEnable and RecvAgcEnable can be read here, but setAccountConfig
     * has no case for them.
     */
    String getAccountConfig(JRAccountParam.getAccountConfig params) {
        int cliId = MtcCli.Mtc_CliOpen(params.accountName);
        if (cliId == 0) {
            JRAccountConstants key = params.paramKey;
            switch (key) {
                case JRAccountConfigKeyUserName:
                    return MtcCliDb.Mtc_CliDbGetUserName();
                case JRAccountConfigKeyPassword:
                    return MtcCliDb.Mtc_CliDbGetAuthPass();
                case JRAccountConfigKeyAuthName:
                    return MtcCliDb.Mtc_CliDbGetAuthName();
                case JRAccountConfigKeyRegIp:
                    return MtcCliDb.Mtc_CliDbGetSipRegIp();
                case JRAccountConfigKeySipDscpValue:
                    return String.valueOf(MtcCliDb.Mtc_CliDbGetSipDscpValue());
                case JRAccountConfigKeyAudioDscpValue:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetVoiceDscpValue());
                case JRAccountConfigKeyVideoDscpValue:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetVideoDscpValue());
                case JRAccountConfigKeyTlsType:
                    return String.valueOf(MtcCliDb.Mtc_CliDbGetTlsCliVeryType());
                case JRAccountConfigKeyRegRealm:
                    return MtcCliDb.Mtc_CliDbGetSipRegRealm();
                case JRAccountConfigKeySipTransportType:
                    return String.valueOf(MtcCliDb.Mtc_CliDbGetSipRegTpt());
                case JRAccountConfigKeySipPort:
                    String port = String.valueOf(MtcCliDb.Mtc_CliDbGetSipRegUdpPort());
                    // 1: TCP, 2: TLS, otherwise the UDP port
                    switch (MtcCliDb.Mtc_CliDbGetSipRegTpt()) {
                        case 1:
                            port = String.valueOf(MtcCliDb.Mtc_CliDbGetSipRegTcpPort());
                            break;
                        case 2:
                            port = String.valueOf(MtcCliDb.Mtc_CliDbGetSipRegTlsPort());
                            break;
                        default:
                            break;
                    }
                    return port;
                case JRAccountConfigKeyRegType:
                    return String.valueOf(MtcCliCfg.Mtc_CliCfgGetRegSrvType());
                case JRAccountConfigKeyRegNoDigest:
                    return String.valueOf(MtcCliDb.Mtc_CliDbGetRegNoDigest());
                case JRAccountConfigKeyRegExpireTime:
                    return String.valueOf(MtcCliDb.Mtc_CliDbGetRegExpire());
                case JRAccountConfigKeyOpenSubs:
                    return String.valueOf(MtcCliDb.Mtc_CliDbGetSubsRegEvnt());
                case JRAccountConfigKeySubsExpireTime:
                    return String.valueOf(MtcCliDb.Mtc_CliDbGetSubsRegExpire());
                case JRAccountConfigKeyPsHeartBeat:
                    return String.valueOf(MtcCliDb.Mtc_CliDbGetHeartbeatTmr());
                case JRAccountConfigKeyWifiHeartBeat:
                    return String.valueOf(MtcCliDb.Mtc_CliDbGetWifiHeartbeatTmr());
                case JRAccountConfigKeyVideoWAndH:
                    MtcNumber width = new MtcNumber();
                    MtcNumber height = new MtcNumber();
                    MtcCallDb.Mtc_CallDbGetVideoResolution(width, height);
                    // Rebuilt in the same uppercase-X form that setAccountConfig parses, for
                    // example 640X480.
                    return width.getValue() + "X" + height.getValue();
                case JRAccountConfigKeyHeartbeat:
                    return String.valueOf(MtcCliDb.Mtc_CliDbGetKeepAliveType());
                case JRAccountConfigKeySessType:
                    return String.valueOf(mSesstmrInfoType);
                case JRAccountConfigKeySessLen:
                    return String.valueOf(mSesstmrInfoLen);
                case JRAccountConfigKeySessMinLen:
                    return String.valueOf(mSesstmrInfoMinLen);
                case JRAccountConfigKeyUseTelUri:
                    return String.valueOf(MtcCliDb.Mtc_CliDbGetUseTelUri());
                case JRAccountConfigKeyAudioBitrate:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetAmrBitrate());
                case JRAccountConfigKeyAudioPtime:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetPtime());
                case JRAccountConfigKeyDtmfType:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetDtmfType());
                case JRAccountConfigKeyDtmfPayload:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetDtmfPayload());
                case JRAccountConfigKeySendAgcMode:
                    // Only the mode is returned, even when AGC is disabled; the enable flags have
                    // their own keys further down.
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetAgcMode());
                case JRAccountConfigKeySendAgc:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetAgcTarget());
                case JRAccountConfigKeyRecvAgc:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetRxAgcTarget());
                case JRAccountConfigKeyRecvAgcMode:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetRxAgcMode());
                case JRAccountConfigKeySendAnrMode:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetAnrMode());
                case JRAccountConfigKeySendAnr:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetAnrEnable());
                case JRAccountConfigKeyRecvAnrMode:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetRxAnrMode());
                case JRAccountConfigKeyRecvAnr:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetRxAnrEnable());
                case JRAccountConfigKeyBufferMinDelay:
                    MtcNumber minDelay = new MtcNumber();
                    // Only the minimum delay is needed, so a throwaway holder receives the
                    // max-packet value.
                    MtcCallDb.Mtc_CallDbGetAudioJitterParms(minDelay, new MtcNumber());
                    return String.valueOf(minDelay.getValue());
                case JRAccountConfigKeyBufferMaxPacket:
                    minDelay = new MtcNumber();
                    MtcNumber maxPacket = new MtcNumber();
                    MtcCallDb.Mtc_CallDbGetAudioJitterParms(minDelay, maxPacket);
                    return String.valueOf(maxPacket.getValue());
                case JRAccountConfigKeyVadMode:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetVadMode());
                case JRAccountConfigKeyVad:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetVadEnable());
                case JRAccountConfigKeyAec:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetAecEnable());
                case JRAccountConfigKeyAecMode:
                    // Returns the stored number unchanged, which setAccountConfig wrote as the
                    // caller's value plus one; writing 1 therefore reads back as 2.
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetAecMode());
                case JRAccountConfigKeyFec:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetAudioRed());
                case JRAccountConfigKeyH264PacketMode:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetVideoH264Packetmode());
                case JRAccountConfigKeyH264Payload:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetH264Payload());
                case JRAccountConfigKeyBitrateValue:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetVideoBitrate());
                case JRAccountConfigKeyBitrateControl:
                    // BitrateControl and VideoArs both report the same ARS flag.
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetVideoArs());
                case JRAccountConfigKeyResolutionControl:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetResolutionControl());
                case JRAccountConfigKeyVideoArs:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetVideoArs());
                case JRAccountConfigKeyFramerateMax:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetVideoFramerate());
                case JRAccountConfigKeyVideoFramerateControl:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetFramerateControl());
                case JRAccountConfigKeyVideoFramerate:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetVideoFramerate());
                case JRAccountConfigKeyKeyPeroid:
                    // Integer division back to the caller's unit, so 3000 gives 3 and 2500 gives
                    // 2.
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetKeyPeriod() / 1000);
                case JRAccountConfigKeyFir:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetFir());
                case JRAccountConfigKeyFirByInfo:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetFirByInfo());
                case JRAccountConfigKeyRpsi:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetRpsiEnable());
                case JRAccountConfigKeyVideoFec:
                case JRAccountConfigKeyVoiceFec:
                    // Both FEC keys report the audio redundancy flag.
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetAudioRed());
                case JRAccountConfigKeyNack:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetNackEnable());
                case JRAccountConfigKeySrtpType:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetSrtpCryptoType());
                case JRAccountConfigKeyAudioRtcpmux:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetAudioRtcpMuxEnable());
                case JRAccountConfigKeyVideoRtcpmux:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetVideoRtcpMuxEnable());
                case JRAccountConfigKeyNatType:
                    return String.valueOf(MtcCliDb.Mtc_CliDbGetNatTraversalMode());
                case JRAccountConfigKeyStunServer:
                    return MtcCliDb.Mtc_CliDbGetStunServerName();
                case JRAccountConfigKeyStunServerPort:
                    return String.valueOf(MtcCliDb.Mtc_CliDbGetStunServerPort());
                case JRAccountConfigKeyRtx:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetRtxEnable());
                case JRAccountConfigKeyBem:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetVideoBem());
                case JRAccountConfigKeyRecvAgcEnable:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetRxAgcEnable());
                case JRAccountConfigKeySendAgcEnable:
                    return String.valueOf(MtcCallDb.Mtc_CallDbGetAgcEnable());
                default:
                    break;

            }
        }

        return null;
    }

    /**
     * Collects profile user names by index from 0 up to Mtc_ProfGetUserSize, which is queried
     * again on every pass. An empty profile store gives an empty list, not null.
     */
    List<String> getAccountList() {
        List<String> accountList = new ArrayList<>();
        for (int i = 0; i < MtcProf.Mtc_ProfGetUserSize(); i++) {
            accountList.add(MtcProf.Mtc_ProfGetUser(i));
        }
        return accountList;
    }

    String getCurrentAccount() {
        return MtcProf.Mtc_ProfGetCurUser();
    }

    String getCurrentNumber() {
        // Reads the user name of the profile that is open in the client database, which can differ
        // from the profile list's current user if another profile was opened since.
        return MtcCliDb.Mtc_CliDbGetUserName();
    }

    String getSdkVersion() {
        return MtcVer.Mtc_GetVersion();
    }

    /**
     * Counts the Offline entries in the License section and returns false when there are none.
     * Otherwise it reads that many AppID values by index and returns true at the first one equal
     * to yes. TextUtils.equals treats null and yes as different, so missing values count as no.
     */
    boolean checkIsOfflineLicense() {
        int count = MtcLcs.Mtc_LcsGetSpecifiedKeySize("License", "Offline");
        if (count == 0) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            String value = MtcLcs.Mtc_LcsGetSpecifiedKeyVal("License", "AppID", i);
            if (TextUtils.equals(value, "yes")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts receiving a location message. Without a transId it sets message.state to 9 and fails
     * with no engine call. A non-zero sessId is a pushed session to accept; 0 means fetch by MSRP
     * from the formatted sender number using transId. Success requires the engine to return
     * exactly 0.
     */
    JRResult fetchGeo(JRParam.Message message) {
        String recvNumber = MtcUri.Mtc_UriFormatX(message.senderNumber, false);
        int gInfoId = -1;

        if (TextUtils.isEmpty(message.transId)) {
            message.state = 9;
            return new JRResult(false);
        }

        if (message.sessId != 0) {
            gInfoId = MtcGsGinfo.Mtc_GsGInfoPushAcpt(message.sessId);
        } else {
            gInfoId = MtcGsGinfo.Mtc_GInfoFetchViaMsrp(null, recvNumber, message.transId);
        }
        return new JRResult(gInfoId == 0);
    }

    JRResult pauseFileMessage(JRParam.Message message) {
        // Releases the file session sessId, and a 0 from the engine is success.
        int result = MtcImFile.Mtc_ImFileRelease(message.sessId);

        return new JRResult(result == 0);
    }

    boolean pauseFileMessage(JRMessageItem item) {
        return false;
    }

    /**
     * Sends a file to the formatted recipient and returns a filled outgoing notify (direction 1)
     * whose sender is the current user name. The transfer id, IMDN id and time are read from the
     * session even when sessId is -1, and state tells the caller which case applied.
     */
    MtcMessageNotify sendFile(JRParam.Message message) {
        MtcMessageNotify messageNotify = new MtcMessageNotify();

        String uri = MtcUri.Mtc_UriFormatX(message.recvNumber, false);
        int sessId;
        byte[] thumbData = null;
        // The thumbnail is read only when a path is set. If reading gives null, the plain transfer
        // runs instead of the thumbnail variant.
        if (!TextUtils.isEmpty(message.thumbPath)) {
            thumbData = MtcUtils.File2byte(message.thumbPath);
        }

        if (thumbData != null) {
            sessId = MtcImFile.Mtc_ImFileTrsfCThumb(null, uri, message.filePath, message.fileType, message.duration, thumbData);
        } else {
            sessId = MtcImFile.Mtc_ImFileTrsf(null, null, uri, message.filePath, message.fileType, message.duration);
        }

        String transId = MtcImFile.Mtc_ImFileGetTrsfId(sessId);

        messageNotify.senderNumber = MtcCliDb.Mtc_CliDbGetUserName();
        messageNotify.recvNumber = message.recvNumber;
        messageNotify.direction = 1;

        messageNotify.filePath = message.filePath;
        messageNotify.thumbPath = message.thumbPath;
        messageNotify.fileType = message.fileType;
        messageNotify.duration = message.duration;

        messageNotify.imdnId = MtcImFile.Mtc_ImFileGetImdnMsgId(sessId);
        messageNotify.transId = transId;
        // The engine time is divided by 1000 with long division, so 12345 becomes 12.
        messageNotify.timeStamp = MtcImFile.Mtc_ImFileGetDateTime(sessId) / 1000L;
        messageNotify.messageType = message.messageType;

        // State 4 marks a send that did not start and 1 one that did. Only started sends are
        // stored in MtcSessionStorage, keyed by their transfer id.
        if (sessId == -1) {
            messageNotify.state = 4;
        } else {
            messageNotify.state = 1;
            MtcSessionStorage.getInstance().saveSessionId(transId, sessId);
        }
        return messageNotify;
    }

    /**
     * Picks the transport by size through isPageMessage: pager sends give messageType 1, and
     * larger texts go through a large-message session with argument 4 and give type 2. Unlike
     * sendFile and sendGeo, the sender number is copied from the request, no transfer id is set
     * and nothing is stored in MtcSessionStorage.
     */
    MtcMessageNotify sendText(JRParam.Message message) {
        MtcMessageNotify messageNotify = new MtcMessageNotify();
        messageNotify.direction = 1;
        messageNotify.recvNumber = message.recvNumber;
        messageNotify.senderNumber = message.senderNumber;
        messageNotify.text = message.text;

        int sessId;
        String number = MtcUri.Mtc_UriFormatX(message.recvNumber, false);
        if (getInstance().isPageMessage(message.text)) {
            sessId = MtcIm.Mtc_ImPMsgSend(null, number, message.text, false, true);
            messageNotify.imdnId = MtcIm.Mtc_ImPMsgGetImdnMsgId(sessId);
            messageNotify.timeStamp = MtcIm.Mtc_ImPMsgGetDateTime(sessId) / 1000L;
            messageNotify.messageType = 1;
        } else {
            sessId = MtcImLarge.Mtc_ImLMsgSend(null, number, message.text, 4);
            messageNotify.imdnId = MtcImLarge.Mtc_ImLMsgGetImdnMsgId(sessId);
            messageNotify.timeStamp = MtcImLarge.Mtc_ImLMsgGetDateTime(sessId) / 1000L;
            messageNotify.messageType = 2;
        }

        // -1 from either send gives state 4; any other id gives 1, and the ids and time above are
        // read either way.
        if (sessId == -1) {
            messageNotify.state = 4;
        } else {
            messageNotify.state = 1;
        }

        return messageNotify;
    }

    /**
     * Pushes a coordinate with latitude, longitude, radius and label to the formatted recipient,
     * then fills the notify the same way as sendFile. The sender is the current user and the
     * direction is 1; ids and time are read even on failure. State is 4 for sessId -1, and
     * otherwise 1 with the session saved under its transfer id.
     */
    MtcMessageNotify sendGeo(JRParam.Message message) {
        MtcMessageNotify messageNotify = new MtcMessageNotify();

        String number = MtcUri.Mtc_UriFormatX(message.recvNumber, false);
        int sessId = MtcGsGinfo.Mtc_GsGInfoPushCoord(null, message.latitude, message.longitude, message.radius, number, message.label);
        String transId = MtcGsGinfo.Mtc_GsGInfoGetTrsfId(sessId);

        messageNotify.label = message.label;
        messageNotify.latitude = message.latitude;
        messageNotify.longitude = message.longitude;
        messageNotify.radius = message.radius;
        messageNotify.messageType = message.messageType;

        messageNotify.senderNumber = MtcCliDb.Mtc_CliDbGetUserName();
        messageNotify.recvNumber = message.recvNumber;
        messageNotify.direction = 1;

        messageNotify.imdnId = MtcGsGinfo.Mtc_GsGInfoGetImdnMsgId(sessId);
        messageNotify.transId = transId;
        messageNotify.timeStamp = MtcGsGinfo.Mtc_GsGInfoGetDateTime(sessId) / 1000L;

        if (sessId == -1) {
            messageNotify.state = 4;
        } else {
            messageNotify.state = 1;
            MtcSessionStorage.getInstance().saveSessionId(transId, sessId);
        }
        return messageNotify;
    }

    /**
     * Starts, accepts or resumes a file transfer for a stored message. The peer is the sender for
     * incoming messages (direction 0) and the recipient otherwise. A missing transId fails before
     * any engine call.
     */
    JRResult transferMessage(JRParam.Message message) {
        String thumbPath = message.thumbPath;
        String filePath = message.filePath;
        String fileType = message.fileType;
        int duration = message.duration;
        int fileSize = message.fileSize;
        int transferSize = message.transferSize;
        String transId = message.transId;
        String imdnId = message.imdnId;
        String number = message.direction == 0 ? message.senderNumber : message.recvNumber;
        String uri = MtcUri.Mtc_UriFormatX(number, false);
        byte[] thumbData = TextUtils.isEmpty(thumbPath) ? null : MtcUtils.File2byte(thumbPath);

        int trsfId = -1;
        int sessId = message.sessId;
        if (TextUtils.isEmpty(message.transId)) {
            return new JRResult(false);
        }

        // With transferSize 0 only incoming messages do anything. sessId 0 fetches by MSRP and
        // records the new transfer id in message.transId, and any other sessId is accepted into
        // filePath. An outgoing message with transferSize 0 makes no call and returns false.
        if (message.transferSize == 0) {
            if (message.direction == 0) {
                if (sessId == 0) {
                    trsfId = MtcImFile.Mtc_ImFileFetchViaMsrp(null, uri, transId, filePath, fileType);
                    message.transId = MtcImFile.Mtc_ImFileGetTrsfId(trsfId);
                } else {
                    // Accept returns a status, not an id, so success is mapped to the existing
                    // sessId and failure to -1.
                    trsfId = (MtcImFile.Mtc_ImFileAccept(sessId, filePath) == 0) ? sessId : -1;
                }
            }
        } else {
            // A non-zero transferSize resumes the transfer, as sender or as receiver according to
            // direction, passing fileSize and transferSize through.
            if (message.direction == 1) {
                trsfId = MtcImFile.Mtc_ImFileResumeBySender(null, null, uri, transId, imdnId, filePath, fileType, duration, fileSize, transferSize, thumbData);
            } else {
                trsfId = MtcImFile.Mtc_ImFileResumeByRecver(null, null, uri, transId, filePath, fileType, fileSize, transferSize);
            }
            // message.transId is rewritten from the new transfer whether or not the resume
            // started.
            message.transId = MtcImFile.Mtc_ImFileGetTrsfId(trsfId);

            if (trsfId != -1) {
                return new JRResult(true);
            }
            return new JRResult(false);
        }

        return new JRResult(trsfId != -1);
    }

    /**
     * Sends messageStr inside call callId through the engine's session info request, where 0 means
     * sent. The return is a boxed Boolean that is never null.
     */
    Boolean sendMessage(int callId, String messageStr) {
        int result = MtcCall.Mtc_SessInfo(callId, messageStr);
        if (result == 0) {
            JRLog.printf("Mtc_SessInfo 调用成功");
            return true;
        }
        JRLog.printf("Mtc_SessInfo 调用失败");
        return false;
    }

    /**
     * Places a one-to-one call to the first member only; any further members are ignored. A return
     * other than -1 is the call id and is written to call.callId, and on failure callId is left as
     * it was.
     */
    JRResult call(JRParam.Call call) {
        ArrayList<JRCallMember> memberList = call.memberList;
        if (memberList == null || memberList.size() == 0) {
            return new JRResult(false);
        }

        String callee = MtcUri.Mtc_UriFormatX(call.memberList.get(0).getNumber(), false);
        int result = MtcCall.Mtc_SessCall(callee, null, true, call.isVideo);
        if (result != -1) {
            JRLog.printf("一对一通话发起成功 isVideo %b", call.isVideo);
            call.callId = result;
        } else {
            JRLog.printf("一对一通话发起失败 调用接口失败 %b", call.isVideo);
        }

        return new JRResult(result != -1);
    }

    /**
     * Creates a conference, builds a participant list of type 2 with each member's raw number
     * paired with its formatted URI, and invites the list with call.cookie. The conference id
     * becomes call.callId only when the invite does not return -1. The conference and the list are
     * created whatever the outcome.
     */
    JRResult multiCall(JRParam.Call call) {
        ArrayList<JRCallMember> memberList = call.memberList;
        if (memberList == null || memberList.size() == 0) {
            return new JRResult(false);
        }

        int cid = MtcConf.Mtc_ConfCreate();
        int partpLstHdl = MtcPartp.Mtc_PartpLstCreate(2);

        for (JRCallMember member : call.memberList) {
            String tartget = MtcUri.Mtc_UriFormatX(member.getNumber(), false);
            MtcPartp.Mtc_PartpLstAddPartp(partpLstHdl, member.getNumber(), tartget);
        }

        int ret = MtcConf.Mtc_ConfIvtUserLst(cid, call.cookie, partpLstHdl, false);
        if (ret != -1) {
            call.callId = cid;
        }
        return new JRResult(ret != -1);
    }

    /**
     * Requests a media update on call callId with call.isVideo as the video flag; 0 is success.
     */
    JRResult updateCall(JRParam.Call call) {
        if (call == null) {
            return new JRResult(false);
        }

        int result = MtcCall.Mtc_SessUpdate(call.callId, true, call.isVideo);
        return new JRResult(result == 0);
    }

    /**
     * Answers the peer's update request with call.isVideo as the video flag; the two branches
     * differ only in that flag.
     */
    JRResult answerUpdate(JRParam.Call call) {
        int result = -1;
        if (call.isVideo) {
            result = MtcCall.Mtc_SessUpdateRsp(call.callId, true, true);
        } else {
            result = MtcCall.Mtc_SessUpdateRsp(call.callId, true, false);
        }
        return new JRResult(result == 0);
    }

    /**
     * Answers an incoming call. Conferences are accepted through MtcConf. One-to-one calls go by
     * callType, and any type other than 0 or 1 makes no engine call and fails.
     */
    JRResult answer(JRParam.Call call, boolean isCameraOn) {
        if (call == null) {
            return new JRResult(false);
        }
        int result = -1;

        if (call.isConference) {
            result = MtcConf.Mtc_ConfAcpt(call.callId, null);
        } else {
            // 0: audio, 1: video
            switch (call.callType) {
                case 0:
                    result = MtcCall.Mtc_SessAnswer(call.callId, null, true, false);
                    break;
                case 1:
                    // A video call is answered with video only when the camera is on; otherwise it
                    // is answered audio-only.
                    if (isCameraOn) {
                        result = MtcCall.Mtc_SessAnswer(call.callId, null, true, true);
                    } else {
                        result = MtcCall.Mtc_SessAnswer(call.callId, null, true, false);
                    }
                    break;
                default:
                    break;
            }
        }
        // On success the call record gets begin time now, the logged-in number, state 4 and
        // direction 0, and audio is started.
        if (result == 0) {
            call.beginTime = System.currentTimeMillis();
            call.selfNumber = JRClient.getInstance().getCurLoginNumber();
            call.callState = 4;
            call.callDirection = 0;
            JRMediaDevice.getInstance().startAudio();
        }
        return new JRResult(result == 0);
    }

    JRResult detach(int callId) {
        // -1 means no call, so it fails without an engine call; otherwise the camera is detached
        // from the session.
        if (callId == -1) {
            return new JRResult(false);
        }

        int result = MtcCall.Mtc_SessCameraDetach(callId);
        return new JRResult(result == 0);
    }

    JRResult attach(int callId, String number) {
        // -1 fails at once; otherwise the camera is attached to the session with the given number.
        if (callId == -1) {
            return new JRResult(false);
        }

        int result = MtcCall.Mtc_SessCameraAttach(callId, number);
        return new JRResult(result == 0);
    }

    JRResult startVideo(int callId) {
        // -1 fails at once; otherwise the engine starts video on the session and must return 0.
        if (callId == -1) {
            return new JRResult(false);
        }
        int result = MtcCall.Mtc_SessVideoStart(callId);
        return new JRResult(result == 0);
    }

    /**
     * The engine receives the opposite of call.isMute, so isMute false passes true. Conferences
     * and single calls use their own mute calls.
     */
    JRResult mute(JRParam.Call call) {
        if (call == null) {
            return new JRResult(false);
        }

        int result = -1;
        if (call.isConference) {
            result = MtcConf.Mtc_ConfSetMicMute(call.callId, !call.isMute);
        } else {
            result = MtcCall.Mtc_SessSetMicMute(call.callId, !call.isMute);
        }
        return new JRResult(result == 0);
    }

    /**
     * Conferences use one hold call, with true to hold and false to resume, while single calls
     * have separate hold and unhold calls. The result is true only when the chosen call returns 0.
     */
    JRResult hold(JRParam.Call call) {
        if (call == null) {
            return new JRResult(false);
        }

        // A call flagged isHeld is refused here. Otherwise isHold picks the direction: false
        // holds, and true resumes.
        if (call.isHeld) {
            return new JRResult(false);
        }

        int result = -1;
        if (!call.isHold) {
            if (call.isConference) {
                result = MtcConf.Mtc_ConfHold(call.callId, true);
            } else {
                result = MtcCall.Mtc_SessHold(call.callId);
            }
        } else {
            result = call.isConference ? MtcConf.Mtc_ConfHold(call.callId, false) : MtcCall.Mtc_SessUnhold(call.callId);
        }
        return new JRResult(result == 0);
    }

    /**
     * Sends one DTMF value on a single-call session. There is no conference branch, so callId is
     * always passed to the session call.
     */
    JRResult sendDtmf(JRParam.Call call, int value) {
        if (call == null) {
            return new JRResult(false);
        }

        int result = MtcCall.Mtc_SessDtmf(call.callId, value);
        return new JRResult(result == 0);
    }

    /**
     * Ends a conference or a single call according to isConference, passing the reason code
     * through unchanged.
     */
    JRResult terminate(JRParam.Call call, int reson) {
        if (call == null) {
            return new JRResult(false);
        }

        int result = -1;

        if (call.isConference) {
            result = MtcConf.Mtc_ConfTerm(call.callId, reson, false);
        } else {
            result = MtcCall.Mtc_SessTerm(call.callId, reson);
        }
        return new JRResult(result == 0);
    }

    /**
     * Creates a conference and sets it up with call.cookie. On success call.callId is replaced by
     * the conference id, so a caller that still needs the old session id, for example for ivtSess,
     * must keep it before calling.
     */
    JRResult merge(JRParam.Call call) {
        int cid = MtcConf.Mtc_ConfCreate();
        int result = MtcConf.Mtc_ConfSetup(cid, call.cookie);

        if (result == 0) {
            call.callId = cid;
        }

        return new JRResult(result == 0);
    }

    /**
     * Invites each existing session, given as a decimal id string, into conference cid. The result
     * of each invite is not checked and the method always reports success. A non-numeric entry
     * throws NumberFormatException and stops the remaining invites.
     */
    JRResult ivtSess(ArrayList<String> list, int cid) {
        for (String s : list) {
            MtcConf.Mtc_ConfIvtSess(cid, Integer.parseInt(s));
        }
        return new JRResult(true);
    }

    JRResult addMultiCallMember(int callId, String target) {
        // The target is normalised by country code and then formatted as a URI, the same two steps
        // removeMultiCallMember uses, so both address a member the same way.
        target = MtcUtils.formatPhoneByCountryCode(target);
        target = MtcUri.Mtc_UriFormatX(target, false);
        int result = MtcConf.Mtc_ConfIvtUser(callId, target);
        return new JRResult(result == 0);
    }

    JRResult removeMultiCallMember(int callId, String target) {
        target = MtcUtils.formatPhoneByCountryCode(target);
        target = MtcUri.Mtc_UriFormatX(target, false);
        // Kicks the formatted target from conference callId; 0 is success.
        int result = MtcConf.Mtc_ConfKickUser(callId, target);
        return new JRResult(result == 0);
    }

    String getCallSessionName(int callId) {
        // Returns the empty string for -1 without asking the engine.
        if (callId == -1) {
            return "";
        }
        return MtcCall.Mtc_SessGetName(callId);
    }

    String getStatistics(JRParam.Call call) {
        String stat = null;
        // Video calls report only video statistics and audio calls only audio statistics, returned
        // as the engine gives them.
        if (call.isVideo) {
            stat = MtcCall.Mtc_SessGetVideoStat(call.callId);
        } else {
            stat = MtcCall.Mtc_SessGetAudioStat(call.callId);
        }
        return stat;
    }

    // A text is sent as a pager message if its (Base64-encoded, when enabled) size is at most 900 bytes
    boolean isPageMessage(String msg) {
        boolean isCpimBase64EncodeEnable = MtcImDb.Mtc_ImDbGetCpimBase64EncodeEnable();
        if (isCpimBase64EncodeEnable) {
            // The byte count uses the platform default encoding, so a multi-byte character counts
            // more than once.
            int pendingData = msg.getBytes().length;

            int pad = 0;
            // Base64 emits 4 characters for every 3 input bytes, so the length is first padded up
            // to a multiple of 3; for example, 10 bytes pad by 2 to 12 and encode to 16.
            if ((pendingData % 3) != 0) {
                pad = 3 - (pendingData % 3);
            }

            int roundUp = (pendingData + pad);
            int encodesize = (roundUp * 4 / 3);

            // The cut-off falls at 675 raw bytes: 675 encodes to exactly 900 and stays a pager
            // message, while 676 pads to 678 and encodes to 904.
            if (encodesize > 900) {
                return false;
            } else {
                return true;
            }
        } else {
            // Without encoding the raw byte count is compared, so up to 900 bytes qualify.
            if (msg.getBytes().length > 900) {
                return false;
            } else {
                return true;
            }
        }
    }

    int getRegState() {
        // Returns the client's registration state exactly as the engine reports it.
        return MtcCli.Mtc_CliGetRegState();
    }

    int getErrorCode() {
        // Returns the license module's last error code.
        return MtcLcs.Mtc_LcsGetErrCode();
    }

    /**
     * Opens the profile for login.userName and starts the client. A non-zero start result is
     * returned as failure without logging in. On 0 the five fields from login are written,
     * conference subscription is enabled and everything is committed before Mtc_CliLogin, which
     * gets the current network type and an IPv4 or IPv6 address chosen by the profile's UseIpv4
     * flag. True means Mtc_CliLogin returned 0.
     */
    boolean login(JRParam.Login login) {
        MtcCli.Mtc_CliOpen(login.userName);
        int cliId = MtcCli.Mtc_CliStart();
        int result = cliId;
        if (cliId == 0) {
            MtcCliDb.Mtc_CliDbSetPComService(login.pcPComService);
            MtcCliDb.Mtc_CliDbSetPComReg(login.pcPComReg);
            MtcCliDb.Mtc_CliDbSetPComNsInfo(login.pcPComNsInfo);
            MtcCliDb.Mtc_CliDbSetPSipRegPort(login.sipRegPushPort);
            MtcCliDb.Mtc_CliDbSetPSipRegIp(login.sipPushRegIp);
            MtcConfDb.Mtc_ConfDbSetConfSubsEnable(true);
            MtcCliDb.Mtc_CliDbApplyAll();
            MtcProf.Mtc_ProfSaveProvision();
            boolean useIPv4 = MtcCliDb.Mtc_CliDbGetUseIpv4();
            result = MtcCli.Mtc_CliLogin(JRNet.getInstance().getNetType(), JRNet.getInstance().getIP(useIPv4));
        }
        return result == 0;
    }

    boolean logout() {
        // True only when the engine's logout returns 0.
        int result = MtcCli.Mtc_CliLogout();
        return result == 0;
    }

    /**
     * Makes username the current profile and copies call-database values into fields: ARS
     * parameters, video resolution and the session timer settings. setAccountConfig and
     * getAccountConfig use the session timer copy, so open should run before them for a profile;
     * otherwise a single timer key is written with zeros for the other two. The second timer value
     * is read and dropped, matching the 0 that setAccountConfig always writes there.
     */
    public void open(String username) {
        MtcCli.Mtc_CliOpen(username);

        MtcNumber brHi = new MtcNumber();
        MtcNumber brLo = new MtcNumber();
        MtcNumber frHi = new MtcNumber();
        MtcNumber frLo = new MtcNumber();
        MtcCallDb.Mtc_CallDbGetVideoArsParm(brHi, brLo, frHi, frLo);
        mBrHi = brHi.getValue();
        mBrLo = brLo.getValue();
        mFrHi = frHi.getValue();
        mFrLo = frLo.getValue();

        MtcNumber videoResolutionW = new MtcNumber();
        MtcNumber videoResolutionH = new MtcNumber();
        MtcCallDb.Mtc_CallDbGetVideoResolution(videoResolutionW, videoResolutionH);
        mVideoResolutionW = videoResolutionW.getValue();
        mVideoResolutionH = videoResolutionH.getValue();

        MtcNumber sessTmrInfoType = new MtcNumber();
        MtcNumber sessTmrInfoDummy = new MtcNumber();
        MtcNumber sessTmrInfoLen = new MtcNumber();
        MtcNumber sessTmrInfoMinLen = new MtcNumber();
        MtcCallDb.Mtc_CallDbGetSessTmrInfo(sessTmrInfoType, sessTmrInfoDummy, sessTmrInfoLen, sessTmrInfoMinLen);
        mSesstmrInfoType = sessTmrInfoType.getValue();
        mSesstmrInfoLen = sessTmrInfoLen.getValue();
        mSesstmrInfoMinLen = sessTmrInfoMinLen.getValue();

        // The SIP instance flag is set without ApplyAll or SaveProvision.
        MtcCliDb.Mtc_CliDbSetSipInstanceEnable(true);
    }

    /**
     * Removes the first occurrence only, so a listener added twice must be removed twice, and
     * removing one that is not registered does nothing.
     */
    void removeMtcNotifyListener(MtcNotifyListener listener) {
        if (mMtcNotifyListeners != null) {
            mMtcNotifyListeners.remove(listener);
        }
    }

    /**
     * Delivers the notify to listeners in the order they were added, on the caller's thread. The
     * loop reads the size again on each pass, so a listener added during dispatch is also called
     * in the same pass.
     */
    void notify(JRNotify notify) {
        if (sMtcEngine == null) {
            sMtcEngine = getInstance();
        }
        for (int i = 0; i < mMtcNotifyListeners.size(); i++) {
            mMtcNotifyListeners.get(i).onNotify(notify);
        }
    }

    /**
     * Sends an NTP request with argument 0, unlike the 1 used at the end of initialize; 0 from the
     * engine is success.
     */
    JRResult ntpRequestForSystem() {
        int result = MtcNtp.Mtc_NtpReq(0);
        return new JRResult(result == 0);
    }
}

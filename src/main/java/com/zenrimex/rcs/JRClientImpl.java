/*
 * Drives the SDK client through initialization, license handling, login and logout, and passes the
 * results to registered callbacks. startInitWithAppkey stores the app key and identifier, restores
 * saved server addresses, initializes the engine and then fetches fresh addresses. Engine events
 * arrive in onNotify, which starts client init, reports login or logout and forwards state
 * changes. Client init uses a local or asset license file first and downloads one when the
 * engine's error allows it. mState is shared by these paths: 0 until client init succeeds, 1 after
 * init or logout, 3 after login; results are posted to the main thread through JRClientThread.
 */
package com.zenrimex.rcs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenrimex.cmcc.app.lemon.MtcCliCfg;
import com.zenrimex.cmcc.app.lemon.MtcCliConstants;
import com.zenrimex.cmcc.app.lemon.MtcVer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;

/**
 * 包含方法
 * setCapServerAddress 设置capability server地址。
 * getCapServerAddress 获取capability server地址。
 * getSDKVersion 获取SDK版本号。
 */
public class JRClientImpl extends JRClient implements JRNetCallback, MtcEngine.MtcNotifyListener {
    /**
     * Message code for the delayed address refresh; AddressHandler acts only on messages carrying
     * it.
     */
    private static final int ADDRESS_WAIT_TIMER = 1;
    private static final String SDT_SERVER = "sdt.rcs-platform.example";
    private static final String DMS_SERVER = "dms.rcs-platform.example";
    /**
     * Each notify method iterates a copy of this list, so a listener may add or remove listeners
     * while it is being called.
     */
    private final ArrayList<JRClientCallback> mCallbacks = new ArrayList<>();
    private Context mContext;
    /**
     * When false, a deregistration notice is followed by an explicit logout call in onNotify.
     */
    private boolean mEnableReLogin = true;
    //记录sdk init到server状态
    private int mState;
    private String mAppKey;
    private String mCuei;
    private String capServerAddress;

    /**
     * Must run on the main thread because the no-argument AddressHandler binds to the calling
     * thread's looper, which ties the refresh timer to the main looper. Registering here lets
     * onNotify receive engine events from the moment the instance exists.
     */
    JRClientImpl() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must initiate it in the mainThread");
        }
        MtcEngine.getInstance().addMtcNotifyListener(this);
        addressHandler = new AddressHandler();
    }

    /**
     * Downloads the license and retries engine client init only if the download succeeds. An
     * interim failed result is reported first, with reason 6 after a successful download or 5
     * after a failed one, keeping mState at 0; on success a second result then comes from the init
     * attempt.
     */
    private void downloadLicenseAndInitClient() {
        JRNetworkRequest.getInstance().downloadLicense(new JRNetworkRequest.DownloadLicenseListener() {
            @Override
            public void onResult(boolean success) {
                notifyClientInit(false, success ? 6 : 5);
                if (success) {
                    if (MtcEngine.getInstance().initClient().succ) {
                        notifyClientInit(true, 0);
                    } else {
                        notifyClientInit(false, translateFromMtcReason(MtcEngine.getInstance().getErrorCode()));
                    }
                }
            }
        });
    }

    /**
     * 检查本地是否存在签名文件，如果不存在，则从asset中拷贝到files目录。
     * @return true 存在
     */
    private boolean existsLicenseFile() {
        String licensePath = mContext.getFilesDir().getAbsolutePath() + "/license.sign";
        File file = new File(licensePath);
        if (file.exists()) {
            return true;
        }
        AssetManager assetManager = mContext.getAssets();
        try {
            // Opening the asset first makes a missing asset throw IOException here, so the method
            // returns false without copying anything.
            assetManager.open("license.sign");
            MtcUtils.saveAssetFile(mContext, "license.sign", licensePath);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * On success the platform and DMS addresses are saved, pushed to the engine config and
     * JRAutoServerManager, set as the capability address, and a refresh is scheduled. On failure
     * nothing changes and no retry is scheduled.
     */
    private void getServerAddress(String cuei) {
        JRNetworkRequest.getInstance().startAutoServerWithType(0, new JRNetworkRequest.AddressRequestCallback() {
            @Override
            public void result(boolean success, String dmsAddress, long dmsAddressTimeInterval, String sdkPlatformAddress, long sdkPlatformTimeInterval) {
                if (success) {
                    SharedPreferences preferences = mContext.getSharedPreferences("sdk_platform_address", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("sdk_platform_address_key", sdkPlatformAddress);
                    // These preference writes reach storage only when apply runs below, after the
                    // engine and manager have been updated.
                    editor.putLong("sdk_platform_address_valid_data_key", sdkPlatformTimeInterval);
                    MtcCliCfg.Mtc_CliCfgSetNtpSmpSrvHst(sdkPlatformAddress.replace("https://", ""));
                    MtcCliCfg.Mtc_CliCfgSetNtpDmsSrvHst(dmsAddress);
                    JRAutoServerManager.getInstance().setDmsServerAddress(dmsAddress);
                    JRAutoServerManager.getInstance().setDmsServerValidTimeInterval(dmsAddressTimeInterval);
                    JRAutoServerManager.getInstance().setSdkServerAddress(sdkPlatformAddress);
                    JRAutoServerManager.getInstance().setSdkServerAddressTimeInterval(sdkPlatformTimeInterval);
                    editor.apply();
                    setCapServerAddress(sdkPlatformAddress);
                    JRNetworkRequest.getInstance().uploadSDKState(cuei);
                    // The refresh follows the shorter of the two validity periods, counted in
                    // days; a negative value schedules nothing.
                    long currentInterval = Math.min(dmsAddressTimeInterval, sdkPlatformTimeInterval);
                    if (currentInterval < 0) {
                        return;
                    }
                    //有效期（天）到期后重新获取地址
                    Message message = Message.obtain();
                    message.what = ADDRESS_WAIT_TIMER;
                    message.obj = cuei;
                    // Days become milliseconds in long arithmetic: 7 days gives 7 * 86,400,000 =
                    // 604,800,000 ms.
                    addressHandler.sendMessageDelayed(message, currentInterval * 24 * 60 * 60 * 1000);
                }
            }
        });
    }

    /**
     * Runs only while mState is 0. With a license file it tries engine init directly; a failure
     * reason of 7, 8, 9, 10 or 12 falls through to a download, while 11 or 100 stops after
     * reporting. Engine code 60168 maps to 11 and ends here, whereas 60164 maps to 7 and triggers
     * the download.
     */
    private void initClient() {
        if (mState != 0) {
            return;
        }
        if (existsLicenseFile()) {
            //client初始化
            if (MtcEngine.getInstance().initClient().succ) {
                notifyClientInit(true, 0);
                return;
            } else {
                int reason = translateFromMtcReason(MtcEngine.getInstance().getErrorCode());
                notifyClientInit(false, reason);
                if (!needDownloadLicense(reason)) {
                    return;
                }
            }
        }
        downloadLicenseAndInitClient();
    }

    private void initHttpClient() {
        //初始化okhttp，使用系统默认的证书与主机名校验
        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        // Requests made through OkHttpUtils after this point use the client built here.
        OkHttpUtils.initClient(client);
    }

    /**
     * Decides, for initClient, whether a failed init falls back to downloading a license; reasons
     * 11 and 100 do not.
     */
    private boolean needDownloadLicense(int reason) {
        return reason == 7 ||
                reason == 8 ||
                reason == 9 ||
                reason == 10 ||
                reason == 12;
    }

    /**
     * A failure resets mState to 0, which reopens both initClient and startInitWithAppkey, and a
     * success sets it to 1. The state changes at once, while the callbacks run later on the main
     * thread.
     */
    private void notifyClientInit(final boolean result, final int reason) {
        JRLog.printf("notifyClientInit, result:%b, reason:%d", result, reason);
        if (result) {
            mState = 1;
        } else {
            mState = 0;
        }
        JRClientThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (JRClientCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.onClientInitResult(result, reason);
                }
            }
        });
    }

    /**
     * Only success changes state: it sets 3, requests a server time sync and reports the login
     * with the identifier, number and app key. A failure leaves mState unchanged and only notifies
     * the callbacks.
     */
    private void notifyLogin(final boolean result, final int reason) {
        JRLog.printf("notifyLogin, result:%b, reason:%d", result, reason);
        if (result) {
            mState = 3;
            //同步服务器时间
            JRNtpHelper.getInstance().reqNtpTime();
            JRNetworkRequest.getInstance().loginOrLogout(true, mCuei, getCurLoginNumber(), mAppKey);
        }
        JRClientThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (JRClientCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.onClientLoginResult(result, reason);
                }
            }
        });
    }

    /**
     * Drops mState back to 1, initialized but logged out, and reports the logout to the server
     * before notifying the callbacks.
     */
    private void notifyLogout() {
        JRLog.printf("notifyLogout");
        mState = 1;
        JRNetworkRequest.getInstance().loginOrLogout(false, mCuei, getCurLoginNumber(), mAppKey);
        JRClientThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (JRClientCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.onClientLogoutResult();
                }
            }
        });
    }

    /**
     * Forwards the engine's raw state and reason without translating them or touching mState.
     */
    private void notifyStateChange(final int state, final int reason) {
        JRLog.printf("notifyStateChange, state:%d, reason:%d", state, reason);
        JRClientThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (JRClientCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.onClientStateChange(state, reason);
                }
            }
        });
    }

    /**
     * 将mtc*类型转换为jr client类型
     *
     * @param mtcReason mtc type
     * @return client type
     */
    private int translateFromMtcReason(int mtcReason) {
        // Maps six engine codes to client reasons and every other code to 12. For example, 60165
        // gives 8, and an unlisted code gives 12, which needDownloadLicense accepts.
        switch (mtcReason) {
            case 60160:
                return 100;
            case 60164:
                return 7;
            case 60165:
                return 8;
            case 60166:
                return 9;
            case 60167:
                return 10;
            case 60168:
                return 11;
            default:
                return 12;
        }
    }

    @Override
    public void addCallback(JRClientCallback callback) {
        // Duplicates, compared by equals, are ignored, so a listener is called once per event.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public String getAppKey() {
        return mAppKey;
    }

    @Override
    public String getCapServerAddress() {
        return capServerAddress;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getCurAccount() {
        return MtcEngine.getInstance().getCurrentAccount();
    }

    @Override
    public String getCurLoginNumber() {
        return MtcEngine.getInstance().getCurrentNumber();
    }

    @Override
    public String getSDKVersion() {
        return MtcVer.Mtc_GetVersion();
    }

    @Override
    public int getState() {
        return mState;
    }

    /**
     * A true result only means the engine accepted the request; the actual login outcome arrives
     * later through onNotify. An empty name fails without notifying anyone. An engine rejection is
     * reported with the translated reason, and unless that reason is 100, a license download with
     * no listener is started.
     */
    @Override
    public boolean login(String userName) {
        if (TextUtils.isEmpty(userName)) {
            JRLog.printf("login userName empty");
            return false;
        }
        JRParam.Login param = new JRParam.Login();
        param.userName = userName;
        if (MtcEngine.getInstance().login(param)) {
            JRLog.printf("login succ");
            return true;
        } else {
            int reason = translateFromMtcReason(MtcEngine.getInstance().getErrorCode());
            notifyLogin(false, reason);
            if (reason != 100) {
                JRNetworkRequest.getInstance().downloadLicense(null);
            }
        }
        return false;
    }

    @Override
    public boolean logout() {
        return MtcEngine.getInstance().logout();
    }

    @Override
    public boolean noNeedUploadCallParameters() {
        return false;
    }

    @Override
    public void onNetChange(final int netType, final int movementState) {
        // Every network type except -2 triggers a new server time request.
        if (netType != -2) {
            JRNtpHelper.getInstance().reqNtpTime();
        }
    }

    @Override
    public void onNotify(JRNotify notify) {
        if (notify == null || notify.clientNotify == null) {
            return;
        }
        String type = notify.clientNotify.type;
        switch (type) {
            // The success notice starts client init; the failure notice reports reason 11, which
            // also sets mState back to 0.
            case "type_client_npt_request_succ":
                initClient();
                break;
            case "type_client_npt_request_failed":
                notifyClientInit(false, 11);
                break;
            case "type_client_state_change":
                // While this check reports expiry, state changes are dropped entirely, with no
                // login, logout or state callbacks.
                if (JRAutoConfig.getInstance().isCPExpired()) {
                    return;
                }
                if (notify.clientNotify.state == MtcCliConstants.MTC_REG_STATE_REGED) {
                    notifyLogin(true, 0);
                } else if (notify.clientNotify.state == MtcCliConstants.MTC_REG_STATE_UNREGING) {
                    // Logout is reported as soon as deregistration starts; with auto re-login
                    // disabled, an explicit logout follows.
                    notifyLogout();
                    if (!mEnableReLogin) {
                        logout();
                    }
                }
                // Every state, including registered and deregistering, is also forwarded raw.
                notifyStateChange(notify.clientNotify.state, notify.clientNotify.reason);
                break;
            default:
                break;
        }
    }

    @Override
    public void removeCallback(JRClientCallback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public void setAutoReLogin(boolean enable) {
        mEnableReLogin = enable;
    }

    @Override
    public void setCapServerAddress(String address) {
        capServerAddress = address;
    }

    @Override
    public void startInitWithAppkey(Context context, String appKey, String cuei) {
        // A second call is ignored unless a failed client init has reset mState to 0.
        if (mState != 0) {
            JRLog.printf("sdk already init");
            return;
        }
        mState = 0;
        mContext = context;
        mAppKey = appKey;
        mCuei = cuei;

        initHttpClient();

        //获取server地址
        if (TextUtils.isEmpty(capServerAddress)) {
            SharedPreferences preferences = mContext.getSharedPreferences("sdk_platform_address", Context.MODE_PRIVATE);
            capServerAddress = preferences.getString("sdk_platform_address_key", "https://" + SDT_SERVER);
            JRAutoServerManager.getInstance().setSdkServerAddress(capServerAddress);
        }
        if (TextUtils.isEmpty(JRAutoServerManager.getInstance().getDmsServerAddress())) {
            SharedPreferences preferences = mContext.getSharedPreferences("sdk_platform_address", Context.MODE_PRIVATE);
            JRAutoServerManager.getInstance().setDmsServerAddress(preferences.getString("rcs_dms_address_key", DMS_SERVER));
        }
        //网络变化监听
        JRNet.getInstance().initialize(context);
        JRNet.getInstance().addCallBack(this);

        //初始化Mtc
        JRParam.InitSdk param = new JRParam.InitSdk();
        param.context = context;
        param.dmsServer = JRAutoServerManager.getInstance().getDmsServerAddress().isEmpty() ? DMS_SERVER : JRAutoServerManager.getInstance().getDmsServerAddress().replace("https://", "");
        param.sdtServer = JRAutoServerManager.getInstance().getSdkServerAddress().isEmpty() ? SDT_SERVER : JRAutoServerManager.getInstance().getSdkServerAddress().replace("https://", "");
        JRResult result = MtcEngine.getInstance().initialize(param);
        // An engine failure is reported with the result's cookie as the reason, but the address
        // fetch below still runs.
        if (!result.succ) {
            notifyClientInit(false, result.cookie);
        }
        JRNetworkRequest.getInstance().getNetIp();
        // This first fetch schedules the next one on success, which keeps the addresses
        // refreshing.
        getServerAddress(cuei);
    }

    /**
     * Re-fetches addresses when a refresh message fires, passing on the identifier carried in the
     * message.
     */
    @SuppressLint("HandlerLeak")
    private class AddressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ADDRESS_WAIT_TIMER) {
                String cuei = (String) msg.obj;
                getServerAddress(cuei);
            }
        }
    }

    /**
     * Assigned in the constructor on the main thread; getServerAddress sends delayed refresh
     * messages to it.
     */
    private final AddressHandler addressHandler;
}

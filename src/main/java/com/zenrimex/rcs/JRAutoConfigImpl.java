/*
 * Runs device provisioning and its renewal. The start methods hand a request to MtcEngine and keep
 * the returned cpId, and onNotify matches engine notifications against that id before reporting to
 * registered callbacks on the main thread. When the profile expires, the instance logs out, waits
 * for calls to end, or re-provisions the current account. Failed re-provisioning is retried twice,
 * one second apart, before falling back to a timer set to the profile's validity time. Delayed
 * steps go through CPTimerHandler, which acts through singletons because it holds no reference to
 * this object. mCurrentUser, isConfigProfileExpired and mRetryCount are shared across all these
 * paths.
 */
package com.zenrimex.rcs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.zenrimex.cmcc.app.lemon.MtcCliCfg;
import com.zenrimex.cmcc.app.lemon.MtcCliDb;
import com.zenrimex.cmcc.app.lemon.MtcCp;
import com.zenrimex.cmcc.app.lemon.MtcCpDb;
import com.zenrimex.cmcc.app.lemon.MtcProf;
import com.zenrimex.cmcc.app.lemon.MtcProfDb;
import com.zenrimex.cmcc.app.lemon.MtcProvDb;

import java.util.ArrayList;

class JRAutoConfigImpl extends JRAutoConfig implements JRCallCallback, MtcEngine.MtcNotifyListener {
    /**
     * Message codes for the three delayed steps CPTimerHandler runs: the expiry timer, a retry,
     * and the wait for the last call to end.
     */
    private static final int CP_WAIT_EXPIRED_CLOCK = 1111;
    private static final int CP_WAIT_RETRY_CLOCK = 1112;
    private static final int CP_WAIT_TALKING_DONE = 1113;
    private final CPTimerHandler cpTimerHandler;
    /**
     * Static so the retry and expiry paths, which call the four-argument startAutoConfigWithCUEI,
     * reuse the vendor values from the last explicit start.
     */
    public static String vendorName;
    public static String vendorVersion;

    JRAutoConfigImpl()
    {
        // The no-argument Handler created below binds to the calling thread's Looper, so this
        // check makes every delayed step run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must call it in the mainThread");
        }

        // Registers for engine notifications, which arrive in onNotify.
        MtcEngine.getInstance().addMtcNotifyListener(this);

        cpTimerHandler = new JRAutoConfigImpl.CPTimerHandler();
    }

    private int cp(String account) {
        MtcCli.Mtc_CliOpen(account);
        // The number gets a +86 prefix unless it already has one; for example, "13800000000"
        // becomes "+8613800000000".
        String msisdn = account.startsWith("+86") ? account : "+86" + account;
        // The same normalized number is stored as both IMSI and MSISDN.
        MtcCpDb.Mtc_CpDbSetImsi(msisdn);
        MtcCpDb.Mtc_CpDbSetSrvAddr("dms.operator.example");
        MtcCpDb.Mtc_CpDbSetMsisdn(msisdn);
        MtcCpDb.Mtc_CpDbSetSrvRoot("/");
        MtcCpDb.Mtc_CpDbSetTmrLenWaitPt(240);
        MtcProvDb.Mtc_ProvDbSetSmsPort(0);
        MtcProvDb.Mtc_ProvDbSetCliVer("1");
        MtcProvDb.Mtc_ProvDbSetCliVendor("1");
        MtcProvDb.Mtc_ProvDbSetTmnlModel("1");
        MtcProvDb.Mtc_ProvDbSetTmnlSwVer("1");
        MtcProvDb.Mtc_ProvDbSetTmnlVendor("1");
        MtcProvDb.Mtc_ProvDbSetTmnlType("APP");
        MtcCliDb.Mtc_CliDbSetRoamType(0);
        MtcCliCfg.Mtc_CliCfgSetRegSrvType(4);
        MtcProfDb.Mtc_ProfDbSetCpEnable(true);
        // Settings are applied and the provision is saved before the client starts and the request
        // is sent.
        MtcCliDb.Mtc_CliDbApplyAll();
        MtcProf.Mtc_ProfSaveProvision();
        MtcCli.Mtc_CliStart();
        // One provisioning request; the OTP prompt in MtcEngine answers it.
        int cpId = MtcCp.Mtc_Cp(2, null);
        Log.e("AutoConfigImpl", "cpId:" + cpId);

        // onNotify compares incoming notifications against this id to pick out this run's
        // notifications.
        return cpId;
    }

    /**
     * Static nested class, so it reaches the configuration through JRAutoConfig.getInstance() and
     * MtcEngine. Messages whose obj is not a non-empty account are dropped.
     */
    private static class CPTimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String uid = (String) msg.obj;

            if (TextUtils.isEmpty(uid)) return;

            switch (msg.what) {
                case CP_WAIT_EXPIRED_CLOCK:
                    boolean isNeedLogin = true;
                    JRLog.printf("custom clock run -> reCp ...");
                    JRNotify notify = JRNotify.createWithAutoConfig(7);
                    JRNotify.AutoConfig.AutoConfigExpired expired = notify.autoConfig.autoConfigExpired;
                    // re-login only when still registered
                    if (MtcEngine.getInstance().getRegState() != 2) isNeedLogin = false;
                    expired.isNeedLogin = isNeedLogin;
                    MtcEngine.getInstance().notify(notify);
                    break;
                case CP_WAIT_RETRY_CLOCK:
                    JRLog.printf("custom clock run -> reTryCp ...");
                    // Retries with the account carried in the message, an empty vender string and
                    // the shared vendor values.
                    JRAutoConfig.getInstance().startAutoConfigWithCUEI(uid,"", vendorName, vendorVersion);
                    break;
                case CP_WAIT_TALKING_DONE:
                    JRLog.printf("custom clock run -> waiting the call is done...");
                    // Marks the profile expired and posts an expired notification that always asks
                    // for login, because this step runs only after expiry was deferred during a
                    // call.
                    JRAutoConfig.getInstance().setCPExpired(true);
                    JRNotify notify1 = JRNotify.createWithAutoConfig(7);
                    JRNotify.AutoConfig.AutoConfigExpired expired1 = notify1.autoConfig.autoConfigExpired;
                    expired1.isNeedLogin = true;
                    MtcEngine.getInstance().notify(notify1);
                    break;
            }
        }
    }

    /**
     * Listeners notified on the main thread; addCallback skips duplicates.
     */
    private final ArrayList<JRAutoConfigCallback> mCallbacks = new ArrayList<>();
    /**
     * Account being re-provisioned after expiry; an empty string means there is none.
     */
    private String mCurrentUser;
    private boolean isNeedLogin;
    private boolean isConfigProfileExpired = false;
    /**
     * Id of the current provisioning run. It is set by each successful start and by
     * requestOTPCodeWithAccount; onNotify ignores notifications carrying any other id.
     */
    private int mCpId;
    /**
     * Counts retries since the last expiry; after two, a failure arms the long expiry timer
     * instead.
     */
    private int mRetryCount = 0;
    /**
     * Set while a call exists; expiry handling defers re-provisioning until it clears.
     */
    private boolean mHasCallGoing = false;

    @Override
    public void addCallback(JRAutoConfigCallback callback) {
        if (!mCallbacks.contains(callback)) mCallbacks.add(callback);
    }

    @Override
    public boolean isCPExpired() {
        return isConfigProfileExpired;
    }

    @Override
    public void onCallItemAdd(JRCallItem item) {
        mHasCallGoing = true;
    }

    @Override
    public void onCallItemRemove(JRCallItem item, int lastError) {
        // Returns while the call storage holds more than one item, so the flag clears only when at
        // most one item remains.
        if (JRCallStorage.getInstance().getItemMap().size() > 1) return;
        mHasCallGoing = false;
        // A deferred expiry resumes 1500 ms later through CP_WAIT_TALKING_DONE, carrying the
        // current account.
        if (isConfigProfileExpired) {
            Message msg1 = Message.obtain();
            msg1.what = CP_WAIT_TALKING_DONE;
            msg1.obj = JRClient.getInstance().getCurAccount();
            cpTimerHandler.sendMessageDelayed(msg1, 1500);
        }
    }

    @Override
    public void onCallItemUpdated(JRCallItem item, int updateType) {

    }

    @Override
    public void onCallMessageReceived(JRCallItem item, String msg) {

    }

    @Override
    public void onNotify(JRNotify notify) {
        switch (notify.type) {
            case "type_client":
                // Client state changes matter only while an expiry is being handled. State 2 ends
                // the expiry, and state 0 restarts the expiry handling with login required.
                if (!isConfigProfileExpired) return;
                if (notify.clientNotify.state == 2) {
                    mCurrentUser = "";
                    isConfigProfileExpired = false;
                }
                if (notify.clientNotify.state == 0) {
                    notifyAutoConfigExpired(true);
                }
                break;
            case "type_auto_config":
                // Each result type is accepted only for the current mCpId, so notifications from
                // earlier runs are dropped. The expired type 7 has no id check.
                if (notify.autoConfig.type == 1 &&
                        notify.autoConfig.autoConfigOk.cpId == mCpId) {

                    // On success the client is switched to use the provisioned credentials before
                    // the result is reported.
                    MtcCliDb.Mtc_CliDbSetUserIdPolicy(1);
                    MtcCliCfg.Mtc_CliCfgSetRegSrvType(4);
                    MtcCliDb.Mtc_CliDbSetUseDmPwd(true);
                    MtcCliDb.Mtc_CliDbApplyAll();

                    notifyAutoConfigResult(true, 0);
                }
                if (notify.autoConfig.type == 2 &&
                        notify.autoConfig.autoConfigFailed.cpId == mCpId) {
                    notifyAutoConfigResult(false, notify.autoConfig.autoConfigFailed.errCode);
                }
                if (notify.autoConfig.type == 3 &&
                        notify.autoConfig.autoConfigPromptMSISDN.cpId == mCpId) {
                    notifyAutoConfigStateUpdate(JRAutoConfigConstants.AUTO_CONFIG_UPDATE_PROMPT_MSISD);
                }
                if (notify.autoConfig.type == 4 &&
                        notify.autoConfig.autoConfigPromptOTP.cpId == mCpId) {
                    notifyAutoConfigStateUpdate(JRAutoConfigConstants.AUTO_CONFIG_UPDATE_PROMPT_OTP);
                }
                if (notify.autoConfig.type == 5 &&
                        notify.autoConfig.autoConfigRecvMsg.cpId == mCpId) {
                    notifyAutoConfigRecvMessage(notify.autoConfig.autoConfigRecvMsg.message,
                            notify.autoConfig.autoConfigRecvMsg.title);
                }
                if (notify.autoConfig.type == 7) {
                    notifyAutoConfigExpired(notify.autoConfig.autoConfigExpired.isNeedLogin);
                }
                break;
        }
    }

    @Override
    public void removeCallback(JRAutoConfigCallback callback) {
        if (mCallbacks.contains(callback)) mCallbacks.remove(callback);
    }

    @Override
    public boolean requestOTPCodeWithAccount(String account) {
        JRParam.AutoConfig p = new JRParam.AutoConfig();
        p.phoneNumber = account;
        // mCpId is set before the engine call so that startAutoConfigWithOTPCode and onNotify use
        // this run's id.
        mCpId = cp(account);
        p.cpId = mCpId;
        return MtcEngine.getInstance().requestOTPCodeWithAccount(p).isSucceed;
    }

    @Override
    public void setCPExpired(boolean CPExpired) {
        isConfigProfileExpired = CPExpired;
    }

    @Override
    public boolean startAutoConfig(String account, String password) {
        JRParam.AutoConfig p = new JRParam.AutoConfig();
        // Returns false at once when the net type is -2 or no DMS address is known. The password
        // goes into the vender field, and the shared vendor values are read but not changed.
        if (JRNet.getInstance().getNetType() == -2) return false;
        String addr = JRAutoServerManager.getInstance().getDmsServerAddress();

        if (TextUtils.isEmpty(addr)) {
            JRLog.printf("dms address is valid");
            return false;
        }
        p.address = addr;
        p.cuei = account;
        p.vender = password;
        p.vendorName = vendorName;
        p.vendorVersion = vendorVersion;
        JRAutoConfigResult result = MtcEngine.getInstance().startAutoConfigWithAccount(p);
        // mCpId changes only on success, so a failed start leaves the previous run's id in place.
        if (result.isSucceed) mCpId = result.cpId;
        return result.isSucceed;
    }

    @Override
    public boolean startAutoConfigWithCUEI(final String CUEI, String vender,String vendorName, String vendorVersion) {
        JRParam.AutoConfig p = new JRParam.AutoConfig();
        if (JRNet.getInstance().getNetType() == -2) return false;
        String addr = JRAutoServerManager.getInstance().getDmsServerAddress();
        if (TextUtils.isEmpty(addr)) {
            JRLog.printf("dms address is valid");
            return false;
        }
        p.address = addr;
        p.cuei = CUEI;
        p.vender = vender;
        p.vendorName = vendorName;
        p.vendorVersion = vendorVersion;
        // Saved here for later retries and for re-provisioning after expiry.
        JRAutoConfigImpl.vendorName = vendorName;
        JRAutoConfigImpl.vendorVersion = vendorVersion;
        JRAutoConfigResult result = MtcEngine.getInstance().startAutoConfig(p);
        if (result.isSucceed) mCpId = result.cpId;
        return result.isSucceed;
    }

    @Override
    public boolean startAutoConfigWithCUEI(String addr, String CUEI, String vender, String vendorName, String vendorVersion) {
        JRParam.AutoConfig p = new JRParam.AutoConfig();
        // Uses the caller's address instead of the DMS lookup.
        if (JRNet.getInstance().getNetType() == -2) return false;
        p.address = addr;
        p.cuei = CUEI;
        p.vender = vender;
        p.vendorName = vendorName;
        p.vendorVersion = vendorVersion;
        JRAutoConfigImpl.vendorName = vendorName;
        JRAutoConfigImpl.vendorVersion = vendorVersion;
        JRAutoConfigResult result = MtcEngine.getInstance().startAutoConfig(p);
        if (result.isSucceed) mCpId = result.cpId;
        return result.isSucceed;
    }

    @Override
    public boolean startAutoConfigWithOTPCode(String code) {
        JRParam.AutoConfig p = new JRParam.AutoConfig();
        p.code = code;
        // Relies on the mCpId set by the preceding requestOTPCodeWithAccount.
        p.cpId = mCpId;
        return MtcEngine.getInstance().startAutoConfigWithOTPCode(p).succ;
    }

    private void notifyAutoConfigExpired(final boolean isNeedLogin) {
        // Records the expiry, resets the retry count and targets the account that is logged in
        // now.
        this.isNeedLogin = isNeedLogin;
        isConfigProfileExpired = true;
        mCurrentUser = JRClient.getInstance().getCurAccount();
        mRetryCount = 0;
        String description;
        // During a call nothing more happens here; onCallItemRemove resumes the process once calls
        // end. With client state 3 it logs out, and a later state 0 client notification re-enters
        // this method. Otherwise it re-provisions directly.
        if (!mHasCallGoing) {
            if (JRClient.getInstance().getState() == 3) {
                JRClient.getInstance().logout();
                description = "cp expired -> logout...";
            } else {
                startAutoConfigWithCUEI(mCurrentUser, "", vendorName,vendorVersion);
                description = "cp expired -> reCp...";
            }
            JRLog.printf(description);
        }
    }

    private void notifyAutoConfigRecvMessage(final String message, final String title) {
        // Callbacks always run on the main looper, whatever thread delivered the notification.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (JRAutoConfigCallback callback : mCallbacks) {
                    callback.onAutoConfigReceivedAgreement(message, title);
                }
            }
        });
    }

    /**
     * During an expiry, success with login needed logs back in without telling callbacks, and any
     * other success clears the expiry state and reports. During an expiry, a failure retries after
     * 1000 ms while mRetryCount is 0 or 1. The next failure arms the expiry timer and then either
     * logs in or clears the state, still without reporting. Only failures outside an expiry reach
     * the callbacks.
     */
    private void notifyAutoConfigResult(final boolean succeed, final int reason) {
        int delayMillis = 0;

        if (succeed) {

            // Cancels any pending expiry timer now that provisioning has succeeded.
            if (cpTimerHandler.hasMessages(CP_WAIT_EXPIRED_CLOCK)) {
                cpTimerHandler.removeMessages(CP_WAIT_EXPIRED_CLOCK);
            }

            if (!TextUtils.isEmpty(mCurrentUser) && isConfigProfileExpired && isNeedLogin) {
                JRClient.getInstance().login(mCurrentUser);
                JRLog.printf("after cp reLogin... ");
                return;
            }

            isConfigProfileExpired = false;
            mCurrentUser = "";
        } else {

            if ((!TextUtils.isEmpty(mCurrentUser)) && isConfigProfileExpired) {

                if (mRetryCount < 2) {
                    Message msg = Message.obtain();
                    msg.what = CP_WAIT_RETRY_CLOCK;
                    msg.obj = mCurrentUser;
                    delayMillis = 1000;
                    startCPHandler(msg, delayMillis);
                    mRetryCount++;
                    return;
                } else {
                    Message msg1 = Message.obtain();
                    msg1.what = CP_WAIT_EXPIRED_CLOCK;
                    msg1.obj = mCurrentUser;
                    // The validity time is converted from seconds to milliseconds; for example,
                    // 3600 gives 3,600,000 ms before CP_WAIT_EXPIRED_CLOCK runs the expiry again.
                    int delay = MtcCpDb.Mtc_CpDbGetVerValidTime() * 1000;
                    delayMillis = delay;
                    startCPHandler(msg1, delayMillis);

                    if (isNeedLogin) {
                        JRClient.getInstance().login(mCurrentUser);
                    } else {
                        // Without login, the expiry state is cleared, so later client
                        // notifications are ignored.
                        mRetryCount = 0;
                        mCurrentUser = "";
                        isConfigProfileExpired = false;
                    }
                    return;
                }
            }
        }

        JRLog.printf("notifyAutoConfigResult, result:%b, reason:%d", succeed, reason);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (JRAutoConfigCallback callback : mCallbacks) {
                    callback.onAutoConfigResult(succeed, reason);
                }
            }
        });
    }

    private void notifyAutoConfigStateUpdate(final int state) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (JRAutoConfigCallback callback : mCallbacks) {
                    callback.onAutoConfigStateChanged(state);
                }
            }
        });
    }

    private void startCPHandler(Message msg, long delayMillis) {
        cpTimerHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Maps five engine reason codes to small result codes; any other code gives 6.
     */
    public static int translateFromMtcReason(int result) {
        switch (result) {
            case 60160:
                return 100;
            case 60164:
                return 1;
            case 60165:
                return 2;
            case 60166:
                return 3;
            case 60167:
                return 4;
            default:
                return 6;
        }
    }
}

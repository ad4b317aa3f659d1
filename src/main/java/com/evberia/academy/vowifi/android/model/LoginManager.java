/*
 * Keeps the client logged in. It registers for client, auto-configuration and network callbacks,
 * logs in with the first stored account, and falls back to auto-configuration when no account is
 * stored. Idle client states, failed login results and failed auto-config results all raise one
 * shared retryCount; at 10 it resets to 0 and notifies every LoginListener. A successful
 * registration resets the count and reports onLoggedIn. Delayed steps run through a single
 * Handler.
 */
package com.evberia.academy.vowifi.android.model;

import android.os.Handler;

import com.evberia.academy.vowifi.base.utils.SpUtils;
import com.evberia.academy.vowifi.base.utils.Utils;
import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.zenrimex.cmcc.app.lemon.MtcCliConstants;
import com.zenrimex.rcs.JRAccount;
import com.zenrimex.rcs.JRAutoConfig;
import com.zenrimex.rcs.JRAutoConfigCallback;
import com.zenrimex.rcs.JRClient;
import com.zenrimex.rcs.JRClientCallback;
import com.zenrimex.rcs.JRNet;
import com.zenrimex.rcs.JRNetCallback;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class LoginManager
        implements JRAutoConfigCallback, JRClientCallback, JRNetCallback {
    /**
     * A HashSet ignores duplicate adds. The notify loops iterate this set directly, so a listener
     * must not add or remove listeners from inside a callback.
     */
    private final Set<LoginListener> listeners = new HashSet<>();
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that first
     * calls getInstance. That thread must have a Looper.
     */
    private final Handler handler = new Handler();
    private int retryCount;

    /**
     * The account used by the last login attempt. autoConfigTask sets it, so a successful
     * auto-config logs in with that number.
     */
    private String currentAccount;

    /**
     * Reads the saved user and token through SpUtils and starts auto-configuration; the result
     * arrives in onAutoConfigResult.
     */
    private final Runnable autoConfigTask = new Runnable() {
        @Override
        public void run() {
            currentAccount = SpUtils.getString(Utils.getContext(), "app_user");
            String token = SpUtils.getString(Utils.getContext(), "token");
            JRAutoConfig.getInstance().startAutoConfig(currentAccount, token);
        }
    };

    private final Runnable loginTask = new Runnable() {
        @Override
        public void run() {
            if (JRAccount.getInstance().getAccountList().isEmpty()) {
                relogin();
            } else {
                currentAccount = getFirstAccount();
                if (!JRClient.getInstance().login(currentAccount)) {
                    // Reposts itself every 200 ms while login returns false. These retries leave
                    // retryCount unchanged.
                    handler.postDelayed(loginTask, 200);
                }
            }
        }
    };

    /**
     * Runs once, on the first getInstance call; from then on this instance receives all three
     * kinds of callback.
     */
    private LoginManager() {
        // 添加监听
        JRClient.getInstance().addCallback(this);
        JRAutoConfig.getInstance().addCallback(this);
        JRNet.getInstance().addCallBack(this);
    }

    private static class InstanceHolder {
        private static final LoginManager INSTANCE = new LoginManager();
    }

    public static LoginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    @Override
    public void onClientInitResult(boolean result, int resultDetails) {
        // 客户端初始化结果通知

    }

    /**
     * 重试次数达到上限时调用：重置计数并通知 LoginListener
     */
    private void onRetryLimitReached() {
        retryCount = 0;
        for (LoginListener l : listeners) {
            l.onRetryLimitReached();
        }
    }

    private boolean hasAccount() {
        List<String> accountList = JRAccount.getInstance().getAccountList();
        return accountList != null && !accountList.isEmpty();
    }

    private String getFirstAccount() {
        return JRAccount.getInstance().getAccountList().get(0);
    }

    /**
     * 登陆状态变化
     * - status == 0：重试计数加一，按错误码清除账号或关闭客户端，
     *   未达上限时重新登陆，否则调用 onRetryLimitReached
     * - status == 2：重置计数并通知 onLoggedIn
     */
    @Override
    public void onClientStateChange(int status, int errCode) {
        // 客户端状态更改通知
        for (LoginListener l : listeners) {
            // Every state change, including REGED, first sends onReset to all listeners.
            l.onReset();
        }
        if (status == MtcCliConstants.MTC_REG_STATE_IDLE) {
            retryCount++;
            // These errors delete all stored accounts, so the relogin that follows finds none and
            // starts auto-configuration. Other errors only close the client, and relogin reuses
            // the first account.
            if (errCode == MtcCliConstants.MTC_CLI_REG_ERR_SRV_FORBIDDEN ||
                    errCode == MtcCliConstants.MTC_CLI_REG_ERR_INVALID_USER ||
                    errCode == MtcCliConstants.MTC_CLI_REG_ERR_AUTH_FAILED) {
                clearAccounts();

            } else {
                MtcCli.Mtc_CliClose();
            }
            // The count is incremented before this check. With retryCount at 9, an idle state
            // raises it to 10 and reports the limit instead of logging in again.
            if (retryCount >= 10) {
                onRetryLimitReached();
            } else {
                relogin();
            }
        } else if (status == MtcCliConstants.MTC_REG_STATE_REGED) {
            // 已登录
            retryCount = 0;
            for (LoginListener l : listeners) {
                l.onLoggedIn();
            }
        }
    }

    @Override
    public void onClientLoginResult(boolean result, int reason) {
        // 客户端登录结果通知
         if(!result){
             // Only counts the failure; no retry is started here.
             retryCount++;
             if (retryCount >= 10){
                 onRetryLimitReached();
             }
         }
    }

    /**
     * 自动配置结果
     * - 成功：使用当前账号登陆
     * - 失败：未达重试上限时清除账号并重新登陆，否则调用 onRetryLimitReached
     */
    @Override
    public void onAutoConfigResult(boolean success, int reason) {
        // 自动配置结果通知
        if (success) {
            JRClient.getInstance().login(currentAccount);
        } else {
            // Here the count is checked before it is incremented. From 9, a failure raises it to
            // 10 and still logs in again, and only the next failure reports the limit.
            if (retryCount >= 10) {
                onRetryLimitReached();
            } else {
                retryCount++;
                clearAccounts();
                relogin();
            }
        }
    }

    @Override
    public void onAutoConfigStateChanged(int state) {
        // 自动配置状态更改通知

    }

    @Override
    public void onAutoConfigReceivedAgreement(String agreementName, String url) {
        // 自动配置收到协议通知
    }

    /**
     * Posts ConnectionEvent(113) on the default EventBus.
     */
    @Override
    public void onClientLogoutResult() {
        // 客户端注销结果通知
        EventBus.getDefault().post(new ConnectionEvent(113));
    }

    @Override
    public void onNetChange(int newState, int oldState) {
        // Acts only when the network comes back from state -2, and only when an account exists.
        if (newState != -2 && oldState == -2 && hasAccount()) {
            currentAccount = getFirstAccount();
            if (!JRClient.getInstance().login(currentAccount)){
                // Falls back to loginTask, which keeps retrying itself every 200 ms.
                handler.postDelayed(loginTask, 200);
            }
        }
    }

    /**
     * 关闭客户端并通知 onReset，有账号时直接登陆，否则延时启动自动配置
     */
    public void relogin() {
        MtcCli.Mtc_CliClose();
        for (LoginListener l : listeners) {
            l.onReset();
        }
        // Listeners have already received onReset. With no account, autoConfigTask is posted after
        // 300 ms instead of a login.
        if (hasAccount()) {
            currentAccount = getFirstAccount();
            JRClient.getInstance().login(currentAccount);
        } else {
            handler.postDelayed(autoConfigTask, 300);
        }
    }

    public void removeListener(LoginListener l) {
        listeners.remove(l);
    }

    public void clearAccounts() {
        // Closes the client before deleting each stored account by number.
        MtcCli.Mtc_CliClose();
        List<String> accountList = JRAccount.getInstance().getAccountList();
        for (String number : accountList) {
            JRAccount.getInstance().deleteAccount(number);
        }
    }

    public void addListener(LoginListener l) {
        listeners.add(l);
    }

    /**
     * onLoggedIn follows a REGED state, onReset follows every state change and every relogin, and
     * onRetryLimitReached fires when retryCount reaches 10.
     */
    public interface LoginListener {
        void onLoggedIn();

        void onReset();

        void onRetryLimitReached();

    }
}

/*
 * Adds an account by automatic configuration through JRAutoConfig, verified with a one-time code,
 * and registers itself as the callback. requestOtp checks the phone number, requests a code for it
 * and starts a 60-second countdown. startAutoConfig sends the code that was typed in. The callback
 * sets autoConfigSucceeded, and that flag decides what onPause and onDestroy do. On failure they
 * delete the profile for the requested number; on success they set registration server type 4 and
 * apply the client database.
 */
package com.evberia.academy.vowifi.android.call;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.text.TextUtils;

import com.evberia.academy.vowifi.android.model.ConnectionEvent;
import com.evberia.academy.vowifi.android.ui.views.RegisterView;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.FormatUtils;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.zenrimex.cmcc.app.lemon.MtcCliCfg;
import com.zenrimex.cmcc.app.lemon.MtcCliDb;
import com.zenrimex.cmcc.app.lemon.MtcProf;
import com.zenrimex.rcs.JRAutoConfig;
import com.zenrimex.rcs.JRAutoConfigCallback;
import com.zenrimex.rcs.JRAutoConfigConstants;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

public class AutoConfigPresenter extends BasePresenter<RegisterView> implements JRAutoConfigCallback {

    /**
     * Stays false until onAutoConfigResult reports success, and a later failure sets it back to
     * false.
     */
    private boolean autoConfigSucceeded = false;

    private String phoneNumber;

    private Disposable countdownTimer;

    /**
     * True from startCountdown until the countdown completes or the expired-code result stops it.
     */
    private boolean countdownRunning = false;

    private void startCountdown() {
        countdownRunning = true;
        // intervalRange(0, 61, 0, 1s) emits 0 to 60: the first value at once, then one per second.
        // The countdown therefore shows "60" down to "0" over 60 seconds and then completes.
        countdownTimer = Flowable.intervalRange(0L, 61L, 0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // For example, tick 15 shows "45".
                        view.showCountdown("" + (60L - aLong));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        view.resetOtpButton();
                        countdownRunning = false;
                    }
                })
            .subscribe();
    }

    @Override
    public void initialize() {
        JRAutoConfig.getInstance().addCallback(this);
    }

    /**
     * showError controls only the toasts. A number shorter than 11 characters fails silently even
     * when showError is true, so "1380000" returns false without a toast.
     */
    public boolean checkPhoneNumber(boolean showError) {
        String account = view.getPhoneNumber();
        if (TextUtils.isEmpty(account)) {
            if (showError) {
                ToastUtils.postLong("手机号不能为空");
            }
            return false;
        }
        if (account.length() < 11) {
            return false;
        }
        if (!FormatUtils.isPhoneNumber(account)) {
            if (showError) {
                ToastUtils.postLong("手机号格式不正确");
            }
            return false;
        }
        return true;
    }

    public boolean checkOtpCode(boolean showError) {
        String otp = view.getOtpCode();
        if (TextUtils.isEmpty(otp)) {
            if (showError) {
                ToastUtils.postLong("验证码不能为空");
            }
            return false;
        }
        // Any length other than exactly 6 fails silently, whatever showError is.
        if (otp.length() != 6) {
            return false;
        }
        if (!FormatUtils.isVerificationCode(otp)) {
            if (showError) {
                ToastUtils.postLong("验证码格式不正确");
            }
            return false;
        }
        return true;
    }

    @Override
    public void loadData() { }

    public boolean isCountdownRunning() {
        return countdownRunning;
    }

    public void requestOtp() {
        if (!checkPhoneNumber(true)) {
            return;
        }
        // The number is kept so that onPause and onDestroy can delete this number's profile if
        // configuration does not succeed.
        phoneNumber = view.getPhoneNumber();
        JRAutoConfig.getInstance().requestOTPCodeWithAccount(phoneNumber);
        startCountdown();
    }

    public void startAutoConfig() {
        String otp = view.getOtpCode();
        // The code is sent as typed, without calling checkOtpCode first.
        JRAutoConfig.getInstance().startAutoConfigWithOTPCode(otp);
    }

    @Override
    public void onAutoConfigResult(boolean success, int resultCode) {
        if (success) {
            ToastUtils.postShort("添加成功");
            autoConfigSucceeded = true;
            ((Activity) view.getContext()).finish();
        } else {
            autoConfigSucceeded = false;
            String errMsg;
            // Each listed result code selects its own toast, and any other code gets the generic
            // "unknown error" toast.
            switch (resultCode) {
                case 0xE001: {errMsg = "请求超时，请稍后重试";}break;
                case 0xE002: {errMsg = "网络错误，请稍后重试";}break;
                case 0xE003: {errMsg = "您的手机暂未开通当前业务";}break;
                case 0xE009: {errMsg = "验证码错误，请重新获取验证码";}break;
                case 0xE00A: {errMsg = "您的手机暂未开通当前业务";}break;
                case 0xE00D: {errMsg = "服务器错误，请稍后重试";}break;
                // For this code the countdown stops early and the button resets, so a new code can
                // be requested at once. It returns before the common toast below, so only this
                // toast is shown.
                case 0xE28F: {
                    ToastUtils.postShort("验证码失效，请重新获取验证码");
                    if (countdownTimer != null && !countdownTimer.isDisposed()) {
                        countdownTimer.dispose();
                    }
                    view.resetOtpButton();
                    countdownRunning = false;
                    return;
                }
                default: {errMsg = "未知错误";}break;
            }
            ToastUtils.postShort(errMsg);
        }
    }

    @Override
    public void onAutoConfigReceivedAgreement(String agreementName, String url) {

    }

    @Override
    public void onAutoConfigStateChanged(int newState) {
        if (newState == JRAutoConfigConstants.AUTO_CONFIG_UPDATE_PROMPT_OTP) {
            ToastUtils.postShort("发送验证码成功");
        }
    }

    @Override
    public void onPause() {
        // onPause runs each time the screen pauses, so this clean-up or apply step can run more
        // than once per screen.
        if (!autoConfigSucceeded) {
            MtcProf.Mtc_ProfDeleteUser(phoneNumber);
            EventBus.getDefault().post(new ConnectionEvent(113));
        } else {
            MtcCliCfg.Mtc_CliCfgSetRegSrvType(4);
            MtcCliDb.Mtc_CliDbApplyAll();
            // Success posts ConnectionEvent 117 here; failure posts 113.
            EventBus.getDefault().post(new ConnectionEvent(117));
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!autoConfigSucceeded) {
            MtcProf.Mtc_ProfDeleteUser(phoneNumber);
        } else {
            MtcCliCfg.Mtc_CliCfgSetRegSrvType(4);
            MtcCliDb.Mtc_CliDbApplyAll();
        }
        // Unlike onPause, onDestroy posts 113 whatever the outcome.
        EventBus.getDefault().post(new ConnectionEvent(113));
        if (countdownTimer != null && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
            countdownTimer = null;
        }
        // The callback is removed last, after the timer has been disposed.
        JRAutoConfig.getInstance().removeCallback(this);
    }
}

/*
 * Asks the account service to send a verification-code message. sendOtpMessage wraps the account
 * and a numeric type in an OTPMsgRequestBean, serializes it with Gson and posts it asynchronously.
 * The bean's toString output is logged before sending, and the caller's NetResponseCallback
 * receives the result.
 */
package com.evberia.academy.vowifi.android.model.impl;

import android.util.Log;

import com.evberia.academy.vowifi.android.AppConstants;
import com.evberia.academy.vowifi.android.model.bean.NetResponseCallback;
import com.evberia.academy.vowifi.android.model.bean.OTPMsgRequestBean;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

public class SendOtpModel {
    public void sendOtpMessage(String account, int type, final NetResponseCallback<String> callback) {
        // The type value is passed through unchanged, and this method adds no check on it.
        OTPMsgRequestBean bean = new OTPMsgRequestBean(account, type);
        Log.e("getCode", bean.toString());
        OkHttpUtils
                .postString()
                .url(AppConstants.accountUrl("https://service.example/vo/sendMsg"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(bean))
                .build()
                .execute(callback);
    }
}

/*
 * Sends an unbind request for an account to the account service. The JSON body holds the account,
 * a fixed appType and the password as a lowercase MD5 hex digest, and OkHttpUtils posts it
 * asynchronously. The caller's NetResponseCallback receives the result.
 */
package com.evberia.academy.vowifi.android.model.impl;

import android.util.Log;

import com.evberia.academy.vowifi.android.AppConstants;
import com.evberia.academy.vowifi.android.model.bean.NetResponseCallback;
import com.evberia.academy.vowifi.base.utils.CryptoUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

import org.json.JSONObject;

public class CancelUserModel {

    private String TAG = "CancelUserModle";
    /**
     * 注销用户
     */
    public void unbindAccount(String account, String password, NetResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", account);
            jsonObject.put("appType", "voWifi");
            // Lowercasing gives the server one fixed case whatever CryptoUtils returns. If
            // building the JSON throws, the stack trace is printed and the request is still sent
            // with whatever fields were added before the failure.
            jsonObject.put("password", CryptoUtils.md5Hex(password).toLowerCase());

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "modifyPassword: " + account);
        OkHttpUtils
                .postString()
                .url(AppConstants.accountUrl("https://service.example/vo/unbind"))
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }
}

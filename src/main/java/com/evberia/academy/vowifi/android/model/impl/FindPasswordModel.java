/*
 * Resets a forgotten password through the account service. resetPassword builds a JSON body from
 * the account, a fixed appType, the verification code and both new-password entries, each hashed
 * to lowercase MD5 hex. It posts the body asynchronously with OkHttpUtils and parses the reply
 * into a LoginEntity for the caller's ResultCallback.
 */
package com.evberia.academy.vowifi.android.model.impl;

import android.util.Log;

import com.evberia.academy.vowifi.android.AppConstants;
import com.evberia.academy.vowifi.android.model.ResultCallback;
import com.evberia.academy.vowifi.android.model.bean.LoginEntity;
import com.evberia.academy.vowifi.base.utils.CryptoUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class FindPasswordModel {
    private String TAG = "FindPasswordModle";
    public void resetPassword(String account, String newPassword, String newPasswordAgain, String code, final ResultCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", account);
            jsonObject.put("appType", "voWifi");
            jsonObject.put("code", code);
            // The two entries are hashed and sent separately, and nothing here checks that they
            // match.
            jsonObject.put("newPassword", CryptoUtils.md5Hex(newPassword).toLowerCase());
            jsonObject.put("newPasswordAgain", CryptoUtils.md5Hex(newPasswordAgain).toLowerCase());

        } catch (Exception e) {
            // A JSON error is only printed, and the request still goes out with the fields added
            // so far.
            e.printStackTrace();
        }
        Log.e(TAG, "forgetPassword: " + account);
        OkHttpUtils
                .postString()
                .url(AppConstants.accountUrl("https://service.example/vo/forgetPassword"))
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The caller gets only the exception message, not the exception or the
                        // call.
                        callback.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null body is reported as a failure with a fixed message. Any other
                        // body is parsed and passed to onSuccess whatever status it holds, so the
                        // caller must inspect the LoginEntity to tell success from a rejection by
                        // the server.
                        if (response != null) {
                            LoginEntity loginEntity = new Gson().fromJson(response, LoginEntity.class);
                            callback.onSuccess(loginEntity);
                        }else{
                            callback.onFailure("找回密码失败");
                        }
                    }
                });
    }
}

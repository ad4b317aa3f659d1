/*
 * Registers a new account through the account service. register builds a JSON body with the
 * account, a fixed appType, authType 2, the verification code, and the password and its
 * confirmation, each hashed to lowercase MD5 hex. It posts the body asynchronously through
 * OkHttpUtils. Network errors reach ResultCallback.onFailure as the exception message. Any
 * response body is parsed with Gson into a LoginEntity and passed to onSuccess.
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

public class RegisterModel {

    private String TAG = "RegisterModle";
    public void register(String account, String password, String code,String checkPassword, final ResultCallback callback) {
        Log.e(TAG, "Base_Url: https://service.example/vo/register");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", account);
            jsonObject.put("appType", "voWifi");
            jsonObject.put("authType", 2);
            jsonObject.put("code", code);
            jsonObject.put("password", CryptoUtils.md5Hex(password).toLowerCase());
            // Both entries are sent separately, and nothing here checks that they match.
            jsonObject.put("passwordAgain", CryptoUtils.md5Hex(checkPassword).toLowerCase());
        } catch (Exception e) {
            // A JSON error is only printed, and registration is still sent with the fields added
            // so far.
            e.printStackTrace();
        }
        Log.e(TAG, "register: " + account);
        OkHttpUtils
                .postString()
                .url(AppConstants.accountUrl("https://service.example/vo/register"))
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, final int id) {
                        callback.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "register response received");
                        LoginEntity loginEntity  =new Gson().fromJson(response,LoginEntity.class);
                        callback.onSuccess(loginEntity);
                    }

                });

    }
}

/*
 * Sends a logout request holding the account and login token as JSON. It hands the reply, parsed
 * as a LoginEntity, or the error message to a ResultCallback.
 */
package com.evberia.academy.vowifi.android.model.impl;

import android.util.Log;

import com.evberia.academy.vowifi.android.AppConstants;
import com.evberia.academy.vowifi.android.model.ResultCallback;
import com.evberia.academy.vowifi.android.model.bean.LoginEntity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class LogoutModel {


    private String tag = "UserCenterModle";

    public void logout(String userName, String token, final ResultCallback callback){

        // A null userName or token leaves that key out, since JSONObject.put removes the mapping
        // for a null value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account",userName);
            jsonObject.put("appType","voWifi");
            jsonObject.put("loginToken",token);
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.e(tag, "loginOut: " + userName);
        final String url = AppConstants.accountUrl("https://dms.cuopen.net/vo/logout");
        // The post is asynchronous, so logout returns before onError or onResponse runs.
        OkHttpUtils.postString().url(url).content(jsonObject.toString()).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute( new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(tag, " loginOut response received");
                // The logout reply reuses LoginEntity, so its code, msg and success are read the
                // same way as for login.
                LoginEntity loginEntity = new Gson().fromJson(response, LoginEntity.class);
                callback.onSuccess(loginEntity);
            }
        });
    }
}

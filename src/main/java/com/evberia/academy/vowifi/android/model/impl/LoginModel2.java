/*
 * Sends a token-based login request as JSON and reports the parsed LoginEntity, or the error
 * message, through a ResultCallback. login builds the body, resolves the endpoint through
 * AppConstants.accountUrl and posts it asynchronously with OkHttpUtils. The StringCallback then
 * forwards whichever outcome arrives, and login itself returns before either callback runs.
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

public class LoginModel2 {
    private String tag = "LoginModle";

    public void login(String userName, String token , final ResultCallback callback){

        JSONObject jsonObject = new JSONObject();
        // The keys are literals, but a null userName or token removes that key, because
        // JSONObject.put drops the mapping for a null value.
        try {
            jsonObject.put("account",userName);
            jsonObject.put("appType","voWifi");
            jsonObject.put("authType",5);
            jsonObject.put("loginToken",token);
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.e(tag, "login: " + userName);
        final String url = AppConstants.accountUrl("https://dms.cuopen.net/vo/login");
        OkHttpUtils.postString().url(url).content(jsonObject.toString()).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute( new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(tag, "onError: "+e.getMessage() );
                // getMessage() can be null, so onFailure may receive null instead of text.
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(tag, " login response received");
                // An empty response body makes fromJson return null, which is then passed to
                // onSuccess, so callers must check the entity before reading it.
                LoginEntity loginEntity = new Gson().fromJson(response, LoginEntity.class);
                callback.onSuccess(loginEntity);
            }
        });
    }

}

/*
 * Base callback for the OkHttp utility. It reads the reply body as text, logs it, and has Gson
 * build a BaseNetResponse, so subclasses only handle the success and error outcomes.
 */
package com.evberia.academy.vowifi.android.model.bean;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class NetResponseCallback<T> extends Callback<BaseNetResponse<T>> {

    private String TAG = NetResponseCallback.class.getSimpleName();

    @Override
    public BaseNetResponse<T> parseNetworkResponse(Response response, int id) throws IOException {
        // string() consumes the body, so each response can be read this way only once.
        String jsonStr = response.body().string();
        Log.e(TAG,"jsonStr: "+jsonStr);
        Gson gson = new Gson();
        Type type = new TypeToken<BaseNetResponse<T>>(){}.getType();
        BaseNetResponse<T> netResponse = gson.fromJson(jsonStr, type);
        return netResponse;
    }

}

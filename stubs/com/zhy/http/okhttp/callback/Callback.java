// Stand-in for Callback of the com.zhy "okhttputils" library (not served by any registry),
// written from this app's callers. OkHttpUtils calls parseNetworkResponse on a background thread,
// then onResponse or onError on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}

// Stand-in for OkHttpUtils of the com.zhy "okhttputils" library (not served by any registry),
// written from this app's callers. It builds OkHttp 3 requests, sends them on the client given to
// initClient, and calls the callback on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {

    private static OkHttpClient client = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * GET; params go into the query string.
     */
    public static RequestBuilder get() {
        return new RequestBuilder(RequestBuilder.GET);
    }

    /**
     * POST of a form; with addFile it becomes multipart.
     */
    public static RequestBuilder post() {
        return new RequestBuilder(RequestBuilder.FORM);
    }

    /**
     * POST of content as the body, typed by mediaType.
     */
    public static RequestBuilder postString() {
        return new RequestBuilder(RequestBuilder.STRING);
    }

    public static class RequestBuilder {
        static final int GET = 0, FORM = 1, STRING = 2;

        private final int kind;
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Headers.Builder headers = new Headers.Builder();
        private MultipartBody.Builder multipart;
        private String content;
        private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

        RequestBuilder(int kind) {
            this.kind = kind;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestBuilder addHeader(String key, String value) {
            headers.add(key, value);
            return this;
        }

        public RequestBuilder addFile(String name, String filename, File file) {
            if (multipart == null) {
                multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            }
            // Every file part is typed application/octet-stream in this stub. The okhttputils
            // library instead guesses the type from the file name, and uses
            // application/octet-stream only when no type is known.
            multipart.addFormDataPart(name, filename,
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            return this;
        }

        public RequestBuilder content(String content) {
            this.content = content;
            return this;
        }

        public RequestBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public RequestCall build() {
            Request.Builder builder = new Request.Builder().headers(headers.build());
            if (kind == GET) {
                HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    urlBuilder.addQueryParameter(e.getKey(), e.getValue());
                }
                return new RequestCall(builder.url(urlBuilder.build()).get().build());
            }
            RequestBody body;
            if (kind == STRING) {
                body = RequestBody.create(mediaType, content);
            } else if (multipart != null) {
                // Here the form fields are appended after the file parts. The library adds the
                // fields first and the files after them, so the order of the parts differs.
                for (Map.Entry<String, String> e : params.entrySet()) {
                    multipart.addFormDataPart(e.getKey(), e.getValue());
                }
                body = multipart.build();
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                body = form.build();
            }
            return new RequestCall(builder.url(url).post(body).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * Sends the request in the background. A transport failure, a non-2xx status (the message
         * ends with the code) or a parse failure reaches onError; otherwise the parsed result reaches
         * onResponse. Both run on the main thread, with id 0.
         */
        public <T> void execute(final Callback<T> callback) {
            // Unlike the library, this stub runs no onBefore or onAfter callback around the
            // request. It also does not check whether the call was cancelled before it parses the
            // response.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    sendError(call, e, callback);
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            sendError(call, new IOException("request failed, response code is: " + response.code()), callback);
                            return;
                        }
                        final T result = callback.parseNetworkResponse(response, 0);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, 0);
                            }
                        });
                    } catch (Exception e) {
                        sendError(call, e, callback);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private static void sendError(final Call call, final Exception e, final Callback<?> callback) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e, 0);
                }
            });
        }
    }
}

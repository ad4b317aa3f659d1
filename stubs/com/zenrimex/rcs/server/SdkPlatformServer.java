// Stand-in for the SDK platform server that JRNetworkRequest talks to (server addresses, SDK state, capability
// check, call start/ring/time/change/end reports, log upload, licence download). A JDK HttpServer on 127.0.0.1
// that keeps what the SDK reports in memory. Its licence download always refuses (HTTP 403, the download's error path).
// Point the SDK at it with the preference sdk_platform_address_key (file sdk_platform_address) = getBaseUrl(),
// set before JRClient.startInitWithAppkey (see pointSdk).
package com.zenrimex.rcs.server;

import android.content.Context;

import com.evberia.academy.vowifi.server.LoopbackServer;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SdkPlatformServer extends LoopbackServer<SdkPlatformServer> {
    private static final String PREFIX = "/rest2/client/";
    private final Gson gson = new Gson();
    private int cidSeq;
    /** Paths of every request received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** bundleId to the CUEI of its last uploadSDKState. */
    public final Map<String, String> sdkStates = new ConcurrentHashMap<>();
    /** msisdn to "1" (online) or "0" (offline), from the login/logout events. */
    public final Map<String, String> online = new ConcurrentHashMap<>();
    /** uuid to the call's reported fields (delegate, ring, time, change and end reports merged). */
    public final Map<String, Map<String, String>> calls = new ConcurrentHashMap<>();

    public SdkPlatformServer() {
        super("/");
    }

    /** Writes the SDK's own address setting so that the next startInitWithAppkey uses this server. */
    public void pointSdk(Context context) {
        context.getSharedPreferences("sdk_platform_address", Context.MODE_PRIVATE).edit()
                .putString("sdk_platform_address_key", getBaseUrl()).commit();
    }

    protected void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> p = params(ex);
        String op = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
        Map<String, Object> reply = new HashMap<>();
        int status = 200;
        Map<String, String> call;
        switch (op.startsWith("delegate/") ? "delegate" : op) {
            case "getValidServerUrl":
                Map<String, Object> data = new HashMap<>();
                data.put("dmsServerUrl", getBaseUrl());
                data.put("sdkPlatformServerUrl", getBaseUrl());
                data.put("dmsServerUrlValidDate", 1);
                data.put("sdkPlatformServerUrlValidDate", 1);
                reply.put("result", 0);
                reply.put("data", data);
                break;
            case "uploadSDKState":
                sdkStates.put(String.valueOf(p.get("bundleId")), String.valueOf(p.get("CUEI")));
                reply.put("result", 0);
                break;
            case "event":
                String device = p.get("device");
                online.put(device == null ? "" : JsonParser.parseString(device).getAsJsonObject().get("msisdn").getAsString(),
                        String.valueOf(p.get("operationType")));
                reply.put("result", "OK");
                break;
            case "checkCapability":
                if (isEmpty(p.get("appKey")) || isEmpty(p.get("callPhone"))) {
                    status = 400;
                    reply.put("result", "FAIL");
                } else {
                    reply.put("result", "OK");
                }
                break;
            case "delegate":
                call = new HashMap<>(p);
                call.put("uuid", UUID.randomUUID().toString());
                call.put("cid", String.valueOf(++cidSeq));
                calls.put(call.get("uuid"), call);
                callReply(reply, call);
                break;
            case "ringTime":
            case "callEnd":
            case "changeCapability":
                call = calls.get(String.valueOf(p.get("uuid")));
                if (call == null) {
                    status = 404;
                    reply.put("result", "FAIL");
                    break;
                }
                if (op.equals("ringTime")) {
                    call.put("ringTime" + p.get("type"), p.get("startTime"));
                } else {
                    call.putAll(p);
                }
                callReply(reply, call);
                break;
            case "updateCallTime":
                call = null;
                for (Map<String, String> c : calls.values()) {
                    if (c.get("cid").equals(p.get("cId"))) {
                        call = c;
                    }
                }
                if (call == null) {
                    status = 404;
                    reply.put("result", "FAIL");
                } else {
                    call.put("callDuration", p.get("callDuration"));
                    reply.put("result", "OK");
                }
                break;
            case "logUpload":
                reply.put("result", "OK");
                break;
            case "license/download":
                status = 403;
                reply.put("result", "FAIL");
                reply.put("reason", "licence refused");
                break;
            default:
                status = 404;
                reply.put("result", "FAIL");
        }
        reply(ex, status, gson.toJson(reply));
    }

    private void callReply(Map<String, Object> reply, Map<String, String> call) {
        Map<String, String> value = new HashMap<>();
        value.put("uuid", call.get("uuid"));
        value.put("cid", call.get("cid"));
        reply.put("result", "OK");
        reply.put("value", gson.toJson(value));
    }

    /** Query parameters plus a form-encoded body (a multipart body is read but not parsed). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String text = body.hasNext() ? body.next() : "";
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(text, p);
        }
        return p;
    }

    private static void decode(String s, Map<String, String> p) throws IOException {
        if (isEmpty(s)) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

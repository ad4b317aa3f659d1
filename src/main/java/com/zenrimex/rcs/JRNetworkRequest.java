/*
 * Reports call events, login state, logs and SDK state to a capability server through asynchronous
 * OkHttpUtils requests, and fetches a device license and valid server addresses from that server.
 * Most replies are only logged. A single lazily built instance holds several pieces of state: the
 * server base address read once from JRClient, a Handler used for 200 ms retries, the last public
 * IP found by getNetIp, and a static list of per-call one-minute timers. For each call, startCall
 * registers it and stores the server's uuid and cid on the JRCallItem. startUploadTimer,
 * uploadRingTime, switchCall and endCall then send those values, and the first two poll until the
 * uuid appears. Every request method except getNetIp returns early when
 * JRClient.noNeedUploadCallParameters() is true; checkCapability reports success in that case.
 */
package com.zenrimex.rcs;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.zenrimex.rcs.utils.JRCommonUtils;
import com.zenrimex.rcs.utils.JRDateUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class JRNetworkRequest {
    private static final String TAG = "JRNetworkRequest";

    @Retention(RetentionPolicy.SOURCE)
    private @interface RequestTermReason {
    }

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile JRNetworkRequest INSTANCE = null;
    /**
     * Read once when the singleton is built, so a server address changed in JRClient later is not
     * seen here. Every request URL is this base plus a /rest2/client path.
     */
    private final String ADDRESS = JRClient.getInstance().getCapServerAddress();
    /**
     * The no-argument constructor binds it to the Looper of whichever thread first calls
     * getInstance, so that thread must have a Looper or construction throws. It is used only for
     * the 200 ms uuid polling in startUploadTimer and uploadRingTime.
     */
    private Handler mHandler = new Handler();
    /**
     * Public IPv4 address last confirmed by getNetIp. It stays null until a lookup succeeds, and
     * until then loginOrLogout falls back to getLocalIp.
     */
    private String localIp;
    private static final String IP_PATTERN =
            "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";

    /**
     * Tried in array order by getNetIp, with currentIPIndex pointing at the one to query next.
     */
    private final String[] netIpServerAddresses = new String[]{
            "http://icanhazip.com/", "http://www.trackip.net/ip", "https://api.ip.sb/ip"
    };
    /**
     * Internal categories returned by getRequestTermReason and consumed by the switch in endCall;
     * the values only need to be distinct.
     */
    private static final int UNCONNECTED = 0;
    private static final int INTERRUPT = 1;
    private static final int NOT_FIND = 2;
    private static final int NORMAL = 3;
    /**
     * One entry per call that has a running update timer, matched by callId. The list is created
     * together with INSTANCE in getInstance, so it does not exist before the first getInstance
     * call.
     */
    private static ArrayList<JRCallTimer> sTimers;
    /**
     * Shared by all getNetIp lookups. It is reset to 0 after a success or after every address has
     * failed, so the next lookup starts again from the first server.
     */
    private int currentIPIndex = 0;

    public static JRNetworkRequest getInstance() {
        // The second null check inside the lock stops two racing threads from each building an
        // instance and replacing sTimers.
        if (INSTANCE == null) {
            synchronized (JRNetworkRequest.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JRNetworkRequest();
                    sTimers = new ArrayList<>();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Wraps one java.util.Timer for one call. callId links it back to the call kept by
     * JRCallStorage and is what startUploadTimer and stopUploadTimer match on.
     */
    private class JRCallTimer {
        int callId;
        Timer timer = new Timer();

        void cancel() {
            timer.cancel();
        }

        /**
         * Runs the task at once and then every 60000 ms on the timer's own background thread,
         * until stopUploadTimer calls cancel.
         */
        void upload() {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The call is looked up again on every tick, so each report uses the current
                    // cid, numbers and talking start time. If storage no longer has the call, the
                    // tick sends nothing, but the timer keeps running.
                    JRCallItem mCallItem = JRCallStorage.getInstance().getCallItem(callId);
                    if (mCallItem == null) {
                        return;
                    }
                    JRNetworkRequestParam.UpdateCallParam param = new JRNetworkRequestParam.UpdateCallParam();
                    param.cId = mCallItem.getCID();
                    // Milliseconds from the talking start time to now, converted by JRDateUtils
                    // before being sent.
                    param.callDuration = String.valueOf(JRDateUtils.getSecondTimestamp(System
                            .currentTimeMillis() - mCallItem.getTalkingBeginTime()));
                    // Direction 0 sends the first member's number as callPhone and our own number
                    // as calledPhone, and any other direction swaps them. The member list needs at
                    // least one entry because get(0) is read, and +86 is stripped from both
                    // numbers.
                    if (mCallItem.getCallDirection() == 0) {
                        param.callPhone = mCallItem.getMemberList().get(0).getNumber().replace("+86", "");
                        param.calledPhone = mCallItem.getSelfNumber().replace("+86", "");
                    } else {
                        param.calledPhone = mCallItem.getMemberList().get(0).getNumber().replace("+86", "");
                        param.callPhone = mCallItem.getSelfNumber().replace("+86", "");
                    }
                    JRNetworkRequest.getInstance().updateCall(param);
                }
            }, 0, 60000);
        }
    }

    /**
     * Delivers the outcome of startAutoServerWithType. isProcess is false, with null addresses and
     * zero dates, on a network error or unparsable reply.
     */
    interface AddressRequestCallback {
        void result(boolean isProcess, String dmsAddr, long dmsAddrValidDate, String sdkAddr, long sdkAddrValidDate);
    }

    public interface CheckCapabilityListener {
        void onSuccess();

        void onFailed();
    }

    /**
     * Asks the server whether this app key may place the given call type. The listener gets
     * onSuccess on every outcome except an error whose text ends in 400. A timeout or other
     * network failure therefore still lets the call go ahead.
     */
    void checkCapability(JRCallItem callItem, final CheckCapabilityListener listener) {
        if (JRClient.getInstance().noNeedUploadCallParameters()) {
            listener.onSuccess();
            return;
        }
        JRLog.printf("JRNetworkRequest#checkCapability");
        final JRNetworkRequestParam.CheckCapabilityParam param = new JRNetworkRequestParam.CheckCapabilityParam();
        String callType = "voiceCall";
        // Call type 1 maps to videoCall, 2 and 3 map to multiCall, and any other value keeps
        // voiceCall. startCall and switchCall repeat this mapping.
        switch (callItem.getCallType()) {
            case 1:
                callType = "videoCall";
                break;
            case 2:
            case 3:
                callType = "multiCall";
                break;
        }
        param.callType = callType;
        param.appKey = JRClient.getInstance().getAppKey();
        param.callPhone = callItem.getSelfNumber().replace("+86", "");
        OkHttpUtils.post().url(ADDRESS + "/rest2/client/checkCapability")
                .addParams("callType", param.callType)
                .addParams("appKey", param.appKey)
                .addParams("callPhone", param.callPhone)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        JRLog.printf("JRNetworkRequest#checkCapability failed " + e.toString());
                        // The last three characters of the exception text are treated as the
                        // status code. Text ending in 400 gives "400" and the call is refused;
                        // text ending in 500, or in any other characters, gives something else and
                        // onSuccess is called.
                        String resultCode = e.toString().substring(e.toString().length() - 3);
                        if (TextUtils.equals(resultCode, "400")) {
                            listener.onFailed();
                        } else {
                            JRLog.printf("JRNetworkRequest#checkCapability failed, code = "
                                    + resultCode);
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JRLog.printf("JRNetworkRequest#checkCapability success, " + param.toString());
                        listener.onSuccess();
                    }
                });
    }

    public interface DownloadLicenseListener {
        void onResult(boolean isProcess);
    }

    /**
     * Replaces the local license file with a fresh download. The old file is deleted before the
     * disabled-upload check, so when uploads are disabled this leaves no license file and never
     * calls the listener.
     */
    void downloadLicense(final DownloadLicenseListener listener) {
        deleteLicense();

        if (JRClient.getInstance().noNeedUploadCallParameters()) {
            return;
        }
        JRLog.printf("JRNetworkRequest#downloadLicense");
        // The device id from the native client is URL-encoded as UTF-8 for the query string. An
        // empty or null id is sent as an empty device value, and if encoding throws, the raw id is
        // sent.
        String encodeId = MtcCli.Mtc_CliGetDevIdX(2);
        if (TextUtils.isEmpty(encodeId)) {
            encodeId = "";
        } else {
            try {
                encodeId = URLEncoder.encode(encodeId, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OkHttpUtils.get().url(ADDRESS + "/rest2/client/license/download?APPKEY=" + JRClient.getInstance().getAppKey() + "&device=" + encodeId).build()
                .execute(new FileCallBack(JRClient.getInstance().getContext().getFilesDir().getAbsolutePath(), "license.sign") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        JRLog.printf("JRNetworkRequest#downloadLicense " + e.toString());
                        if (listener != null) {
                            listener.onResult(false);
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        JRLog.printf("JRNetworkRequest#downloadLicense success");
                        if (listener != null) {
                            listener.onResult(true);
                        }
                    }
                });
    }

    /**
     * Reports the end of a call with its duration and a callState/callStatus pair derived from the
     * engine's termination reason. The uuid and cid sent are whatever startCall's reply stored on
     * the item.
     */
    void endCall(JRCallItem callItem, int termReason) {
        if (JRClient.getInstance().noNeedUploadCallParameters()) {
            return;
        }
        JRLog.printf("JRNetworkRequest#endCall");

        final JRNetworkRequestParam.EndCallParam param = new JRNetworkRequestParam.EndCallParam();
        param.cId = callItem.getCID();
        param.uuid = callItem.getUUID();
        param.endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                .format(new Date(System.currentTimeMillis()));
        if (callItem.getCallDirection() == 0) {
            param.callPhone = callItem.getMemberList().get(0).getNumber().replace("+86", "");
            param.calledPhone = callItem.getSelfNumber().replace("+86", "");
        } else {
            param.calledPhone = callItem.getMemberList().get(0).getNumber().replace("+86", "");
            param.callPhone = callItem.getSelfNumber().replace("+86", "");
        }
        // Duration is "0" when talking never began; otherwise it is now minus the talking start
        // time, converted by JRDateUtils.
        param.callDuration = callItem.getTalkingBeginTime() > 0 ? String.valueOf
                (JRDateUtils.getSecondTimestamp(System.currentTimeMillis() - callItem.getTalkingBeginTime())) : "0";

        // The resulting callState/callStatus pairs are: NORMAL 3/1; INTERRUPT 1/1 after talking
        // began, else 0/0; NOT_FIND 2/0; UNCONNECTED 0/1 for an incoming call (with the same
        // failReason text as a normal hang-up), else 0/0.
        switch (getRequestTermReason(termReason)) {
            // 正常挂断
            case NORMAL:
                param.callState = "3";
                param.callStatus = "1";
                param.failReason = "正常挂断";
                break;
            case INTERRUPT:
                if (callItem.talkingBeginTime != 0) {
                    param.callState = "1";
                    param.callStatus = "1";
                } else {
                    param.callState = "0";
                    param.callStatus = "0";
                }
                param.failReason = "特殊原因中断";
                break;
            case NOT_FIND:
                param.callState = "2";
                param.callStatus = "0";
                param.failReason = "对方不可用";
                break;
            case UNCONNECTED:
                if (callItem.callDirection == JRCallConstants.Direction.INCOMING) {
                    param.callState = "0";
                    param.callStatus = "1";
                    param.failReason = "正常挂断";
                } else {
                    param.callState = "0";
                    param.callStatus = "0";
                    param.failReason = "未成功建立连接";
                }
                break;
        }
        // Only endCall and startCall send the app key as a SECURITY_CODE cookie. The reply is only
        // logged, so a failed report is not retried.
        OkHttpUtils.post().url(ADDRESS + "/rest2/client/callEnd")
                .addHeader("Cookie", "SECURITY_CODE=" + JRClient.getInstance().getAppKey())
                .addParams("uuid", param.uuid)
                .addParams("endTime", param.endTime)
                .addParams("callDuration", param.callDuration)
                .addParams("callPhone", param.callPhone)
                .addParams("calledPhone", param.calledPhone)
                .addParams("callStatus", param.callStatus)
                .addParams("cId", param.cId)
                .addParams("failReason", param.failReason)
                .addParams("callState", param.callState)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        JRLog.printf("JRNetworkRequest#endCall failed" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JRLog.printf("JRNetworkRequest#endCall success, " + param.toString());
                    }
                });
    }

    /**
     * Finds the device's public IPv4 address by asking each echo server in turn. A failed request,
     * or a body that is not a bare address, advances currentIPIndex and recurses. For example,
     * with three servers, failures at indexes 0, 1 and 2 reset the index to 0 and leave localIp
     * unchanged.
     */
    void getNetIp() {
        OkHttpUtils.get()
                .url(netIpServerAddresses[currentIPIndex])
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        currentIPIndex += 1;
                        if (currentIPIndex < netIpServerAddresses.length) {
                            getNetIp();
                        } else {
                            currentIPIndex = 0;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Pattern ipPattern = Pattern.compile(IP_PATTERN);
                        // Newlines are removed so that a trailing line break does not defeat the
                        // anchored match. Any other extra characters, such as spaces or a carriage
                        // return, make it fail and move on to the next server.
                        Matcher matcher = ipPattern.matcher(response.replace("\n", ""));
                        if (matcher.matches()) {
                            localIp = matcher.group();
                            currentIPIndex = 0;
                        } else {
                            currentIPIndex += 1;
                            if (currentIPIndex < netIpServerAddresses.length) {
                                getNetIp();
                            } else {
                                currentIPIndex = 0;
                            }
                        }
                    }
                });
    }

    /**
     * Fallback for loginOrLogout: the first non-loopback IPv4 address across all interfaces, in
     * the order the system lists them. It returns the four-letter text "null", not a null
     * reference, when none exists or the interfaces cannot be read.
     */
    private String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            return "null";
        }
        return "null";
    }

    /**
     * Reports an online or offline event for a number and sends nothing when the number is null or
     * empty. The device field is a JSON string holding the formatted msisdn and, when CUEI is
     * non-empty, the CUEI.
     */
    void loginOrLogout(boolean isLogin, String CUEI, String number, String userType) {
        if (JRClient.getInstance().noNeedUploadCallParameters()) {
            return;
        }
        if (TextUtils.isEmpty(number)) {
            return;
        }
        JRLog.printf("JRNetworkRequest#loginOrLogout");
        final JRNetworkRequestParam.LoginAndLogoutParam param
                = new JRNetworkRequestParam.LoginAndLogoutParam();

        param.dataType = "0";

        param.userType = userType;

        // Prefers the public address found by getNetIp; until a lookup succeeds, the first local
        // IPv4 address, or the text "null", is sent.
        param.ip = TextUtils.isEmpty(localIp) ? getLocalIp() : localIp;

        /**
         *  1：上线
         *  0：下线
         * */
        param.operationType = isLogin ? "1" : "0";
        JSONObject device = new JSONObject();
        try {
            device.put("msisdn", JRCommonUtils.formatPeerNumber(number));
            if (!TextUtils.isEmpty(CUEI)) {
                device.put("CUEI", CUEI);
            }
        } catch (JSONException e) {
            // The exception is only printed, so the event is still sent with whatever fields were
            // added before the failure.
            e.printStackTrace();
        }
        param.device = device.toString();
        // Uses the same yyyy-MM-dd HH:mm:ss.SSS format as the call reports, in the device's
        // default time zone.
        param.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                .format(new Date(System.currentTimeMillis()));

        JRLog.printf("/rest2/client/event");
        OkHttpUtils.post().url(ADDRESS + "/rest2/client/event").addParams("dataType", param
                .dataType).addParams("userType", param
                .userType).addParams("ip", param
                .ip).addParams("operationType", param
                .operationType).addParams("device", param
                .device).addParams("time", param
                .time).build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        JRLog.printf("JRNetworkRequest#loginOrLogout failed " + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JRLog.printf("JRNetworkRequest#loginOrLogout success, " + param.toString());
                    }
                });
    }

    /**
     * Turns the getValidServerUrl reply into one callback. isProcess is true only when a data
     * object exists and result is 0. Because optInt yields 0 for a missing key, a reply with data
     * but no result field also counts as success. Missing address fields arrive as empty strings,
     * missing dates as 0, and unparsable JSON gives false with nulls.
     */
    private static void formatAddressResult(String json, AddressRequestCallback callback) {
        try {
            JSONObject jsonData = new JSONObject(json);
            int result = jsonData.optInt("result");
            JSONObject dataObject = jsonData.optJSONObject("data");
            if (dataObject != null) {
                String dmsAddr = dataObject.optString("dmsServerUrl");
                String sdkAddr = dataObject.optString("sdkPlatformServerUrl");
                long dmsAddrValidDate = dataObject.optLong("dmsServerUrlValidDate");
                long sdkAddrValidDate = dataObject.optLong("sdkPlatformServerUrlValidDate");
                JRLog.printf("JRNetworkRequest#dmsAddress: " + dmsAddr);
                JRLog.printf("JRNetworkRequest#dmsAddrValidDate: " + dmsAddrValidDate);
                JRLog.printf("JRNetworkRequest#sdkAddress: " + sdkAddr);
                JRLog.printf("JRNetworkRequest#sdkAddrValidDate: " + sdkAddrValidDate);
                callback.result(result == 0, dmsAddr, dmsAddrValidDate, sdkAddr, sdkAddrValidDate);
            } else {
                callback.result(false, null, 0, null, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.result(false, null, 0, null, 0);
        }
    }

    /**
     * Asks which DMS and SDK platform addresses are currently valid for this package, sending type
     * as dataType. When uploads are disabled, it returns without ever invoking the callback, so
     * callers cannot rely on a reply in that case.
     */
    void startAutoServerWithType(int type, final AddressRequestCallback callback) {
        if (JRClient.getInstance().noNeedUploadCallParameters()) {
            return;
        }
        JRLog.printf("JRNetworkRequest#/rest2/client/getValidServerUrl");
        OkHttpUtils.get().url(ADDRESS + "/rest2/client/getValidServerUrl").addParams("dataType",
                String.valueOf(type)).addParams("bundleId",
                JRClient.getInstance().getContext().getPackageName()).addParams("version",
                "3.0").build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        JRLog.printf("JRNetworkRequest#startAutoServerWithType failed "
                                + e.toString());
                        callback.result(false, null, 0, null, 0);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JRLog.printf("JRNetworkRequest#startAutoServerWithType success");
                        formatAddressResult(response, callback);
                    }
                });
    }

    /**
     * Registers a new call with the server. The reply carries the uuid and cid that
     * formatCallResult stores on the item, and endCall, switchCall, uploadRingTime and the update
     * timer all send those values.
     */
    void startCall(final JRCallItem callItem) {
        if (JRClient.getInstance().noNeedUploadCallParameters()) {
            return;
        }
        JRLog.printf("JRNetworkRequest#startCall");
        final JRNetworkRequestParam.StartCallParam param = new JRNetworkRequestParam.StartCallParam();
        param.clientVendor = "Zenrimex";
        param.clientVersion = MtcEngine.getInstance().getSdkVersion();
        param.terminalModel = android.os.Build.MODEL;
        // Direction 1 puts our own number in callPhone with callSign 0; any other direction puts
        // the peer first with callSign 1. If the item has no selfNumber yet, the login number
        // without +86 is written back to it, so later reports find it set.
        if (callItem.getCallDirection() == 1) {
            if (!TextUtils.isEmpty(callItem.selfNumber)) {
                param.callPhone = callItem.selfNumber.replace("+86", "");
            } else {
                param.callPhone = JRClient.getInstance().getCurLoginNumber().replace("+86", "");
                callItem.selfNumber = param.callPhone;
            }
            // The peer number is taken from the member list by JRCommonUtils, and any +86 still
            // present is then removed.
            param.calledPhone = JRCommonUtils.formatPhoneWithoutCountryCode(JRCommonUtils.getCalledPhone(callItem.getMemberList()))
                    .replace("+86", "");
            param.callSign = "0";
        } else {
            param.callPhone = JRCommonUtils.formatPhoneWithoutCountryCode(JRCommonUtils.getCalledPhone(callItem.getMemberList()))
                    .replace("+86", "");
            if (!TextUtils.isEmpty(callItem.selfNumber)) {
                param.calledPhone = callItem.selfNumber.replace("+86", "");
            } else {
                callItem.selfNumber = JRClient.getInstance().getCurLoginNumber().replace("+86", "");
                param.calledPhone = callItem.selfNumber;
            }
            param.callSign = "1";
        }
        param.callDomain = JRAccount.getInstance().getAccountConfig
                (JRClient.getInstance().getCurAccount(), JRAccountConstants.JRAccountConfigKeyRegRealm);
        param.callDomainPort = JRAccount.getInstance().getAccountConfig
                (JRClient.getInstance().getCurAccount(), JRAccountConstants.JRAccountConfigKeySipPort);
        param.terminalVendor = Build.MANUFACTURER;
        // Location is not collected; fixed zeros are sent.
        param.lat = "0";
        param.lon = "0";
        param.callDeviceType = "Android app";
        param.device = JRCommonUtils.formatPeerNumber(JRClient.getInstance().getCurAccount());
        param.startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                .format(new Date(System.currentTimeMillis()));
        String callType = "voiceCall";
        switch (callItem.getCallType()) {
            case 1:
                callType = "videoCall";
                break;
            case 2:
            case 3:
                callType = "multiCall";
                break;
        }
        param.callType = callType;
        // The call type is also part of the path; for call type 1 the URL ends in
        // /rest2/client/delegate/videoCall.
        OkHttpUtils.post().url(ADDRESS + "/rest2/client/delegate/" + param.callType)
                .addHeader("Cookie", "SECURITY_CODE=" + JRClient.getInstance().getAppKey())
                .addParams("clientVendor", param
                        .clientVendor).addParams("clientVersion", param
                        .clientVersion).addParams("terminalModel", param
                        .terminalModel).addParams("startTime", param
                        .startTime).addParams("callType", param
                        .callType).addParams("callPhone", param
                        .callPhone).addParams("calledPhone", param
                        .calledPhone).addParams("callDomain", param
                        .callDomain).addParams("callDomainPort", param
                        .callDomainPort).addParams("terminalVendor", param
                        .terminalVendor).addParams("lat", param
                        .lat).addParams("lon", param
                        .lon).addParams("callDeviceType", param
                        .callDeviceType).addParams("callSign", param
                        .callSign).addParams("device", param
                        .device).build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        JRLog.printf("JRNetworkRequest#startCall failed " + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JRLog.printf("JRNetworkRequest#startCall success, " + param.toString());
                        // Must run before uploadRingTime, which waits for the uuid this sets. For
                        // direction 0, the first ringing report is sent right after registration.
                        formatCallResult(callItem, response);
                        if (callItem.getCallDirection() == 0) {
                            uploadRingTime(false, callItem);
                        }
                    }
                });
    }

    /**
     * Starts the one-minute duration updates for a call and does nothing if a timer already exists
     * for its callId. Until the server uuid is known, it re-checks every 200 ms on mHandler and
     * gives up once the call is ENDED. A call that ends before startCall's reply therefore never
     * gets a timer.
     */
    void startUploadTimer(final JRCallItem callItem) {
        if (JRClient.getInstance().noNeedUploadCallParameters()) {
            return;
        }
        for (JRCallTimer timer : sTimers) {
            if (timer.callId == callItem.getCallId()) {
                return;
            }
        }
        if (TextUtils.isEmpty(callItem.getUUID())) {
            if (callItem.getCallState() == JRCallConstants.State.ENDED) return;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startUploadTimer(callItem);
                }
            }, 200);
            return;
        }
        JRCallTimer timer = new JRCallTimer();
        timer.callId = callItem.getCallId();
        sTimers.add(timer);
        timer.upload();
    }

    /**
     * Cancels the call's timer and drops it from sTimers. Nothing happens when no timer matches
     * the callId, or when the item has no uuid; in the second case the timer stays listed and
     * keeps firing.
     */
    void stopUploadTimer(final JRCallItem callItem) {
        if (JRClient.getInstance().noNeedUploadCallParameters()) {
            return;
        }
        JRCallTimer sTimer = null;
        for (JRCallTimer timer : sTimers) {
            if (timer.callId == callItem.getCallId()) {
                sTimer = timer;
            }
        }
        if (sTimer == null) {
            return;
        }
        if (TextUtils.isEmpty(callItem.getUUID())) {
            return;
        }
        sTimer.cancel();
        sTimers.remove(sTimer);
    }

    /**
     * Reports the call's current type and duration so far to the changeCapability endpoint, with
     * fixed callState 3, callStatus 1 and an empty changeUser. A successful reply may replace the
     * uuid and cid, after which the update timer is restarted.
     */
    void switchCall(final JRCallItem callItem) {
        if (JRClient.getInstance().noNeedUploadCallParameters()) {
            return;
        }
        JRLog.printf("JRNetworkRequest#switchCall");
        final JRNetworkRequestParam.SwitchCallParam param = new JRNetworkRequestParam.SwitchCallParam();
        param.cId = callItem.getCID();
        param.callStatus = "1";
        param.uuid = callItem.getUUID();
        param.changeUser = "";
        param.callState = "3";
        // callSign follows startCall's convention: 1 when direction is 0, otherwise 0.
        if (callItem.getCallDirection() == 0) {
            param.callPhone = callItem.getMemberList().get(0).getNumber().replace("+86", "");
            param.calledPhone = callItem.getSelfNumber().replace("+86", "");
            param.callSign = "1";
        } else {
            param.calledPhone = callItem.getMemberList().get(0).getNumber().replace("+86", "");
            param.callPhone = callItem.getSelfNumber().replace("+86", "");
            param.callSign = "0";
        }
        String callType = "voiceCall";
        switch (callItem.getCallType()) {
            case 1:
                callType = "videoCall";
                break;
            case 2:
            case 3:
                callType = "multiCall";
                break;
        }
        param.callType = callType;
        param.callDuration = String.valueOf(JRDateUtils.getSecondTimestamp
                (System.currentTimeMillis() - callItem.getTalkingBeginTime()));
        param.endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                .format(new Date(System.currentTimeMillis()));
        param.device = JRCommonUtils.formatPeerNumber(JRClient.getInstance().getCurAccount());
        OkHttpUtils.post().url(ADDRESS + "/rest2/client/changeCapability").addParams("cId",
                param.cId).addParams("endTime", param
                .endTime).addParams("callStatus", param
                .callStatus).addParams("callDuration", param
                .callDuration).addParams("callPhone", param
                .callPhone).addParams("calledPhone", param
                .calledPhone).addParams("callType", param
                .callType).addParams("changeUser", param
                .changeUser).addParams("uuid", param
                .uuid).addParams("callState", param
                .callState).addParams("callSign", param
                .callSign).addParams("device", param
                .device).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                JRLog.printf("JRNetworkRequest#switchCall failed" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                JRLog.printf("JRNetworkRequest#switchCall success, " + param.toString());
                // The stop comes before the start so that startUploadTimer passes its duplicate
                // check, and the new timer sends its first update at once. If the item has no
                // uuid, stopUploadTimer does nothing, the duplicate check then makes
                // startUploadTimer return, and the old timer simply continues.
                formatCallResult(callItem, response);
                stopUploadTimer(callItem);
                startUploadTimer(callItem);
            }
        });
    }

    /**
     * Uploads a log file as multipart form data together with account, device and reason text.
     * param.file must be non-null because its name is read while the request is built, and the
     * outcome is only logged.
     */
    void uploadLog(final JRNetworkRequestParam.UploadLogParam param) {
        if (JRClient.getInstance().noNeedUploadCallParameters()) {
            return;
        }
        JRLog.printf("JRNetworkRequest#uploadLog");
        OkHttpUtils.post().url(ADDRESS + "/rest2/client/logUpload").addFile("file",
                param.file.getName(), param.file).addParams("accountInfo",
                param.accountInfo).addParams("deviceInfo", param
                .deviceInfo).addParams("reason", param
                .reason).addParams("appKey", param.appKey).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        JRLog.printf("JRNetworkRequest#uploadLog " + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JRLog.printf("JRNetworkRequest#uploadLog success, " + param.toString());
                    }
                });
    }

    /**
     * Sends a ringing (type 0) or talking (type 1) timestamp for the call. Like startUploadTimer,
     * it polls every 200 ms until the uuid exists and gives up once the call is ENDED.
     */
    void uploadRingTime(final boolean isTalking, final JRCallItem callItem) {
        if (JRClient.getInstance().noNeedUploadCallParameters()) {
            return;
        }
        if (TextUtils.isEmpty(callItem.getUUID())) {
            if (callItem.getCallState() == JRCallConstants.State.ENDED) return;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadRingTime(isTalking, callItem);
                }
            }, 200);
            return;
        }
        // The first-alert flag limits ringing reports to one per call: the first ringing report
        // clears it and later ones stop here. Talking reports always pass and also clear the flag,
        // so a ringing report that comes after talking is dropped.
        if (!isTalking && !callItem.isFirstAlert()) {
            return;
        }
        callItem.setFirstAlert(false);
        JRLog.printf("JRNetworkRequest#uploadRingTime");
        final JRNetworkRequestParam.UploadRingTimeParam param = new JRNetworkRequestParam.UploadRingTimeParam();
        param.startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                .format(new Date(System.currentTimeMillis()));
        param.uuid = callItem.getUUID();
        param.type = isTalking ? "1" : "0";
        OkHttpUtils.post().url(ADDRESS + "/rest2/client/ringTime").addParams("uuid",
                param.uuid).addParams("type", param.type)
                .addParams("startTime", param.startTime).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        JRLog.printf("JRNetworkRequest#uploadRingTime failed");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JRLog.printf("JRNetworkRequest#uploadRingTime success, " + param.toString());
                    }
                });
    }

    /**
     * Reports SDK state with fixed dataType 1 and version 3.0, plus the given CUEI and the
     * application's package name as bundleId.
     */
    void uploadSDKState(String cuec) {
        if (JRClient.getInstance().noNeedUploadCallParameters()) {
            return;
        }
        JRLog.printf("JRNetworkRequest#uploadSDKState");

        OkHttpUtils.get().url(ADDRESS + "/rest2/client/uploadSDKState")
                .addParams("dataType", "1")
                .addParams("bundleId", JRClient.getInstance().getContext().getApplicationContext().getPackageName())
                .addParams("version", "3.0")
                .addParams("CUEI", cuec)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        JRLog.printf("JRNetworkRequest#uploadSDKState failed " + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JRLog.printf("JRNetworkRequest#uploadSDKState response success");
                    }
                });
    }

    /**
     * Applies a registration or switch reply. Only when result is exactly OK is the value field,
     * itself a JSON string, parsed, and its uuid and cid written to the item. A missing uuid or
     * cid becomes an empty string, which keeps the 200 ms pollers waiting. Any other result, or a
     * parse error, leaves the item unchanged.
     */
    private void formatCallResult(JRCallItem callItem, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            if (TextUtils.equals(result, "OK")) {
                String value = jsonObject.optString("value");
                JSONObject valueObject = new JSONObject(value);
                String uuid = valueObject.optString("uuid");
                String cId = valueObject.optString("cid");
                callItem.setUUID(uuid);
                callItem.setCID(cId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Maps the call termination reason code to the reported term reason
    private int getRequestTermReason(int termReason) {
        // Any code not listed, including 0, becomes INTERRUPT, which endCall then splits by
        // whether talking had started.
        switch (termReason) {
            case 57862:
            case 57864:
            case 57865:
            case 58056:
            case 59144:
            case 59145:
                return NOT_FIND;
            case 57872:
            case 57873:
                return UNCONNECTED;
            case 57877:
            case 57881:
                return NORMAL;
            default:
                return INTERRUPT;
        }
    }

    /**
     * Sends one periodic duration update. Being private, it is reached only from the JRCallTimer
     * task and runs on that timer's thread. The repeated disabled check stops sending if uploads
     * are turned off while the timer runs.
     */
    private void updateCall(final JRNetworkRequestParam.UpdateCallParam param) {
        if (JRClient.getInstance().noNeedUploadCallParameters()) {
            return;
        }
        JRLog.printf("JRNetworkRequest#updateCall");
        OkHttpUtils.post().url(ADDRESS + "/rest2/client/updateCallTime").addParams("callDuration", param
                .callDuration).addParams("callPhone", param
                .callPhone).addParams("calledPhone", param
                .calledPhone).addParams("cId", param
                .cId).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                JRLog.printf("JRNetworkRequest#updateCall" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                JRLog.printf("JRNetworkRequest#updateCall success, " + param.toString());
            }
        });
    }

    /**
     * Removes license.sign from the app files directory, the file downloadLicense writes. A
     * missing file is skipped, and the result of delete is ignored.
     */
    private void deleteLicense() {
        String path = JRClient.getInstance().getContext().getFilesDir().getAbsolutePath() + "/" + "license.sign";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}

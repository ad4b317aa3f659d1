/*
 * Watches the device's connectivity and reports each change to the client layer as one MTC_ANET_*
 * category code. initialize stores the application context and registers a receiver. On every
 * connectivity broadcast, the receiver asks ConnectivityManager for the active network and passes
 * the derived code to MtcCli.Mtc_CliCallCbNetChanged.
 */
package com.zenrimex.cmcc.app.lemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class MtcCliHelper implements MtcCliConstants,
	MtcCliDbConstants,
    MtcCommonConstants {

    private static final String TAG = MtcCliHelper.class.getSimpleName();
    private static final boolean DEBUG = true;

    /**
     * Set only by initialize; getActiveNetType dereferences it, so initialize must run first.
     */
    private static Context sAppContext;
    private static String sAppName;
    private static boolean sIsLogouted;

    private static int sNetType;

    private static String sReloginAction;
    public static BroadcastReceiver sReloginReceiver;
    private static long sReloginTrigger;

    //////////////////////////////////////////////////////////////////////////

    private static int getActiveNetType() {

        ConnectivityManager mConnectivityManager =
            (ConnectivityManager)sAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the null check
        // below covers that case.
        NetworkInfo nw = mConnectivityManager.getActiveNetworkInfo();
        log("getActiveNetType, NetworkInfo: " + nw);

        // Only a category is produced, never a mobile subtype: Wi-Fi (type 1) yields 256, mobile
        // (type 0) yields 0, and no connected network yields -2.
        int netType = MTC_ANET_UNAVAILABLE;
        if (nw != null && nw.isConnected()) {
            // network category goes into the high byte, as in MTC_ANET_*
            netType = (nw.getType() << 8);
        }
        log("getActiveNetType, netType: " + netType);

        return netType;
    }

    //////////////////////////////////////////////////////////////////////////

    public static void initialize(Context context, String name) {
        sAppContext = context;
        sAppContext.registerReceiver(sConnectivityChangeReceiver, new
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void log(String info) {
        // DEBUG is a compile-time true, so every message goes to both MtcUtil logs and to Logcat.
        if (DEBUG) {
            MtcUtil.Mtc_AnyLogInfoStr(TAG, info);
            MtcUtil.Mtc_AnyLogLoginInfoStr(TAG, info);
            Log.d(TAG, info);
        }
    }

    public static BroadcastReceiver sConnectivityChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            log("ConnectivityChangeReceiver onReceive");
            MtcCli.Mtc_CliCallCbNetChanged(getActiveNetType());
        }
    };

}

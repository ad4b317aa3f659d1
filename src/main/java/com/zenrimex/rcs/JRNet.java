/*
 * Keeps one process-wide view of the active network. initialize takes the connectivity service,
 * reads the current type and registers a receiver for connectivity broadcasts. Each broadcast
 * recomputes the type through getNetType and tells every registered callback the new and old
 * values, but only when the type has changed. getIP works apart from this state and scans the
 * network interfaces directly.
 */
package com.zenrimex.rcs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Watches connectivity. The type is in MTC_ANET_* terms: -2 unavailable, -1 unknown (not yet
 * initialized), mobile 0 + subtype, other networks their type in the high byte (wifi 0x100).
 */
public class JRNet {
    private static final JRNet sInstance = new JRNet();
    private final ArrayList<JRNetCallback> mCallbacks = new ArrayList<>();
    private ConnectivityManager mConnectivityManager;
    private int mNetType;

    public static JRNet getInstance() {
        return sInstance;
    }

    public void initialize(Context context) {
        // A second call returns here, so the receiver is registered only once per process.
        if (mConnectivityManager != null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        mConnectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read before registering, so the first broadcast compares against the real starting type
        // rather than 0.
        mNetType = getNetType();
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int oldNetType = mNetType;
                mNetType = getNetType();
                if (mNetType == oldNetType) {
                    return;
                }
                // Iterates over a copy, so a callback that registers another callback during
                // notification does not disturb the loop.
                for (JRNetCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.onNetChange(mNetType, oldNetType);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void addCallBack(JRNetCallback callback) {
        // Registering the same callback twice keeps one entry, so it is told only once per change.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public int getNetType() {
        if (mConnectivityManager == null) {
            return -1;
        }
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -2;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Mobile networks return the bare subtype, leaving the high byte 0; for example, LTE,
            // subtype 13, gives 13.
            return info.getSubtype();
        }
        // Other network types go into the high byte; for example, wifi is TYPE_WIFI 1, so 1 << 8
        // gives 256 (0x100).
        return info.getType() << 8;
    }

    /**
     * The first non-loopback address of the asked family, without an IPv6 scope; "" if none.
     */
    public String getIP(boolean useIPv4) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(intf.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        String ip = address.getHostAddress();
                        int scope = ip.indexOf('%');
                        // Cuts off an IPv6 zone index, so fe80::1%wlan0 becomes fe80::1; the order
                        // in which interfaces are listed decides which address is returned first.
                        return scope < 0 ? ip : ip.substring(0, scope);
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}

/*
 * Starts the JRClient SDK and relays the result of its initialization over EventBus. The service
 * registers itself as a JRClient callback in onCreate and starts initialization on each start
 * command. When onClientInitResult fires it posts a FlagEvent with the outcome, and it unregisters
 * in onDestroy. The login, logout and state callbacks are left empty.
 */
package com.evberia.academy.vowifi.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evberia.academy.vowifi.android.CuApp;
import com.evberia.academy.vowifi.android.model.FlagEvent;
import com.zenrimex.rcs.JRClient;
import com.zenrimex.rcs.JRClientCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * @Desc  作用：SDK初始化 服务
 */
public class SdkDaemonService extends Service implements JRClientCallback {

    public SdkDaemonService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here, before onStartCommand starts initialization, ensures the init result
        // callback has a listener.
        JRClient.getInstance().addCallback(this);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String sdk_appKey = "YOUR_ZENRIMEX_APP_KEY";
        String sdk_appName = "云悦聊Android";
        // This runs on every start, so each startService call asks for initialization again.
        JRClient.getInstance().startInitWithAppkey(CuApp.appContext, sdk_appKey, sdk_appName);
        // START_STICKY has the system recreate the service after it is killed, and that restart
        // runs initialization again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JRClient.getInstance().removeCallback(this);
    }

    @Override
    public void onClientInitResult(boolean result, int resultDetails) {
        // Both branches post a FlagEvent carrying the same boolean value as result.
        if (result) {
            EventBus.getDefault().post(new FlagEvent(true));
        } else {
            EventBus.getDefault().post(new FlagEvent(false));
        }

    }

    @Override
    public void onClientLoginResult(boolean result, int reason) {

    }

    @Override
    public void onClientLogoutResult() {

    }

    @Override
    public void onClientStateChange(int state, int reason) {

    }
}

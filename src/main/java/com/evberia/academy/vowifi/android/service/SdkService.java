/*
 * Plays the same role as SdkDaemonService. It registers with JRClient, starts SDK initialization
 * on each start command, and posts the init result as a FlagEvent, passing result straight
 * through.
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

public class SdkService extends Service implements JRClientCallback{
    @Override
    public void onCreate() {
        // onCreate runs before onStartCommand starts initialization, so this service is already
        // registered when the init result arrives.
        JRClient.getInstance().addCallback(this);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Removes this service from JRClient's callbacks, matching the addCallback call in
        // onCreate.
        JRClient.getInstance().removeCallback(this);
        super.onDestroy();
    }

    @Override
    public void onClientStateChange(int state, int reason) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String sdk_appKey = "YOUR_ZENRIMEX_APP_KEY";

        String sdk_appName = "云悦聊Android";

        JRClient.getInstance().startInitWithAppkey(CuApp.appContext, sdk_appKey, sdk_appName);


        // Returning START_STICKY means a restart after the process is killed starts initialization
        // again.
        return START_STICKY;
    }

    @Override
    public void onClientInitResult(boolean result, int resultDetails) {
        // Subscribers receive true on success and false on failure, and resultDetails is not
        // passed on.
        EventBus.getDefault().post(new FlagEvent(result));

    }

    @Override
    public void onClientLoginResult(boolean result, int reason) {

    }

    @Override
    public void onClientLogoutResult() {

    }
}

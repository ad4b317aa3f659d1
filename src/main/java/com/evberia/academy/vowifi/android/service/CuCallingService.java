/*
 * Foreground service that shows an ongoing notification. onCreate builds the notification once and
 * promotes the service. onStartCommand sets the static isRunning flag and promotes the service
 * again with the same notification, and onDestroy clears the flag. Tapping the notification opens
 * CuCallActivity, and binding is not offered because onBind returns null.
 */
package com.evberia.academy.vowifi.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.ui.activity.CuCallActivity;

/**
 * @Desc  作用： 前台服务
 */

public class CuCallingService extends Service {


    /**
     * Static, so other code can check it without a reference to the service: true from the first
     * start command until onDestroy.
     */
    public static boolean isRunning;
    Notification notification;

    @Override
    public void onCreate() {
        super.onCreate();
        notification = createNotification();

        // Id 1100 is used again in onStartCommand, so the second startForeground call replaces
        // this notification rather than adding another.
        startForeground(1100, notification);
    }

    private Notification createNotification() {
        String localMsg = "云悦聊正在通话中...";
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26. On older versions NotificationCompat
        // ignores the channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "notification_channel_id_01";
            String channelName = "Foreground Service Notification";
            // Creating a channel with an id that already exists updates that channel instead of
            // adding a second one, so running this on every onCreate is harmless.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.enableVibration(false);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder notificationCompatBuilder =
                new NotificationCompat.Builder(this,"notification_channel_id_01");

        notificationCompatBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationCompatBuilder.setContentTitle("云悦聊");
        notificationCompatBuilder.setContentText(localMsg);
        notificationCompatBuilder.setWhen(System.currentTimeMillis());
        Intent localIntent = new Intent(this, CuCallActivity.class);
        // With request code 1 and FLAG_UPDATE_CURRENT, a later matching PendingIntent reuses this
        // one and updates its extras. Apps that target API 31 and above must state mutability,
        // which FLAG_IMMUTABLE does here.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, localIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationCompatBuilder.setContentIntent(pendingIntent);
        return notificationCompatBuilder.build();
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isRunning = true;
        // a sticky restart delivers a null intent
        if (intent != null) {
            intent.getStringExtra("call_number");
        }
        startForeground(1100,notification);
        // The base implementation returns START_STICKY for current target SDKs, which is why the
        // service can be restarted with a null intent.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}

/*
 * Sets up process-wide state at application start: static context and client handles, crash
 * reporting, theme, database, audio, contacts, image loading, picker defaults, activity tracking,
 * EventBus and a 5-second HTTP client. Only in the main process does it register as the call
 * callback and watch foreground changes. It stops CuCallingService when the app comes forward, and
 * starts it when the app goes back with calls still stored. Incoming calls are screened against
 * the block list, logged, and CuCallActivity is brought up. Removals and updates write the log on
 * RxJava's single-thread scheduler, then post a ConnectionEvent.
 */
package com.evberia.academy.vowifi.android;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;

import com.evberia.academy.vowifi.android.model.CallLogCache;
import com.evberia.academy.vowifi.android.model.CallLogManager;
import com.evberia.academy.vowifi.android.model.ConnectionEvent;
import com.evberia.academy.vowifi.android.model.FlagEvent;
import com.evberia.academy.vowifi.android.service.CuCallingService;
import com.evberia.academy.vowifi.android.ui.activity.CuCallActivity;
import com.evberia.academy.vowifi.android.ui.weidgets.pikerview.dialog.BasePickerDialog;
import static com.evberia.academy.vowifi.android.ui.weidgets.pikerview.util.ColorUtils.dpToPx;
import com.evberia.academy.vowifi.android.ui.weidgets.pikerview.widget.DividerDecoration;
import com.evberia.academy.vowifi.android.ui.weidgets.pikerview.widget.PickerView;
import com.evberia.academy.vowifi.android.utils.ActivityHelper;
import com.evberia.academy.vowifi.android.utils.AppEventListener;
import com.evberia.academy.vowifi.android.utils.AppForegroundWatcher;
import com.evberia.academy.vowifi.android.utils.PhoneNumbers;
import com.evberia.academy.vowifi.android.utils.SettingsPrefs;
import com.evberia.academy.vowifi.android.utils.ThemeManager;
import com.evberia.academy.vowifi.base.image.ImageLoader;
import com.evberia.academy.vowifi.base.utils.ActivityLifecycleTracker;
import com.evberia.academy.vowifi.base.utils.ColorUtils;
import com.evberia.academy.vowifi.base.utils.Utils;
import com.evberia.academy.vowifi.model.BlackNumberStorage;
import com.evberia.academy.vowifi.model.DBHelper;
import com.evberia.academy.vowifi.model.contact.Contacts;
import com.zenrimex.rcs.JRCall;
import com.zenrimex.rcs.JRCallCallback;
import com.zenrimex.rcs.JRCallConstants;
import com.zenrimex.rcs.JRCallItem;
import com.zenrimex.rcs.JRCallMember;
import com.zenrimex.rcs.JRCallStorage;
import com.zenrimex.rcs.JRClient;
import com.zenrimex.rcs.MtcAudioConfigHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class CuApp extends Application implements JRCallCallback {
    String TAG = CuApp.class.getSimpleName();

    /**
     * Static handles assigned in onCreate, so they stay null until Application.onCreate has run.
     */
    public static Context appContext;
    public static JRClient jrClient;

    /**
     * Changed only through setRunning, which onFlagEvent calls with each event's flag.
     */
    private static boolean running;

    public static void setRunning(boolean running) {
        CuApp.running = running;
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * SDK init result posted by SdkDaemonService.
     */
    @Subscribe
    public void onFlagEvent(FlagEvent event) {
        // Delivered only because onCreate registers this instance with the default EventBus.
        setRunning(event.flag);
    }

    /**
     * Shared by both foreground callbacks; it only carries the CuCallingService target.
     */
    Intent pendingIntent;

    @Override
    public void onCreate() {
        super.onCreate();

        Utils.init(this);

        // The third argument turns on the crash SDK's debug mode only when IS_RELEASE is false.
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", !AppConstants.IS_RELEASE);

        appContext = this;
        jrClient = JRClient.getInstance();

        ThemeManager.init(this);
        DBHelper.init(appContext);
        new MtcAudioConfigHelper.Builder(this)
                .sampleRate(16000)
                .channelCount(1)
                .needBusinessDeal(false)
                .build();
        Contacts.initialize(this);

        String processName = ColorUtils.currentProcessName();
        String mainProcessName = ColorUtils.mainProcessName();
        // Application.onCreate runs in every process of the app, so this check limits the call
        // callback and foreground watcher to the main process. A null process name skips them.
        if (processName != null && processName.equals(mainProcessName)) {
            JRCall.getInstance().addCallback(this);
            new AppForegroundWatcher().register(this, new AppForegroundWatcher.ForegroundListener() {
                @Override
                public void onForeground() {
                    ActivityHelper.foreground = true;
                    pendingIntent = new Intent(CuApp.this, CuCallingService.class);
                    // Issued on every return to the foreground, whether or not the service was
                    // running.
                    stopService(pendingIntent);
                }

                @Override
                public void onBackground() {
                    ActivityHelper.foreground = false;
                    boolean isRunning = CuCallingService.isRunning;

                    if (!isRunning) {
                        // Starts the service only when it is not already running and JRCallStorage
                        // still holds at least one call item.
                        if (JRCallStorage.getInstance().getItemMap().size() > 0) {
                            pendingIntent = new Intent(CuApp.this, CuCallingService.class);
                            startService(pendingIntent);
                        }
                    }
                }
            });
        }
        ImageLoader.getInstance().setImageEngine(new AppEventListener());

        configurePickerView();

        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        EventBus.getDefault().register(this);

        // Connect and read timeouts are both 5000 ms for requests made through OkHttpUtils.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(5000L, TimeUnit.MILLISECONDS)
                .readTimeout(5000L, TimeUnit.MILLISECONDS)
                .build());
    }

    /**
     * Assigns static fields of the picker classes, so the values are shared by every picker,
     * dialog and divider in the process.
     */
    private void configurePickerView() {
        PickerView.visibleCount = 3;  //Picker显示3个Item
        PickerView.lineSpace = 50;  //上下两个Item之间的距离
        PickerView.isLoop = true;  //是否循环滚动
        PickerView.textSizeNormal = 14;  //上下非选中的文字大小 dp
        PickerView.textSizeSelected = 26;  //中间选中文字大小 dp
        PickerView.textColorCenter = Color.BLACK;  //中心文字颜色
        PickerView.textColorOuter = Color.GRAY;  //上下两边的文字颜色

        int defaultValue = dpToPx(CuApp.this, 20);
        BasePickerDialog.bounds = new Rect(defaultValue, defaultValue, defaultValue, defaultValue);  //对话框四个边的margin
        BasePickerDialog.pendingIndex = -1;//默认为-1

        DividerDecoration.defaultStrokeWidth = 1f;
        DividerDecoration.defaultColor = Color.RED;
        // Padding is 10 dp left and right and minus 2 dp top and bottom.
        DividerDecoration.defaultPadding = new Rect(dpToPx(this, 10), -dpToPx(this, 2), dpToPx(this, 10), -dpToPx(this, 2));
    }

    @Override
    public void onCallItemAdd(final JRCallItem callItem) {
        Log.e(TAG, "onCallItemAdd: " + callItem.toString());
        // First block-list pass for incoming calls checks each member's number as returned by
        // PhoneNumbers.stripCountryCode. A match ends the call as BUSY and returns, so no call log
        // is written and no activity opens.
        if (callItem.getCallDirection() == JRCallConstants.Direction.INCOMING) {
            for (JRCallMember member : callItem.getMemberList()) {
                String number = PhoneNumbers.stripCountryCode(member.getNumber());
                if (BlackNumberStorage.getInstance().isBlackNumber(number)) {
                    JRCall.getInstance().endCall(callItem, JRCall.BUSY);
                    return;
                }
            }
        }
        if (JRCallConstants.Direction.INCOMING == callItem.getCallDirection()) {
            // The vibration setting is applied for each incoming call that passed the first pass.
            if (SettingsPrefs.isVibrateWhileConnected()) {
                ColorUtils.enableVibration();
            } else {
                ColorUtils.disableVibration();
            }
            // The second pass, for one-to-one audio or video only, also drops one leading 0, so a
            // stripped number "0123" is checked as "123".
            if (callItem.getCallType() == JRCall.ONE_AUDIO || callItem.getCallType() == JRCall.ONE_VIDEO) {
                for (JRCallMember member : callItem.getMemberList()) {
                    String number = PhoneNumbers.stripCountryCode(member.getNumber());
                    if (number.startsWith("0")) {
                        number = number.substring(1);
                    }
                    if (BlackNumberStorage.getInstance().isBlackNumber(number)) {
                        JRCall.getInstance().endCall(callItem, JRCall.BUSY);
                        Log.e(TAG, "onCallItemAdd: BUSY ");
                        return;
                    }
                }
            }
        }
        Log.e(TAG, "onCallItemAdd:  ");
        // Skips insertion when CallLogCache already holds this item, so a repeated add creates no
        // second log entry.
        if (!CallLogCache.getInstance().contains(callItem)) {
            CallLogManager.getInstance().insertCallLog(callItem);
        }
        Log.e(TAG, "onCallItemAdd:  " + ActivityHelper.foreground);
        Log.e(TAG, "onCallItemAdd:  " + ActivityHelper.isTopActivity(this, CuCallActivity.class.getName()));

        // Three cases. In the foreground with CuCallActivity on top, nothing is launched. In the
        // background, the activity starts in a new task. In the foreground with another activity
        // on top, it starts with from_page 1000 and CLEAR_TOP plus SINGLE_TOP.
        if (!ActivityHelper.foreground || ActivityHelper.isTopActivity(this, CuCallActivity.class.getName())) {
            if (ActivityHelper.foreground) {
                return;
            }
            Intent intent = new Intent(CuApp.this, CuCallActivity.class);
            // NEW_TASK is required because the start comes from the application context, not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(CuApp.this, CuCallActivity.class);
            intent.putExtra("from_page", 1000);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onCallItemRemove(final JRCallItem callItem, final int code) {
        Log.e(TAG, "onCallItemRemove: ");
        // The log write and the event post run on RxJava's single shared worker thread in that
        // order. Subscribers therefore see the event only after finishCallLog returns, and
        // removals and updates are handled one at a time.
        Observable<JRCallItem> observable = Observable.create(new ObservableOnSubscribe<JRCallItem>() {
            @Override
            public void subscribe(ObservableEmitter<JRCallItem> e) {
                CallLogManager.getInstance().finishCallLog(callItem, code);
                e.onNext(callItem);
                e.onComplete();
            }
        });
        observable.subscribeOn(Schedulers.single()).subscribe(new Consumer<JRCallItem>() {
            @Override
            public void accept(JRCallItem callItem) {
                // Posted from the worker thread, with the same code 111 that onCallItemUpdated
                // posts.
                EventBus.getDefault().post(new ConnectionEvent(111));
            }
        });
    }

    @Override
    public void onCallItemUpdated(final JRCallItem callItem, int updateType) {
        Log.e(TAG, "onCallItemUpdated: ");
        Observable<JRCallItem> observable = Observable.create(new ObservableOnSubscribe<JRCallItem>() {
            @Override
            public void subscribe(ObservableEmitter<JRCallItem> e) {
                // Same pattern as onCallItemRemove, using updateCallLog instead of finishCallLog.
                CallLogManager.getInstance().updateCallLog(callItem);
                e.onNext(callItem);
                e.onComplete();
            }
        });
        observable.subscribeOn(Schedulers.single()).subscribe(new Consumer<JRCallItem>() {
            @Override
            public void accept(JRCallItem callItem) {
                EventBus.getDefault().post(new ConnectionEvent(111));
            }
        });
    }

    @Override
    public void onCallMessageReceived(JRCallItem jrCallItem, String message) {

    }

    @Override
    public void onTerminate() {
        // Unregisters the call callback added in onCreate.
        JRCall.getInstance().removeCallback(this);
        super.onTerminate();
    }
}

/*
 * Ties the main screen to location, login and codec settings. initialize starts location updates
 * through LocationHelper, registers this presenter with LoginManager and asks it to log in again.
 * The login callbacks become sticky CallEvent posts on the default EventBus: onLoggedIn posts 0,
 * onReset 1 and onRetryLimitReached 2. The location callback decides whether calling is allowed,
 * loadData strips two audio codecs from the account, and onDestroy undoes the registrations, so it
 * depends on initialize having created locationHelper.
 */
package com.evberia.academy.vowifi.android.call;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.evberia.academy.vowifi.android.CuApp;
import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.CallEvent;
import com.evberia.academy.vowifi.android.model.LoginManager;
import com.evberia.academy.vowifi.android.ui.views.StatusView;
import com.evberia.academy.vowifi.android.utils.LocationHelper;
import com.evberia.academy.vowifi.android.utils.SettingsPrefs;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.DebugLog;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.utils.Utils;
import com.zenrimex.rcs.RcsAccount;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class MainPresenter extends BasePresenter<StatusView> implements LoginManager.LoginListener{

    private LocationHelper locationHelper;
    private final BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A location is used only when it is non-null and its type is not 167; otherwise the
            // user is asked to set permissions. With SettingsPrefs.isCnLimited on, calling is
            // allowed only if the country code is null or "0"; with the limit off, it is always
            // allowed.
            if (location != null && location.getLocType() != 167) {
                String countryCode = location.getCountryCode();
                if (SettingsPrefs.isCnLimited()) {
                    SettingsPrefs.setCanCall(countryCode == null || "0".equals(countryCode));
                } else {
                    SettingsPrefs.setCanCall(true);
                }
                DebugLog.log("MainPresenter",
                        new Object[]{"country:" + location.getCountry() + " city:" + location.getCity()});
            } else {
                ToastUtils.postShortRes(R.string.Set_permissions_first);
            }
        }
    };

    @Override
    public void initialize() {
        locationHelper = new LocationHelper(Utils.getAppContext());
        locationHelper.registerListener(locationListener);
        locationHelper.start();
        LoginManager.getInstance().addListener(this);
        // The listener is added before relogin, so callbacks raised by this login attempt reach
        // this presenter.
        LoginManager.getInstance().relogin();
    }

    @Override
    public void loadData() {
        // Codecs change only while CuApp reports the app as running; a null or empty codec list is
        // left as it is.
        if (CuApp.isRunning()) {
            ArrayList<String> list = new ArrayList<String>();
            ArrayList<String> audioCodecArray = RcsAccount.getInstance().getMtcAudioCodecArray();
            if (audioCodecArray != null && !audioCodecArray.isEmpty()) {
                // 去掉 G722 和 G729
                for (String codec : audioCodecArray) {
                    // Matching is by substring, so any name containing either string is dropped;
                    // for example [PCMA, G722, AMR, G729A] becomes [PCMA, AMR].
                    if (!codec.contains("G722") && !codec.contains("G729")) {
                        list.add(codec);
                    }
                }
                RcsAccount.getInstance().setMtcAudioCodecArray(list);
            }
        }
    }

    @Override
    public void onReset() {
        // A sticky post keeps the latest event, so a subscriber that registers later still
        // receives it.
        EventBus.getDefault().postSticky(new CallEvent(1));
    }

    @Override
    public void onRetryLimitReached() {
        EventBus.getDefault().postSticky(new CallEvent(2));
    }

    @Override
    public void onDestroy() {
        // Location updates and the login listener are released before the base teardown runs.
        locationHelper.unregisterListener(locationListener);
        locationHelper.stop();
        LoginManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onLoggedIn() {
        EventBus.getDefault().postSticky(new CallEvent(0));
    }
}

/*
 * Robolectric UI tests that drive MainActivity's call log, contacts, dialpad and mine tabs, plus
 * the screens those tabs start, by clicking views and then draining the main looper. Contacts come
 * from the fixture provider and call logs are inserted straight through the DAO, both before
 * launch so the first load sees them. Started activities are only recorded, so a test takes the
 * next started Intent and builds that screen itself. row forces a layout so RecyclerView rows
 * exist, and unthrottle clears ClickThrottle's static timestamp before taps that would otherwise
 * be dropped.
 */
package com.evberia.academy.vowifi.android.ui;

import static com.evberia.academy.vowifi.testutil.AccountServerFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.CallEvent;
import com.evberia.academy.vowifi.android.model.LoginManager;
import com.evberia.academy.vowifi.android.model.ResultCallback;
import com.evberia.academy.vowifi.android.model.bean.LoginEntity;
import com.evberia.academy.vowifi.android.model.impl.LoginModel;
import com.evberia.academy.vowifi.android.ui.activity.ContactInfoActivity;
import com.evberia.academy.vowifi.android.ui.activity.DialActivity;
import com.evberia.academy.vowifi.android.ui.activity.MainActivity;
import com.evberia.academy.vowifi.android.ui.activity.MultiCallLogActivity;
import com.evberia.academy.vowifi.android.ui.activity.NewLoginActivity;
import com.evberia.academy.vowifi.android.ui.weidgets.KeyboardView;
import com.evberia.academy.vowifi.android.utils.ClickThrottle;
import com.evberia.academy.vowifi.base.utils.SpUtils;
import com.evberia.academy.vowifi.model.BlackNumberStorage;
import com.evberia.academy.vowifi.model.DBHelper;
import com.evberia.academy.vowifi.model.bean.CallLog;
import com.evberia.academy.vowifi.server.AccountServer;
import com.evberia.academy.vowifi.testutil.AccountServerFixture;
import com.evberia.academy.vowifi.testutil.ContactsProviderFixture;
import com.zenrimex.cmcc.app.lemon.MtcCliConstants;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * MainActivity with its four tabs, and the contact, dial and conference-detail screens they open,
 * over a contacts provider and call log filled here. Calls placed from these screens are tested elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    /**
     * Account used by logOutFromMine both on the server and in the stored preferences.
     */
    private static final String USER = "13800000001";

    /**
     * Kept so tearDown can finish the lifecycle. It is null when a test never launched, or when a
     * test destroyed the activity itself and cleared the field.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        ContactsProviderFixture.install();
        // The contacts tab reads the provider only when this permission is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private void launch() {
        // setup() runs create, start and resume and makes the activity visible; idle then runs the
        // work those steps posted, such as the first list load.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void idle() {
        // Robolectric's main looper is paused, so posted work runs only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callLogFilterAndDelete() {
        // Status 1 is answered and 3 is missed. The later begin time of 3000 puts 10010 in row 0.
        insertCallLog("10086", 1, 1000);
        insertCallLog("10010", 3, 3000);
        launch();
        RecyclerView list = activity.findViewById(R.id.recyclerview_calllogs);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("10010", rowText(list, 0, R.id.tv_display_name));

        // Filter: missed only, then all again.
        activity.findViewById(R.id.iv_right_icon).performClick();
        // The popup content view is fetched once and reused for the second choice on the second
        // tap.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_not_answer_log).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("10010", rowText(list, 0, R.id.tv_display_name));
        activity.findViewById(R.id.iv_right_icon).performClick();
        popup.findViewById(R.id.tv_all_log).performClick();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());

        // Long-press the first row and confirm: the log is gone from the list and the database.
        row(list, 0).findViewById(R.id.content).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("10086", rowText(list, 0, R.id.tv_display_name));
        // Checks the DAO as well, so the delete must reach the database and not just the adapter.
        assertEquals(1, DBHelper.getCallLogDao().loadAll().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The swipe menu's delete button removes the last one.
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, DBHelper.getCallLogDao().loadAll().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_calllogs).getVisibility());
    }

    @Test
    public void conferenceLogDetailShowsItsDuration() {
        // The comma-joined number makes a conference row, whose tap opens MultiCallLogActivity.
        CallLog log = insertCallLog("10086,10010", 1, 1000);
        // The duration is set after insert and written with update: 65 seconds is 1 minute and 5
        // seconds, shown as "01分05秒".
        log.duration = 65;
        DBHelper.getCallLogDao().update(log);
        launch();
        // Needed because setup and earlier taps fall within ClickThrottle's 800 ms window.
        unthrottle();
        row(activity.findViewById(R.id.recyclerview_calllogs), 0).findViewById(R.id.content).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        MultiCallLogActivity detail = Robolectric.buildActivity(MultiCallLogActivity.class, started).setup().get();
        assertEquals("通话时长：01分05秒", ((TextView) detail.findViewById(R.id.tv_log_duration)).getText().toString());
    }

    @Test
    public void browseAndSearchContacts() {
        ContactsProviderFixture.add("Zhang San", "13800000002");
        long li = ContactsProviderFixture.add("Li Si", "13800000003", "13900000004");
        launch();
        View tab = openTab(R.id.navigation_contacts);
        RecyclerView list = tab.findViewById(R.id.recyclerview_contacts);
        // Polls until both contacts are loaded. They are listed with Li Si before Zhang San.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Li Si", rowText(list, 0, R.id.tv_contact_name));
        assertEquals("Zhang San", rowText(list, 1, R.id.tv_contact_name));

        // Live search by name, by number, and one with no match.
        tab.findViewById(R.id.iv_right_icon).performClick();
        EditText search = tab.findViewById(R.id.search_edittext);
        // Lowercase "zhang" matching "Zhang San" shows the name search ignores case.
        search.setText("zhang");
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Zhang San", rowText(list, 0, R.id.tv_contact_name));
        // "1390" matches only Li Si's second number, 13900000004.
        search.setText("1390");
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Li Si", rowText(list, 0, R.id.tv_contact_name));
        search.setText("nobody");
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_no_contacts).getVisibility());

        // Leaving search brings the whole list back; a tap on a row opens that contact.
        tab.findViewById(R.id.search_back).performClick();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        unthrottle();
        row(list, 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), started.getComponent().getClassName());
        // The contact id travels in the "contact_info" extra, with -1 as the fallback when it is
        // absent.
        assertEquals(li, started.getLongExtra("contact_info", -1));
    }

    @Test
    public void blockThenUnblockAContact() {
        long id = ContactsProviderFixture.add("Li Si", "13800000003");
        insertCallLog("13800000003", 1, 1000);
        // Opens the contact screen directly with the same extra a contact row sends.
        Intent intent = new Intent(context(), ContactInfoActivity.class).putExtra("contact_info", id);
        ActivityController<ContactInfoActivity> infoScreen = Robolectric.buildActivity(ContactInfoActivity.class, intent).setup();
        ContactInfoActivity info = infoScreen.get();
        idle();
        assertEquals("Li Si", ((TextView) info.findViewById(R.id.tv_display_name)).getText().toString());
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.recyclerview_calllogs)).getAdapter().getItemCount());
        assertEquals(View.GONE, info.findViewById(R.id.iv_prevented).getVisibility());

        unthrottle();
        // Blocking takes two steps, the switch and then the dialog's confirm button; only after
        // both is the number stored.
        info.findViewById(R.id.tv_blacklist_switch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        assertTrue(BlackNumberStorage.getInstance().isBlackNumber("13800000003"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.iv_prevented).getVisibility());

        // Back from the contact editor with the numbers unchanged, the contact stays blocked.
        info.findViewById(R.id.iv_right_icon).performClick();
        // Walks the screen back through stop and restart, as on returning from the editor, so it
        // reloads the contact and must keep the number blocked.
        infoScreen.pause().stop().restart().start().resume();
        idle();
        assertTrue(BlackNumberStorage.getInstance().isBlackNumber("13800000003"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.iv_prevented).getVisibility());

        unthrottle();
        info.findViewById(R.id.tv_blacklist_switch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        assertFalse(BlackNumberStorage.getInstance().isBlackNumber("13800000003"));
        assertEquals(View.GONE, info.findViewById(R.id.iv_prevented).getVisibility());
    }

    @Test
    public void dialDigitsFilterContacts() {
        ContactsProviderFixture.add("Zhang San", "13800000002");
        ContactsProviderFixture.add("Li Si", "13800000003", "13900000004");
        launch();
        View tab = openTab(R.id.navigation_dialpad);
        RecyclerView list = tab.findViewById(R.id.recyclerview_contacts);
        // With no digits typed, the dialpad lists every contact.
        assertEquals(2, list.getAdapter().getItemCount());

        // "139" matches only Li Si, through 13900000004. Adding 7 gives "1397", which matches
        // none, so the list hides and the add-contact row shows.
        press(tab, R.id.tv_dialpad_number_1, R.id.tv_dialpad_number_3, R.id.tv_dialpad_number_9);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Li Si", rowText(list, 0, R.id.tv_contact_name));
        press(tab, R.id.tv_dialpad_number_7);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_add_a_new_contact).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // Four deletes clear "1397" completely, which brings the full list back.
        for (int i = 0; i < 4; i++) {
            press(tab, R.id.iv_number_delete);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        // A number written with spaces loses the digit before the cursor and takes one at it.
        TextView input = tab.findViewById(R.id.tv_phone);
        ((KeyboardView) tab.findViewById(R.id.keyboardView)).setInput("138 0013 8000");
        // Deleting drops the last digit, so "138 0013 8000" becomes "138 0013 800".
        press(tab, R.id.iv_number_delete);
        assertEquals("138 0013 800", input.getText().toString());
        ((EditText) input).setSelection(3);
        press(tab, R.id.tv_dialpad_number_9);
        assertEquals("1389 0013 800", input.getText().toString());

        // The keyboard button opens DialActivity, whose digits filter the same way.
        unthrottle();
        activity.findViewById(R.id.iv_keyboard).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialActivity.class.getName(), started.getComponent().getClassName());
        // Built from the captured Intent; its digits are then pressed under the decor view.
        DialActivity dial = Robolectric.buildActivity(DialActivity.class, started).setup().get();
        idle();
        View root = dial.getWindow().getDecorView();
        // "002" occurs only in Zhang San's 13800000002. Adding 5 gives "0025", which matches
        // nothing and shows the add-to-existing row.
        press(root, R.id.tv_dialpad_number_0, R.id.tv_dialpad_number_0, R.id.tv_dialpad_number_2);
        RecyclerView dialList = dial.findViewById(R.id.recyclerview_contacts);
        assertEquals(1, dialList.getAdapter().getItemCount());
        assertEquals("Zhang San", rowText(dialList, 0, R.id.tv_contact_name));
        press(root, R.id.tv_dialpad_number_5);
        assertEquals(View.VISIBLE, dial.findViewById(R.id.ll_add_to_exist_contact).getVisibility());
        assertEquals(View.GONE, dialList.getVisibility());
    }

    @Test
    public void aClosedMainScreenHearsNoMoreLoginResults() {
        launch();
        controller.pause().stop().destroy();
        controller = null;
        // Clears sticky events left over from earlier work, so the null check below sees only what
        // the state change posts.
        EventBus.getDefault().removeAllStickyEvents();
        // Reports a registered state after the screen is destroyed; no sticky CallEvent may
        // result.
        LoginManager.getInstance().onClientStateChange(MtcCliConstants.MTC_REG_STATE_REGED, 0);
        assertNull(EventBus.getDefault().getStickyEvent(CallEvent.class));
    }

    @Test
    public void logOutFromMine() throws Exception {
        // The server is stopped in the finally block even when an assertion fails.
        AccountServer server = AccountServerFixture.start();
        try {
            server.addAccount(USER, "abc123");
            // A one-element array lets the anonymous callback hand its result back to the test
            // thread.
            LoginEntity[] login = {null};
            new LoginModel().login(USER, "abc123", new ResultCallback<LoginEntity>() {
                @Override public void onSuccess(LoginEntity result) { login[0] = result; }
                @Override public void onFailure(String message) { }
            });
            await(() -> login[0] != null);
            // Writes the user and the server's token into preferences, so MainActivity starts
            // signed in.
            SpUtils.put(context(), "app_user", USER);
            SpUtils.put(context(), "token", server.getToken(USER));

            launch();
            // The last call-network state, sticky, shows as the banner when the tab opens.
            EventBus.getDefault().postSticky(new CallEvent(2));
            View tab = openTab(R.id.navigation_mine);
            assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_reg_state).getVisibility());
            assertEquals(USER, ((TextView) tab.findViewById(R.id.tv_current_account)).getText().toString());
            unthrottle();
            tab.findViewById(R.id.dtv_ring_outlogin).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            // Logout runs asynchronously, so the test polls for the activity to finish. The token
            // is then gone from the server, stored as "" locally, and the login screen was
            // started.
            await(() -> activity.isFinishing());
            assertNull(server.getToken(USER));
            assertEquals("", SpUtils.getString(context(), "token"));
            assertEquals(NewLoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AccountServerFixture.stop(server);
        }
    }

    /** Clicks the views with these ids under root, in order. */
    private void press(View root, int... ids) {
        for (int id : ids) {
            root.findViewById(id).performClick();
            // Idling after each click lets the work that press posted finish before the next one.
            idle();
        }
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps the bottom navigation item and returns the root view of the fragment it shows. */
    private View openTab(int itemId) {
        activity.findViewById(itemId).performClick();
        idle();
        // Returns the view of the first visible fragment; AssertionError if none is visible.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** ClickThrottle drops a tap within 800 ms of the last one; tests tap faster than that. */
    private static void unthrottle() {
        try {
            // The field is static, so setLong takes a null target. Zero makes the next tap look
            // far enough from the last one.
            Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private View row(RecyclerView list, int position) {
        // An unmeasured RecyclerView binds no rows, so findViewHolderForAdapterPosition would
        // return null. An exact 1080x1920 layout binds the rows that fit on that screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Inserts an incoming call log with the given status and begin time. The entity is returned so
     * a caller can change it and write it back with update.
     */
    private static CallLog insertCallLog(String phone, int status, long beginTime) {
        CallLog log = new CallLog();
        log.phone = phone;
        log.callStatus = status;
        log.isIncoming = true;
        log.beginTime = beginTime;
        DBHelper.getCallLogDao().insert(log);
        return log;
    }
}

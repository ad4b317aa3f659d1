/*
 * Drives the ringtone, about, account settings, advanced preference, codec order, account
 * switching and account adding screens by clicking their views. Screens are opened through open,
 * which puts each controller at the front of opened so tearDown destroys the newest first. The
 * started helper follows the chain of screens by taking the next intent an activity launched and
 * checking its target class. Results are checked on the views and in the account config read back
 * from JRAccount.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.preference.EditTextPreference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberia.academy.vowifi.android.CuApp;
import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.ui.preference.JRAccountAdvancedPreference;
import com.evberia.academy.vowifi.android.ui.weidgets.DragListView;
import com.evberia.academy.vowifi.android.utils.SettingsPrefs;
import com.zenrimex.rcs.JRAccount;
import com.zenrimex.rcs.JRAccountConstants;
import com.zenrimex.rcs.JRClient;
import com.zenrimex.rcs.RcsAccount;
import com.zenrimex.rcs.SdkTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Settings, ringtone, about and the SIP-account screens, driven by clicks against the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private static final String ACC = "13800000001";
    /**
     * Controllers in newest-first order, because open inserts at index 0.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Screens left open would stay subscribed to EventBus and JRClient in later tests.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        // Inserting at the front also lets addAnAccountBySmsCode take the latest screen back with
        // remove(0).
        opened.add(0, c);
        SdkTestSupport.idle();
        return c.get();
    }

    private static Intent started(Activity from, Class<?> expected) {
        // Reads the intent launched by that particular activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        // Refuses disabled views, since performClick still runs the listener of a disabled view;
        // savingWithAnEmptyServerIsRefused skips this helper on purpose.
        assertTrue("enabled", a.findViewById(id).isEnabled());
        a.findViewById(id).performClick();
        SdkTestSupport.idle();
    }

    private static String config(String account, JRAccountConstants key) {
        return JRAccount.getInstance().getAccountConfig(account, key);
    }

    /** The account settings screen as the Mine tab opens it for the current account. */
    private AccountSettingActivity currentAccountSettings() {
        // The extras are the ones the Mine tab sends, including its from_which_page value.
        return open(AccountSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), AccountSettingActivity.class)
                .putExtra("advanced_account", JRClient.getInstance().getCurAccount()).putExtra("from_which_page", 1212));
    }

    private static void pickFirstCityTemplate(AccountSettingActivity screen) {
        // Opens the template dialog and confirms it without changing the selection.
        screen.findViewById(R.id.tv_location_template).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        SdkTestSupport.idle();
    }

    private static View rowWithText(ViewGroup list, int id, String text) {
        // Only the rows currently attached to the list are searched, so a row scrolled out of view
        // is not found; no match throws AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i).findViewById(id)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void chooseARingtone() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (int raw : new int[]{R.raw.ringtone_music_box, R.raw.ringtone_beating_fingertip}) {
            // Media info registered for both raw resources lets the shadow MediaPlayer prepare
            // them, with a 1000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        ActivityController<RingActivity> ring = Robolectric.buildActivity(RingActivity.class).setup();
        ListView list = ring.get().findViewById(R.id.lv_ring);
        SdkTestSupport.idle();
        // The first row is checked when nothing else has been chosen.
        assertTrue(((RadioButton) list.getChildAt(0).findViewById(R.id.radioButton_choose)).isChecked());

        rowWithText(list, R.id.textView_ring, ring.get().getString(R.string.Beating_fingertip))
                .findViewById(R.id.ring_item).performClick();
        SdkTestSupport.idle();
        assertEquals(R.raw.ringtone_beating_fingertip, SettingsPrefs.getRingtone());
        // The chosen ringtone is the row at index 2; choosing it unchecks row 0.
        assertTrue(((RadioButton) list.getChildAt(2).findViewById(R.id.radioButton_choose)).isChecked());
        assertFalse(((RadioButton) list.getChildAt(0).findViewById(R.id.radioButton_choose)).isChecked());
        // The preview player is taken from the adapter's private field.
        MediaPlayer preview = ReflectionHelpers.getField(list.getAdapter(), "mediaPlayer");
        assertTrue(preview.isPlaying());
        ring.pause();
        // Pausing the screen stops the preview.
        assertFalse(preview.isPlaying());
    }

    @Test
    public void theFirstRingtoneIsChosenWhileTheSavedOneIsOutOfView() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + R.raw.ringtone_music_box),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The saved ringtone is one whose row is out of view when the screen opens.
        SettingsPrefs.setRingtone(R.raw.ringtone_moonlight_shimmer);
        ActivityController<RingActivity> ring = Robolectric.buildActivity(RingActivity.class).setup();
        ListView list = ring.get().findViewById(R.id.lv_ring);
        SdkTestSupport.idle();
        list.getChildAt(0).findViewById(R.id.ring_item).performClick();
        SdkTestSupport.idle();
        assertEquals(R.raw.ringtone_music_box, SettingsPrefs.getRingtone());
        // Row 0 becomes checked even though the previously saved row was never drawn.
        assertTrue(((RadioButton) list.getChildAt(0).findViewById(R.id.radioButton_choose)).isChecked());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // versionName 1.0.1, versionCode 10010001 shown without its first four digits
        assertEquals("1.0.1(0001)", text(about, R.id.textView_version));
    }

    @Test
    public void editAndSaveTheCurrentAccountsSettings() throws Exception {
        SdkTestSupport.loginAs(ACC);
        AccountSettingActivity screen = currentAccountSettings();
        pickFirstCityTemplate(screen);
        // The template fills in the auth name from "+86", the account and the template's domain.
        assertEquals("+86" + ACC + "@west.ims.example.com", text(screen, R.id.et_setting_authname));
        type(screen, R.id.et_setting_serverport, "5070");
        screen.findViewById(R.id.dtv_setting_transporttype).performClick();
        screen.findViewById(R.id.tv_setting_transporttype_tcp).performClick();
        click(screen, R.id.btn_save);
        assertTrue(screen.isFinishing());
        assertEquals("west.ims.example.com", config(ACC, JRAccountConstants.JRAccountConfigKeyRegRealm));
        // TCP is stored as "1".
        assertEquals("1", config(ACC, JRAccountConstants.JRAccountConfigKeySipTransportType));
        assertEquals("5070", config(ACC, JRAccountConstants.JRAccountConfigKeySipPort));

        // Reopening the screen shows the saved port and transport.
        AccountSettingActivity again = currentAccountSettings();
        assertEquals("5070", text(again, R.id.et_setting_serverport));
        assertEquals("TCP", text(again, R.id.dtv_setting_transporttype));
    }

    @Test
    public void savingWithAnEmptyServerIsRefused() throws Exception {
        SdkTestSupport.loginAs(ACC);
        AccountSettingActivity screen = currentAccountSettings();
        pickFirstCityTemplate(screen);
        // A single space counts as empty, so the save button is disabled.
        type(screen, R.id.et_setting_serverip, " ");
        assertFalse(screen.findViewById(R.id.btn_save).isEnabled());
        // A snapshot of the stored server, for checking it is unchanged.
        String server = config(ACC, JRAccountConstants.JRAccountConfigKeyRegIp);
        // The presenter's own check, behind the disabled button.
        screen.findViewById(R.id.btn_save).performClick();
        SdkTestSupport.idle();
        // The presenter's empty-server toast is shown, the screen stays open, and the config keeps
        // its old value.
        assertEquals("服务器地址不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(server, config(ACC, JRAccountConstants.JRAccountConfigKeyRegIp));
    }

    @Test
    public void changeOneAdvancedKey() throws Exception {
        SdkTestSupport.loginAs(ACC);
        AccountSettingActivity settings = currentAccountSettings();
        settings.findViewById(R.id.dtv_setting_sip).performClick();
        AccountAdvancedActivity advanced = open(AccountAdvancedActivity.class, started(settings, AccountAdvancedActivity.class));
        JRAccountAdvancedPreference page = (JRAccountAdvancedPreference) advanced.getFragmentManager().findFragmentById(R.id.fl_content);
        // Index 1 is the registration expiry preference, as the title check confirms.
        EditTextPreference expiry = (EditTextPreference) page.getPreferenceScreen().getPreference(1);
        assertEquals("RegExpireTime", expiry.getTitle().toString());

        ListView rows = page.getView().findViewById(android.R.id.list);
        // Clicking row 1 opens the preference's edit dialog.
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        expiry.getEditText().setText("1800");
        // The positive button saves the edited text to the account config and to the summary.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SdkTestSupport.idle();
        assertEquals("1800", config(ACC, JRAccountConstants.JRAccountConfigKeyRegExpireTime));
        assertEquals("1800", expiry.getSummary().toString());
    }

    private static void touch(View v, int action, float x, float y) {
        // A single-pointer event with meta state 0, recycled once it has been dispatched.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void listAndReorderTheAudioCodecs() throws Exception {
        SdkTestSupport.loginAs(ACC);
        // No order set yet: the screen lists the engine's supported audio codecs.
        CodecActivity codecs = open(CodecActivity.class, new Intent().putExtra("codec_type", 0));
        DragListView list = codecs.findViewById(R.id.drag_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.drag_list_item_text)).getText().toString());
        }
        assertEquals(Arrays.asList("AMR-WB", "AMR", "PCMA", "PCMU", "G722", "G729"), shown);
        View first = list.getChildAt(0);
        View third = list.getChildAt(2);
        // Every touch lands 5 px to the right of the drag image's left edge.
        float x = first.findViewById(R.id.drag_list_item_image).getLeft() + 5;
        // Presses the middle of row 0, moves to the middle of row 2 and releases there.
        touch(list, MotionEvent.ACTION_DOWN, x, first.getTop() + first.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_MOVE, x, third.getTop() + third.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, x, third.getTop() + third.getHeight() / 2f);
        SdkTestSupport.idle();
        assertEquals("AMR", ((TextView) list.getChildAt(0).findViewById(R.id.drag_list_item_text)).getText().toString());
        click(codecs, R.id.iv_left_icon);
        assertTrue(codecs.isFinishing());
        // Leaving the screen saves the order: AMR-WB has moved from index 0 to index 2.
        assertEquals(Arrays.asList("AMR", "PCMA", "AMR-WB", "PCMU", "G722", "G729"), RcsAccount.getInstance().getMtcAudioCodecArray());

        // On a list scrolled to its third row, a drop on the top row lands there.
        list = open(CodecActivity.class, new Intent().putExtra("codec_type", 0)).findViewById(R.id.drag_list);
        // Three rows high, so the six codecs need scrolling.
        list.getLayoutParams().height = first.getHeight() * 3;
        list.requestLayout();
        SdkTestSupport.idle();
        // After the first drag the order is AMR, PCMA, AMR-WB, PCMU, G722, G729; with position 2
        // at the top, child 2 is position 4, G722.
        list.setSelectionFromTop(2, 0);
        SdkTestSupport.idle();
        assertEquals(2, list.getFirstVisiblePosition());
        View top = list.getChildAt(0);
        View g722 = list.getChildAt(2);
        touch(list, MotionEvent.ACTION_DOWN, x, g722.getTop() + g722.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_MOVE, x, top.getTop() + top.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, x, top.getTop() + top.getHeight() / 2f);
        SdkTestSupport.idle();
        // Dropping G722 on the top row puts it at position 2, not at position 0.
        assertEquals("G722", list.getItemAtPosition(2));
    }

    @Test
    public void switchAccount() throws Exception {
        String other = "13800000002";
        // Two logins leave two stored accounts, with ACC current.
        SdkTestSupport.loginAs(other);
        SdkTestSupport.loginAs(ACC);
        // Reached from the Mine tab's switch button.
        SwitchAccountActivity screen = open(SwitchAccountActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.recyclerview_accounts);
        // Only the current account's row shows the current-account mark.
        assertEquals(View.VISIBLE, rowWithText(list, R.id.tv_account, ACC).findViewById(R.id.tv_current_account).getVisibility());
        rowWithText(list, R.id.tv_account, other).findViewById(R.id.item_root).performClick();
        SdkTestSupport.idle();
        click(screen, R.id.btn_switch);
        SdkTestSupport.waitFor(screen::isFinishing);
        assertEquals(other, JRClient.getInstance().getCurAccount());
        // After the switch the other account is current and registered.
        assertEquals(JRClient.STATE_REGED, JRClient.getInstance().getState());
    }

    @Test
    public void addAnAccountByHand() throws Exception {
        String added = "13900000003";
        // Logging out (from the settings screen's presenter) deletes the local accounts.
        open(AppSettingActivity.class, null);
        SdkTestSupport.loggedOut();
        SdkTestSupport.waitFor(() -> JRAccount.getInstance().getAccountList().isEmpty());
        CuApp.setRunning(true);
        AccountListActivity accounts = open(AccountListActivity.class, null);
        AddAccountActivity add = open(AddAccountActivity.class, started(accounts, AddAccountActivity.class));
        // The chain runs add, add by hand, then config, each screen reached from the intent the
        // one before it started.
        click(add, R.id.btn_add_account_manaully);
        AddAccountManuallyActivity manual = open(AddAccountManuallyActivity.class, started(add, AddAccountManuallyActivity.class));
        type(manual, R.id.et_account, added);
        click(manual, R.id.btn_config);
        AccountSettingActivity config = open(AccountSettingActivity.class, started(manual, AccountSettingActivity.class));
        pickFirstCityTemplate(config);
        click(config, R.id.btn_save);
        assertTrue(config.isFinishing());
        // The password is typed after the config screen has returned.
        type(manual, R.id.et_password, "abc123");
        click(manual, R.id.btn_add);
        assertTrue(manual.isFinishing());
        // Adding finishes both the manual screen and the add screen below it.
        assertTrue(add.isFinishing());
        assertEquals(Arrays.asList(added), JRAccount.getInstance().getAccountList());
        assertEquals("+86" + added + "@west.ims.example.com", config(added, JRAccountConstants.JRAccountConfigKeyAuthName));
        assertEquals("abc123", config(added, JRAccountConstants.JRAccountConfigKeyPassword));
        // The account list screen, still open underneath, shows the one new account.
        assertEquals(1, ((RecyclerView) accounts.findViewById(R.id.recyclerview_accounts)).getAdapter().getItemCount());
    }

    @Test
    public void addingAStoredAccountWithoutConfigKeepsTheScreen() throws Exception {
        SdkTestSupport.loginAs(ACC);
        List<String> before = JRAccount.getInstance().getAccountList();
        AddAccountManuallyActivity manual = open(AddAccountManuallyActivity.class, null);
        type(manual, R.id.et_account, ACC);
        type(manual, R.id.et_password, "abc123");
        click(manual, R.id.btn_add);
        // Adding an account that is already stored, without opening config, leaves the screen open
        // and the list unchanged.
        assertFalse(manual.isFinishing());
        assertEquals(before, JRAccount.getInstance().getAccountList());
    }

    @Test
    public void addAnAccountBySmsCode() throws Exception {
        String phone = "13900000004";
        SdkTestSupport.enterBehindLicence();
        CuApp.setRunning(true);
        AddAccountActivity add = open(AddAccountActivity.class, null);
        click(add, R.id.btn_add_account_by_opt);
        AddAccountByOTPActivity otp = open(AddAccountByOTPActivity.class, started(add, AddAccountByOTPActivity.class));
        type(otp, R.id.et_phonenubmer, phone);
        // printedCode runs the get-code click and returns the code it yields.
        String code = SdkTestSupport.printedCode(() -> otp.findViewById(R.id.btn_get_otp).performClick());
        assertEquals("发送验证码成功", ShadowToast.getTextOfLatestToast());
        // A code that differs from the real one: "000001" when the real code is "000000",
        // otherwise "000000".
        type(otp, R.id.et_otp, code.equals("000000") ? "000001" : "000000");
        click(otp, R.id.btn_get_account);
        SdkTestSupport.waitFor(() -> "验证码错误，请重新获取验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(otp.isFinishing());
        type(otp, R.id.et_otp, code);
        click(otp, R.id.btn_get_account);
        SdkTestSupport.waitFor(otp::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The OTP screen is at index 0 as the newest; taking it out before destroying it keeps
        // tearDown from destroying it again.
        ActivityController<?> otpScreen = opened.remove(0);
        otpScreen.pause().stop().destroy();
        SdkTestSupport.idle();
        // Once the OTP screen is destroyed, the add screen has finished too.
        assertTrue(add.isFinishing());
        assertTrue(JRAccount.getInstance().getAccountList().contains(phone));
    }
}

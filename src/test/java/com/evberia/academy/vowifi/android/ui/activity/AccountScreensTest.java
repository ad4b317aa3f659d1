/*
 * Walks the splash, privacy, guide, login, register, password and account-cancel screens by typing
 * and clicking. `server` is inherited from AccountServerFixture. The server's replies arrive
 * asynchronously, so waitFor alternates draining the main looper with short sleeps. waitStarted
 * takes the Intent each screen starts, and the test builds the next activity from it. A test's
 * order of calls follows the real screen flow: seed the server, drive one screen, wait for the
 * next start, then build that screen.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.service.SdkDaemonService;
import com.evberia.academy.vowifi.android.ui.weidgets.PrivacyDialog;
import com.evberia.academy.vowifi.base.utils.SpUtils;
import com.evberia.academy.vowifi.android.ui.weidgets.KeyboardView;
import com.evberia.academy.vowifi.testutil.AccountServerFixture;
import com.zenrimex.rcs.JRCallConstants.State;
import com.zenrimex.rcs.JRCallStorage;
import com.zenrimex.rcs.JRClient;
import com.zenrimex.rcs.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The start, first-run and account screens, driven by clicks against the AccountServer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AccountServerFixture {
    /**
     * Account used for every sign-in, registration and reset in these tests.
     */
    private static final String ACC = "13800138000";

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 tries with a 25 ms sleep, about 5 seconds. On timeout the latest toast is
        // included, since that is where the screens report server errors.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(25);
        }
        fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the next activity the screen starts and checks it is the expected one. */
    private static Intent waitStarted(Activity a, Class<?> expected) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so it is saved inside the
        // predicate the first time it is non-null.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // performClick would still reach a disabled view's listener, so enabled is checked first
        // to match what a user could tap.
        assertTrue("enabled", a.findViewById(id).isEnabled());
        a.findViewById(id).performClick();
    }

    /** Signs in from the login screen with ACC and the password. */
    private static NewLoginActivity signIn(String password) {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.et_account, ACC);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    /**
     * Every start must show the PrivacyDialog. Clicking dialog_ok lets the splash screen continue.
     */
    private static SplashActivity startAndAgree() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        dialog.findViewById(R.id.dialog_ok).performClick();
        return splash;
    }

    @Test
    public void firstRunAgreesWalksTheGuideAndOpensLogin() throws Exception {
        SplashActivity splash = startAndAgree();
        // Agreeing starts SdkDaemonService as well as the next screen.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SdkDaemonService.class.getName(), service.getComponent().getClassName());
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class,
                waitStarted(splash, GuideActivity.class)).setup();
        assertTrue(splash.isFinishing());

        ((ViewPager) guide.get().findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        guide.get().findViewById(R.id.btn_enter).performClick();
        Intent login = waitStarted(guide.get(), NewLoginActivity.class);
        guide.pause();
        assertTrue(guide.get().isFinishing());
        // The first-run flag defaults to true and is false once the guide is left.
        assertFalse(SpUtils.getBoolean(guide.get(), "is_first_open", true));

        NewLoginActivity loginScreen = Robolectric.buildActivity(NewLoginActivity.class, login).setup().get();
        assertTrue(loginScreen.findViewById(R.id.btn_login).isShown());
        // Later starts skip the guide.
        waitStarted(startAndAgree(), NewLoginActivity.class);
    }

    @Test
    public void loginLandsOnMainAndTheTokenAutoLogsInNextStart() throws Exception {
        // A good sign-in stores the server's token locally, and the stored app_pass is not the
        // plain password.
        server.addAccount(ACC, "abc123");
        NewLoginActivity login = signIn("abc123");
        Intent main = waitStarted(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(server.getToken(ACC), SpUtils.getString(login, "token"));
        assertNotEquals("abc123", SpUtils.getString(login, "app_pass"));
        // Clearing the first-run flag skips the guide, and the stored token sends the splash
        // screen straight to MainActivity.
        SpUtils.put(login, "is_first_open", false);
        waitStarted(startAndAgree(), MainActivity.class);
        assertFalse(Robolectric.buildActivity(MainActivity.class, main).setup().get().isFinishing());
    }

    @Test
    public void signInProvisionsTheSipNumberAndACallConnects() throws Exception {
        SdkTestSupport.enterBehindLicence();
        server.addAccount(ACC, "abc123");
        NewLoginActivity login = signIn("abc123");
        Robolectric.buildActivity(MainActivity.class, waitStarted(login, MainActivity.class)).setup();
        // Advances the looper 300 ms so the delayed work posted during MainActivity's setup runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        SdkTestSupport.waitFor(() -> JRClient.getInstance().getState() == JRClient.STATE_REGED);
        // The SDK registers the account with a +86 prefix.
        assertEquals("+86" + ACC, JRClient.getInstance().getCurLoginNumber());

        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
        ((KeyboardView) dial.findViewById(R.id.keyboardView)).setInput("13900000002");
        click(dial, R.id.iv_voice_call);
        SdkTestSupport.waitFor(() -> JRCallStorage.getInstance().getCurItem() != null
                && JRCallStorage.getInstance().getCurItem().getCallState() == State.TALKING);
    }

    @Test
    public void loginWithAWrongPasswordShowsTheServersReason() throws Exception {
        server.addAccount(ACC, "abc123");
        NewLoginActivity login = signIn("wrong99");
        // The toast shows the server's own reason text.
        waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(server.getToken(ACC));
    }

    @Test
    public void loginWithAnEmptyPasswordSendsNothing() throws Exception {
        server.addAccount(ACC, "abc123");
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.et_account, ACC);
        type(login, R.id.et_password, "abc123");
        // Clearing the password disables the login button. performClick still reaches the
        // listener, which must show the hint toast and send nothing.
        login.findViewById(R.id.iv_clear_password).performClick();
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.please_input_correct_pass), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(server.getToken(ACC));
    }

    @Test
    public void registerFromTheLoginScreen() throws Exception {
        ActivityController<NewLoginActivity> login = Robolectric.buildActivity(NewLoginActivity.class).setup();
        login.get().findViewById(R.id.login_tv_register).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                waitStarted(login.get(), RegisterActivity.class)).setup().get();
        type(register, R.id.register_et_account, ACC);
        click(register, R.id.register_btn_getcaptcha);
        // Waits for the server to record a sent code; the captcha button stays disabled while its
        // countdown runs.
        waitFor(() -> server.getSentCode(ACC) != null);
        assertFalse(register.findViewById(R.id.register_btn_getcaptcha).isEnabled());
        type(register, R.id.register_et_password, "abc123");
        type(register, R.id.register_et_commitpwd, "abc123");
        type(register, R.id.register_et_captcha, server.getSentCode(ACC));
        click(register, R.id.register_btn_register);
        waitFor(register::isFinishing);
        assertTrue(server.hasAccount(ACC));
        assertNotEquals("abc123", SpUtils.getString(register, "app_pass"));
        // Pausing and resuming the login screen makes it show the newly registered account.
        login.pause().resume();
        assertEquals(ACC, ((EditText) login.get().findViewById(R.id.et_account)).getText().toString());
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        server.addAccount(ACC, "abc123");
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(R.id.login_tv_findPassword).performClick();
        FindPasswordAcitvity find = Robolectric.buildActivity(FindPasswordAcitvity.class,
                waitStarted(login, FindPasswordAcitvity.class)).setup().get();
        type(find, R.id.findpassdword_et_account, ACC);
        click(find, R.id.findpassword_btn_getcaptcha);
        waitFor(() -> server.getSentCode(ACC) != null);
        TextView captchaButton = find.findViewById(R.id.findpassword_btn_getcaptcha);
        // The countdown text ends in "s" once it is running.
        waitFor(() -> captchaButton.getText().toString().endsWith("s"));
        assertFalse(captchaButton.isEnabled());
        type(find, R.id.findpassdword_et_password, "abc124");
        type(find, R.id.findpassdword_et_commitpwd, "abc124");
        type(find, R.id.findpassword_et_captcha, server.getSentCode(ACC));
        click(find, R.id.findpassdword_btn_login);
        waitStarted(find, NewLoginActivity.class);
        assertTrue(find.isFinishing());

        // Only the password is typed, so the account field must already hold the account.
        NewLoginActivity again = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(again, R.id.et_password, "abc124");
        click(again, R.id.btn_login);
        waitStarted(again, MainActivity.class);
    }

    @Test
    public void changeThePassword() throws Exception {
        server.addAccount(ACC, "abc123");
        // The password screens read the current user from app_user.
        SpUtils.put(RuntimeEnvironment.getApplication(), "app_user", ACC);
        ModifyPassActivity modify = Robolectric.buildActivity(ModifyPassActivity.class).setup().get();
        type(modify, R.id.editText_old_pass, "abc123");
        type(modify, R.id.editText_new_pass, "abc124");
        type(modify, R.id.editText_confirm_pass, "abc124");
        click(modify, R.id.btn_modify);
        waitStarted(modify, NewLoginActivity.class);
        // Changing the password clears the local token.
        assertEquals("", SpUtils.getString(modify, "token"));

        UpdatePassActivity update = Robolectric.buildActivity(UpdatePassActivity.class).setup().get();
        // UpdatePassActivity shows the stored user.
        assertEquals(ACC, ((TextView) update.findViewById(R.id.update_tv_user)).getText().toString());
        type(update, R.id.update_ed_oldpwd, "abc124");
        type(update, R.id.update_ed_newpwd, "abc125");
        type(update, R.id.update_ed_commitpwd, "abc125");
        click(update, R.id.update_btn_commit);
        waitStarted(update, NewLoginActivity.class);
        assertTrue(update.isFinishing());
        // The server holds a token for the account after the update.
        assertTrue(server.getToken(ACC) != null);
    }

    @Test
    public void cancelTheAccount() throws Exception {
        server.addAccount(ACC, "abc123");
        SpUtils.put(RuntimeEnvironment.getApplication(), "app_user", ACC);
        CanceUserActivity cancel = Robolectric.buildActivity(CanceUserActivity.class).setup().get();
        type(cancel, R.id.cancleUser_ed_pwd, "abc123");
        click(cancel, R.id.cancleUser_btn_commit);
        waitStarted(cancel, NewLoginActivity.class);
        // Cancelling removes the account on the server and empties the local app_user.
        assertFalse(server.hasAccount(ACC));
        assertEquals("", SpUtils.getString(cancel, "app_user"));
    }
}

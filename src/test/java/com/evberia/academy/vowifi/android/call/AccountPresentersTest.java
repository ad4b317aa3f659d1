package com.evberia.academy.vowifi.android.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.ui.views.AccountInfoView;
import com.evberia.academy.vowifi.android.ui.views.DialerView;
import com.evberia.academy.vowifi.android.ui.views.ErrorView;
import com.evberia.academy.vowifi.android.ui.views.ImportView;
import com.evberia.academy.vowifi.android.ui.views.PasswordView;
import com.evberia.academy.vowifi.android.ui.views.ProfileView;
import com.evberia.academy.vowifi.android.ui.views.SmsView;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.SpUtils;
import com.evberia.academy.vowifi.testutil.AccountServerFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The account presenters with their real models against the stand-in account server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPresentersTest extends AccountServerFixture {

    private static final String USER = "13800000001";
    private static final String LOGGED_IN = "\u767b\u5f55\u6210\u529f";

    private final FakeView view = new FakeView();

    @Test
    public void logIn() throws Exception {
        server.addAccount(USER, "abc123");
        LoginPresenter p = attach(new LoginPresenter());
        view.account = USER;
        view.password = "wrong99";
        p.login();
        awaitMessage();
        assertEquals("wrong password", view.message);

        view.message = null;
        view.password = "abc123";
        p.login();
        awaitMessage();
        assertEquals(LOGGED_IN, view.message);
        assertEquals(server.getToken(USER), sp("token"));
        assertEquals(USER, sp("app_user"));

        // An empty password stops in the presenter: a toast, no request.
        view.message = null;
        view.loading = 0;
        view.password = "";
        p.login();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context().getString(R.string.please_input_correct_pass), ShadowToast.getTextOfLatestToast());
        assertEquals(0, view.loading);
        assertNull(view.message);
    }

    @Test
    public void register() {
        RegisterPresenter p = attach(new RegisterPresenter());
        p.sendCaptcha(USER);
        awaitMessage();
        assertEquals("\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f\uff01", view.message);

        view.message = null;
        view.account = USER;
        view.password = view.confirm = "abc123";
        view.captcha = server.getSentCode(USER);
        p.register();
        awaitMessage();
        assertEquals("\u6ce8\u518c\u6210\u529f", view.message);
        assertTrue(server.hasAccount(USER));
        assertEquals(server.getToken(USER), sp("token"));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        server.addAccount(USER, "abc123");
        FindPasswordPresenter p = attach(new FindPasswordPresenter());
        p.sendCaptcha(USER);
        awaitMessage();
        assertEquals(Integer.valueOf(1), view.code);

        view.message = null;
        p.changePassword(USER, "new456", "new456", server.getSentCode(USER));
        awaitMessage();
        assertEquals(Integer.valueOf(0), view.code);
        assertEquals(USER, sp("app_user"));
        assertLogsIn("new456");
    }

    @Test
    public void changePassword() throws Exception {
        server.addAccount(USER, "abc123");
        SpUtils.put(context(), "app_user", USER);
        SpUtils.put(context(), "token", "t");
        ModifyPasswordPresenter p = attach(new ModifyPasswordPresenter());
        p.loadData();
        assertEquals(USER, view.shownAccount);

        view.oldPassword = "abc123";
        view.newPassword = view.confirm = "new456";
        p.changePassword();
        await(() -> view.passwordChanged);
        assertEquals("", sp("token"));
        assertEquals(0, view.loading);
        assertLogsIn("new456");
    }

    @Test
    public void cancelAccount() throws Exception {
        server.addAccount(USER, "abc123");
        SpUtils.put(context(), "app_user", USER);
        AccountCancelPresenter p = attach(new AccountCancelPresenter());
        view.account = USER;
        view.password = "abc123";
        p.submitCancellation();
        awaitMessage();
        assertEquals(Integer.valueOf(0), view.code);
        assertFalse(server.hasAccount(USER));
        assertEquals("", sp("app_user"));
    }

    @Test
    public void logOut() throws Exception {
        server.addAccount(USER, "abc123");
        assertLogsIn("abc123");
        UserCenterPresenter p = attach(new UserCenterPresenter());
        p.logout();
        awaitMessage();
        assertEquals(Integer.valueOf(0), view.code);
        assertNull(server.getToken(USER));
        p.onDestroy();
    }

    @Test
    public void splashAutoLoginWithToken() throws Exception {
        server.addAccount(USER, "abc123");
        assertLogsIn("abc123");
        String oldToken = sp("token");
        SplashPresenter p = attach(new SplashPresenter());
        p.autoLogin();
        awaitMessage();
        assertEquals(LOGGED_IN, view.message);
        assertEquals(Integer.valueOf(Toast.LENGTH_SHORT), view.code);
        assertNotEquals(oldToken, sp("token"));
        assertEquals(server.getToken(USER), sp("token"));
    }

    /** Logs in through LoginPresenter with the password and checks the stored token. */
    private void assertLogsIn(String password) {
        FakeView v = new FakeView();
        LoginPresenter p = new LoginPresenter();
        p.initialize();
        p.attachView(v);
        v.account = USER;
        v.password = password;
        p.login();
        await(() -> v.message != null);
        assertEquals(LOGGED_IN, v.message);
        assertNotNull(server.getToken(USER));
        assertEquals(server.getToken(USER), sp("token"));
    }

    private <P extends BasePresenter<? super FakeView>> P attach(P p) {
        p.initialize();
        p.attachView(view);
        return p;
    }

    private void awaitMessage() {
        await(() -> view.message != null);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static String sp(String key) {
        return SpUtils.getString2(context(), key);
    }

    /** One fake for the account screens' views; it keeps what the presenter showed last. */
    static class FakeView implements SmsView, AccountInfoView, ErrorView, ProfileView, DialerView, ImportView,
            PasswordView {
        String account = "", password = "", confirm = "", captcha = "", oldPassword = "", newPassword = "";
        volatile String message;
        volatile Integer code;
        String shownAccount;
        boolean passwordChanged;
        int loading;

        @Override public Context getContext() { return context(); }
        @Override public String getAccount() { return account; }
        @Override public String getPassword() { return password; }
        @Override public String getUserName() { return account; }
        @Override public String getConfirmPassword() { return confirm; }
        @Override public String getCaptcha() { return captcha; }
        @Override public String getOldPassword() { return oldPassword; }
        @Override public String getNewPassword() { return newPassword; }
        @Override public void setAccount(String account) { shownAccount = account; }
        @Override public void setAccountText(String account) { shownAccount = account; }
        @Override public void showCurrentAccount(String account) { shownAccount = account; }
        @Override public void showMessage(String message, int code) { this.code = code; this.message = message; }
        @Override public void showError(String message, int code) { showMessage(message, code); }
        @Override public void showResult(String message, int status) { showMessage(message, status); }
        @Override public void showResult(int code, String msg) { showMessage(msg, code); }
        @Override public void showLoading() { loading++; }
        @Override public void hideLoading() { loading--; }
        @Override public void onPasswordChanged() { passwordChanged = true; }
        @Override public void loadAvatar() { }
        @Override public void showRepairing() { }
        @Override public void showRepairFailed() { }
        @Override public void showNormalState() { }
    }
}

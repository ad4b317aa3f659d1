/*
 * Account switch screen built on AccountPresenter and the JRClient callback interface. The
 * presenter fills the list through showAccounts and shows the wait dialog through showLoading. The
 * switch button passes the selected account name to presenter.login. JRClient reports back through
 * onClientLoginResult and onClientStateChange, and both close the dialog. The screen stays
 * registered with EventBus and JRClient from initView until onDestroy, and those registrations are
 * how the reload event and the login result reach it.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.AccountPresenter;
import com.evberia.academy.vowifi.android.model.ConnectionEvent;
import com.evberia.academy.vowifi.android.ui.adapter.AccountAdapter;
import com.evberia.academy.vowifi.android.ui.views.GroupView;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.android.utils.LoginErrorText;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;
import com.evberia.academy.vowifi.base.widgets.dialog.CommonDialog;
import com.zenrimex.rcs.JRClient;
import com.zenrimex.rcs.JRClientCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Lists the local SIP accounts with the current one marked. Tap a row, then switch to log in with
 * it; the login result closes the screen. The right icon adds an account, and the list reloads on
 * ConnectionEvent 113.
 */
public class SwitchAccountActivity extends BaseActivity<AccountPresenter> implements GroupView, JRClientCallback {

    /**
     * Holds the account names, the current account and the selected row.
     */
    private AccountAdapter adapter;
    /**
     * Created on the first showLoading and reused after that.
     */
    private CommonDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_account;
    }

    @Override
    public AccountPresenter createPresenter() {
        return new AccountPresenter();
    }

    @Override
    public void initView() {
        ToolbarUtils.setupToolbar(this, findViewById(R.id.toolbar));
        CustomToolbar toolbar = findViewById(R.id.custom_toolbar);
        toolbar.setTitle(R.string.switch_account);
        toolbar.setLeftIcon(R.drawable.back);
        toolbar.setOnClickLister(new CustomToolbar.OnToolbarClickListener() {
            @Override
            public void onLeftIconClick() {
                onBackPressed();
            }

            @Override
            public void onSearch(String key) {
            }

            @Override
            public void onRightIconClick() {
            }
        });
        adapter = new AccountAdapter(this);
        RecyclerView accountList = findViewById(R.id.recyclerview_accounts);
        accountList.setLayoutManager(new LinearLayoutManager(this));
        accountList.setAdapter(adapter);
        findViewById(R.id.btn_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selected = adapter.getSelectedPosition();
                // Any position outside 0..getItemCount()-1 does nothing, so a negative selection
                // or an empty list never reaches login.
                if (selected >= 0 && selected < adapter.getItemCount()) {
                    presenter.login(adapter.getItem(selected));
                }
            }
        });
        // Both registrations are undone in onDestroy, so the bus and the client stop calling this
        // screen once it is destroyed.
        EventBus.getDefault().register(this);
        JRClient.getInstance().addCallback(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        JRClient.getInstance().removeCallback(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountsChanged(ConnectionEvent event) {
        // Any ConnectionEvent code other than 113 is ignored here.
        if (event.getCode() == 113) {
            presenter.loadAccounts();
        }
    }

    @Override
    public void showAccounts(String curAccount, List<String> accounts) {
        adapter.setCurrentAccount(curAccount);
        adapter.setItems(accounts);
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            // The dialog is not cancelable, so Back cannot close it; only dismissLoading can.
            loadingDialog = new CommonDialog.Builder(this)
                    .setLayoutId(R.layout.dialog_logining)
                    .setCancelable(false)
                    .create();
        }
        loadingDialog.show();
    }

    private void dismissLoading() {
        // The null and isShowing checks make repeated calls harmless, since both the login result
        // and every state change call this method.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClientInitResult(boolean success, int errorCode) {
    }

    @Override
    public void onClientLoginResult(boolean success, int errorCode) {
        dismissLoading();
        if (success) {
            // Posting 113 asks every subscriber that handles code 113 to reload the account list,
            // including this screen while it is still registered.
            EventBus.getDefault().post(new ConnectionEvent(113));
            ToastUtils.postShort("登录成功");
            finish();
        } else {
            ToastUtils.postShort("登录失败");
        }
    }

    @Override
    public void onClientLogoutResult() {
    }

    @Override
    public void onClientStateChange(int state, int reason) {
        // Every state change closes the wait dialog, but a toast appears only when LoginErrorText
        // returns text for the reason.
        String errStr = LoginErrorText.getLoginErrorMessage(reason, this);
        if (!TextUtils.isEmpty(errStr)) {
            ToastUtils.postShort(errStr);
        }
        dismissLoading();
    }
}

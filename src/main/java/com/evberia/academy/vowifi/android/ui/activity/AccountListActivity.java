/*
 * Lists the stored accounts and logs in with the one the user taps. onCreate registers this
 * activity with EventBus and as a JRClient callback, and onDestroy removes both. A tap shows a
 * non-cancelable progress dialog and calls JRClient login. The login, logout and state-change
 * callbacks all close that dialog, and a successful login posts ConnectionEvent code 113, opens
 * MainActivity, saves the account as last_login_user and finishes. A long press or the delete
 * button asks for confirmation, then deletes the account from JRAccount and from the list, and any
 * resume with no accounts opens AddAccountActivity.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberia.academy.vowifi.android.CuApp;
import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.ConnectionEvent;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.android.utils.ClickThrottle;
import com.evberia.academy.vowifi.android.utils.LoginErrorText;
import com.evberia.academy.vowifi.base.mvp.SimpleActivity;
import com.evberia.academy.vowifi.base.utils.ActivityStack;
import com.evberia.academy.vowifi.base.utils.FormatUtils;
import com.evberia.academy.vowifi.base.utils.SpUtils;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;
import com.evberia.academy.vowifi.base.widgets.dialog.CommonDialog;
import com.zenrimex.rcs.JRAccount;
import com.zenrimex.rcs.JRClient;
import com.zenrimex.rcs.JRClientCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountListActivity extends SimpleActivity implements JRClientCallback {

    /**
     * Created on the first login attempt and reused after that; it stays null until then, which
     * dismissLoginDialog checks for.
     */
    private CommonDialog loginDialog;

    private AccountAdapter accountAdapter;

    /**
     * Built once on first use; its confirm listener is replaced on every showDeleteDialog call.
     */
    private CommonDialog deleteDialog;

    /**
     * Keeps the row's views found once at creation so binding does not search the layout again.
     */
    private class AccountViewHolder extends RecyclerView.ViewHolder {

        private View itemRoot;

        private TextView accountText;

        private ImageView editIcon;

        private View deleteButton;

        AccountViewHolder(View view) {
            super(view);
            itemRoot = view.findViewById(R.id.item_root);
            accountText = view.findViewById(R.id.tv_account);
            editIcon = view.findViewById(R.id.iv_edit_account);
            deleteButton = view.findViewById(R.id.tv_delete);
        }
    }

    private class AccountAdapter extends RecyclerView.Adapter<AccountViewHolder> {

        /**
         * Starts empty so the counts work before loadAccounts runs. setAccounts then replaces it
         * with the list from JRAccount as that same object, so removeAccount removes from that
         * list.
         */
        private List<String> accounts = new ArrayList<>();

        private LayoutInflater inflater;

        private Context context;

        AccountAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public AccountViewHolder createItemView(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_contact_list, null);
            return new AccountViewHolder(view);
        }

        public String getAccount(int pos) {
            return accounts.get(pos);
        }

        public void bindAccount(final AccountViewHolder holder,
                                final int position) {
            holder.accountText.setText(accounts.get(position));
            // Only accounts beginning with 1 are shown through formatPhoneNumber; every other
            // account keeps the raw text set just above.
            if (accounts.get(position).startsWith("1")) {
                holder.accountText.setText(FormatUtils.formatPhoneNumber(accounts.get(position)));
            }
            holder.editIcon.setVisibility(View.VISIBLE);
            // The listeners read holder.getAdapterPosition() when clicked instead of the bound
            // position, so rows that moved up after a deletion act on their current account.
            holder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks for which ClickThrottle.isRapidClick returns true are dropped; the
                    // same guard covers the row, delete and add buttons.
                    if (ClickThrottle.isRapidClick()) {
                        return;
                    }
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("login_mode", "modify_mode");
                    intent.putExtra("advanced_account",
                            accounts.get(holder.getAdapterPosition()));
                    context.startActivity(intent);
                }
            });
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isRapidClick()) {
                        return;
                    }
                    // The dialog goes up before login is called, and because it cannot be
                    // cancelled only a JRClient callback closes it.
                    showLoginDialog();
                    JRClient.getInstance().login(accounts.get(holder.getAdapterPosition()));
                }
            });
            holder.itemRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the row's click listener does not
                    // also start a login.
                    showDeleteDialog(holder.getAdapterPosition());
                    return true;
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isRapidClick()) {
                        return;
                    }
                    showDeleteDialog(holder.getAdapterPosition());
                }
            });
        }

        public void setAccounts(List<String> accounts) {
            this.accounts = accounts;
            notifyDataSetChanged();
        }

        public void removeAccount(int position) {
            accounts.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one shift up by one, so they are rebound to refresh their
            // positions, and removing the last row needs no rebind. With five accounts, removing
            // position 1 leaves four and rebinds positions 1 to 3; removing position 4 leaves four
            // and rebinds nothing.
            if (position != accounts.size()) {
                notifyItemRangeChanged(position, accounts.size() - position);
            }
        }

        @Override
        public int getItemCount() {
            return accounts.size();
        }

        @Override
        public void onBindViewHolder(AccountViewHolder holder, int position) {
            bindAccount(holder, position);
        }

        @Override
        public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }
    }

    private void showDeleteDialog(final int position) {
        if (deleteDialog == null) {
            deleteDialog = new CommonDialog.Builder(this)
                    .setLayoutId(R.layout.dialog_delete_account)
                    .setSize(0.7f, 0)
                    .setCancelable(true)
                    .setOnClickListener(R.id.tv_cancell, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                        }
                    })
                    .create();
        }
        // Set on every call because the listener captures this call's position; a listener kept
        // from an earlier call would delete the wrong row.
        deleteDialog.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                // The account is deleted from JRAccount before the adapter row is removed, so
                // getAccount still reads that row at this point.
                JRAccount.getInstance().deleteAccount(accountAdapter.getAccount(position));
                accountAdapter.removeAccount(position);
            }
        });
        // Skips show when the dialog is already on screen; the confirm listener has still been
        // moved to the new position.
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    private void loadAccounts() {
        // Reads the current list from JRAccount and hands it to the adapter, which redraws every
        // row.
        List<String> accounts = JRAccount.getInstance().getAccountList();
        accountAdapter.setAccounts(accounts);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; without it onAccountsChanged receives no events.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_account_list);
        ToolbarUtils.setupToolbar(this,findViewById(R.id.toolbar));
        Button addButton = findViewById(R.id.btn_add);
        CustomToolbar toolbar = findViewById(R.id.custom_toolbar);
        toolbar.setTitle(R.string.account_list);
        RecyclerView accountList = findViewById(R.id.recyclerview_accounts);
        accountList.setLayoutManager(new LinearLayoutManager(this));
        accountAdapter = new AccountAdapter(this);
        accountList.setAdapter(accountAdapter);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                Intent intent = new Intent(AccountListActivity.this,
                        AddAccountActivity.class);
                startActivity(intent);
            }
        });
        // From here until onDestroy removes it, this activity receives the JRClient login, logout
        // and state callbacks.
        JRClient.getInstance().addCallback(this);

        // When CuApp reports the SDK is not running, the list stays empty and only a short toast
        // saying the SDK failed to initialise is shown.
        if(CuApp.isRunning()){
            loadAccounts();
        } else {
            ToastUtils.postShort("SDK没有成功初始化！");
        }
    }

    private void showLoginDialog() {
        if (loginDialog == null) {
            // Not cancelable, so back cannot hide it while a login is in progress.
            loginDialog = new CommonDialog.Builder(this)
                    .setLayoutId(R.layout.dialog_logining)
                    .setCancelable(false)
                    .create();
        }
        loginDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JRClient.getInstance().removeCallback(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountsChanged(ConnectionEvent e) {
        // Only code 113 reloads the list, and this activity posts that same code itself after a
        // successful login.
        if (e.getCode() == 113) {
            loadAccounts();
        }
    }

    @Override
    public void onClientInitResult(boolean success, int errorCode) {

    }

    private void dismissLoginDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }

    @Override
    public void onClientLoginResult(boolean success, int errorCode) {
        // Both outcomes close the progress dialog before anything else.
        dismissLoginDialog();
        if (success) {
            EventBus.getDefault().post(new ConnectionEvent(113));
            Intent intent = new Intent(AccountListActivity.this,
                    MainActivity.class);
            startActivity(intent);
            // Stores the account that JRClient now reports as current under last_login_user, after
            // MainActivity has been started.
            SpUtils.put(AccountListActivity.this,"last_login_user",JRClient.getInstance().getCurAccount());
            finish();
            ToastUtils.postShort("登录成功");
        } else {
            ToastUtils.postShort("登录失败");
            // On failure, any MainActivity tracked by ActivityStack is closed and the client is
            // logged out.
            ActivityStack.getInstance().finishByClass(MainActivity.class);
            JRClient.getInstance().logout();
        }
    }

    @Override
    public void onClientLogoutResult() {
        dismissLoginDialog();
    }

    @Override
    public void onClientStateChange(int state, int reason) {
        // If LoginErrorText returns a non-empty message for the reason, that message is shown and
        // the client logs out; an empty message shows nothing. The progress dialog is closed in
        // both cases.
        String errStr = LoginErrorText.getLoginErrorMessage(reason, this);
        if (!TextUtils.isEmpty(errStr)) {
            Toast.makeText(this, errStr, Toast.LENGTH_SHORT).show();
            JRClient.getInstance().logout();
        }
        dismissLoginDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!CuApp.isRunning()){
            return;
        }
        // Checked on every resume, so returning from AddAccountActivity with still no accounts
        // opens it again.
        if (JRAccount.getInstance().getAccountList().isEmpty()) {
            Intent intent = new Intent(AccountListActivity.this, AddAccountActivity.class);
            startActivity(intent);
        }
    }
}

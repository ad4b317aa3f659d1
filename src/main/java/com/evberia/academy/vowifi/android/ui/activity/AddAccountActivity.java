/*
 * Entry screen for adding an account, with a manual path and an OTP path, each opened as a
 * separate activity on top of this one. It listens on the default EventBus from onCreate until
 * onDestroy. When an event with code 117 arrives, it posts a new ConnectionEvent with code 113 and
 * closes. The back arrow closes the screen and is hidden while the app is running with no
 * accounts.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evberia.academy.vowifi.android.CuApp;
import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.ConnectionEvent;
import com.evberia.academy.vowifi.base.mvp.SimpleActivity;
import com.zenrimex.rcs.JRAccount;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddAccountActivity extends SimpleActivity implements View.OnClickListener {

    private Button addManuallyButton;
    private Button addByOtpButton;

    /**
     * Delivered on the main thread, so finish is called on the UI thread; events with any other
     * code are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountOpenSuccess(ConnectionEvent connectionEvent) {
        if (connectionEvent.getCode() == 117) {
            EventBus.getDefault().post(new ConnectionEvent(113));
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_account_manaully:
                Intent intent = new Intent(this, AddAccountManuallyActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_add_account_by_opt:
                intent = new Intent(this, AddAccountByOTPActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        // Registered before the buttons are set up, so events can arrive as soon as onCreate
        // returns.
        EventBus.getDefault().register(this);

        addManuallyButton = findViewById(R.id.btn_add_account_manaully);
        addByOtpButton = findViewById(R.id.btn_add_account_by_opt);
        addByOtpButton.setOnClickListener(this);
        addManuallyButton.setOnClickListener(this);

        ImageView backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        // The account list is consulted only while CuApp reports running. INVISIBLE keeps the
        // arrow's layout space, so the rest of the layout does not shift.
        if (CuApp.isRunning()) {
            backView.setVisibility(JRAccount.getInstance().getAccountList().isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}

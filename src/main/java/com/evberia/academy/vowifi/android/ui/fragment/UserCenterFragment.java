/*
 * Account page: shows the current account, links to the account, ringtone, client settings, about
 * and account-switch screens, and a registration-state banner. UserCenterPresenter fills in the
 * account name and avatar through the ImportView callbacks. A sticky CallEvent from EventBus
 * chooses the banner state, so the latest posted state is applied as soon as the fragment
 * registers. Logging out goes through a confirmation dialog to presenter.logout, and showResult
 * clears the local account, opens the login screen and finishes the host activity.
 */
package com.evberia.academy.vowifi.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.UserCenterPresenter;
import com.evberia.academy.vowifi.android.model.CallEvent;
import com.evberia.academy.vowifi.android.ui.activity.AboutActivity;
import com.evberia.academy.vowifi.android.ui.activity.AccountSettingActivity;
import com.evberia.academy.vowifi.android.ui.activity.AppSettingActivity;
import com.evberia.academy.vowifi.android.ui.activity.NewLoginActivity;
import com.evberia.academy.vowifi.android.ui.activity.RingActivity;
import com.evberia.academy.vowifi.android.ui.activity.SwitchAccountActivity;
import com.evberia.academy.vowifi.android.ui.views.ImportView;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.android.utils.ClickThrottle;
import com.evberia.academy.vowifi.base.image.ImageLoader;
import com.evberia.academy.vowifi.base.mvp.BaseFragment;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;
import com.evberia.academy.vowifi.base.widgets.dialog.CommonDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterFragment extends BaseFragment<UserCenterPresenter> implements View.OnClickListener, ImportView {
    private String tag = "UserCenterFragment";
    public static UserCenterFragment newInstance() {
        Bundle bundle = new Bundle();
        UserCenterFragment fragment = new UserCenterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private CircleImageView avatarView;
    private TextView accountText;
    private View switchAccountView;
    private View accountSettingView, ringSettingView;
    private View clientSettingsView;
    private LinearLayout regStateLayout;
    private CommonDialog logoutDialog;

    private View dividerView;

    private ImageView regStateIcon;
    private TextView regStateText;

    /**
     * Set true only by showRepairFailed; the normal and repairing states reset it.
     */
    private boolean repairFailed = false;

    private void startActivityOf(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    /**
     * Must run after initView has looked up these views. The about and logout rows are bound
     * directly in initView, and every one of these clicks goes to onClick.
     */
    private void bindClickListeners() {
        switchAccountView.setOnClickListener(this);
        clientSettingsView.setOnClickListener(this);
        accountSettingView.setOnClickListener(this);
        ringSettingView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        regStateLayout.setOnClickListener(this);
    }

    private void showLogoutDialog() {

        // Built once and reused; the cancel button only dismisses it.
        if (logoutDialog == null) {
            logoutDialog = new CommonDialog.Builder(getActivity())
                    .setLayoutId(R.layout.dialog_delete_calllog)
                    .setSize(0.7f, 0)
                    .setCancelable(true)
                    .setOnClickListener(R.id.tv_cancell, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logoutDialog.dismiss();
                        }
                    })
                    .setText(R.id.tv_title, getResources().getString(R.string.confirm_logout))
                    .create();
        }
        // The confirm action is re-attached on every show; the dialog is dismissed before logout
        // is requested.
        logoutDialog.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(tag, "onClick: out login " );
                logoutDialog.dismiss();
                presenter.logout();
            }
        });
        // Guards against showing the same dialog twice when the row is tapped again while it is
        // open.
        if (!logoutDialog.isShowing()) {
            logoutDialog.show();
        }
    }

    @Override
    public void showResult(int code, String msg) {

        // Clears the local account before navigating, so the login screen opens with no account
        // stored.
        presenter.clearLocalAccount();

        ToastUtils.showShort("退出成功");

        // 跳到登录页面
        startActivityOf(NewLoginActivity.class);
        // Finishing the host activity means Back does not return to this page after logout.
        this.getActivity().finish();
    }

    @Override
    public void initView(View view) {

        Toolbar toolbar = view.findViewById(R.id.toolbar);

        ToolbarUtils.setToolbar(getActivity(), toolbar);

        CustomToolbar customToolbar = view.findViewById(R.id.custom_toolbar);
        customToolbar.setTitle(R.string.title_navigation_mine);

        avatarView = view.findViewById(R.id.civ_avatar);
        accountText = view.findViewById(R.id.tv_current_account);
        switchAccountView = view.findViewById(R.id.tv_switch_btn);
        accountSettingView = view.findViewById(R.id.dtv_account_setting);
        ringSettingView = view.findViewById(R.id.dtv_ring_setting);
        clientSettingsView = view.findViewById(R.id.dtv_client_settings);
        view.findViewById(R.id.dtv_ring_about).setOnClickListener(this);
        view.findViewById(R.id.dtv_ring_outlogin).setOnClickListener(this);
        regStateLayout = view.findViewById(R.id.ll_reg_state);
        dividerView = view.findViewById(R.id.view_divid0);
        regStateIcon = view.findViewById(R.id.iv_reg_state);
        regStateText = view.findViewById(R.id.tv_reg_state);
        bindClickListeners();
        // Paired with unregister in onDestroy. Last, as the sticky CallEvent is delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setAccountText(String username) {
        accountText.setText(username);
    }

    @Override
    public void loadData() {

    }

    @NonNull
    @Override
    public UserCenterPresenter createPresenter() {
        return new UserCenterPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_usercenter;
    }

    @Override
    public void showNormalState() {
        if (regStateLayout != null) {
            regStateLayout.setVisibility(View.GONE);
        }
        // The divider and the banner alternate: the divider is shown while the banner is hidden,
        // and hidden in both banner states.
        dividerView.setVisibility(View.VISIBLE);
        repairFailed = false;
    }

    @Override
    public void showRepairFailed() {
        // Failed state: shows the refresh icon and the retry text; a tap on the banner is handled
        // in onClick.
        regStateLayout.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.GONE);
        regStateIcon.setImageResource(R.drawable.shauxin);
        regStateText.setText("通话网络异常，修复失败，点击刷新");
        repairFailed = true;
    }

    @Override
    public void showRepairing() {
        regStateLayout.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.GONE);
        regStateIcon.setImageResource(R.drawable.yichang);
        regStateText.setText("通话网络异常，正在修复...");
        repairFailed = false;
    }

    @Override
    public void loadAvatar() {
        ImageLoader.getInstance().load(R.drawable.userimage).into(avatarView);
    }


    /**
     * Runs on the main thread, so views can be changed here. Codes 0, 1 and 2 select the normal,
     * repairing and failed states, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAccountChanged(CallEvent callEvent) {
        switch (callEvent.getCode()) {
            case 0:
                showNormalState();
                break;
            case 1:
                showRepairing();
                break;
            case 2:
                showRepairFailed();
                break;
            default:
                break;
        }

    }


    @Override
    public void onClick(View v) {
        // The throttle applies to every click here, including logout and the banner.
        if (ClickThrottle.isRapidClick()) {
            return;
        }

        Intent intent;
        switch (v.getId()) {
            case R.id.dtv_account_setting:
                intent = new Intent(context, AccountSettingActivity.class);
                // Passes the presenter's advanced account and a fixed page marker to the settings
                // screen.
                intent.putExtra("advanced_account", presenter.getAdvancedAccount());
                intent.putExtra("from_which_page", 1212);
                startActivity(intent);
                break;
            case R.id.dtv_client_settings:
                startActivityOf(AppSettingActivity.class);
                break;
            case R.id.dtv_ring_about:
                startActivityOf(AboutActivity.class);
                break;
            case R.id.dtv_ring_outlogin:
                showLogoutDialog();
                break;
            case R.id.dtv_ring_setting:
                startActivityOf(RingActivity.class);
                break;
            case R.id.tv_switch_btn:
                intent = new Intent(context, SwitchAccountActivity.class);
                startActivity(intent);
                break;
            // Avatar taps are throttled but otherwise do nothing.
            case R.id.civ_avatar:

                break;
            case R.id.ll_reg_state:

                // A banner tap acts only when the presenter reports that the IMS login failed;
                // otherwise it does nothing.
                if (presenter.isImsLoginFailed()) {
                    presenter.releaseListener();
                }

                break;
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription started in initView.
        EventBus.getDefault().unregister(this);
    }
}

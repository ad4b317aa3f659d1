/*
 * Screen for editing one SIP account's settings: auth name, registration server, realm, port,
 * transport type and a multi-SIP flag. Values come in through the LoginView setters and go out
 * through the getters and isFormValid. Transport picks, saves and city-template choices are handed
 * to the AccountConfigPresenter. The save button follows isFormValid, rechecked on each edit of
 * the four text fields and on each transport pick. The advanced SIP, audio, video and transport
 * pages and the password page are opened with the account name taken from the presenter.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.AccountConfigPresenter;
import com.evberia.academy.vowifi.android.ui.views.LoginView;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.android.ui.weidgets.LocationPickerDialog;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;
import com.evberia.academy.vowifi.base.widgets.DrawableTextView;
import com.evberia.academy.vowifi.base.widgets.expandable.ExpandableLayout;

public class AccountSettingActivity extends BaseActivity implements View.OnClickListener, LoginView {

    private Toolbar toolbar;
    private CustomToolbar customToolbar;

    private EditText authNameEdit;
    private EditText serverIpEdit;
    private EditText serverRealmEdit;
    private EditText serverPortEdit;
    private DrawableTextView transportTypeView;
    private ExpandableLayout expandableLayout;
    private TextView tcpView;
    private TextView udpView;
    private TextView tlsView;
    private CheckBox multiSipCheckBox;
    private DrawableTextView sipView;
    private DrawableTextView audioView;
    private DrawableTextView videoView;
    private DrawableTextView transportView;
    private DrawableTextView modifyPassView;
    private Button saveButton;
    private TextView templateView;
    /**
     * Built on the first template tap and reused after that, so the city list is read from the
     * presenter only once per activity instance.
     */
    private LocationPickerDialog templatePopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_setting;
    }

    public AccountConfigPresenter createPresenter() {
        return new AccountConfigPresenter();
    }

    /**
     * Every cast of the inherited presenter field to AccountConfigPresenter in this class relies
     * on this being the presenter in use.
     */
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        ToolbarUtils.initToolbar(this, toolbar);
        customToolbar = findViewById(R.id.custom_toolbar);
        customToolbar.setTitle(R.string.title_account_setting);
        customToolbar.setLeftIcon(R.drawable.back);
        // Only the left icon does anything; the right-icon and search callbacks are left empty.
        customToolbar.setOnClickLister(new CustomToolbar.OnToolbarClickListener() {
            @Override
            public void onLeftIconClick() {
                // The toolbar's back icon behaves the same as the system back key.
                AccountSettingActivity.this.onBackPressed();
            }

            @Override
            public void onRightIconClick() {

            }

            @Override
            public void onSearch(String s) {

            }
        });

        authNameEdit = findViewById(R.id.et_setting_authname);
        serverIpEdit = findViewById(R.id.et_setting_serverip);
        serverRealmEdit = findViewById(R.id.et_setting_serverrealm);
        serverPortEdit = findViewById(R.id.et_setting_serverport);
        transportTypeView = findViewById(R.id.dtv_setting_transporttype);
        expandableLayout = findViewById(R.id.expandable_layout);
        tcpView = findViewById(R.id.tv_setting_transporttype_tcp);
        udpView = findViewById(R.id.tv_setting_transporttype_udp);
        tlsView = findViewById(R.id.tv_setting_transporttype_tls);
        multiSipCheckBox = findViewById(R.id.checkbox_setting_support_multi);
        sipView = findViewById(R.id.dtv_setting_sip);
        audioView = findViewById(R.id.dtv_setting_audio);
        videoView = findViewById(R.id.dtv_setting_video);
        transportView = findViewById(R.id.dtv_setting_transport);
        modifyPassView = findViewById(R.id.dtv_setting_modify_pass);
        saveButton = findViewById(R.id.btn_save);
        templateView = findViewById(R.id.tv_location_template);

        // Listeners are attached only after every lookup above, so no wired view is still null.
        setListeners();
    }

    private void setListeners() {
        transportTypeView.setOnClickListener(this);
        sipView.setOnClickListener(this);
        audioView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        transportView.setOnClickListener(this);
        modifyPassView.setOnClickListener(this);

        tcpView.setOnClickListener(this);
        udpView.setOnClickListener(this);
        tlsView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        templateView.setOnClickListener(this);

        // One shared watcher on the four text fields keeps the save button in step with
        // isFormValid on each keystroke. The multi-SIP checkbox has no listener, so toggling it
        // alone never changes the button.
        authNameEdit.addTextChangedListener(textWatcher);
        serverIpEdit.addTextChangedListener(textWatcher);
        serverRealmEdit.addTextChangedListener(textWatcher);
        serverPortEdit.addTextChangedListener(textWatcher);
    }

    private void showTemplatePopup() {
        // Lazy creation: the dialog and its select listener are set up once, and later taps skip
        // straight to the show check.
        if (templatePopup == null) {
            templatePopup = new LocationPickerDialog(this, ((AccountConfigPresenter) presenter).getCityNames());
            // A chosen city name goes to the presenter's applyCityConfig; this class does nothing
            // else with the selection.
            templatePopup.setSelectListener(new LocationPickerDialog.SelectListener() {
                @Override
                public void onSelected(String cityName) {
                    ((AccountConfigPresenter) presenter).applyCityConfig(cityName);
                }
            });
        }

        // The guard stops a second tap from calling show on a dialog that is already on screen.
        if (!templatePopup.isShowing()) {
            templatePopup.show();
        }
    }

    @Override
    public void setAuthName(String authName) {
        // setText fires the shared text watcher, so filling a field from code also re-evaluates
        // the save button.
        authNameEdit.setText(authName);
    }

    @Override
    public void setSupportMulti(boolean supportMulti) {
        // The checkbox state takes no part in isFormValid.
        multiSipCheckBox.setChecked(supportMulti);
    }

    @Override
    public void setRegServer(String serverIp) {
        serverIpEdit.setText(serverIp);
    }

    @Override
    public void setRegRealm(String serverRealm) {
        serverRealmEdit.setText(serverRealm);
    }

    @Override
    public void setTransportType(int index) {

        // index picks the label from the transport_type resource array and must lie inside it, or
        // the lookup throws ArrayIndexOutOfBoundsException. The click handlers below send UDP 0,
        // TCP 1 and TLS 2 to the presenter, so a stored index only shows the same label when the
        // array keeps that order.
        String[] type = getResources().getStringArray(R.array.transport_type);
        transportTypeView.setText(type[index]);
    }

    @Override
    public void setSipPort(String serverPort) {
        serverPortEdit.setText(serverPort);
    }

    @Override
    public boolean isFormValid() {
        // Each value is trimmed, so whitespace-only input counts as empty. For example, a port of
        // three spaces makes the result false and disables save.
        String authName = authNameEdit.getText().toString().trim();
        String serverIp = serverIpEdit.getText().toString().trim();
        String serverRealm = serverRealmEdit.getText().toString().trim();
        String port = serverPortEdit.getText().toString().trim();
        String transportType = transportTypeView.getText().toString().trim();

        // All five values must be non-empty: auth name, server, port, transport label and realm.
        // The port's numeric value is not checked here, so a port of "abc" passes.
        return !authName.isEmpty() && !serverIp.isEmpty() && !port.isEmpty() && !transportType.isEmpty() && !serverRealm.isEmpty();
    }

    @Override
    public Button getSaveButton() {
        return saveButton;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The clicked view's id picks the action; clicks from any id not listed have no effect.
        switch (v.getId()) {
            case R.id.dtv_setting_sip:
                intent = new Intent(this, AccountAdvancedActivity.class);
                // Advanced page keys are 0 SIP, 1 audio, 2 video and 3 transport. Each is sent
                // with the presenter's account name under advanced_account.
                intent.putExtra("account_advanced_key", 0);
                intent.putExtra("advanced_account", ((AccountConfigPresenter) presenter).getAccountName());
                startActivity(intent);
                break;
            case R.id.dtv_setting_audio:
                intent = new Intent(this, AccountAdvancedActivity.class);
                intent.putExtra("account_advanced_key", 1);
                intent.putExtra("advanced_account", ((AccountConfigPresenter) presenter).getAccountName());
                startActivity(intent);
                break;
            case R.id.dtv_setting_video:
                intent = new Intent(this, AccountAdvancedActivity.class);
                intent.putExtra("account_advanced_key", 2);
                intent.putExtra("advanced_account", ((AccountConfigPresenter) presenter).getAccountName());
                startActivity(intent);
                break;
            case R.id.dtv_setting_transport:
                intent = new Intent(this, AccountAdvancedActivity.class);
                intent.putExtra("account_advanced_key", 3);
                intent.putExtra("advanced_account", ((AccountConfigPresenter) presenter).getAccountName());
                startActivity(intent);
                break;
            case R.id.dtv_setting_modify_pass:
                intent = new Intent(this, ModifyPassActivity.class);
                intent.putExtra("modify_pass_account", ((AccountConfigPresenter) presenter).getAccountName());
                startActivity(intent);
                break;
            case R.id.tv_setting_transporttype_tcp:
                // The label is set here and the matching index is sent to the presenter. The save
                // check has to run by hand because a transport pick changes no field the text
                // watcher listens on.
                transportTypeView.setText("TCP");
                ((AccountConfigPresenter) presenter).setTransportType(1);
                saveButton.setEnabled(isFormValid());
                break;
            case R.id.tv_setting_transporttype_udp:
                transportTypeView.setText("UDP");
                ((AccountConfigPresenter) presenter).setTransportType(0);
                saveButton.setEnabled(isFormValid());
                break;
            case R.id.tv_setting_transporttype_tls:
                transportTypeView.setText("TLS");
                ((AccountConfigPresenter) presenter).setTransportType(2);
                saveButton.setEnabled(isFormValid());
                break;
            case R.id.dtv_setting_transporttype:
                // Toggle first, then read the new state: expanded shows the up arrow, collapsed
                // shows the down arrow.
                expandableLayout.toggle();
                if (expandableLayout.isExpanded()) {
                    transportTypeView.setDrawableRight(R.drawable.dropup);
                } else {
                    transportTypeView.setDrawableRight(R.drawable.dropdown);
                }
                break;
            case R.id.btn_save:
                ((AccountConfigPresenter) presenter).saveAccount();
                break;
            case R.id.tv_location_template:
                showTemplatePopup();
                break;
        }
    }

    @Override
    public String getAuthName() {
        // Each getter returns trimmed text, the same form that isFormValid checks.
        return authNameEdit.getText().toString().trim();
    }

    @Override
    public String getServerIp() {
        return serverIpEdit.getText().toString().trim();
    }

    @Override
    public String getServerRealm() {
        return serverRealmEdit.getText().toString().trim();
    }

    @Override
    public String getServerPort() {
        return serverPortEdit.getText().toString().trim();
    }

    @Override
    public boolean isSupportMulti() {
        return multiSipCheckBox.isChecked();
    }

    @Override
    public void closePage() {
        finish();
    }

    /**
     * This field initializer runs at construction, before initView, so the watcher already exists
     * when setListeners attaches it. saveButton is read only when text changes, after initView has
     * set it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change, including setText from the setters above.
            saveButton.setEnabled(isFormValid());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}

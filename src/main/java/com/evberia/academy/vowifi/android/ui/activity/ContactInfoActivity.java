/*
 * Shows one contact's avatar, name, phone numbers and call history, and lets the user call a
 * number, open the contact editor or toggle call blocking. ContactDetailPresenter supplies the
 * data through the ContactDetailView callbacks (setAvatar, loadAvatar, setDisplayName,
 * setPhoneNumbers, showCallLogs, setInBlackList, showError). User actions go back to it by casting
 * the inherited presenter field. Voice calls first secure the microphone permission and video
 * calls secure microphone and camera permissions through AndPermission. onCreate registers with
 * EventBus and, once contacts access is granted, with a contacts content observer; onDestroy
 * unregisters both. onRestart asks the presenter to reload the contact.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.observer.ProvisionObserver;
import com.evberia.academy.vowifi.android.call.ContactDetailPresenter;
import com.evberia.academy.vowifi.android.model.ConnectionEvent;
import com.evberia.academy.vowifi.android.ui.adapter.CallLogAdapter2;
import com.evberia.academy.vowifi.android.ui.views.ContactDetailView;
import com.evberia.academy.vowifi.android.ui.weidgets.CallContactDialog;
import com.evberia.academy.vowifi.android.ui.weidgets.ContactPhoneItemView;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.android.utils.ClickThrottle;
import com.evberia.academy.vowifi.base.image.ImageLoader;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;
import com.evberia.academy.vowifi.base.widgets.dialog.CommonDialog;
import com.evberia.academy.vowifi.model.bean.CallLog;
import com.evberia.academy.vowifi.model.contact.PhoneNumber;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactInfoActivity extends BaseActivity implements ContactDetailView {

    private CircleImageView avatarView;
    private TextView displayNameView;
    private LinearLayout phoneZone;
    private CallLogAdapter2 callLogAdapter;

    private CallContactDialog phoneActions;

    private View noCallLogsView;
    private ImageView preventedIcon;
    private CommonDialog preventCallDialog;
    private TextView blacklistSwitchText;

    private String tag = ContactInfoActivity.class.getSimpleName();
    private ProvisionObserver contactsObserver;
    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_info;
    }

    @Override
    public BasePresenter createPresenter() {
        // Every cast of presenter to ContactDetailPresenter in this class depends on this method,
        // so a subclass can only swap in another ContactDetailPresenter through
        // createContactPresenter.
        return createContactPresenter();
    }

    public ContactDetailPresenter createContactPresenter() {
        return new ContactDetailPresenter();
    }

    @Override
    public void initView() {
        ToolbarUtils.initToolbar(this, findViewById(R.id.toolbar));
        CustomToolbar customToolbar = findViewById(R.id.custom_toolbar);
        avatarView = findViewById(R.id.civ_avatar);
        displayNameView = findViewById(R.id.tv_display_name);
        phoneZone = findViewById(R.id.ll_phone_zone);
        RecyclerView calllogsView = findViewById(R.id.recyclerview_calllogs);
        noCallLogsView = findViewById(R.id.tv_no_calllogs);
        preventedIcon = findViewById(R.id.iv_prevented);
        blacklistSwitchText = findViewById(R.id.tv_blacklist_switch);

        customToolbar.setLeftIcon(R.drawable.back);
        customToolbar.setRightIcon(R.drawable.edit);
        customToolbar.setTitle(R.string.account_info_title);

        customToolbar.setOnClickLister(new CustomToolbar.OnToolbarClickListener() {
            @Override
            public void onLeftIconClick() {
                onBackPressed();
            }

            @Override
            public void onRightIconClick() {
                ((ContactDetailPresenter) presenter).openContactEditor();
            }

            @Override
            public void onSearch(String query) {
            }
        });

        callLogAdapter = new CallLogAdapter2(this);
        calllogsView.setLayoutManager(new LinearLayoutManager(this));
        calllogsView.setAdapter(callLogAdapter);

        phoneActions = new CallContactDialog(this);
        phoneActions.setListener(new CallContactDialog.CallActionListener() {
            @Override
            public void onVideoCall(String number) {
                // One listener serves both paths. It runs at once when the permissions are already
                // held, or later through onGranted only if the user grants them. A denial does
                // nothing, and the dialog stays open.
                Action<List<String>> listener = new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ((ContactDetailPresenter) presenter).dial(number);
                        phoneActions.dismiss();
                    }
                };
                if (AndPermission.hasPermissions(getContext(), android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA)) {
                    // An empty list is passed because the listener ignores its argument.
                    listener.onAction(new ArrayList<>());
                } else {
                    AndPermission.with(getContext())
                            .runtime()
                            .permission(android.Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                            .onGranted(listener)
                            .start();
                }

            }

            @Override
            public void onVoiceCall(String number) {
                Action<List<String>> listener = new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ((ContactDetailPresenter) presenter).callNumber(number);
                        phoneActions.dismiss();
                    }
                };
                // This is the same pattern as the video path, but it needs only RECORD_AUDIO and
                // calls callNumber instead of dial.
                if (AndPermission.hasPermissions(getContext(), android.Manifest.permission.RECORD_AUDIO)) {
                    listener.onAction(new ArrayList<>());
                } else {
                    AndPermission.with(getContext())
                            .runtime()
                            .permission(android.Manifest.permission.RECORD_AUDIO)
                            .onGranted(listener)
                            .start();
                }

            }
        });
        blacklistSwitchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored. Taps are also ignored until the presenter has a
                // contact, so the blacklist queries never run without one.
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                if(((ContactDetailPresenter) presenter).getContact()==null){
                    return ;
                }
                showPreventCallDialog();
            }
        });

    }

    private void showPreventCallDialog() {
        // The dialog is built once and reused, so the cancel handler is attached only at creation.
        if (this.preventCallDialog == null) {
            this.preventCallDialog = new CommonDialog.Builder(this)
                    .setLayoutId(R.layout.dialog_prevent_call)
                    .setCancelable(true)
                    .setOnClickListener(R.id.tv_cancell, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            preventCallDialog.dismiss();
                        }
                    })
                    .setSize(0.7F, 0)
                    .create();
        }
        // The title and the confirm handler are refreshed on every show, because the blacklist
        // state may have changed since the dialog was built. While the contact is blacklisted the
        // title offers to allow calls; otherwise it offers to ban them.
        this.preventCallDialog.setText(R.id.tv_title, ((ContactDetailPresenter) presenter).isInBlackList() ? getString(R.string.allow_calls) : getString(R.string.ban_calls));
        this.preventCallDialog.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads isInBlackList at click time, so the confirm button always flips
                // whatever the current state is.
                preventCallDialog.dismiss();
                if (((ContactDetailPresenter) presenter).isInBlackList()) {
                    ((ContactDetailPresenter) presenter).removeFromBlackList();
                } else {
                    ((ContactDetailPresenter) presenter).addToBlackList();
                }
            }
        });
        this.preventCallDialog.show();
    }

    @Override
    public void setAvatar(Bitmap bitmap) {
        avatarView.setImageBitmap(bitmap);
    }

    @Override
    public void loadAvatar(Uri uri) {
        ImageLoader.getInstance().load(uri).into(avatarView);
    }

    @Override
    public void setDisplayName(String displayName) {
        displayNameView.setText(displayName);
    }

    @Override
    public void setPhoneNumbers(final String zoneName, List<PhoneNumber> phoneNumbers) {
        // Existing rows are cleared first, so repeated calls replace the list instead of appending
        // to it.
        phoneZone.removeAllViews();
        for (PhoneNumber phoneNumber : phoneNumbers) {
            ContactPhoneItemView phoneItemView = new ContactPhoneItemView(this);
            phoneItemView.setData(phoneNumber);
            phoneItemView.setOnClickListener(new ContactPhoneItemView.OnPhoneClickListener() {
                @Override
                public void onPhoneClick(PhoneNumber phoneNumber) {
                    // Each row shares the single phoneActions dialog and rebinds it to the tapped
                    // number and the captured zoneName before showing it.
                    phoneActions.bind(zoneName, phoneNumber);
                    phoneActions.show();
                }

            });
            phoneZone.addView(phoneItemView);
        }
    }

    @Override
    public void showCallLogs(List<CallLog> callLogs) {
        Log.e(tag, "setData: " + callLogs.size());
        callLogAdapter.setData(callLogs);
        // An empty list shows the "no call logs" placeholder; any entries hide it.
        noCallLogsView.setVisibility(callLogs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setInBlackList(boolean bAllowCall) {
        // A true value shows the prevented icon and sets the switch label to "allow calls", the
        // same choice the dialog title makes when isInBlackList is true.
        preventedIcon.setVisibility(bAllowCall ? View.VISIBLE : View.GONE);
        blacklistSwitchText.setText(bAllowCall ? R.string.allow_calls : R.string.ban_calls);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        contactsObserver = new ProvisionObserver();
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_CONTACTS)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The observer is registered only after READ_CONTACTS is granted. Passing
                        // true as notifyForDescendants also reports changes to URIs below the
                        // contacts URI.
                        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
                                contactsObserver);
                    }
                })
                .start();
    }

    private CommonDialog contactErrorDialog;

    @Override
    public void showError() {
        // The error dialog is created once and cannot be cancelled, so its button is the only way
        // out, and that button also finishes the activity.
        if (this.contactErrorDialog == null) {
            this.contactErrorDialog = new CommonDialog.Builder(this)
                    .setLayoutId(R.layout.dialog_contact_error)
                    .setCancelable(false)
                    .setSize(0.7F, 0)
                    .setOnClickListener(R.id.tv_known, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            contactErrorDialog.dismiss();
                            finish();
                        }
                    })
                    .create();
        }
        this.contactErrorDialog.show();
    }

    /**
     * EventBus delivers these events on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactsChanged(ConnectionEvent event) {
        Log.e(tag, "onContactsChanged: " + event.getCode());
        if (event.getCode() != 112) {
            event.getCode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The content observer is removed here so the resolver stops calling back into this
        // destroyed activity.
        getContentResolver().unregisterContentObserver(contactsObserver);
    }

    @Override
    protected void onRestart() {
        // This runs when the stopped activity comes back to the foreground, so contact changes
        // made while it was hidden are reloaded through the presenter.
        super.onRestart();
        Log.e(tag, "onRestart: ");
        ((ContactDetailPresenter) presenter).refreshContact();
    }

}

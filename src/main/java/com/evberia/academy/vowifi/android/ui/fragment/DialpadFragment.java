/*
 * Dial pad screen: digits typed on the KeyboardView drive a live contact search through
 * ContactPresenter, and the matching contacts are listed below. When the result list is empty, the
 * list is hidden and two actions appear that hand the typed number to the presenter, either to
 * create a contact or to add it to an existing one. Tapping a listed contact opens a phone picker,
 * and the picked number replaces the input. The voice and video buttons make sure the needed
 * runtime permissions are held, then ask the presenter to call. The presenter reads the typed
 * number back through getInput.
 */
package com.evberia.academy.vowifi.android.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.ContactPresenter;
import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.android.ui.activity.MultiCallActivity;
import com.evberia.academy.vowifi.android.ui.adapter.ContactListAdapter;
import com.evberia.academy.vowifi.android.ui.views.ContactGroupView;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.android.ui.weidgets.KeyboardView;
import com.evberia.academy.vowifi.android.ui.weidgets.PickContactPhoneDialog;
import com.evberia.academy.vowifi.android.utils.ClickThrottle;
import com.evberia.academy.vowifi.base.adapter.ClickableAdapter;
import com.evberia.academy.vowifi.base.adapter.OnItemClickListener;
import com.evberia.academy.vowifi.base.mvp.BaseFragment;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;
import com.evberia.academy.vowifi.model.contact.Contact;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class DialpadFragment extends BaseFragment<ContactPresenter> implements ContactGroupView {

    public static DialpadFragment newInstance() {
        Bundle bundle = new Bundle();
        DialpadFragment fragment = new DialpadFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private View deleteView;
    private KeyboardView keyboardView;
    private RecyclerView recyclerView;
    /**
     * Both are visible only in the empty state set by setEmptyState.
     */
    private View addNewContactView, addToContactView;

    private ContactListAdapter adapter;

    /**
     * Created on first use and then reused; its listener and bound contact are replaced on each
     * show.
     */
    private PickContactPhoneDialog contactDialog;

    /**
     * The picked member's number overwrites the keypad input, and the keypad is expanded first so
     * the number can be seen.
     */
    private void showContactDialog(Contact contact) {
        if (contactDialog == null) {
            contactDialog = new PickContactPhoneDialog(getContext());
        }
        contactDialog.setListener(new PickContactPhoneDialog.ContactSelectListener() {
            @Override
            public void onPhoneSelected(MultiCallMember member) {
                keyboardView.expand();
                keyboardView.setInput(member.phoneNumber);
            }
        });
        contactDialog.bind(contact);
        contactDialog.show();
    }

    @Override
    public void initView(View view) {

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ToolbarUtils.setToolbar(getActivity(), toolbar);

        CustomToolbar customToolbar = view.findViewById(R.id.custom_toolbar);

        View imgVideoCall = view.findViewById(R.id.iv_vidio_call);
        View imgMultiCall = view.findViewById(R.id.iv_voice_call);

        deleteView = view.findViewById(R.id.iv_number_delete);
        keyboardView = view.findViewById(R.id.keyboardView);

        customToolbar.setTitle(R.string.title_dial);

        addNewContactView = view.findViewById(R.id.ll_add_a_new_contact);
        addToContactView = view.findViewById(R.id.ll_add_to_exist_contact);
        recyclerView = view.findViewById(R.id.recyclerview_contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ContactListAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // Only the right icon acts, opening MultiCallActivity; the left icon and search callbacks
        // do nothing here.
        customToolbar.setOnClickLister(new CustomToolbar.OnToolbarClickListener() {
            @Override
            public void onLeftIconClick() {
            }

            @Override
            public void onSearch(String query) {
            }

            @Override
            public void onRightIconClick() {

                startActivity(new Intent(getActivity(), MultiCallActivity.class));
            }
        });

        ((ClickableAdapter) adapter).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int viewId, int position) {

                // Unlike the buttons below, item taps are not passed through ClickThrottle.
                Contact contact = (Contact) adapter.getItem(position);

                showContactDialog(contact);
            }
        });

        addNewContactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;

                }
                // Passes the raw keypad input as it stands, which may be empty.
                presenter.insertContact(keyboardView.getInput());
            }
        });

        addToContactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                // Same throttling as above; the presenter receives the current input to attach to
                // an existing contact.
                presenter.addToExistContact(keyboardView.getInput());

            }
        });


        // Searches with the whole current input rather than the single key, so "1" then "2"
        // searches "1" and then "12".
        keyboardView.setOnDtmfListener(new KeyboardView.DtmfListener() {
            @Override
            public void onDtmfKey(String key) {
                String input = keyboardView.getInput();
                presenter.searchContacts(input);
            }
        });

        imgMultiCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                // If the permission is already held the call goes straight through. This button is
                // bound to iv_voice_call and places the voice call, which needs only
                // RECORD_AUDIO.
                if (AndPermission.hasPermissions(getContext(),
                        Manifest.permission.RECORD_AUDIO)) {
                    presenter.callCurrentNumberAudio();
                } else {
                    // Only onGranted is set, so refusing the permission leaves the call unplaced.
                    AndPermission.with(getContext())
                            .runtime()
                            .permission(Manifest.permission.RECORD_AUDIO)
                            .onGranted(new Action() {
                                @Override
                                public void onAction(Object data) {
                                    onPermissionGranted((List<String>) data);
                                }

                                // The grant path calls the same presenter method as the direct
                                // path above.
                                void onPermissionGranted(List<String> data) {
                                    // 呼叫号码
                                    presenter.callCurrentNumberAudio();
                                }
                            }).start();
                }


            }
        });

        imgVideoCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                // A video call needs both RECORD_AUDIO and CAMERA; if either one is missing, both
                // are requested together and the call goes ahead only on grant.
                if (AndPermission.hasPermissions(getContext(),
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA)) {
                    presenter.callCurrentNumberVideo();
                } else {
                    AndPermission.with(getContext())
                            .runtime()
                            .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                            .onGranted(new Action() {
                                @Override
                                public void onAction(Object data) {
                                    onPermissionGranted((List<String>) data);
                                }

                                void onPermissionGranted(List<String> data) {
                                    // 呼叫号码
                                    presenter.callCurrentNumberVideo();
                                }
                            }).start();
                }
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shortened input is read back after the delete. "12" becomes "1" and searches
                // "1"; "1" becomes "" and reloads the full list instead of searching an empty
                // string.
                keyboardView.deleteLastChar();
                String input = keyboardView.getInput();
                if (input.isEmpty()) {
                    presenter.loadContactList();
                } else {
                    presenter.searchContacts(input);
                }
            }
        });

        // Returning true on ACTION_DOWN consumes the press so that the rest of the gesture comes
        // to this listener; other actions return false. The keypad expands only for presses
        // outside it and outside the delete button.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (isTouchOutside(event)) {
                        keyboardView.expand();

                    }

                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void showContacts(List<Contact> contacts) {
        setEmptyState(contacts.isEmpty());
        adapter.setItems(contacts);
    }

    /**
     * GONE rather than INVISIBLE, so hidden views give up their space: an empty result shows the
     * two actions and collapses the list, and any result does the reverse.
     */
    public void setEmptyState(boolean isEmpty) {
        addNewContactView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        addToContactView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * 判断是否触摸了键盘和删除按钮以外的区域
     */
    public boolean isTouchOutside(MotionEvent event) {

        // Before initView binds the views, every touch counts as inside, so nothing expands.
        if (deleteView == null || keyboardView == null) {
            return false;
        }

        // Each bound is the screen location plus the view size, compared strictly, so a touch
        // exactly on an edge counts as outside. Example: a keyboard at (0, 900) sized 1080x600
        // contains only points with 0 < x < 1080 and 900 < y < 1500.
        int[] keyboardViewXY = {0, 0};
        // The location and getRawX/getRawY are both screen coordinates, so the bounds and the
        // touch compare in one space.
        keyboardView.getLocationOnScreen(keyboardViewXY);
        int startX = keyboardViewXY[0];
        int startY = keyboardViewXY[1];
        int endY = startY + keyboardView.getHeight();
        int endX = startX + keyboardView.getWidth();
        boolean isInKeyboardView = event.getRawX() > startX && event.getRawX() < endX
                && event.getRawY() > startY && event.getRawY() < endY;

        int[] deleteViewXY = {0, 0};
        deleteView.getLocationOnScreen(deleteViewXY);
        int startX2 = deleteViewXY[0];
        int startY2 = deleteViewXY[1];
        int endY2 = startY2 + deleteView.getHeight();
        int endX2 = startX2 + deleteView.getWidth();
        boolean isInDeleteView = event.getRawX() > startX2 && event.getRawX() < endX2
                && event.getRawY() > startY2 && event.getRawY() < endY2;

        // Outside means inside neither box; a touch on either one returns false.
        return !isInKeyboardView && !isInDeleteView;
    }

    @Override
    public void loadData() {

    }

    @NonNull
    @Override
    public ContactPresenter createPresenter() {
        return new ContactPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialpad;
    }

    /**
     * Lets the presenter read the typed number through ContactGroupView without holding the
     * keypad.
     */
    @Override
    public String getInput() {
        return keyboardView.getInput();
    }
}

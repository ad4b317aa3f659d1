/*
 * Lets the user pick members for a multi-party call, either by choosing contacts from a list or by
 * typing a number on an in-screen keypad, and posts the result on the default EventBus before
 * closing. The mode is read from the launching intent in initView and decides which views are
 * shown and how the adapter behaves; every later handler branches on the same mode field. Keypad
 * presses and the delete icon ask ContactSelectPresenter to reload contacts, and showContacts
 * hands any list it receives to the adapter. Tapping a row either deselects it or opens
 * PickContactPhoneDialog so that one number of that contact can be chosen.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.ContactSelectPresenter;
import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.android.ui.adapter.AddMultiCallMemberAdapter;
import com.evberia.academy.vowifi.android.ui.views.ContactListView;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.android.ui.weidgets.KeyboardView;
import com.evberia.academy.vowifi.android.ui.weidgets.PickContactPhoneDialog;
import com.evberia.academy.vowifi.android.ui.weidgets.QuickIndexBar;
import com.evberia.academy.vowifi.android.utils.ClickThrottle;
import com.evberia.academy.vowifi.base.adapter.ClickableAdapter;
import com.evberia.academy.vowifi.base.adapter.OnItemClickListener;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;
import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddMultiMemberActivity extends BaseActivity implements ContactListView {

    /**
     * Both values are also passed to AddMultiCallMemberAdapter as its mode. AddOne2OneCallActivity
     * passes the literal 1213, so changing these values changes that screen's adapter too.
     */
    public static final int MODE_SELECT_FROM_CONTACTS = 1212;
    public static final int MODE_ADD_BY_INPUT = 1213;

    /**
     * Read once in initView from the add_multi_member_mode extra; the click handlers, the dialog
     * callback and getMode all branch on it afterwards.
     */
    private int mode = MODE_SELECT_FROM_CONTACTS;

    private CustomToolbar toolbar;
    private RecyclerView recyclerView;
    private KeyboardView keyboardView;
    private Button addButton;
    private ImageView deleteButton;

    private QuickIndexBar quickIndexBar;

    private AddMultiCallMemberAdapter adapter;

    /**
     * Created on the first row tap and reused; showContactDialog replaces its listener on every
     * call so the callback captures the tapped position.
     */
    private PickContactPhoneDialog contactDialog;

    /**
     * Kept as a field so the index-bar listener can scroll a position to the top with zero offset.
     */
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_multi_member;
    }

    public ContactSelectPresenter createPresenter() {
        return new ContactSelectPresenter();
    }

    public BasePresenter newPresenter() {
        return createPresenter();
    }

    /**
     * Exposes the active mode through ContactListView, so code holding the view can tell which of
     * the two modes is in use.
     */
    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void initView() {
        mode = getIntent().getIntExtra("add_multi_member_mode", MODE_SELECT_FROM_CONTACTS);
        ToolbarUtils.setupToolbar(this, findViewById(R.id.toolbar));

        toolbar = findViewById(R.id.custom_toolbar);
        recyclerView = findViewById(R.id.recyclerview_contacts);
        keyboardView = findViewById(R.id.keyboardView);
        addButton = findViewById(R.id.btn_add);
        deleteButton = findViewById(R.id.iv_delete);
        quickIndexBar = findViewById(R.id.quick_index);

        toolbar.setTitle(R.string.title_add_members);
        toolbar.setLeftIcon(R.drawable.back);
        toolbar.setOnClickLister(new CustomToolbar.OnToolbarClickListener() {
            @Override
            public void onLeftIconClick() {
                finish();
            }

            @Override
            public void onSearch(String key) {
            }

            @Override
            public void onRightIconClick() {
            }
        });

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Contact mode hides the keypad and delete icon and shows the index bar; input mode does
        // the reverse but makes the index bar INVISIBLE rather than GONE, so it still takes layout
        // space.
        switch (mode) {
            case MODE_SELECT_FROM_CONTACTS:
                keyboardView.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                quickIndexBar.setVisibility(View.VISIBLE);

                adapter = new AddMultiCallMemberAdapter(this, MODE_SELECT_FROM_CONTACTS);
                // The add button starts disabled unless the new adapter already reports a
                // selection; in input mode its enabled state is never changed here.
                addButton.setEnabled(!adapter.getSelected().isEmpty());
                break;
            case MODE_ADD_BY_INPUT:
                keyboardView.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                quickIndexBar.setVisibility(View.INVISIBLE);

                adapter = new AddMultiCallMemberAdapter(this, MODE_ADD_BY_INPUT);
                break;
        }

        recyclerView.setAdapter(adapter);
        ((ClickableAdapter)adapter).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, int position) {
                // Drops taps that ClickThrottle judges too close to the previous one, so a double
                // tap cannot open the dialog twice.
                if (ClickThrottle.isRapidClick()) return;

                if (mode == MODE_ADD_BY_INPUT) {
                    keyboardView.expand();
                }

                // A selected row is toggled off directly and the add button is re-evaluated; an
                // unselected row needs a phone number first, so showContactDialog handles it and
                // the selection happens only in the dialog callback.
                if (adapter.isSelected(position)) {
                    adapter.setSelected(position, false);
                    addButton.setEnabled(!adapter.getSelected().isEmpty());
                } else {
                    showContactDialog(position, (Contact) adapter.getItem(position));
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;

                Object o = null;
                switch (mode) {
                    case MODE_SELECT_FROM_CONTACTS:
                        // In contact mode the whole selected list is posted as one event; the
                        // button is enabled only while that list is non-empty.
                        o = adapter.getSelected();
                        EventBus.getDefault().post(o);
                        break;

                    case MODE_ADD_BY_INPUT:
                        // Empty input shows a toast and returns before finish, so the screen stays
                        // open.
                        if (keyboardView.getInput().isEmpty()) {
                            ToastUtils.postShort("\u8bf7\u9009\u62e9\u8054\u7cfb\u4eba");
                            return;
                        }

                        // A number the presenter already reports as a call member is rejected the
                        // same way, which keeps duplicates out of the call.
                        if (((ContactSelectPresenter) presenter).isMultiCallMember(keyboardView.getInput())) {
                            ToastUtils.postShort("\u6b64\u53f7\u7801\u5df2\u6dfb\u52a0");
                            return;
                        }

                        // A typed number has no contact behind it, so the member gets an empty
                        // display name and the raw input as its number.
                        MultiCallMember member = new MultiCallMember();
                        member.displayName = "";
                        member.phoneNumber = keyboardView.getInput();
                        EventBus.getDefault().post(member);
                        break;
                }

                // Reached only after a post in either mode; the early returns above keep the
                // screen open.
                finish();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the keypad, then reloads contacts for the current input; with empty
                // input the list is left unchanged.
                keyboardView.collapse();
                String input = keyboardView.getInput();
                if (input.isEmpty()) {
                    return;
                }
                ((ContactSelectPresenter) presenter).loadContacts(input);
            }
        });

        // Each key press reloads contacts using the whole current input, not just the pressed key.
        keyboardView.setOnDtmfListener(new KeyboardView.DtmfListener() {
            @Override
            public void onDtmfKey(String key) {
                ((ContactSelectPresenter) presenter).loadContacts(keyboardView.getInput());
            }
        });

        // 下标栏变化
        quickIndexBar.setOnLetterChangeListener(new QuickIndexBar.LetterChangeListener() {
            // Finds the first presenter contact whose pinyinFirst equals the letter, asks the
            // adapter for the position of that initial and scrolls it to the top. For contacts
            // with initials A, A, B and letter B, the loop stops at the third contact and scrolls
            // to the position findPositionByLetter returns for 'B'. When no contact matches,
            // nothing scrolls.
            @Override
            public void onLetterChanged(String letter) {
                int size = ((ContactSelectPresenter) presenter).getContacts().size();
                for (int i = 0; i < size; i++) {
                    if (letter.equals(((Contact) ((ContactSelectPresenter) presenter).getContacts().get(i)).pinyinFirst)) {
                        int position = adapter.findPositionByLetter(((Contact) ((ContactSelectPresenter) presenter).getContacts().get(i)).pinyinFirst.charAt(0));
                        // -1 means the adapter has no row for that initial; the loop returns
                        // anyway, so later contacts are not tried.
                        if (position != -1) {
                            layoutManager.scrollToPositionWithOffset(position, 0);
                        }
                        return;
                    }
                }
            }

            @Override
            public void onLetterReleased() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter stays null only if initView never assigned it; otherwise release is called once
        // the activity is destroyed.
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * Opens the number picker for one contact. The dialog is reused, but a new listener is set on
     * each call so that it captures this position; bind receives the contact before show is
     * called.
     */
    private void showContactDialog(int position, Contact contact) {
        if (contactDialog == null) {
            contactDialog = new PickContactPhoneDialog(this);
        }
        contactDialog.setListener(new PickContactPhoneDialog.ContactSelectListener() {
            @Override
            public void onPhoneSelected(MultiCallMember member) {
                // Rejects a picked number the presenter already counts as a call member, with the
                // same toast as typed input.
                if (((ContactSelectPresenter) presenter).isMultiCallMember(member.phoneNumber)) {
                    ToastUtils.postShort("\u6b64\u53f7\u7801\u5df2\u6dfb\u52a0");
                    return;
                }
                switch (mode) {
                    case MODE_SELECT_FROM_CONTACTS:
                        // In contact mode the chosen number is stored on the row and the add
                        // button is re-evaluated; in input mode the member is posted at once and
                        // the screen closes.
                        adapter.selectNumber(position, member.phoneNumber);
                        addButton.setEnabled(!adapter.getSelected().isEmpty());
                        break;

                    case MODE_ADD_BY_INPUT:
                        EventBus.getDefault().post(member);
                        finish();
                        break;
                }
            }
        });
        contactDialog.bind(contact);
        contactDialog.show();
    }

    @Override
    public void showContacts(List<Contact> contacts) {
        // Called through ContactListView; the whole list is passed to the adapter as is.
        adapter.setItems(contacts);
    }

    /**
     * On ACTION_DOWN outside the keypad and delete icon, the keypad is expanded before normal
     * dispatch. Every other action goes straight to the window and falls back to onTouchEvent when
     * no view consumes it, which matches what Activity.dispatchTouchEvent does for non-down
     * events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOutsideInputViews(ev)) {
                keyboardView.expand();
            }
            return super.dispatchTouchEvent(ev);
        }

        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Tests the event coordinates against each view's window position and size using strict
     * inequalities, so a touch exactly on an edge counts as outside. For example, a keypad at (0,
     * 1200) sized 1080x600 contains x strictly between 0 and 1080 and y strictly between 1200 and
     * 1800. Returns false before the views are bound, so no expansion happens then.
     */
    public boolean isOutsideInputViews(MotionEvent ev) {
        if (deleteButton == null || keyboardView == null) {
            return false;
        }

        int[] out = new int[]{0, 0};
        keyboardView.getLocationInWindow(out);
        int x = out[0];
        int y = out[1];
        int bottom = y + keyboardView.getHeight();
        int right = x + keyboardView.getWidth();
        boolean inKeyboardView = ev.getX() > x && ev.getX() < right && ev.getY() > y && ev.getY() < bottom;

        out[0] = out[1] = 0;
        deleteButton.getLocationInWindow(out);
        x = out[0];
        y = out[1];
        bottom = y + deleteButton.getHeight();
        right = x + deleteButton.getWidth();
        boolean inDeleteButton = ev.getX() > x && ev.getX() < right && ev.getY() > y && ev.getY() < bottom;

        // Outside means outside both rectangles; a touch on either view leaves the keypad as it
        // is.
        return !inKeyboardView && !inDeleteButton;
    }
}

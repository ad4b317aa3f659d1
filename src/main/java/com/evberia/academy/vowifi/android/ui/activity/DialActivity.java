/*
 * Dial screen built around a keypad view: each key press and each delete reruns a contact search
 * through ContactSearchPresenter with the whole typed text, and the presenter answers through
 * showContacts, which switches between the result list and two add-contact rows. Tapping a result
 * opens a phone-picker dialog, and the chosen number is written back into the keypad. The voice,
 * video and add-contact taps go to the presenter, and getInputNumber lets it read the keypad. A
 * touch that starts outside both the keypad and the delete button expands the keypad. initView
 * must run first, since it assigns every view field the other methods use.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.ContactSearchPresenter;
import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.android.ui.adapter.ContactListAdapter;
import com.evberia.academy.vowifi.android.ui.views.ContactSelectView;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.android.ui.weidgets.KeyboardView;
import com.evberia.academy.vowifi.android.ui.weidgets.PickContactPhoneDialog;
import com.evberia.academy.vowifi.android.utils.ClickThrottle;
import com.evberia.academy.vowifi.base.adapter.ClickableAdapter;
import com.evberia.academy.vowifi.base.adapter.OnItemClickListener;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;
import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

/**
 * 拨号页面，包括呼叫选择、呼叫模式选择和输入号码， 是一个拨号键盘
 */

public class DialActivity extends BaseActivity implements ContactSelectView {

    private KeyboardView keyboard;

    private View addNewContactView;
    private View addToExistingContactView;

    private RecyclerView contactsList;
    /**
     * 删除按钮，用于删除输入的字符
     */
    private View deleteView;

    private PickContactPhoneDialog contactDialog;

    private ContactListAdapter contactAdapter;

    /**
     * The dialog is created once and reused. The listener is set again on each call, and the
     * dialog is bound to this contact before it is shown.
     */
    private void showContactDialog(Contact contact) {
        if (contactDialog == null) {
            contactDialog = new PickContactPhoneDialog(this);
        }
        contactDialog.setListener(new PickContactPhoneDialog.ContactSelectListener() {
            @Override
            public void onPhoneSelected(MultiCallMember phone) {
                // The keypad is expanded before the picked number replaces its input.
                keyboard.expand();
                keyboard.setInput(phone.phoneNumber);
            }
        });
        contactDialog.bind(contact);
        contactDialog.show();
    }

    @Override
    public void showContacts(List<Contact> contacts) {
        // The empty state is set before the adapter gets the list. A null list throws here.
        updateEmptyState(contacts.isEmpty());
        contactAdapter.setItems(contacts);
    }

    /**
     * An empty result shows both add-contact rows and hides the list, and any result does the
     * reverse, so the two states never show together.
     */
    public void updateEmptyState(boolean empty) {
        addNewContactView.setVisibility(empty ? View.VISIBLE : View.GONE);
        addToExistingContactView.setVisibility(empty ? View.VISIBLE : View.GONE);
        contactsList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns true only when both views exist and the point lies outside both rectangles, so
     * before initView it returns false. Each rectangle is the view's window position plus its
     * size, and the checks are strict, so a point on an edge counts as outside. Example: a keypad
     * at window y 800 with height 600 spans 800 to 1400, so a touch at y 500, or exactly at 800,
     * is outside unless it hits the delete button.
     */
    public boolean isTouchOutside(MotionEvent event) {
        boolean isOutside = false;
        if (deleteView != null && keyboard != null) {
            int[] position = {0, 0};
            keyboard.getLocationInWindow(position);
            int keyBoardX = position[0];
            int keyBoardY = position[1];
            int keyBoardBottom = keyBoardY + keyboard.getHeight();
            int keyBoardRight = keyBoardX + keyboard.getWidth();
            int[] position2 = {0, 0};
            deleteView.getLocationInWindow(position2);
            int deleteX = position2[0];
            int deleteY = position2[1];
            int deleteBottom = deleteY + deleteView.getHeight();
            int deleteRight = deleteX + deleteView.getWidth();

            boolean insideKeyBoard = event.getX() > keyBoardX
                    && event.getX() < keyBoardRight
                    && event.getY() > keyBoardY
                    && event.getY() < keyBoardBottom;
            boolean insideDeleteView = event.getX() > deleteX && event.getX() < deleteRight && event.getY() > deleteY && event.getY() < deleteBottom;
            if (insideKeyBoard || insideDeleteView) {
                isOutside = false;
            } else {
                isOutside = true;
            }
        }
        return isOutside;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keypad expands at most once per gesture. The event
        // still goes through normal dispatch, so the touched view receives it too.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (isTouchOutside(ev)) {
                    keyboard.expand();
                }

                return super.dispatchTouchEvent(ev);
            }
        }

        // Other actions follow the framework's usual order: the window's views first, then
        // onTouchEvent when none of them consumed the event.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dial;
    }

    @Override
    public void initView() {
        ToolbarUtils.initToolbar(this, findViewById(R.id.toolbar));

        View videoCallButton = findViewById(R.id.iv_vidio_call);
        View voiceCallButton = findViewById(R.id.iv_voice_call);
        deleteView = findViewById(R.id.iv_number_delete);
        keyboard = findViewById(R.id.keyboardView);

        CustomToolbar toolbar = findViewById(R.id.custom_toolbar);
        toolbar.setLeftIcon(R.drawable.back);
        toolbar.setRightIcon(R.drawable.multiparty_call);
        toolbar.setTitle(R.string.title_dial);

        addNewContactView = findViewById(R.id.ll_add_a_new_contact);
        addToExistingContactView = findViewById(R.id.ll_add_to_exist_contact);
        contactsList = findViewById(R.id.recyclerview_contacts);
        contactsList.setLayoutManager(new LinearLayoutManager(this));
        contactAdapter = new ContactListAdapter(this);
        contactsList.setAdapter(contactAdapter);

        toolbar.setOnClickLister(new CustomToolbar.OnToolbarClickListener() {
            @Override
            public void onLeftIconClick() {
                onBackPressed();
            }

            @Override
            public void onRightIconClick() {
                startActivity(new Intent(DialActivity.this, MultiCallActivity.class));
            }

            @Override
            public void onSearch(String text) {
            }
        });

        ((ClickableAdapter) contactAdapter).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int contentId, int position) {
                // The adapter item at the tapped position is cast to Contact, so the adapter must
                // hold only contacts.
                Contact contact = (Contact) contactAdapter.getItem(position);
                showContactDialog(contact);
            }
        });

        addNewContactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickThrottle decides when a tap follows the last one too closely. Such taps are
                // dropped here and in the other call and add handlers.
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                ((ContactSearchPresenter) presenter).addToContacts(keyboard.getInput());
            }
        });

        addToExistingContactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickThrottle.isRapidClick()){
                    return;
                }
                ((ContactSearchPresenter) presenter).addContact(keyboard.getInput());
            }
        });

        keyboard.setOnDtmfListener(new KeyboardView.DtmfListener() {
            @Override
            public void onDtmfKey(String key) {
                // The key argument is ignored and the search runs on the whole input, so typing 5
                // after 12 searches 125.
                String searchText = keyboard.getInput();
                ((ContactSearchPresenter) presenter).searchContacts(searchText);
            }
        });

        // The voice button goes to callInputAudio and the video button to callInput, and neither
        // passes the number here.
        voiceCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickThrottle.isRapidClick()){
                    return;
                }
                ((ContactSearchPresenter) presenter).callInputAudio();
            }
        });

        videoCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickThrottle.isRapidClick()){
                    return;
                }
                ((ContactSearchPresenter) presenter).callInput();
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting down to an empty input skips the search, so the list keeps the last
                // non-empty results. Going from 12 to 1 searches 1, and going from 1 to empty
                // searches nothing.
                keyboard.deleteLastChar();
                String searchText = keyboard.getInput();

                if (searchText.isEmpty()) {
                    return;
                }

                ((ContactSearchPresenter) presenter).searchContacts(searchText);
            }
        });
    }

    /**
     * Lets the presenter read the keypad text on demand.
     */
    @Override
    public String getInputNumber() {
        return keyboard.getInput();
    }

    @Override
    public ContactSearchPresenter createPresenter() {
        return new ContactSearchPresenter();
    }
}

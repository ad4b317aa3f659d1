/*
 * Starts a one-to-one call: the user types a number on an in-screen keypad or picks one of a
 * contact's numbers, and the screen then posts an IntStringPair of 1 and that number on the
 * default EventBus and closes. Keypad presses and the delete icon ask ContactPickPresenter to
 * reload contacts for the current input, and showContacts fills the list. setInviteMode, called
 * through ContactSearchView, switches between the keypad controls and the index bar. A number the
 * presenter matches is rejected with a toast instead of being posted.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.ContactPickPresenter;
import com.evberia.academy.vowifi.android.model.IntStringPair;
import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.android.ui.adapter.AddMultiCallMemberAdapter;
import com.evberia.academy.vowifi.android.ui.views.ContactSearchView;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.android.ui.weidgets.KeyboardView;
import com.evberia.academy.vowifi.android.ui.weidgets.PickContactPhoneDialog;
import com.evberia.academy.vowifi.android.ui.weidgets.QuickIndexBar;
import com.evberia.academy.vowifi.android.utils.ClickThrottle;
import com.evberia.academy.vowifi.base.adapter.ClickableAdapter;
import com.evberia.academy.vowifi.base.adapter.OnItemClickListener;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.StringUtils;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;
import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddOne2OneCallActivity extends BaseActivity implements ContactSearchView {

    /**
     * These are fields because setInviteMode changes their visibility after initView; the toolbar
     * and RecyclerView stay local.
     */
    private KeyboardView keyboardView;
    private ImageButton callButton;
    private ImageView deleteButton;

    private QuickIndexBar quickIndexBar;

    private AddMultiCallMemberAdapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * Built on the first row tap with one listener that does not depend on the tapped row, so,
     * unlike the multi-member screen, it is never re-registered.
     */
    private PickContactPhoneDialog contactDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_one2one_call;
    }

    public ContactPickPresenter createPresenter() {
        return new ContactPickPresenter();
    }

    public BasePresenter newPresenter() {
        return createPresenter();
    }

    @Override
    public void initView() {
        ToolbarUtils.setupToolbar(this, findViewById(R.id.toolbar));

        CustomToolbar toolbar = findViewById(R.id.custom_toolbar);
        RecyclerView recyclerView = findViewById(R.id.recyclerview_contacts);
        keyboardView = findViewById(R.id.keyboardView);
        callButton = findViewById(R.id.btn_call);
        deleteButton = findViewById(R.id.iv_delete);
        quickIndexBar = findViewById(R.id.quick_index);

        toolbar.setTitle(R.string.title_add_call);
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
        // 设置管理器
        recyclerView.setLayoutManager(layoutManager);

        // Reuses the multi-member adapter in that screen's input mode; this screen never selects
        // rows and only reads items back by position.
        adapter = new AddMultiCallMemberAdapter(this, AddMultiMemberActivity.MODE_ADD_BY_INPUT);
        recyclerView.setAdapter(adapter);
        ((ClickableAdapter)adapter).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, int position) {
                if (ClickThrottle.isRapidClick()) return;

                // Every row tap expands the keypad and opens the number picker; there is no
                // selection toggle here.
                keyboardView.expand();
                showContactDialog((Contact) adapter.getItem(position));
            }
        });

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;

                String input = keyboardView.getInput();
                // Empty input is ignored silently, without the toast the multi-member screen
                // shows.
                if (StringUtils.isEmpty(input)) {
                    return;
                }

                // When the presenter matches the number, a toast is shown instead of the call
                // request and the screen stays open.
                if (((ContactPickPresenter) presenter).matchesNumber(input)) {
                    ToastUtils.postShort("\u6b64\u53f7\u7801\u6b63\u5728\u901a\u8bdd\u4e2d");
                    return;
                }

                // The dialog path posts a pair of the same shape, so subscribers receive one event
                // type from both paths.
                IntStringPair pair = new IntStringPair(1, input);
                EventBus.getDefault().post(pair);
                finish();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = keyboardView.getInput();
                if (input.isEmpty()) {
                    return;
                }
                // Drops the last character, so "1380" becomes "138", writes it back to the keypad
                // and reloads contacts for the shorter input; the early return on empty input
                // keeps substring from getting an end index of -1.
                input = input.substring(0, input.length() - 1);
                keyboardView.setInput(input);
                ((ContactPickPresenter) presenter).loadContacts(input);
            }
        });

        keyboardView.setOnDtmfListener(new KeyboardView.DtmfListener() {
            // Runs after each key press and reloads contacts with the full input.
            @Override
            public void onDtmfKey(String key) {
                ((ContactPickPresenter) presenter).loadContacts(keyboardView.getInput());
            }
        });

        // 下标栏变化
        quickIndexBar.setOnLetterChangeListener(new QuickIndexBar.LetterChangeListener() {
            // Same lookup as on the multi-member screen: the first contact whose pinyinFirst
            // equals the letter decides the scroll target, and no match means no scroll.
            @Override
            public void onLetterChanged(String letter) {
                int size = ((ContactPickPresenter) presenter).getContacts().size();
                for (int i = 0; i < size; i++) {
                    if (letter.equals(((Contact) ((ContactPickPresenter) presenter).getContacts().get(i)).pinyinFirst)) {
                        int position = adapter.findPositionByLetter(((Contact) ((ContactPickPresenter) presenter).getContacts().get(i)).pinyinFirst.charAt(0));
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

    /**
     * The dialog and its listener are created only once; later calls rebind the contact and show
     * the dialog again.
     */
    private void showContactDialog(Contact contact) {
        if (contactDialog == null) {
            contactDialog = new PickContactPhoneDialog(this);
            contactDialog.setListener(new PickContactPhoneDialog.ContactSelectListener() {
                @Override
                public void onPhoneSelected(MultiCallMember member) {
                    // A picked number goes through the same presenter check as typed input before
                    // it is posted.
                    if (((ContactPickPresenter) presenter).matchesNumber(member.phoneNumber)) {
                        ToastUtils.postShort("\u6b64\u53f7\u7801\u6b63\u5728\u901a\u8bdd\u4e2d");
                        return;
                    }

                    IntStringPair pair = new IntStringPair(1, member.phoneNumber);
                    EventBus.getDefault().post(pair);
                    finish();
                }
            });
        }
        contactDialog.bind(contact);
        contactDialog.show();
    }

    @Override
    public void showContacts(List<Contact> contacts) {
        adapter.setItems(contacts);
    }

    @Override
    public void setInviteMode(boolean visible) {
        keyboardView.setVisibility(visible ? View.VISIBLE : View.GONE);
        callButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);

        quickIndexBar.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}

/*
 * Builds the member list for a multi-party call and starts the call once the list holds at least
 * two members. Members arrive as EventBus events from the add-member screen, which this activity
 * opens in keyboard-input or contacts mode along with the current phone numbers. The adapter's
 * change listener and both event handlers apply the same rule to the call button: fewer than 2
 * items disables it. The activity registers on the bus in initView and unregisters in onDestroy,
 * so events are only received between those two calls.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.MultiCallPresenter;
import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.android.ui.adapter.MultiCallMemberAdapter;
import com.evberia.academy.vowifi.android.ui.views.MultiCallAddView;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;
import com.evberia.academy.vowifi.base.widgets.DrawableTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 多方通话点击加号的主界面
 */

public class MultiCallActivity extends BaseActivity implements View.OnClickListener, MultiCallAddView {
    private CustomToolbar toolbar;
    private DrawableTextView addFromAddressBookButton;
    private DrawableTextView addFromKeyboardButton;
    private RecyclerView memberList;
    private ImageButton callButton;
    private MultiCallMemberAdapter memberAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_call;
    }

    @Override
    public MultiCallPresenter createPresenter() {
        return new MultiCallPresenter();
    }

    @Override
    public void initView() {

        //初始化绑定EventBus
        memberAdapter = new MultiCallMemberAdapter(MultiCallActivity.this);
        EventBus.getDefault().register(MultiCallActivity.this);


        ToolbarUtils.setupToolbar(this, findViewById(R.id.toolbar));
        toolbar = findViewById(R.id.custom_toolbar);
        toolbar.setTitle(R.string.multi_call);
        toolbar.setLeftIcon(R.drawable.back);
        toolbar.setOnClickLister(new CustomToolbar.OnToolbarClickListener() {
            @Override
            public void onLeftIconClick() {
                MultiCallActivity.this.onBackPressed();
            }


            @Override
            public void onSearch(String text) {

            }

            @Override
            public void onRightIconClick() {

            }
        });
        addFromKeyboardButton = findViewById(R.id.dtv_add_from_keyboard);
        addFromAddressBookButton = findViewById(R.id.dtv_add_from_addressbook);
        memberList = findViewById(R.id.recyclerview_call_member);
        memberList.setLayoutManager(new LinearLayoutManager(this));
        callButton = findViewById(R.id.ib_call);
        callButton.setEnabled(false);  //初始成员少于2个，发起多方通话按钮设为不可点击


        addFromAddressBookButton.setOnClickListener(this);
        addFromKeyboardButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        // This covers changes made inside the adapter itself, such as removals, which the event
        // handlers never see.
        memberAdapter.setListener(new MultiCallMemberAdapter.OnMembersChangedListener() {
            @Override
            public void onMembersChanged() {
                if (memberAdapter.getItems().size() < 2) {
                    callButton.setEnabled(false);
                } else {
                    callButton.setEnabled(true);
                }
            }
        });

        memberList.setAdapter(memberAdapter);
    }

    @Override
    public String getMemberIds() {
        return memberAdapter.getPhoneNumbers();
    }

    /**
     * Delivered on the main thread so the adapter and button can be touched directly. A null event
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addMember(MultiCallMember member) {
        if (member != null) {
            memberAdapter.addMember(member);
            // Registration happens before callButton is looked up in initView, so the handler
            // stops here if the button is still unassigned.
            if (callButton == null) {
                return;
            }
            // For example, a first member gives a size of 1 and the button stays disabled. A
            // second member gives 2 and enables it.
            if (memberAdapter.getItems().size() < 2) {
                callButton.setEnabled(false);
            } else {
                callButton.setEnabled(true);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addMembers(List<MultiCallMember> members) {
        if (members != null) {
            memberAdapter.addMembers(members);
            if (callButton == null) {
                return;
            }
            if (memberAdapter.getItems().size() < 2) {
                callButton.setEnabled(false);
            } else {
                callButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The intent carries the current member numbers, presumably so the add screen can tell
        // which ones are already listed. It is built on every click but only started for the two
        // add buttons.
        Intent intent = new Intent(this, AddMultiMemberActivity.class);
        intent.putExtra("multi_call_members", getMemberIds());
        switch (view.getId()) {
            case R.id.dtv_add_from_keyboard:
                intent.putExtra("add_multi_member_mode", AddMultiMemberActivity.MODE_ADD_BY_INPUT);
                startActivity(intent);
                break;
            case R.id.dtv_add_from_addressbook:
                intent.putExtra("add_multi_member_mode", AddMultiMemberActivity.MODE_SELECT_FROM_CONTACTS);
                startActivity(intent);
                break;
            case R.id.ib_call:
                ((MultiCallPresenter) presenter).redial();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁解绑EventBus
        EventBus.getDefault().unregister(MultiCallActivity.this);
    }
}

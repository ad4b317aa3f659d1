/*
 * Shows the details of a past multi-party call: its date, duration and the list of participants.
 * The presenter pushes data in through showDate, showCallDuration and setMembers. It also handles
 * the redial button and the per-member add-contact icon, which the inner adapter reaches through
 * the activity's presenter field. A keypad icon opens the dial screen.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.MultiCallLogPresenter;
import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.android.ui.views.MultiCallMemberView;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.base.adapter.BaseListAdapter;
import com.evberia.academy.vowifi.base.adapter.BaseViewHolder;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多方通话的通话详情界面
 */

public class MultiCallLogActivity extends BaseActivity implements MultiCallMemberView {
    private CustomToolbar toolbar;
    private ImageButton callButton;
    private ImageView keyboardButton;
    private RecyclerView membersList;
    private TextView dateText;
    private TextView durationText;
    /**
     * Created in initView, so setMembers must not be called before initView has run.
     */
    private CallLogAdapter adapter;

    @Override
    public void showDate(String date) {
        dateText.setText(date);
    }

    @Override
    public void setMembers(List<MultiCallMember> members) {
        adapter.setItems(members);
    }

    @Override
    public void showCallDuration(String duration) {
        durationText.setText(duration);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_calllog;
    }

    @Override
    public MultiCallLogPresenter createPresenter() {
        return new MultiCallLogPresenter();
    }

    @Override
    public void initView() {
        ToolbarUtils.setupToolbar(this, findViewById(R.id.toolbar));
        toolbar = findViewById(R.id.custom_toolbar);
        callButton = findViewById(R.id.ib_call);
        keyboardButton = findViewById(R.id.iv_keyboard);
        membersList = findViewById(R.id.recyclerview_members);
        dateText = findViewById(R.id.tv_log_date);
        durationText = findViewById(R.id.tv_log_duration);
        // The title is a literal string here, not a string resource as on the other screens.
        toolbar.setTitle("通话详情");
        toolbar.setLeftIcon(R.drawable.back);
        toolbar.setOnClickLister(new CustomToolbar.OnToolbarClickListener() {
            @Override
            public void onLeftIconClick() {
                MultiCallLogActivity.this.onBackPressed();
            }


            @Override
            public void onSearch(String text) {

            }

            @Override
            public void onRightIconClick() {

            }
        });
        membersList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CallLogAdapter(this);
        membersList.setAdapter(adapter);

        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MultiCallLogActivity.this, DialActivity.class));
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MultiCallLogPresenter) presenter).redial();
            }
        });
    }

    /**
     * The class is an inner class rather than a nested one, so it can use the outer activity's
     * presenter for add-contact clicks.
     */
    class CallLogAdapter extends BaseListAdapter<MultiCallMember>{
        public CallLogAdapter(Context context) {
            // Starts with an empty list; the rows arrive later through setItems.
            super(context, new ArrayList<MultiCallMember>(), R.layout.list_item_multicall_log);
        }

        @Override
        public void bindItem(BaseViewHolder viewHolder, int position, int viewType, final MultiCallMember member) {
            // The add-contact icon is shown only for members without a display name, that is,
            // members not found in contacts. Their phone number is shown in place of a name.
            int visible=View.VISIBLE;
            if(TextUtils.isEmpty(member.displayName)){
                viewHolder.setText(R.id.tv_member_name,member.phoneNumber);
            }else{
                viewHolder.setText(R.id.tv_member_name,member.displayName);
                // INVISIBLE rather than GONE keeps the icon's space, so names line up across rows.
                visible=View.INVISIBLE;
            }
            viewHolder.setVisibility(R.id.iv_add_contact,visible);
            // The listener is attached even when the icon is hidden. The final member is captured
            // so the click uses this row's number.
            viewHolder.setOnClickListener(R.id.iv_add_contact, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MultiCallLogPresenter) presenter).addContact(member.phoneNumber);
                }
            });
        }

        @Override
        public void setItems(List<MultiCallMember> items) {
            super.setItems(items);
            // Redraws the whole list after the item list is replaced.
            notifyDataSetChanged();
        }
    }
}

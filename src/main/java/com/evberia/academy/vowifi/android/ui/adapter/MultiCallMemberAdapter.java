/*
 * Lists the members chosen for a multi-party call. Each row shows either name and number or just
 * the number, a talking label or a delete button, and an avatar. Deleting a member removes it from
 * the adapter and then notifies OnMembersChangedListener. getPhoneNumbers turns the current
 * members into one comma-separated number string.
 */
package com.evberia.academy.vowifi.android.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.base.adapter.BaseListAdapter;
import com.evberia.academy.vowifi.base.adapter.BaseViewHolder;
import com.evberia.academy.vowifi.base.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MultiCallMemberAdapter extends BaseListAdapter<MultiCallMember> {
    public MultiCallMemberAdapter(Context context) {
        super(context, new ArrayList<>(), R.layout.list_item_multicall_member);
    }

    /**
     * Strips spaces and hyphens from each number and joins the numbers with commas, dropping the
     * trailing comma: members "12 3-4" and "56" give "1234,56". An empty list gives an empty
     * string. replaceAll takes a regex, but neither pattern has special characters, so both match
     * literally.
     */
    public String getPhoneNumbers() {
        StringBuffer buffer = new StringBuffer();
        for (MultiCallMember member : getItems()) {
            String phoneNumber = member.phoneNumber.replaceAll(" ", "");
            phoneNumber = phoneNumber.replaceAll("-", "");
            buffer.append(phoneNumber);
            buffer.append(",");
        }
        String res = buffer.toString();
        if (res.isEmpty()) {
            return res;
        } else {
            return res.substring(0, res.length() - 1);
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int viewType, int position, final MultiCallMember member) {
        // 设置成员标识
        if (TextUtils.isEmpty (member.displayName) || TextUtils.equals(member.displayName, member.phoneNumber)) {
            holder.setVisibility(R.id.tv_display_name, View.GONE);
            holder.setVisibility(R.id.tv_phone_number, View.GONE);
            holder.setVisibility(R.id.tv_phone_unknown, View.VISIBLE);
            holder.setText(R.id.tv_phone_unknown, member.phoneNumber);
        } else {
            holder.setVisibility(R.id.tv_display_name, View.VISIBLE);
            holder.setVisibility(R.id.tv_phone_number, View.VISIBLE);
            holder.setVisibility(R.id.tv_phone_unknown, View.GONE);
            holder.setText(R.id.tv_display_name, member.displayName);
            holder.setText(R.id.tv_phone_number, member.phoneNumber);
        }

        // 不可以操作，如果正在通话中
        if (member.isTalking) {
            // Both views are set on every bind, so a recycled row never keeps the other state's
            // visibility.
            holder.setVisibility(R.id.iv_delete, View.GONE);
            holder.setVisibility(R.id.tv_is_talking, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_delete, View.VISIBLE);
            holder.setVisibility(R.id.tv_is_talking, View.GONE);
        }

        // 设置头像
        CircleImageView cv = (CircleImageView) holder.getView(R.id.civ_avatar);
        // A null or empty avatarUri falls back to the default head image.
        if (member.avatarUri != null && !member.avatarUri.isEmpty()) {
            ImageLoader.getInstance ().load (Uri.parse(member.avatarUri)).into(cv);
        } else {
            ImageLoader.getInstance ().load (R.drawable.head_image).into(cv);

        }

        // 删除成员并通知变化
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The adapter updates its own list first and only then tells the listener,
                        // so the listener acts after the removal.
                        MultiCallMemberAdapter.this.removeItem(member);
                        if (listener != null) {
                            listener.onMembersChanged();
                        }
                    }
                });
    }

    private OnMembersChangedListener listener;
    public void setListener(OnMembersChangedListener listener) {
        this.listener = listener;
    }

    public interface OnMembersChangedListener {
        void onMembersChanged();
    }
}

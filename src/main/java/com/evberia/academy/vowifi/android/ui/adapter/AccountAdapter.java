/*
 * Shows a list of account name strings, marking the one passed to setCurrentAccount as the current
 * account and keeping it from being deleted. Tapping a row stores its position in selectedPosition
 * and redraws every row, and bindItem chooses each background from that field and currentAccount.
 * A long-press or the swipe menu's delete entry goes through deleteAccount, which reuses one
 * confirmation dialog and, on confirm, deletes the account through JRAccount and then removes the
 * row. The config entry opens AccountSettingActivity for that account.
 */
package com.evberia.academy.vowifi.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.ui.activity.AccountSettingActivity;
import com.evberia.academy.vowifi.base.adapter.BaseListAdapter;
import com.evberia.academy.vowifi.base.adapter.BaseViewHolder;
import com.evberia.academy.vowifi.base.widgets.dialog.CommonDialog;
import com.zenrimex.rcs.JRAccount;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends BaseListAdapter<String> {

    /**
     * Adapter position of the last tapped row; -1 means no row is selected, so no position matches
     * it in bindItem.
     */
    private int selectedPosition = -1;
    private String currentAccount;
    private CommonDialog deleteDialog;
    private Context context;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public AccountAdapter(Context context) {
        super(context, new ArrayList<>(), R.layout.list_item_account);
        this.context = context;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int type, int position, String item) {
        // Only the row whose text equals currentAccount shows the current-account label; INVISIBLE
        // still keeps the label's space in the layout.
        holder.setVisibility(R.id.tv_current_account, item.equals(currentAccount) ? View.VISIBLE : View.INVISIBLE);
        holder.setText(R.id.tv_account, item);
        holder.setOnClickListener(R.id.item_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the holder's live adapter position at tap time. notifyDataSetChanged then
                // rebinds every row, so the row highlighted before is repainted white or grey by
                // the branch below.
                selectedPosition = holder.getAdapterPosition();
                holder.setBackgroundColor(R.id.item_root, Color.parseColor("#78B9FF"));
                notifyDataSetChanged();
            }
        });
        holder.setOnLongClickListener(R.id.item_root, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // the account in use cannot be deleted
                if (!item.equals(currentAccount))
                   deleteAccount(position);
                return true;
            }
        });
        SwipeMenuLayout swipeLayout = holder.getView(R.id.swipelayout);
        // The swipe menu, and with it the delete entry, can't be opened on the current account's
        // row.
        swipeLayout.setSwipeEnable(!item.equals(currentAccount));
        // Order of precedence: the selected row gets the highlight even when it is the current
        // account, other accounts are white, and an unselected current account is grey.
        if (position == selectedPosition) {
            holder.setBackgroundColor(R.id.item_root, Color.parseColor("#78B9FF"));
        } else if (!item.equals(currentAccount)) {
            holder.setBackgroundColor(R.id.item_root, ContextCompat.getColor(getContext(), R.color.white));
        } else {
            holder.setBackgroundColor(R.id.item_root, Color.parseColor("#F0F0F0"));
        }
        holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAccount(position);
            }
        });
        holder.setOnClickListener(R.id.tv_config, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AccountSettingActivity.class);
                intent.putExtra("advanced_account", item);
                intent.putExtra("from_which_page", 1212);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Only stores the name and redraws nothing, so rows show the change at their next bind.
     */
    public void setCurrentAccount(String account) {
        this.currentAccount = account;
    }

    private void deleteAccount(int position) {
        // The dialog is built once and then kept. Only the confirm listener is replaced on each
        // call, so confirming acts on the position from the latest request.
        if (deleteDialog == null){
            deleteDialog = new CommonDialog.Builder(context)
                    .setLayoutId(R.layout.dialog_delete_account)
                    .setSize(0.7f, 0)
                    .setCancelable(true)
                    .setOnClickListener(R.id.tv_cancell, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                        }
                    })
                    .create();
        }
        deleteDialog.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                // The account is deleted before removeItem because getItem(position) must still
                // find this row's name.
                JRAccount.getInstance().deleteAccount(getItem(position));
                removeItem(position);
            }
        });
        // Avoids calling show again when a second request arrives while the dialog is already
        // open.
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    @Override
    public void setItems(List<String> items) {
        super.setItems(items);
        refresh();
    }
}

/*
 * Shows a contact's name above one tappable row per phone number and reports the tapped number as
 * a MultiCallMember. bind fills the rows. A tap builds the member from the contact's photo, its
 * name and the number stripped of spaces and hyphens, passes the member to the listener and then
 * closes the dialog.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.base.widgets.dialog.CommonDialog;
import com.evberia.academy.vowifi.model.contact.Contact;
import com.evberia.academy.vowifi.model.contact.PhoneNumber;

/**
 * 弹窗选择指定联系人的电话号码
 */
public class PickContactPhoneDialog {
    private ContactSelectListener listener;
    private TextView nameView;
    private Context context;
    private LinearLayout phoneContainer;
    private CommonDialog dialog;

    public interface ContactSelectListener {
        void onPhoneSelected(MultiCallMember contact);
    }

    public PickContactPhoneDialog(Context context) {
        this.context = context;
        dialog = new CommonDialog.Builder(context)
                .setLayoutId(R.layout.dialog_pick_contact_phone)
                .setCancelable(true)
                .setSize(0.8f, 0)
                .create();
        phoneContainer = dialog.findViewById(R.id.ll_phone);
        nameView = dialog.findViewById(R.id.tv_display_name);
    }

    public void show() {
        dialog.show();
    }

    public void setListener(ContactSelectListener listener) {
        this.listener = listener;
    }

    public void bind(Contact contact) {
        // Clearing old rows first lets the same dialog be rebound to another contact without
        // stacking rows; an empty number list leaves only the name.
        phoneContainer.removeAllViews();
        nameView.setText(contact.getDisplayName());
        // Numbers appear in list order, and duplicate numbers give duplicate rows.
        for (PhoneNumber phone : contact.getPhoneNumbers()) {
            ContactPhoneDialogItemView contactPhoneDialogItem = new ContactPhoneDialogItemView(context);
            contactPhoneDialogItem.setData(phone);
            contactPhoneDialogItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the tap does nothing and the dialog stays open.
                    if (listener != null) {
                        MultiCallMember member = new MultiCallMember();
                        member.avatarUri = contact.getPhotoUri();
                        // For example, "555 123-4567" is sent as "5551234567".
                        member.phoneNumber = phone
                                .getNumber()
                                .replaceAll(" ", "")
                                .replaceAll("-", "");
                        member.displayName=contact.getDisplayName();
                        listener.onPhoneSelected(member);
                        // The dialog closes only after the listener has returned.
                        dialog.dismiss();
                    }
                }
            });
            phoneContainer.addView(contactPhoneDialogItem);
        }
    }
}

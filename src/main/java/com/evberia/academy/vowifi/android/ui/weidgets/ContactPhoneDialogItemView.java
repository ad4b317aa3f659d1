/*
 * Shows one phone number as a row of two text views, a type label and the number, inflated into
 * this layout at construction; callers fill it with setData, and it has no click handling of its
 * own.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.utils.CallHelper;
import com.evberia.academy.vowifi.model.contact.PhoneNumber;

public class ContactPhoneDialogItemView extends RelativeLayout {

    private TextView initView; // 号码类型视图
    private TextView numberView; // 电话号码视图
    private View rootView;


    public ContactPhoneDialogItemView(Context context) {
        this(context, null);
    }

    public ContactPhoneDialogItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactPhoneDialogItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the parent attaches the row layout as a child, so the returned
        // view is this layout itself and both lookups search inside it.
        rootView = View.inflate(context, R.layout.view_item_contact_phone_dialog, this);
        initView = rootView.findViewById(R.id.tv_phone_type);
        numberView = rootView.findViewById(R.id.tv_phone_number);
    }

    public void setData(PhoneNumber phoneNumber) {
        numberView.setText(phoneNumber.getNumber());
        initView.setText(CallHelper.getPhoneTypeLabel(phoneNumber.getType()));
    }
}

/*
 * Shows one phone number as a type label and the number, and reports taps on the row to an
 * OnPhoneClickListener along with that number. setData installs the click handler, so a row that
 * never got data ignores taps. The listener can be set before or after setData because it is read
 * at tap time.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.utils.CallHelper;
import com.evberia.academy.vowifi.model.contact.PhoneNumber;

public class ContactPhoneItemView extends LinearLayout {

    private TextView typeView; // 类型视图
    private TextView numberView; // 电话号码视图
    private View rootView;
    /**
     * Separate from the View click listener: the one-argument setOnClickListener below is an
     * overload that takes this type and stores it here.
     */
    private OnPhoneClickListener clickListener;

    public interface OnPhoneClickListener {
        void onPhoneClick(PhoneNumber phoneNumber);
    }

    public ContactPhoneItemView(Context context) {
        this(context, null);
    }

    public ContactPhoneItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactPhoneItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        rootView = View.inflate(context, R.layout.view_item_contact_phone, this);
        typeView = rootView.findViewById(R.id.tv_phone_type);
        numberView = rootView.findViewById(R.id.tv_phone_number);
    }

    public void setData(final PhoneNumber number) {
        typeView.setText(CallHelper.getPhoneTypeLabel(number.getType()));
        numberView.setText(number.getNumber());
        // Each call replaces the handler, so a tap always reports the number from the latest
        // setData.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener == null) {
                    return;
                }

                clickListener.onPhoneClick(number);
            }
        });
    }

    public void setOnClickListener(OnPhoneClickListener listener) {
        this.clickListener = listener;
    }
}

/*
 * Shows a popup with a contact's name, one phone number and its type label, plus voice and video
 * call buttons. The constructor builds the dialog and wires both buttons once. bind must then be
 * called before a button is tapped, because the click handlers read the number that bind saves. A
 * tap passes the number, with spaces and hyphens removed, to the listener set through setListener,
 * and closing the popup is left to the caller.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.utils.CallHelper;
import com.evberia.academy.vowifi.android.utils.ClickThrottle;
import com.evberia.academy.vowifi.base.widgets.dialog.CommonDialog;
import com.evberia.academy.vowifi.model.contact.PhoneNumber;

/**
 * 指定电话号码语音、视频呼叫
 */
public class CallContactDialog {
    /**
     * Receives the cleaned number; while it is null, taps do nothing.
     */
    private CallActionListener listener;
    private Context context;
    private TextView nameView;
    private TextView numberView;
    private TextView typeView;
    private View videoButton;
    private View voiceButton;
    /**
     * Set by bind; a tap before any bind reads null here and fails.
     */
    private PhoneNumber phone;
    private CommonDialog dialog;

    public interface CallActionListener {
        void onVideoCall(String phoneNumber);

        void onVoiceCall(String phoneNumber);
    }

    public CallContactDialog(Context context) {
        this.context = context;
        dialog = new CommonDialog.Builder(context)
                .setLayoutId(R.layout.dialog_contact_call)
                .setCancelable(true)
                .setSize(0.7f, 0)
                .create();
        nameView = (TextView) dialog.findView(R.id.tv_display_name);
        numberView = (TextView) dialog.findView(R.id.tv_phone_number);
        typeView = (TextView) dialog.findView(R.id.tv_phone_type);
        videoButton = dialog.findView(R.id.iv_vidio_call);
        voiceButton = dialog.findView(R.id.iv_voice_call);
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped so one gesture does not start two calls.
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                if (listener != null) {
                    // Strips formatting so "555 123-4567" becomes "5551234567"; other characters
                    // such as "+" or parentheses are kept.
                    String phoneNumber = phone
                            .getNumber()
                            .replaceAll(" ", "")
                            .replaceAll("-", "");
                    listener.onVoiceCall(phoneNumber);
                }
            }
        });
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                if (listener != null) {
                    // Same cleaning as the voice button, so both call paths receive an identical
                    // number.
                    String phoneNumber = phone
                            .getNumber()
                            .replaceAll(" ", "")
                            .replaceAll("-", "");
                    listener.onVideoCall(phoneNumber);
                }
            }
        });
    }

    public void show() {
        if (null != dialog) {
            dialog.show();
        }
    }

    public void setListener(CallActionListener listener) {
        this.listener = listener;
    }

    /**
     * Can be called again to reuse the dialog for another number; the label shows the raw number,
     * while taps send the cleaned one.
     */
    public void bind(String name, PhoneNumber phone) {
        this.phone = phone;
        nameView.setText(name);
        numberView.setText(phone.getNumber());
        typeView.setText(CallHelper.getPhoneTypeLabel(phone.getType()));
    }

    public void dismiss() {
        // The isShowing check makes dismiss do nothing when the popup is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Builds a modal privacy notice whose second paragraph holds two tappable text ranges, each
 * opening ServiceTermsActivity with a different boolean extra. The builder does all setup in its
 * constructor: it inflates the layout, fills the title and first paragraph with the app name, and
 * attaches the clickable, coloured spans. The setters only store the confirm and cancel listeners,
 * and create attaches them to the buttons, so the setters must be called before create. Back press
 * and outside touches cannot cancel the dialog, so closing it is left to the button listeners.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.ui.activity.ServiceTermsActivity;

/**
 * 隐私声明弹窗
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class PrivacyDialogBuilder {
        private View contentView;
        private PrivacyDialog dialog;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        /**
         * Reused for both colour spans; replacing the field does not detach the first span from
         * the text.
         */
        ForegroundColorSpan clickSpan;

        public PrivacyDialogBuilder(Context context) {
            dialog = new PrivacyDialog(context, R.style.privacy_dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.alertdialog_show_privacy, null);
            TextView tvTitle = contentView.findViewById(R.id.title_dialog);
            TextView tvContent1 = contentView.findViewById(R.id.privacy_policy_one);
            TextView tvContent2 = contentView.findViewById(R.id.privacy_policy_two);
            tvTitle.setText(context.getString(R.string.App_name) + context.getString(R.string.privacy_policy));
            // The format string receives the app name as both of its arguments.
            tvContent1.setText(context.getString(R.string.privacy_policy_one, context.getString(R.string.App_name), context.getString(R.string.App_name)));
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Copies the paragraph text from the layout so spans can be laid over it.
            builder.append(tvContent2.getText());
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent loginPolicy = new Intent(context, ServiceTermsActivity.class);
                    // This range sends is_terms_of_services as true; the second range sends false.
                    loginPolicy.putExtra("is_terms_of_services", true);
                    context.startActivity(loginPolicy);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Removes the underline so the link looks like plain coloured text.
                    ds.setUnderlineText(false);
                }
            };

            // Characters 51 to 61 (the end offset is exclusive) become the first link. The offsets
            // are fixed, so they must match the paragraph's string resource in every language, and
            // setSpan throws if the text is shorter than the end offset.
            builder.setSpan(clickableSpan, 51, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickSpan = new ForegroundColorSpan(tvContent1.getResources().getColor(R.color.app_color));
            builder.setSpan(clickSpan, 51, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent loginPolicy = new Intent(context, ServiceTermsActivity.class);
                    loginPolicy.putExtra("is_terms_of_services", false);
                    context.startActivity(loginPolicy);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            // The second link covers characters 63 to 68; the character at 62, between the two
            // ranges, stays plain.
            builder.setSpan(clickableSpan, 63, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickSpan = new ForegroundColorSpan(tvContent1.getResources().getColor(R.color.app_color));
            builder.setSpan(clickSpan, 63, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent2.setText(builder);
            // LinkMovementMethod routes taps to the ClickableSpans; without it the ranges cannot
            // be tapped.
            tvContent2.setMovementMethod(LinkMovementMethod.getInstance());
            // Hides the highlight the TextView would otherwise draw over a tapped link.
            tvContent2.setHighlightColor(Color.TRANSPARENT);
            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        public PrivacyDialogBuilder setPositiveListener(View.OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public PrivacyDialog create() {
            // Reads the listeners as they are at this moment, so a setter called after create does
            // not reach the buttons; neither button closes the dialog on its own.
            contentView.findViewById(R.id.dialog_ok).setOnClickListener(positiveListener);
            contentView.findViewById(R.id.dialog_cancel).setOnClickListener(negativeListener);
            return dialog;
        }

        public PrivacyDialogBuilder setNegativeListener(View.OnClickListener listener) {
            negativeListener = listener;
            return this;
        }
    }
}

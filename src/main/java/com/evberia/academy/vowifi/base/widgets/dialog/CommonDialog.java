package com.evberia.academy.vowifi.base.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.evberia.academy.vowifi.base.R;

/**
 * General dialog box, support custom layout, displays the height, horizontal position, animation
 */
public class CommonDialog extends Dialog {

    private DialogController helper;

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        // The window exists once the Dialog constructor returns; the view holder is attached later
        // by create().
        helper = new DialogController(this, getWindow());
    }

    /**
     * Gets the view by passing in the resId
     */
    public <T extends View> T findView(int resId) {
        return helper.findView(resId);
    }

    /**
     * Sets the event for the view
     */
    public void setOnClickListener(int resId, View.OnClickListener listener) {
        helper.setOnClickListener(resId, listener);
    }

    /**
     * Text passed in with resId
     */
    public void setText(int resId, CharSequence text) {
        helper.setText(resId, text);
    }

    public static class Builder {

        private final DialogController.AlertParams params;
        private Context context;

        public Builder(Context context) {
            this(context, R.style.NormalDialogStyle);
        }

        public Builder(Context context, int themeId) {
            this.context = context;
            params = new DialogController.AlertParams(context, themeId);
        }

        /**
         * @param widthPercent  Fraction of the screen width
         * @param heightPercent Fraction of the screen height
         */
        public Builder setSize(float widthPercent, float heightPercent) {
            // A value of 0 or below leaves the fixed width or height in use.
            params.widthPercent = widthPercent;
            params.heightPercent = heightPercent;
            return this;
        }

        /**
         * The layout passes in the id when instantiating it
         */
        public Builder setLayoutId(int layoutId) {
            // Clears any custom view so that the layout id is used.
            params.customView = null;
            params.layoutId = layoutId;
            return this;
        }

        /**
         * Set the listener event to the view of the selected Id
         */
        public Builder setOnClickListener(int resId, View.OnClickListener listener) {
            params.clickListeners.put(resId, listener);
            return this;
        }

        /**
         * Text passed in with resId
         */
        public Builder setText(int resId, CharSequence text) {
            params.textArray.put(resId, text);
            return this;
        }

        /**
         * Shows the dialog at the bottom, optionally sliding in from the bottom
         */
        public Builder setFromBottom(boolean formBottom) {
            // Gravity becomes BOTTOM regardless of the flag; only the slide-in animation depends
            // on it.
            if (formBottom)
                params.animations = R.style.fromBottomDialogStyle;
            params.gravity = Gravity.BOTTOM;
            return this;
        }

        /**
         * Canceled the event
         */
        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * Final call
         */
        public CommonDialog create() {
            // Each call builds a new dialog from the same params.
            CommonDialog dialog = new CommonDialog(params.context, params.themeResId);
            // apply throws IllegalArgumentException when no layout was set.
            params.apply(dialog.helper);
            dialog.setCancelable(params.cancelable);
            if (params.cancelable) {
                // Outside touches cancel the dialog only when it is cancelable.
                dialog.setCanceledOnTouchOutside(true);
            }
            // Cancel and dismiss listeners are set even when null; the key listener is set only
            // when present.
            dialog.setOnCancelListener(params.onCancelListener);
            dialog.setOnDismissListener(params.onDismissListener);
            if (params.onKeyListener != null)
                dialog.setOnKeyListener(params.onKeyListener);
            return dialog;
        }

    }
}

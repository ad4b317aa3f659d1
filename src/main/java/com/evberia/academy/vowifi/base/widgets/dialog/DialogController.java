package com.evberia.academy.vowifi.base.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evberia.academy.vowifi.base.R;
import com.evberia.academy.vowifi.base.utils.ScreenUtils;

/**
 * Dialog help class
 */
class DialogController {

    /**
     * Links a CommonDialog with its window and with the ViewHolder created in AlertParams.apply.
     */
    private CommonDialog dialog;
    private Window window; //window of the dialog
    private ViewHolder viewHolder; //holds the views of the dialog

    public DialogController(CommonDialog dialog, Window window) {
        this.dialog = dialog;
        this.window = window;
    }

    /**
     * Find view
     */
    public <T extends View> T findView(int resId) {
        // viewHolder stays null until setViewHolder is called, so this and the other delegates
        // only work after apply.
        return viewHolder.findView(resId);
    }

    public CommonDialog getDialog() {
        return dialog;
    }

    public void setImageResource(int resId, int drawableId) {
        viewHolder.setImageResource(resId, drawableId);
    }

    public void setOnClickListener(int resId, View.OnClickListener listener) {
        viewHolder.setOnClickListener(resId, listener);
    }

    /**
     * Text passed in with resId
     */
    public void setText(int resId, CharSequence text) {
        viewHolder.setText(resId, text);
    }

    /**
     * Specifies the resId color of the text
     */
    public void setTextColor(Context context, int resId, int color) {
        viewHolder.setTextColor(context, resId, color);
    }

    public void setViewHolder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public Window getWindow() {
        return window;
    }

    /**
     * Specifies the visibility of the view
     */
    public void setVisibility(int resId, int visibility) {
        viewHolder.setVisibility(resId, visibility);
    }

    /**
     * Corresponding dialog box to define various configurations
     */
    public static class AlertParams {
        public int layoutId; //Define the layout id of the dialog box
        public View customView; //Defines a custom view for the dialog
        /**
         * When true, apply lets the window use the input method and keeps the keyboard visible.
         */
        public boolean softInputAdjust = false;
        public boolean cancelable = true; //Defines whether the dialog is cancelable or not
        /**
         * One entry per view id; putting the same id again replaces the earlier value.
         */
        public SparseArray<CharSequence> textArray = new SparseArray<>(); //Texts of the TextViews
        /**
         * Values are color resource ids; 0 selects the default gray.
         */
        public SparseArray<Integer> textColors = new SparseArray<>(); //Text colors of the TextViews
        public SparseArray<Integer> imageResources = new SparseArray<>(); //Image resources of the ImageViews
        public SparseArray<View.OnClickListener> clickListeners = new SparseArray<>(); //Defining the click event area
        public SparseArray<Integer> visibilities = new SparseArray<>(); //Visibilities of the views
        public DialogInterface.OnCancelListener onCancelListener; //Listening to cancel
        public DialogInterface.OnDismissListener onDismissListener; //Listening and dismiss
        public DialogInterface.OnKeyListener onKeyListener; //Listening to the key
        public Context context; //context
        public int width, height; //Defines the width and height of the dialog
        /**
         * -1 means unused. Any value above 0 overrides width or height as a fraction of the
         * screen.
         */
        public float widthPercent, heightPercent;
        public int themeResId;
        public int animations; //Window animation style
        public int gravity;

        /**
         * Some properties of a valid setup window
         *
         * @param context context
         * @param themeId Define themes
         */
        public AlertParams(Context context, int themeId) {
            this.context = context;
            this.width = WindowManager.LayoutParams.WRAP_CONTENT;
            this.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.widthPercent = -1;
            this.heightPercent = -1;
            this.themeResId = themeId;
            this.animations = R.style.normalDialogAnim;
            this.gravity = Gravity.CENTER;
        }

        public void apply(DialogController dialog) {
            //Create the root layout
            ViewHolder viewHolder = null;
            // If both are set, customView wins because it is checked last.
            if (layoutId != 0) {
                viewHolder = new ViewHolder(context, layoutId);
            }
            if (customView != null) {
                viewHolder = new ViewHolder();
                viewHolder.setRootView(customView);
            }

            // Fails when neither a layout id nor a custom view was given.
            if (viewHolder == null)
                throw new IllegalArgumentException("请设置布局id");

            dialog.getDialog().setContentView(viewHolder.getRootView());
            // The holder must be set before the loops below, which all go through it.
            dialog.setViewHolder(viewHolder);

            //Set the text
            int textArraySize = textArray.size();
            for (int i = 0; i < textArraySize; i++) {
                dialog.setText(textArray.keyAt(i), textArray.valueAt(i));
            }

            //Set the text color
            int colorsArraySize = textColors.size();
            for (int i = 0; i < colorsArraySize; i++) {
                dialog.setTextColor(context, textColors.keyAt(i), textColors.valueAt(i));
            }

            //Set the pictures
            int imgArraySize = imageResources.size();
            for (int i = 0; i < imgArraySize; i++) {
                dialog.setImageResource(imageResources.keyAt(i), imageResources.valueAt(i));
            }

            //Click events
            int clickArraySize = clickListeners.size();
            for (int i = 0; i < clickArraySize; i++) {
                dialog.setOnClickListener(clickListeners.keyAt(i), clickListeners.valueAt(i));
            }

            //Set visibility
            int visibilitiesArraySize = visibilities.size();
            for (int i = 0; i < visibilitiesArraySize; i++) {
                dialog.setVisibility(visibilities.keyAt(i), visibilities.valueAt(i));
            }
            Window window = dialog.getWindow();

            if (softInputAdjust) {
                // Clearing FLAG_ALT_FOCUSABLE_IM lets views in the dialog take keyboard input.
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }

            //Set the gravity
            window.setGravity(gravity);

            //Set the animation
            window.setWindowAnimations(animations);

            //Set width and height
            WindowManager.LayoutParams params = window.getAttributes();
            // A positive fraction takes precedence and the result is truncated: 0.85 of a 1920px
            // screen gives 1632px.
            if (heightPercent > 0) {
                params.height = (int) (ScreenUtils.getScreenHeight(context) * heightPercent);
            } else {
                params.height = height;
            }
            if (widthPercent > 0) {
                params.width = (int) (ScreenUtils.getScreenWidth(context) * widthPercent);
            } else {
                params.width = width;
            }
            // The changed attributes take effect only once they are set back on the window.
            window.setAttributes(params);

        }

    }
}

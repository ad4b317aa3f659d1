/*
 * Abstract base for picker dialogs that handles the confirm and cancel buttons. Clicks are ignored
 * while any picker is still scrolling, and confirm is vetoed when a callback is set and its
 * canConfirm returns false; otherwise the subclass's onConfirm runs before the dialog closes.
 * Subclasses must set dialog and pickers before any click arrives.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.pikerview.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.ui.weidgets.pikerview.widget.PickerView;

import java.util.List;

public abstract class BasePickerDialog implements View.OnClickListener {
        public static int pendingIndex = -1;
        public static boolean cancelable = true;
        protected Callback2 callback;
        protected Dialog dialog;
        protected List<PickerView> pickers;

    protected abstract void onConfirm();

        public void dismiss() {
            dialog.dismiss();
        }

        public interface Callback2 {

            void onCancel();

            boolean canConfirm();
        }

        /**
         * Returns true as soon as one picker reports scrolling; an empty list gives false.
         */
        public boolean isScrolling() {
            for (int i = pickers.size() - 1; i >= 0; i --) {
                if (pickers.get(i).isScrolling()) {
                    return true;
                }
            }
            return false;
        }

        public static Rect bounds;

        @Override
        public void onClick(View v) {
            if (isScrolling()) {
                return;
            }

            int id = v.getId();
            if (id == R.id.btn_confirm) {
                if (callback != null && !callback.canConfirm()) {
                    return;
                }
                onConfirm();
                dialog.dismiss();
            } else if (id == R.id.btn_cancel) {
                // The dialog closes before onCancel runs, so the callback sees it already
                // dismissed.
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        }
    }

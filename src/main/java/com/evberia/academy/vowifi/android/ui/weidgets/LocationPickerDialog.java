/*
 * Shows a bottom sheet with a scrolling wheel of strings and a confirm button that reports the
 * chosen string. As the user scrolls, the wheel's selection listener keeps selectedIndex up to
 * date, and the confirm handler closes the dialog and then passes items.get(selectedIndex) to the
 * select listener. The adapter and the confirm handler both read the constructor's list directly,
 * so the list should not change while the dialog is open. Each dismissal is forwarded to the
 * dismiss listener when one is set.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.ui.weidgets.pikerview.adapter.WheelAdapter;
import com.evberia.academy.vowifi.android.ui.weidgets.pikerview.util.ColorUtils;
import com.evberia.academy.vowifi.android.ui.weidgets.pikerview.widget.BasePickerView;
import com.evberia.academy.vowifi.android.ui.weidgets.pikerview.widget.DividerDecoration;
import com.evberia.academy.vowifi.android.ui.weidgets.pikerview.widget.PickerView;
import com.evberia.academy.vowifi.base.widgets.dialog.CommonDialog;

import java.util.List;

/**
 * 地址位置选择器
 */
public class LocationPickerDialog {

    private List<String> items;
    private CommonDialog dialog;
    private SelectListener selectListener;
    private DismissListener dismissListener;
    /**
     * Starts at 0, so confirming without scrolling yields the first item; with an empty list that
     * get call throws.
     */
    private int selectedIndex = 0;
    private PickerView<String> pickerView;

    public interface SelectListener {
        void onSelected(String value);
    }

    public interface DismissListener {
        void onDismissed();
    }

    public LocationPickerDialog(Context context, List<String> items) {
        this.items = items;
        dialog = new CommonDialog.Builder(context)
                .setLayoutId(R.layout.dialog_select_location)
                .setSize(1f, 0.4f)
                .setFromBottom(true)
                .setCancelable(true)
                .setOnClickListener(R.id.btn_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (selectListener != null) {
                            // Uses the index saved by the selection listener rather than asking
                            // the wheel at this moment.
                            selectListener.onSelected(LocationPickerDialog.this.items.get(selectedIndex));
                        }

                    }
                })
                .create();

        pickerView = dialog.findViewById(R.id.pickview_location);
        pickerView.setTextSize(14, 26);
        pickerView.setItemSize(50); //修改居中item高度
        // Converts 4 dp to pixels for the centre frame's padding, so the inset scales with screen
        // density.
        int padding = ColorUtils.dpToPx(context, 4f); //上下居中边框边距
        // Both the frame colour and its drawable are transparent, so the centre frame is not drawn
        // in any visible colour.
        pickerView.setCenterDecoration(new DividerDecoration(context)
                .setColor(Color.TRANSPARENT)
                .setPadding(padding, -padding, padding, -padding)
                .setStrokeWidthDp(3f)//上下边框厚度
                .setDrawableColor(Color.TRANSPARENT));

        pickerView.setOnSelectedListener(new BasePickerView.OnSelectedListener() {
            @Override
            public void onItemSelected(BasePickerView pickerView, int itemPosition) {
                // Fires as the wheel settles on a position; the last value stored here is what
                // confirm reports.
                selectedIndex = itemPosition;
            }
        });


        // Item count and text come straight from the constructor list, one wheel row per string.
        pickerView.setAdapter(new WheelAdapter() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return getItemText(position);
            }

            public String getItemText(int position) {
                return items.get(position);
            }
        });
        // Runs on every dismissal, including the one done by the confirm button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
            }
        });
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }


}

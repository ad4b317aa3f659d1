/*
 * Builds a grid of DotView color swatches, five per row, with each row a horizontal LinearLayout
 * added as a child of this view, and puts the border drawable on the swatch at checkedIndex. A
 * click puts the border on the clicked swatch, clears it from every other swatch, and reports that
 * swatch's color to the listener. onClick maps the clicked view back to a color from its row and
 * column, so it expects the children to be exactly the rows that setPalette added.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.cloud.doodle;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evberia.academy.vowifi.android.R;

public class ColorSelector extends LinearLayout implements View.OnClickListener {

    /**
     * setPalette and onClick both derive the row count and the color index from this, so the grid
     * and the lookup stay in step.
     */
    private static final int COLUMN_NUMBER = 5;
    private OnColorSelectedListener listener;
    private int[] colors;

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorSelector(Context context) {
        this(context, null);
    }

    public ColorSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPalette(int[] colors, int checkedIndex) {
        this.colors = colors;
        Resources res = getResources();
        int radius = res.getDimensionPixelSize(R.dimen.color_palette_radius);
        int width = res.getDimensionPixelSize(R.dimen.color_selector_width);
        // Ceiling division: 12 colors give 12 / 5 = 2 full rows plus 1 for the remainder of 2, so
        // 3 rows, the last holding 2 swatches.
        int rows = colors.length / COLUMN_NUMBER + (colors.length % COLUMN_NUMBER == 0 ? 0 : 1);
        DotView dotView = null;
        for (int i = 0; i < rows; i++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int j = 0; j < COLUMN_NUMBER; j++) {
                final int index = i * COLUMN_NUMBER + j;
                // the last row may be shorter than the others
                if (index >= colors.length) {
                    break;
                }
                DotView view = new DotView(getContext(), colors[index], radius);
                view.setLayoutParams(new LayoutParams(width, width));
                if (index == checkedIndex) {
                    dotView = view;
                }
                view.setOnClickListener(this);
                line.addView(view);
            }
            line.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            line.setOrientation(LinearLayout.HORIZONTAL);
            addView(line);
        }
        // The border is applied after the loop; a checkedIndex outside the palette leaves no
        // swatch marked.
        if (dotView != null) {
            dotView.setImageResource(R.drawable.doodle_select_color_border_shape);
        }
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof DotView)) {
            return;
        }
        // The color index is recovered as row times five plus column, so row 1, column 2 gives
        // colors[7].
        int rows = colors.length / COLUMN_NUMBER + (colors.length % COLUMN_NUMBER == 0 ? 0 : 1);
        // If the clicked DotView is not found in the grid, color stays 0 and the listener still
        // receives 0.
        int color = 0;
        for (int i = 0; i < rows; i++) {
            LinearLayout line = (LinearLayout) getChildAt(i);
            for (int j = 0; j < COLUMN_NUMBER; j++) {
                DotView view = (DotView) line.getChildAt(j);
                // getChildAt returns null past the end of a shorter last row.
                if (view == null) {
                    continue;
                }
                if (v == view) {
                    view.setImageResource(R.drawable.doodle_select_color_border_shape);
                    color = colors[i * COLUMN_NUMBER + j];
                } else {
                    // Resource 0 removes the border image from the swatches that were not clicked.
                    view.setImageResource(0);
                }
            }
        }
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }

    public void setColorListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }
}

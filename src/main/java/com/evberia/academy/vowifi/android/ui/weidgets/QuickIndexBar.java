/*
 * View that splits its height into equal cells, one per entry of LETTERS, and draws each letter
 * centred in its cell. onTouchEvent maps the finger's y position to a cell with the same division
 * and reports it to the LetterChangeListener. touchIndex remembers the last reported cell, so
 * moves within one cell stay silent.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evberia.academy.vowifi.android.R;

/**
 * Vertical A-Z and "#" strip (the same initials as Contact.pinyinFirst, "#" last). A touch or drag
 * reports the letter under the finger each time it changes; lifting the finger reports a release.
 */
public class QuickIndexBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LetterChangeListener listener;
    /**
     * -1 means no touch is in progress, so the first down always reports a letter.
     */
    private int touchIndex = -1;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(ContextCompat.getColor(context, R.color.text_gray_normal));
        // 12 times scaledDensity gives 12sp, which follows the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterChangeListener(LetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length;
        // ascent is negative, so this baseline puts the middle of the text on the middle of the
        // cell.
        float baseline = (cell - paint.ascent() - paint.descent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With 27 cells, y = 270 on a 540 px tall view gives 270 * 27 / 540 = 13, the
                // letter N.
                int index = (int) (event.getY() * LETTERS.length / getHeight());
                // Clamping keeps drags above or below the view on A or #.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                if (index != touchIndex) {
                    touchIndex = index;
                    if (listener != null) listener.onLetterChanged(LETTERS[index]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchIndex = -1;
                if (listener != null) listener.onLetterReleased();
                break;
        }
        // Returning true for every event keeps the following move and up events coming to this
        // view.
        return true;
    }

    public interface LetterChangeListener {
        void onLetterChanged(String letter);

        void onLetterReleased();
    }
}

/*
 * Holds a text span that applies a typeface to text drawing and measurement. It fakes bold or
 * italic when the paint currently has a style that the typeface lacks.
 */
package com.evberia.academy.vowifi.base.utils;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class SpanUtils {

    private static final String lineSeparator = System.getProperty("line.separator");

    @SuppressLint("ParcelCreator")
    class CustomTypefaceSpan extends TypefaceSpan {
        private Typeface typeface;

        protected CustomTypefaceSpan() {
            super((String) null);
        }

        /**
         * Suppose the paint is bold and the new typeface is normal: style becomes BOLD & ~NORMAL =
         * BOLD, so fake bold is turned on. If the new typeface is itself bold, the bit clears and
         * nothing is faked; a null typeface leaves the paint unchanged.
         */
        private void applyTypeface(Paint paint, Typeface typeface) {
            if (typeface == null) {
                return;
            }
            Typeface p = paint.getTypeface();
            int style = (p == null) ? 0 : p.getStyle();
            style &= ~typeface.getStyle();
            if ((style & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((style & Typeface.ITALIC) != 0) {
                // A negative skew slants the glyphs right, imitating italic.
                paint.setTextSkewX(-0.25f);
            }

            paint.getShader();

            paint.setTypeface(typeface);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyTypeface(ds, typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyTypeface(paint, typeface);
        }
    }
}

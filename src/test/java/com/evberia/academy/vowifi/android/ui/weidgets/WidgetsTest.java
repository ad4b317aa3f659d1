/*
 * Runs three widget checks under Robolectric with no screen around them. The first builds a
 * TouchScaleImageView from an XML attribute set, then zooms one in and gives it a new drawable.
 * The second reads the size of a drawable set on a DrawableTextView after construction, and the
 * third clicks the buttons of a BasePickerDialog. The helpers supply the application context, a
 * blank square drawable and an exact measure-and-layout pass, so each view has a size before
 * anything is asserted.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.ui.weidgets.pikerview.dialog.BasePickerDialog;
import com.evberia.academy.vowifi.base.widgets.DrawableTextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Widgets whose faults show without a screen that uses them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static Drawable square(int size) {
        // The bitmap is left blank because only its dimensions matter to the views under test.
        return new BitmapDrawable(context().getResources(), Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
    }

    private static void layout(View v, int size) {
        // An EXACTLY spec forces the view to size×size in both directions, whatever the drawable's
        // own size.
        int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        v.measure(spec, spec);
        v.layout(0, 0, size, size);
    }

    @Test
    public void scaleImageInflatesWithAnImageAndRefitsANewOne() {
        // The view is discarded, so this passes as long as construction with an android:src
        // attribute does not throw.
        new TouchScaleImageView(context(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@drawable/dropup").build());

        TouchScaleImageView image = new TouchScaleImageView(context());
        image.setImageDrawable(square(100));
        layout(image, 200);
        // zoomed in twice, as a pinch leaves it
        image.zoom = 2;
        // The zoom field and the matrix are set together, as a pinch would leave them, before a
        // second drawable replaces the first.
        image.matrix.postScale(2, 2);
        image.setImageDrawable(square(100));
        layout(image, 200);
        float[] values = new float[9];
        image.matrix.getValues(values);
        // After the refit, the 100-pixel square in the 200-pixel view is expected to give a
        // horizontal matrix scale of 2 and a content width of 200.
        assertEquals(2f, values[Matrix.MSCALE_X], 0f);
        assertEquals(200f, image.contentWidth, 0f);
    }

    @Test
    public void aDrawableSetLaterGetsTheDefaultSize() {
        DrawableTextView text = new DrawableTextView(context());
        text.setDrawableRight(R.drawable.dropup);
        // Converts 20 dp to pixels, rounding to the nearest pixel; index 2 of getCompoundDrawables
        // is the right-hand drawable.
        int px = (int) (20 * context().getResources().getDisplayMetrics().density + 0.5f);
        assertEquals(px, text.getCompoundDrawables()[2].getBounds().width());
    }

    @Test
    public void pickerDialogButtonsCloseIt() {
        Dialog box = new Dialog(context());
        boolean[] confirmed = {false};
        // The instance initializer assigns the dialog and pickers fields directly, so the picker
        // needs no layout to build them. onConfirm records its call in a one-element array because
        // a lambda or inner class can only capture an effectively final local.
        BasePickerDialog picker = new BasePickerDialog() {
            {
                dialog = box;
                pickers = new ArrayList<>();
            }

            @Override
            protected void onConfirm() {
                confirmed[0] = true;
            }
        };
        View confirm = new View(context());
        confirm.setId(R.id.btn_confirm);
        View cancel = new View(context());
        cancel.setId(R.id.btn_cancel);

        // The dialog is shown before each click, so isShowing turning false proves that the click
        // dismissed it.
        box.show();
        picker.onClick(confirm);
        assertTrue(confirmed[0]);
        assertFalse(box.isShowing());
        box.show();
        picker.onClick(cancel);
        assertFalse(box.isShowing());
    }
}

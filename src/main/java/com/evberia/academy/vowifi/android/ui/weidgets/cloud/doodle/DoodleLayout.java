/*
 * Frame layout that stacks a DoodleView canvas, a colour selector and a row of exit, face and
 * share buttons. Touches draw segments straight onto the canvas, while a DoodleAction.Builder
 * collects the same points, and the finished action goes to the codec set through
 * setDoodleController. receive replays incoming actions through the same drawLine. The listener
 * set through setDoodleControllerListener handles the three buttons.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.cloud.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberia.academy.vowifi.android.ui.weidgets.cloud.DoodleAction;
import com.evberia.academy.vowifi.android.ui.weidgets.cloud.DoodleActionCodec;
import com.evberia.academy.vowifi.android.ui.weidgets.cloud.DoodleActionReceiver;
import com.evberia.academy.vowifi.android.ui.weidgets.cloud.doodle.display.DisplayUtils;

import java.util.List;

/**
 * Whiteboard over the call screen. A local stroke goes out as one action 20 whose layers are
 * (0, x, y) points in fractions of the board size; received 20 actions are drawn the same way.
 */
public class DoodleLayout extends FrameLayout implements DoodleActionReceiver {

    public interface DoodleLayoutListener {
        void onExitDoodle();

        void onFaceMode();

        void onShareDoodle(Bitmap bitmap);
    }

    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.WHITE};
    private static final float BRUSH_WIDTH = 6;

    /**
     * The DoodleView is sized from the display metrics, not from this layout's own size.
     */
    private final DoodleView doodleView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DoodleActionCodec codec;
    private DoodleLayoutListener listener;
    private DoodleAction.Builder stroke;
    /**
     * Starts at the palette's first entry, matching the index 0 passed to setPalette.
     */
    private int color = COLORS[0];
    /**
     * The last point, stored as a fraction of the board, so each move draws a segment from it to
     * the new point.
     */
    private float lastX;
    private float lastY;

    public DoodleLayout(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(context);
        doodleView = new DoodleView(context, metrics.widthPixels, metrics.heightPixels);
        addView(doodleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ColorSelector colorSelector = new ColorSelector(context);
        colorSelector.setOrientation(LinearLayout.VERTICAL);
        colorSelector.setPalette(COLORS, 0);
        // A newly picked colour applies to the next stroke's builder and to every line drawn
        // locally from then on.
        colorSelector.setColorListener(c -> color = c);
        addView(colorSelector, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        LinearLayout buttons = new LinearLayout(context);
        addButton(buttons, "退出", v -> listener.onExitDoodle());
        addButton(buttons, "人像", v -> listener.onFaceMode());
        // Share passes the DoodleView's cached bitmap to the listener.
        addButton(buttons, "分享", v -> listener.onShareDoodle(doodleView.getCachedBitmap()));
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
    }

    private void addButton(LinearLayout parent, String text, View.OnClickListener onClick) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(24, 24, 24, 24);
        button.setOnClickListener(onClick);
        parent.addView(button);
    }

    public void setDoodleController(DoodleActionCodec codec) {
        this.codec = codec;
    }

    public void setDoodleControllerListener(DoodleLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dividing by the view size makes points independent of screen size: x = 540 on a 1080 px
        // wide board becomes 0.5.
        float x = event.getX() / getWidth();
        float y = event.getY() / getHeight();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A down starts a fresh builder and draws nothing locally, because there is no earlier
            // point to join.
            stroke = new DoodleAction.Builder(20).setColor(color).setBrushWidth(BRUSH_WIDTH);
        } else {
            drawLine(color, BRUSH_WIDTH, lastX, lastY, x, y);
        }
        // Every event, including the down, adds one (0, x, y) layer to the stroke.
        stroke.addLayer(0, x, y);
        lastX = x;
        lastY = y;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The whole stroke is sent as a single action when the finger lifts.
            codec.send(stroke.build());
        }
        return true;
    }

    @Override
    public void receive(DoodleAction action) {
        if (action.getActionType() != 20) {
            return;
        }
        List<List<String>> layers = action.getLayers();
        // Starting at 1 joins each point to the one before it, so a one-point stroke draws
        // nothing. Layers (0, 0.1, 0.2) then (0, 0.3, 0.4) on a 1000 x 2000 board draw one line
        // from (100, 400) to (300, 800).
        for (int i = 1; i < layers.size(); i++) {
            drawLine(action.getColor(), action.getBrushWidth(),
                    Float.valueOf(layers.get(i - 1).get(1)), Float.valueOf(layers.get(i - 1).get(2)),
                    Float.valueOf(layers.get(i).get(1)), Float.valueOf(layers.get(i).get(2)));
        }
    }

    private void drawLine(int color, float width, float x0, float y0, float x1, float y1) {
        Path path = new Path();
        // The fractions are scaled back to this layout's current size.
        path.moveTo(x0 * getWidth(), y0 * getHeight());
        path.lineTo(x1 * getWidth(), y1 * getHeight());
        // The paint is shared, so its colour and width are set on every call before drawing.
        paint.setColor(color);
        paint.setStrokeWidth(width);
        doodleView.drawPath(path, paint, null);
    }
}

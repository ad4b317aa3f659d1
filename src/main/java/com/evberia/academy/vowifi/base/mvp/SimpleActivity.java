/*
 * Presenter-less base activity that sets the status bar color on creation. When it is the only
 * tracked activity and on top, the back key needs two presses within two seconds to exit.
 * Subclasses may call setCutoutMode to let content extend into display cutouts.
 */
package com.evberia.academy.vowifi.base.mvp;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.evberia.academy.vowifi.base.R;
import com.evberia.academy.vowifi.base.utils.ActivityStack;
import com.evberia.academy.vowifi.base.utils.ColorUtils;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;

public class SimpleActivity extends AppCompatActivity {

    /**
     * 0 until the first hint is shown, so the first back press always shows it.
     */
    private long exitTime;

    protected void setStatusBarColor() {
        ToolbarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.app_color));
    }

    protected void setCutoutMode() {
        // The cutout attribute exists only from API 28, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Short-edges mode lets the window lay out into cutout areas on the short edges of the
            // screen.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isTopActivity = ActivityStack.getInstance().isTopActivity(this);
        boolean isLastActivity = ActivityStack.getInstance().getActivities().size() == 1;
        if (keyCode == KeyEvent.KEYCODE_BACK && isTopActivity && isLastActivity) {
            exitOnBackPress(2000L);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitOnBackPress(final long threshold) {
        // With a threshold of 2000, presses at t and t+1500 exit, while presses at t and t+2500
        // each show the hint.
        if ((System.currentTimeMillis() - exitTime) >= threshold) {
            ToastUtils.postShortRes(R.string.again_exit);
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }
}

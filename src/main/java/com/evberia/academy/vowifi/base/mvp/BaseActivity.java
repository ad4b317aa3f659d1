/*
 * Base activity that owns a presenter and forwards lifecycle events to it. On the only remaining
 * activity it turns the back key into a press-twice-to-exit gesture. Subclasses supply the layout,
 * the presenter and view setup, and onCreate sets the content view before creating the presenter.
 * Every forwarding method tolerates a null presenter, so createPresenter may return null.
 */
package com.evberia.academy.vowifi.base.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.evberia.academy.vowifi.base.R;
import com.evberia.academy.vowifi.base.utils.ActivityStack;
import com.evberia.academy.vowifi.base.utils.ColorUtils;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements ActivityView {

    /**
     * Time of the last back press that showed the exit hint. It is 0 until then, so the first
     * press always shows the hint.
     */
    private long exitTime;

    protected T presenter;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor();
        setContentView(getLayoutId());
        presenter = createPresenter();
        // Runs before attachView, so the views exist by the time initialize and loadData might
        // update them.
        initView();
        if (presenter != null) {
            presenter.attachView(this);
            presenter.initialize();
            presenter.loadData();
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Clears pending subscriptions before the view reference is dropped, and both happen
            // before the framework teardown.
            presenter.onDestroy();
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isTopActivity = ActivityStack.getInstance().isTopActivity(this);
        // Exit handling applies only when this activity is on top and is also the only tracked
        // one.
        boolean isLastActivity = ActivityStack.getInstance().getActivities().size() == 1;
        if (keyCode == KeyEvent.KEYCODE_BACK && isTopActivity && isLastActivity) {
            exitOnBackPress(2000L);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Here and in the hooks below, the presenter is notified before the superclass handler
        // runs.
        if (presenter != null) {
            presenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        if (presenter != null) {
            presenter.onRestart();
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        if (presenter != null) {
            presenter.onResume();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        if (presenter != null) {
            presenter.onStart();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
        super.onStop();
    }

    protected void setStatusBarColor() {
        ToolbarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.app_color));
    }

    /**
     * With a threshold of 2000, a press at time t shows the hint and records t. A second press
     * before t+2000 finishes the activity and ends the process, while a press at t+2000 or later
     * just shows the hint again.
     */
    private void exitOnBackPress(final long threshold) {
        if ((System.currentTimeMillis() - exitTime) >= threshold) {
            ToastUtils.postShortRes(R.string.again_exit);
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    public abstract int getLayoutId();

    public abstract T createPresenter();

    public abstract void initView();
}

package com.evberia.academy.vowifi.android.call;

import com.evberia.academy.vowifi.android.ui.views.ReadyView;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;

/**
 * Every hook here, including submitFeedback(), is empty: no feedback upload exists, so the view
 * gets nothing from this presenter.
 */
public class SettingsPresenter extends BasePresenter<ReadyView> {

    @Override
    public void initialize() {

    }

    @Override
    public void loadData() {
    }

    public void submitFeedback() {
    }

}

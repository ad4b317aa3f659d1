package com.evberia.academy.vowifi.android.ui.views;

import java.util.List;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Group contract: shows a group name with its entries and confirms a save.
 */
public interface GroupView extends MvpView {
    void showGroup(String name, List<String> data);

    void onGroupSaved();
}
